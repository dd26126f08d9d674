/*
 * Shows up to three third-level category cells in one row: bind fills itemView1 to itemView3 from
 * the first three list entries, makes unused slots INVISIBLE, and wires each cell's tap to the
 * row's OnItemClickListener. The indicator from setLeftView is handed to each cell during bind,
 * and entries beyond the third are ignored.
 */
package com.welrirex.teltavia.category;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.indicator.CategoryScrollTabPageIndicator;
import com.welrirex.teltavia.service.models.CategoryTopLevel;

import java.util.ArrayList;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * Create it through CategoryThirdLevelRowView_.build; that subclass inflates this layout and
 * assigns the three cell fields.
 */
@EViewGroup(R.layout.category_thirdlevel_row_item)
public class CategoryThirdLevelRowView extends FrameLayout implements ItemView<ArrayList<CategoryTopLevel.DataBean.ChildrenListBean.Class3GroupBean>> {

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * When null, cell taps are ignored.
     */
    OnItemClickListener mOnItemClickListener;

    @ViewById
    CategoryThirdLevelView itemView1;
    @ViewById
    CategoryThirdLevelView itemView2;
    @ViewById
    CategoryThirdLevelView itemView3;

    /**
     * Passed to each cell during bind; set it before bind, since a later change reaches the cells
     * only on the next bind.
     */
    private CategoryScrollTabPageIndicator leftView;

    public void setLeftView(CategoryScrollTabPageIndicator leftView) {
        this.leftView = leftView;
    }

    public CategoryThirdLevelRowView(Context context) {
        super(context);
    }

    @Override
    public void bind(ArrayList<CategoryTopLevel.DataBean.ChildrenListBean.Class3GroupBean> items, int position) {
        // items must not be null. Example: two entries fill itemView1 and itemView2 and make
        // itemView3 INVISIBLE, which still keeps its space in the layout instead of collapsing the
        // row.
        int itemSize = items.size();
        if (itemSize > 0) {
            final CategoryTopLevel.DataBean.ChildrenListBean.Class3GroupBean item = items.get(0);
            bindItemView(itemView1, item);
            itemView1.setVisibility(View.VISIBLE);
        } else {
            itemView1.setVisibility(View.INVISIBLE);
        }
        if (itemSize > 1) {
            final CategoryTopLevel.DataBean.ChildrenListBean.Class3GroupBean item = items.get(1);
            bindItemView(itemView2, item);
            itemView2.setVisibility(View.VISIBLE);
        } else {
            itemView2.setVisibility(View.INVISIBLE);
        }
        if (itemSize > 2) {
            final CategoryTopLevel.DataBean.ChildrenListBean.Class3GroupBean item = items.get(2);
            bindItemView(itemView3, item);
            itemView3.setVisibility(View.VISIBLE);
        } else {
            itemView3.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The parameter shadows the itemView1 field and stands for whichever cell is passed; each call
     * replaces that cell's click listener so it reports the item bound now. Cells are bound with
     * position -1.
     */
    private void bindItemView(CategoryThirdLevelView itemView1, final CategoryTopLevel.DataBean.ChildrenListBean.Class3GroupBean item) {
        itemView1.setLeftView(leftView);
        itemView1.bind(item, -1);
        itemView1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(item);
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(CategoryTopLevel.DataBean.ChildrenListBean.Class3GroupBean item);
    }
}
