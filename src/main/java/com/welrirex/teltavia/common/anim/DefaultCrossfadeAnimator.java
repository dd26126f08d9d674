/*
 * Sets the same fade-in and fade-out resources for both the opened page and the page underneath.
 */
package com.welrirex.teltavia.common.anim;

import com.welrirex.teltavia.R;

/**
 * 淡入淡出转场：新页面淡入、关闭时淡出，被覆盖的页面同样淡出/淡入。
 */
public class DefaultCrossfadeAnimator extends FragmentAnimator {

    public DefaultCrossfadeAnimator() {
        enter = R.anim.fragment_fade_in;
        exit = R.anim.fragment_fade_out;
        popEnter = R.anim.fragment_fade_in;
        popExit = R.anim.fragment_fade_out;
    }
}
