/*
 * Fragment with the category_home_frag layout that gives its base class the llLoading view as the
 * loading view and a fixed title string.
 */
package com.welrirex.teltavia.category;

import android.view.View;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.FragmentBase;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.category_home_frag)
public class CategoryHomeFragment extends FragmentBase {

    @Override
    public View getLoadingView() {
        return llLoading;
    }

    @ViewById
    View llLoading;


    @Override
    protected CharSequence getTitle() {
        return "分类";
    }
}
