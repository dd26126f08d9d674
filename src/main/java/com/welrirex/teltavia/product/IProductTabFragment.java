/*
 * Lets a product tab page reach its host's pager, action bar, comments, loading view and HTML
 * detail loading.
 */
package com.welrirex.teltavia.product;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public interface IProductTabFragment {
    ViewPager getViewPager();

    void showActionBar(boolean show);

    void showCommentsRate();

    void gotoComments();

    View getLoadingView();

    void loadProductDetailH5();
}
