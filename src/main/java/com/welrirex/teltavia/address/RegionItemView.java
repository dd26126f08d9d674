/*
 * A list row for a Region. bind shows the region's name and shows the ivEnter icon only when the
 * region is a province or a city, hiding it otherwise. The fields are filled by RegionItemView_,
 * so instances must come from its build method to be usable.
 */
package com.welrirex.teltavia.address;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.service.models.Region;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.region_item)
public class RegionItemView extends LinearLayout implements ItemView<Region> {

    @ViewById
    TextView tvName;
    @ViewById
    ImageView ivEnter;

    public RegionItemView(Context context) {
        super(context);
    }


    @Override
    public void bind(final Region region, int position) {
        tvName.setText(region.getName());
        if (region.isProvince || region.isCity){
            ivEnter.setVisibility(VISIBLE);
        } else {
            ivEnter.setVisibility(GONE);
        }
    }



}
