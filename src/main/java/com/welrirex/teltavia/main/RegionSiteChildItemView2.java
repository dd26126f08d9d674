/*
 * Row view that shows a region's name and reports clicks on the whole row, with the region last
 * bound, to an optional listener.
 */
package com.welrirex.teltavia.main;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.service.models.RegionSite;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.region_site_child_item2)
public class RegionSiteChildItemView2 extends RelativeLayout implements ItemView<RegionSite> {

    @ViewById
    MyThickableTextView tvName;

    /**
     * Region from the latest bind; the click listener reads it at click time, so a reused row
     * reports its current region.
     */
    RegionSite _regionSite;

    private OnItemClickListener mOnItemClickListener;

    public RegionSiteChildItemView2(Context context) {
        super(context);
    }

    @AfterViews
    void init() {

    }

    public void bind(RegionSite regionSite) {

        _regionSite = regionSite;
        tvName.setText(regionSite.getRegion_name());

        // A new listener is set on every bind; clicks do nothing until setOnItemClickListener
        // supplies a listener.
        setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (null != mOnItemClickListener){
                    mOnItemClickListener.onItemClick(RegionSiteChildItemView2.this, _regionSite);
                }

            }
        });

    }

    /**
     * The position is ignored.
     */
    @Override
    public void bind(RegionSite regionSite, int position) {
        bind(regionSite);

    }

    /**
     * May be set before or after bind, since the listener is read at click time.
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(RegionSiteChildItemView2 itemView, RegionSite region);
    }

}
