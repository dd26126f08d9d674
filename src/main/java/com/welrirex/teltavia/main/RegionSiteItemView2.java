/*
 * Expandable row for a region. It shows the name, shows an arrow only when the region has child
 * regions, and picks the arrow image from the region's isOpen flag. Row clicks are reported, with
 * the bound region, to an optional listener.
 */
package com.welrirex.teltavia.main;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.service.models.RegionSite;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.region_site_item2)
public class RegionSiteItemView2 extends RelativeLayout implements ItemView<RegionSite> {

    @ViewById
    MyThickableTextView tvName;

    @ViewById
    ImageView ivEnter;

    /**
     * Latest bound region, read when a click arrives, so a reused row reports its current data.
     */
    RegionSite _regionSite;

    private OnItemClickListener mOnItemClickListener;

    public RegionSiteItemView2(Context context) {
        super(context);
    }

    @AfterViews
    void init() {

    }

    public void bind(RegionSite regionSite) {

        _regionSite = regionSite;
        tvName.setText(regionSite.getRegion_name());
        // Items without children, a null list included, show no arrow.
        if (regionSite.getSon_region() == null || regionSite.getSon_region().isEmpty()){
            ivEnter.setVisibility(GONE);
        }else{
            ivEnter.setVisibility(VISIBLE);
        }
        // 根据绑定的 isOpen 来设置 arrow
        if (regionSite.isOpen()){
            // An open region gets the arrow_down resource and a closed one arrow_up; the image is
            // set even when the arrow is hidden.
            ivEnter.setImageResource(R.drawable.vector_ic_arrow_down_cartoon_gray);
        }else{
            ivEnter.setImageResource(R.drawable.vector_ic_arrow_up_cartoon_gray);
        }

        // Replaced on each bind; with no listener set, clicks do nothing.
        setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (null != mOnItemClickListener){
                    mOnItemClickListener.onItemClick(RegionSiteItemView2.this, _regionSite);
                }

            }
        });

    }

    /**
     * The position is not used.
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
        void onItemClick(RegionSiteItemView2 itemView, RegionSite region);
    }

}
