/*
 * List row that shows a section title and subtitle on the kitchen home screen. The constructors
 * give it vertical orientation, 5dp padding on all sides and a white background. The bind
 * overloads funnel down to one that takes the title bean and writes both texts.
 */
package com.welrirex.teltavia.gokitchen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.gokitchen.model.ChefHomeResponse;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.go_kitchen_home_title_item_view)
public class HomeTitleView extends LinearLayout implements ItemView<ChefHomeResponse.ItemDataAdapter> {

    @ViewById
    TextView tvTitle;

    @ViewById
    TextView tvSubTitle;

    public HomeTitleView(Context context) {
        super(context);
        init(context);
    }

    public HomeTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    /**
     * Runs before any layout inflation, so these settings describe the group itself, not its
     * children.
     */
    private void init(Context context) {
        setOrientation(VERTICAL);
        int padding = Tool.dip2px(context, 5.0F);
        setPadding(padding, padding, padding, padding);
        setBackgroundColor(ContextCompat.getColor(context, R.color.background_white));
    }

    /**
     * Overload for callers without a position; -1 marks that no index applies.
     */
    public void bind(ChefHomeResponse.ItemDataAdapter itemData) {
        bind(itemData, -1);
    }

    @Override
    public void bind(ChefHomeResponse.ItemDataAdapter itemData, int position) {
        // The list position is ignored; only the title bean of the item matters.
        bind(itemData.getTitleBean());
    }

    public void bind(ChefHomeResponse.TitleBean itemData) {
        // Each text view is checked for null because binding may happen before inflation has
        // assigned the fields.
        if (tvTitle != null) {
            tvTitle.setText(itemData.getTitle());
        }
        if (tvSubTitle != null) {
            tvSubTitle.setText(itemData.getSubTitle());
        }
    }

}
