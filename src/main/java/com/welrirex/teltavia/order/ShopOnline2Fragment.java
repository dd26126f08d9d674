/*
 * A fragment using the view_verify_code layout that offers no loading view and no title, returning
 * null for both base hooks.
 */
package com.welrirex.teltavia.order;

import android.view.View;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.FragmentBase;

import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.view_verify_code)
public class ShopOnline2Fragment extends FragmentBase {
    @Override
    public View getLoadingView() {
        return null;
    }

    @Override
    protected CharSequence getTitle() {
        return null;
    }
}
