/*
 * Row for a region list. bind writes the region's name, shows the enter arrow for province or city
 * entries and highlights the entry flagged as the last selection.
 */
package com.welrirex.teltavia.product;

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
public class ProductRegionItemView extends LinearLayout
        implements ItemView<Region> {

    /**
     * Filled by ProductRegionItemView_.onViewChanged after inflation, so bind must not run before
     * then or these fields are null.
     */
    @ViewById
    TextView tvName;
    @ViewById
    ImageView ivSelected,ivEnter;

    public ProductRegionItemView(Context context) {
        super(context);
    }

    @Override
    public void bind(Region item, int position) {
        tvName.setText(item.getName());
        // ivEnter is hidden only when both flags are false. For example, a region with isCity true
        // and isProvince false still shows the arrow.
        if(!item.isProvince && !item.isCity){
            ivEnter.setVisibility(GONE);
        }else{
            ivEnter.setVisibility(VISIBLE);
        }
        // Both branches set the color and the icon visibility, so a reused row never keeps a
        // highlight left over from an earlier item.
        if(item.getIsLastSelectPosition()){
            tvName.setTextColor(getResources().getColor(R.color.main_orange));
            ivSelected.setVisibility(VISIBLE);
        }else{
            tvName.setTextColor(getResources().getColor(R.color.black6));
            ivSelected.setVisibility(GONE);
        }
    }
}
