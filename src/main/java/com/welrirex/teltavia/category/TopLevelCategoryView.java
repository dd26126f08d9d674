/*
 * A panel with two grids of category labels, one for the scene list and one for the product list,
 * with a divider between them. The panel's visibility is toggled with animations. init runs once
 * the views are assigned and creates an adapter for each grid. bind then pushes the two lists from
 * CategoryList into those adapters. Clicks in either grid are forwarded to a single
 * OnItemClickListener. show and hide fade the whole panel and slide llCategoryParent in or out.
 */
package com.welrirex.teltavia.category;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.MyArrayAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.service.models.CategoryList;
import com.welrirex.teltavia.util.view.NoScrollGridView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.AnimationRes;

@EViewGroup(R.layout.toplevel_category)
public class TopLevelCategoryView extends LinearLayout implements ItemView<CategoryList> {

    /**
     * Adapter for noScrollGridView, fed with getScene(); null until init runs.
     */
    private MyArrayAdapter<CategoryList.CategoryItem, TopLevelCategoryItemView> categoryLabelItemViewAdapter;
    /**
     * Adapter for noScrollGridView4Product, fed with getProduct().
     */
    private MyArrayAdapter<CategoryList.CategoryItem, TopLevelCategoryItemView> categoryLabelItemViewAdapter4Product;
    @ViewById
    NoScrollGridView noScrollGridView;
    @ViewById
    NoScrollGridView noScrollGridView4Product;
    @ViewById
    LinearLayout llCategoryParent;
    @ViewById
    ImageView ivLine;
    /**
     * Each Animation is loaded from the anim resource with the same name as the field.
     */
    @AnimationRes
    Animation layout_anim_alpha, layout_anim_alpha_out, slide_in_top, slide_out_top;

    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    /**
     * While null, item clicks are dropped.
     */
    OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public TopLevelCategoryView(Context context) {
        super(context);
    }

    public TopLevelCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopLevelCategoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TopLevelCategoryView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public NoScrollGridView getNoScrollGridView() {
        return noScrollGridView;
    }

    public MyArrayAdapter<CategoryList.CategoryItem, TopLevelCategoryItemView> getCategoryLabelItemViewAdapter() {
        return categoryLabelItemViewAdapter;
    }

    @AfterViews
    void init() {
        // Cells come from TopLevelCategoryItemView_.build, so each cell is inflated and its fields
        // are assigned before bind.
        categoryLabelItemViewAdapter = new MyArrayAdapter<CategoryList.CategoryItem, TopLevelCategoryItemView>(getContext()) {
            @Override
            protected TopLevelCategoryItemView build(Context context) {
                return TopLevelCategoryItemView_.build(context);
            }
        };
        categoryLabelItemViewAdapter4Product = new MyArrayAdapter<CategoryList.CategoryItem, TopLevelCategoryItemView>(getContext()) {
            @Override
            protected TopLevelCategoryItemView build(Context context) {
                return TopLevelCategoryItemView_.build(context);
            }
        };
        noScrollGridView.setAdapter(categoryLabelItemViewAdapter);
        noScrollGridView4Product.setAdapter(categoryLabelItemViewAdapter4Product);
        // One listener serves both grids and position counts within the clicked grid only, so a
        // receiver must check parent to tell scene items from product items.
        AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(parent, view, position, id);
                }
            }
        };
        noScrollGridView.setOnItemClickListener(itemClickListener);
        noScrollGridView4Product.setOnItemClickListener(itemClickListener);
    }

    @Override
    public void bind(CategoryList model, int position) {
        // model.getData() must be non-null. The divider is hidden when either list is null or
        // empty, and shown again otherwise.
        if (model.getData().getScene() == null || model.getData().getScene().isEmpty() || model.getData().getProduct() == null || model.getData().getProduct().isEmpty()) {
            ivLine.setVisibility(GONE);
        } else {
            ivLine.setVisibility(VISIBLE);
        }
        // Both adapters are replaced on each bind, even when the divider is hidden.
        categoryLabelItemViewAdapter.updateList(model.getData().getScene());
        categoryLabelItemViewAdapter4Product.updateList(model.getData().getProduct());
    }

    /**
     * Decides from this view's own visibility, so a hide that is still animating already counts as
     * hidden.
     */
    void changeVisibility() {
        if (getVisibility() == VISIBLE) {
            hide();
        } else {
            show();
        }
    }

    @UiThread
    void show() {
        // The panel becomes visible before its fade starts; clearAnimation stops any slide-out
        // still running on llCategoryParent before the slide-in begins.
        setVisibility(VISIBLE);
        startAnimation(layout_anim_alpha);
        llCategoryParent.setVisibility(VISIBLE);
        llCategoryParent.clearAnimation();
        llCategoryParent.startAnimation(slide_in_top);
    }

    @UiThread
    void hide() {
        // Both views are set to GONE at once and the fade-out and slide-out play over that state.
        setVisibility(GONE);
        llCategoryParent.clearAnimation();
        startAnimation(layout_anim_alpha_out);
        llCategoryParent.setVisibility(GONE);
        // The listener is set again on each hide, replacing the last one; the view is disabled
        // while the slide-out runs and enabled again when it ends.
        slide_out_top.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setEnabled(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        llCategoryParent.startAnimation(slide_out_top);
    }

    /**
     * Redraws both grids after items change in place, for example when an item's selected flag
     * changes without a new list.
     */
    void notifyDataSetChanged() {
        categoryLabelItemViewAdapter.notifyDataSetChanged();
        categoryLabelItemViewAdapter4Product.notifyDataSetChanged();
    }

    /**
     * A click on llRoot hides the panel.
     */
    @Click(R.id.llRoot)
    void llRoot() {
        hide();
    }

    /**
     * Always returns false.
     */
    public boolean onBack() {
        return false;
    }
}
