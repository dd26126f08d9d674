/*
 * A fragment with the blank_frag layout, no loading view and the fixed title "空页面" (blank page).
 */
package com.welrirex.teltavia.main;

import android.view.View;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.FragmentBase;

import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.blank_frag)
public class BlankFragment extends FragmentBase {



    @Override
    public View getLoadingView() {
        return null;
    }

    @Override
    protected CharSequence getTitle() {
        return "空页面";
    }
}
