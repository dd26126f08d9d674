/*
 * Row for a region list with two bindings. bind shows a region name, indents it when its key
 * differs from the name, and shows an arrow only when the region has child regions. bind4Title
 * shows the key as a header and picks an up or down arrow by comparing an index with the key's
 * hash.
 */
package com.welrirex.teltavia.main;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.service.models.RegionSite;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.region_site_item)
public class RegionSiteItemView extends RelativeLayout implements ItemView<RegionSite> {

    @ViewById
    TextView tvName;

    @ViewById
    ImageView ivEnter;

    RegionSite _regionSite;

    public RegionSiteItemView(Context context) {
        super(context);
    }

    @AfterViews
    void init() {

    }

    public void bind(RegionSite regionSite) {

        _regionSite = regionSite;
        tvName.setText(regionSite.getRegion_name());
        // The arrow is hidden when there are no children, a null list included.
        if (regionSite.getSon_region() == null || regionSite.getSon_region().isEmpty()){
            ivEnter.setVisibility(GONE);
        }else{
            ivEnter.setVisibility(VISIBLE);
        }

        // key 与名称不同时缩进显示
        if (!TextUtils.equals(regionSite.getKey(), regionSite.getRegion_name())){

            // For example, a key different from the name gives 24dp padding and 14sp text, while
            // an equal key gives 10dp and 16sp.
            this.setPadding(Tool.dip2px(getContext(), 24f), 0,0,0);
            tvName.setTextSize(14);
        }
        else{
            this.setPadding(Tool.dip2px(getContext(), 10f), 0,0,0);
            tvName.setTextSize(16);
        }

    }

    /**
     * Needs a non-null key, since checkArrowAction calls hashCode on it. The arrow's visibility is
     * not touched here, so it keeps whatever an earlier bind set.
     */
    public void bind4Title(RegionSite regionSite, long index) {
        _regionSite = regionSite;
        tvName.setText(regionSite.getKey());
        tvName.setTextSize(16);

        checkArrowAction(regionSite, index);
        this.setPadding(Tool.dip2px(getContext(), 10f), 0,0,0);
    }

    /**
     * 根据 key 的 hash 切换箭头图标
     */
    private void checkArrowAction(RegionSite regionSite, long index) {
        // The int hash is widened to long for the comparison, so only an index equal to this key's
        // hash shows the up arrow; any other index shows the down arrow.
        if (index == regionSite.getKey().hashCode()){
            ivEnter.setImageDrawable(getResources().getDrawable(R.drawable.arrow_up_gray));
        }else{
            ivEnter.setImageDrawable(getResources().getDrawable(R.drawable.arrow_down_gray));
        }
    }

    @Override
    public void bind(RegionSite regionSite, int position) {
        bind(regionSite);

    }

    /**
     * Exposes the arrow so callers can change it after binding.
     */
    public ImageView getIvEnter() {
        return ivEnter;
    }

}
