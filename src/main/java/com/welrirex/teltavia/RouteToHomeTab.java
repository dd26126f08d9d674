/*
 * Switches MainActivity's bottom tabs from anywhere in the app. Every route first pops the whole
 * fragment back stack, then selects a fixed tab index: 0 home, 1 category, 2 find, 3 cart, 4 my.
 * Selecting a tab that is already current brings no change, so most routes call the visible
 * fragment's onFragResume directly in that case. Overloads that take a FragmentBase stop that
 * fragment first and then act on its host activity.
 */
package com.welrirex.teltavia;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.welrirex.teltavia.cart.CartFragment_;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.util.LogUtil;

public class RouteToHomeTab {

    /**
     * When the host is not a MainActivity, the only effect is onFragStop.
     */
    public static void find(FragmentBase mfrag) {
        mfrag.onFragStop();
        FragmentActivity mActivity = mfrag.getActivity();
        if (mActivity instanceof MainActivity) {
            RouteToHomeTab.find((MainActivity) mActivity);
        }
    }

    public static void find(MainActivity act) {
        if (act != null) {
            // Passing null with POP_BACK_STACK_INCLUSIVE pops every entry, leaving only the tab
            // content.
            act.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            if (act.getCurTabHost() != null) {
                // Unlike the other routes, find always sets tab 2 and then always resumes the
                // current fragment, whether or not the tab changed.
                act.getCurTabHost().setCurrentTab(2);
            }

            Fragment mFrag = act.getTabHostCurTagFragment();
            if (mFrag instanceof FragmentBase) {
                ((FragmentBase) mFrag).onFragResume();
            }
        }

    }

    public static void category(FragmentBase mfrag) {
        LogUtil.logi("Carl", "category  1");
        mfrag.onFragStop();
        FragmentActivity mActivity = mfrag.getActivity();
        if (mActivity instanceof MainActivity) {
            RouteToHomeTab.category((MainActivity) mActivity);
        }
    }

    public static void category(MainActivity act) {
        LogUtil.logi("Carl", "category  2");
        if (act != null) {
            act.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            if (act.getCurTabHost() != null) {
                // setCurrentTab on the tab already selected changes nothing, hence the manual
                // onFragResume in the else branch.
                if (act.getCurTabHost().getCurrentTab() != 1) {
                    act.getCurTabHost().setCurrentTab(1);
                } else {
                    Fragment mFrag = act.getTabHostCurTagFragment();
                    if (mFrag instanceof FragmentBase) {
                        ((FragmentBase) mFrag).onFragResume();
                    }
                }
            }
        }
    }


    public static void home(MainActivity act) {
        LogUtil.logi("Carl", "home  1");
        if (act != null) {
            act.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            if (act.getCurTabHost() != null) {
                if (act.getCurTabHost().getCurrentTab() != 0) {
                    act.getCurTabHost().setCurrentTab(0);
                } else {
                    Fragment mFrag = act.getTabHostCurTagFragment();
                    if (mFrag instanceof FragmentBase) {
                        ((FragmentBase) mFrag).onFragResume();
                    }
                }
            }
        }
    }


    public static void my(MainActivity act) {
        LogUtil.logi("Carl", "my  1");
        RouteToHomeTab.my(act, false);
    }

    public static void my(MainActivity act, boolean iscollect) {
        LogUtil.logi("Carl", "my  2");
        if (act != null) {
            // Stored in a static flag before the switch so the my tab can read it when shown;
            // my(act) passes false.
            FragmentBase.isStartCollectData = iscollect;
            act.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            if (act.getCurTabHost() != null) {
                if (act.getCurTabHost().getCurrentTab() != 4) {
                    act.getCurTabHost().setCurrentTab(4);
                } else {
                    Fragment mFrag = act.getTabHostCurTagFragment();
                    if (mFrag instanceof FragmentBase) {
                        ((FragmentBase) mFrag).onFragResume();
                    }
                }
            }
        }
    }


    public static void myAsset(MainActivity act) {
        if (act != null) {
            my(act);
            // Switches to the my tab first, then opens the assets screen on top of it.
            RouteTo.myAssets(act);
        }
    }

    public static void cart(FragmentBase mfrag) {
        LogUtil.logi("Carl", "cart  1");
        RouteToHomeTab.cart(mfrag, false);
    }

    public static void cart(FragmentBase mfrag, boolean needChangeBasket) {
        LogUtil.logi("Carl", "cart  2");
        mfrag.onFragStop();
        // Casts without a type check, so the host must be a MainActivity or this throws
        // ClassCastException; a null activity, as for a detached fragment, skips the switch.
        MainActivity act = (MainActivity) mfrag.getActivity();
        if (act != null) {
            act.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            if (act.getCurTabHost() != null) {
                if (act.getCurTabHost().getCurrentTab() != 3) {
                    act.getCurTabHost().setCurrentTab(3);
                } else {
                    Fragment mFrag = act.getTabHostCurTagFragment();
                    if (mFrag instanceof FragmentBase) {
                        ((FragmentBase) mFrag).setVisible(true);
                        if (needChangeBasket && mFrag instanceof CartFragment_) {
                            ((CartFragment_) mFrag).refreshCart();
                        }
                    }
                }
            }
        }
    }

}
