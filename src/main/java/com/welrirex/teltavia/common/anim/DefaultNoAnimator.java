/*
 * Sets all four ids to 0, so AnimatorHelper loads no animations.
 */
package com.welrirex.teltavia.common.anim;

/**
 * 无转场动画：四个资源都为 0。
 */
public class DefaultNoAnimator extends FragmentAnimator {

    public DefaultNoAnimator() {
        enter = 0;
        exit = 0;
        popEnter = 0;
        popExit = 0;
    }
}
