/*
 * The opened page uses the vertical enter and exit resources, and the page underneath uses the
 * stay resource for both of its slots.
 */
package com.welrirex.teltavia.common.anim;

import com.welrirex.teltavia.R;

/**
 * 纵向转场：新页面从底部升起，关闭时落回底部；被覆盖的页面原地不动。
 */
public class DefaultVerticalAnimator extends FragmentAnimator {

    public DefaultVerticalAnimator() {
        enter = R.anim.v_fragment_enter;
        exit = R.anim.v_fragment_exit;
        popEnter = R.anim.fragment_stay;
        popExit = R.anim.fragment_stay;
    }
}
