/*
 * Shows one food section as a title, a "全部" link and, when there are enough children, a grid of
 * child-section cells. bind colors the link and picks its arrow by selection state. Taps on the
 * link and on any grid cell go to the single OnClickListener this view holds. That listener is
 * read at tap time, so it may be set before or after bind. A new grid adapter is built and filled
 * on each bind.
 */
package com.welrirex.teltavia.fruitarianism;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.MyArrayAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.service.models.BaikeSection;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.util.view.NoScrollGridView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.food_type_item)
public class FoodTypeItemView extends RelativeLayout implements ItemView<BaikeSection> {

    @ViewById
    TextView tvTitle, tvAll;

    @ViewById
    NoScrollGridView gridView;

    /**
     * This is the nested interface, not View.OnClickListener. That is why the View handlers below
     * must name View.OnClickListener in full.
     */
    OnClickListener onClickListener;

    public interface OnClickListener {
        public void onClick(BaikeSection baikeSection);
    }

    public FoodTypeItemView(Context context) {
        super(context);
    }

    public FoodTypeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FoodTypeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void bind(final BaikeSection item, int pos) {
        tvTitle.setText(item.getName());
        tvAll.setText("全部");
        int color, resId;
        if (item.isSelect()) {
            color = getResources().getColor(R.color.main_orange);
            resId = R.drawable.fruitblog_cuisine_more_selected;
        } else {
            color = getResources().getColor(R.color.gray);
            resId = R.drawable.fruitblog_cuisine_more;
        }

        tvAll.setTextColor(color);

        // setCompoundDrawables needs bounds on the drawable, so they are set to its minimum size.
        Drawable drawable = getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvAll.setCompoundDrawables(null, null, drawable, null);
        tvAll.setCompoundDrawablePadding(Tool.dip2px(getContext(), 2));
        tvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link passes the parent section, while a grid cell passes its own child
                // section.
                if (onClickListener != null) onClickListener.onClick(item);
            }
        });

        // show the grid unless there is only a single child without a photo
        if (item.getSon() != null && (item.getSon().size() > 1 || item.getSon().size() == 1 && Tool.isEffective(item.getSon().get(0).getPhoto()))) {
            // Reached, for example, when there are two children with or without photos, or one
            // child with a photo. A null list or a single child without a photo hides the grid.
            MyArrayAdapter<BaikeSection, FoodTypeGridItemView> adapter = new MyArrayAdapter<BaikeSection, FoodTypeGridItemView>(getContext()) {
                @Override
                protected FoodTypeGridItemView build(Context context) {
                    FoodTypeGridItemView itemView = FoodTypeGridItemView_.build(context);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onClickListener != null) {
                                // The section comes from the tag FoodTypeGridItemView.bind sets on
                                // the cell.
                                BaikeSection bs = (BaikeSection) v.getTag();
                                onClickListener.onClick(bs);
                            }
                        }
                    });
                    return itemView;
                }
            };

            gridView.setAdapter(adapter);
            adapter.addAll(item.getSon());
            // The grid itself does not act on taps, so clicks are handled only by each cell's own
            // listener.
            gridView.setClickable(false);
            gridView.setEnabled(false);
            gridView.setVisibility(View.VISIBLE);
        } else {
            gridView.setVisibility(View.GONE);
        }
    }
}
