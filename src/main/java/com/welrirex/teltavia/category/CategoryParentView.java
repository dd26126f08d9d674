/*
 * Shows a toggleable overlay listing parent categories, which fades in and slides down when shown
 * and fades out and slides up when hidden. After the views are bound, init attaches an adapter
 * that builds one CategoryParentItemView per item. bind loads the product entries of a
 * CategoryList into that adapter. A tap on llCategoryParent hides the overlay, and
 * changeVisibility switches between the two states.
 */
package com.welrirex.teltavia.category;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.RequiresApi;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.MyArrayAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.service.models.CategoryList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.AnimationRes;

@EViewGroup(R.layout.category_parent_list)
public class CategoryParentView extends LinearLayout implements ItemView<CategoryList> {

    @ViewById
    ListView lvCategoryParent;
    @ViewById
    LinearLayout llCategoryParent;

    /**
     * Null until init runs after the views are bound.
     */
    MyArrayAdapter<CategoryList.CategoryItem, CategoryParentItemView> myArrayAdapter;

    @AnimationRes
    Animation layout_anim_alpha;
    @AnimationRes
    Animation slide_in_top;
    @AnimationRes
    Animation layout_anim_alpha_out;
    @AnimationRes
    Animation slide_out_top;


    public CategoryParentView(Context context) {
        super(context);
    }

    public CategoryParentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CategoryParentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CategoryParentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Exposes the inner list, which is null before the layout's views are bound.
     */
    public ListView getLvCategoryParent() {
        return lvCategoryParent;
    }

    @AfterViews
    void init() {
        // Rows are created with CategoryParentItemView_.build, which inflates each row's layout
        // before it is bound.
        myArrayAdapter = new MyArrayAdapter<CategoryList.CategoryItem, CategoryParentItemView>(getContext()) {
            @Override
            protected CategoryParentItemView build(Context context) {
                return CategoryParentItemView_.build(context);
            }
        };
        lvCategoryParent.setAdapter(myArrayAdapter);
    }

    public void bind(CategoryList categoryList) {
        bind(categoryList, -1);
    }

    @Override
    public void bind(CategoryList categoryList, int i) {
        // categoryList.getData() must be non-null. The product list it returns replaces the
        // adapter's contents.
        myArrayAdapter.updateList(categoryList.getData().getProduct());
    }

    @Click(R.id.llCategoryParent)
    void llCategoryParent() {
        hide();
    }
    
    /**
     * Any visibility other than VISIBLE leads to show.
     */
    void changeVisibility(){
        if (getVisibility()==View.VISIBLE){
            hide();
        }else{
            show();
        }

    }

    /**
     * There is no guard on the current state, so each call sets VISIBLE and restarts both
     * animations. It also relies on the views already being bound.
     */
    @UiThread
    void show() {
        setVisibility(View.VISIBLE);
        startAnimation(layout_anim_alpha);
        lvCategoryParent.setVisibility(View.VISIBLE);
        lvCategoryParent.clearAnimation();
        lvCategoryParent.startAnimation(slide_in_top);
    }

    @UiThread
    void hide() {
        setVisibility(View.GONE);

        lvCategoryParent.clearAnimation();
        startAnimation(layout_anim_alpha_out);
        lvCategoryParent.setVisibility(View.GONE);
        // Disables this view while the slide-out runs and re-enables it when it ends. The listener
        // is replaced on each hide.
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
        lvCategoryParent.startAnimation(slide_out_top);
    }
}
