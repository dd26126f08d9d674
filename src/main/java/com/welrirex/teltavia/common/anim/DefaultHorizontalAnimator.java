/*
 * Fills all four slots with the horizontal slide resources, one for each transition role.
 */
package com.welrirex.teltavia.common.anim;

import com.welrirex.teltavia.R;

/**
 * 默认的横向转场：新页面从右侧滑入，关闭时向右滑出；被覆盖的页面向左让出，返回时从左侧滑回。
 */
public class DefaultHorizontalAnimator extends FragmentAnimator {

    public DefaultHorizontalAnimator() {
        enter = R.anim.h_fragment_enter;
        exit = R.anim.h_fragment_exit;
        popEnter = R.anim.h_fragment_pop_enter;
        popExit = R.anim.h_fragment_pop_exit;
    }
}
