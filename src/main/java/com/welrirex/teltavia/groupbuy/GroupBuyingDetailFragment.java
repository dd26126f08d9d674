/*
 * Group-buy detail screen: once views are bound, init calls getData, and getLoadingView hands the
 * llLoading view to the base fragment.
 */
package com.welrirex.teltavia.groupbuy;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.service.models.BannerListCollection;
import com.welrirex.teltavia.util.MyPref_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment(R.layout.group_buying_detail_frag)
public class GroupBuyingDetailFragment extends FragmentBase {
    @ViewById
    RelativeLayout llWholeLayout;
    @ViewById
    View llLoading;


    @Pref
    MyPref_ myPref;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @AfterViews
    void init() {
        getData();
    }

    @Override
    public View getLoadingView() {
        return llLoading;
    }

    private void getData() {


    }

    /**
     * Marked to run on the UI thread, so a background caller reaches the body through the subclass
     * override that posts it.
     */
    @UiThread
    void loadData(BannerListCollection banner) {

    }

    @Override
    protected CharSequence getTitle() {
        // Fixed title text for the screen.
        return "拼团详情";
    }


}
