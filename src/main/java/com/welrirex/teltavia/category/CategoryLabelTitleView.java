/*
 * Grid of category label cells backed by a NoScrollGridView and a MyArrayAdapter that builds
 * CategoryLabelItemView cells. init runs once the grid is bound and creates the adapter, attaches
 * it and forwards grid clicks to the registered OnLabelItemClickListener. bind(CategoryLabel)
 * edits the recommend list to five entries and adds a "more" cell when five are shown.
 * bind(LabelsBean, int) just shows a group's items.
 */
package com.welrirex.teltavia.category;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.MyArrayAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.service.models.CategoryLabel;
import com.welrirex.teltavia.util.view.NoScrollGridView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.category_label_title)
public class CategoryLabelTitleView extends LinearLayout implements ItemView<CategoryLabel.LabelsBean> {
    public CategoryLabelTitleView(Context context) {
        super(context);
    }

    public CategoryLabelTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CategoryLabelTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CategoryLabelTitleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @ViewById
    NoScrollGridView noScrollGridView;

    public NoScrollGridView getNoScrollGridView() {
        return noScrollGridView;
    }

    private MyArrayAdapter<CategoryLabel.CategoryLabelItem, CategoryLabelItemView> categoryLabelItemViewAdapter;

    public MyArrayAdapter<CategoryLabel.CategoryLabelItem, CategoryLabelItemView> getCategoryLabelItemViewAdapter() {
        return categoryLabelItemViewAdapter;
    }

    @AfterViews
    void init() {
        // Each cell comes from CategoryLabelItemView_.build, so cells are inflated and bound
        // before the adapter binds data to them.
        categoryLabelItemViewAdapter= new MyArrayAdapter<CategoryLabel.CategoryLabelItem, CategoryLabelItemView>(getContext()) {
            @Override
            protected CategoryLabelItemView build(Context context) {
                return CategoryLabelItemView_.build(context);
            }
        };
        noScrollGridView.setAdapter(categoryLabelItemViewAdapter);
        noScrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes every grid click through unchanged; a listener must be set with
                // setOnItemClickListener before the first click.
                onItemClickListener.onItemClick(parent,view,position,id);
            }
        });

    }

    public void bind(CategoryLabel obj) {
        // A null label or a null recommend list leaves the adapter's current contents as they are.
        if(obj==null)return;
        if(obj.getRecommend()==null)return;
        // Five recommended cells are shown at most; with seven entries, index 5 is removed twice,
        // leaving five.
        int limitMaxNumber = 5;
        if(obj.getRecommend().size()>limitMaxNumber){
            while (obj.getRecommend().size() > limitMaxNumber) {
                obj.getRecommend().remove(limitMaxNumber);
            }
        }else if(obj.getRecommend().size()<limitMaxNumber && obj.getLabels()!=null) {
            filtRecommend(obj, obj.getRecommend().size());
        }
        categoryLabelItemViewAdapter.updateList(obj.getRecommend());
        // The "more" cell is added only when five items remain. Three entries topped up to five
        // get it, three entries with only one new label give four and get none, and three entries
        // with no label groups also get none.
        if(obj.getRecommend().size()>limitMaxNumber - 1){
            CategoryLabel.CategoryLabelItem more = new CategoryLabel.CategoryLabelItem();
            more.setId(CategoryLabelItemView.CATEGORY_LABEL_MORE);
            more.setName("更多");
            getCategoryLabelItemViewAdapter().add(more);
        }
    }

    // Fills the recommend list up to five entries with label items not already in it
    private void filtRecommend(CategoryLabel obj, int size) {
        // With three recommended entries, addNumber starts at 2 and the method returns right after
        // the second item is added.
        int fullnum = 5;
        int addNumber = fullnum - size;
        for (CategoryLabel.LabelsBean bean : obj.getLabels()) {
            for (CategoryLabel.CategoryLabelItem item : bean.getItem()) {
                boolean isRequire = false;
                // Ids are compared with TextUtils.equals, so two null ids count as a match. Items
                // added earlier in this loop are checked as well, so one id is never added twice.
                for (CategoryLabel.CategoryLabelItem recommendItem : obj.getRecommend()) {
                    if (TextUtils.equals(recommendItem.getId(), item.getId())) {
                        isRequire = true;
                    }
                }
                if (!isRequire) {
                    obj.getRecommend().add(item);
                    addNumber--;
                    // Returning stops both loops as soon as five are reached; if the groups run
                    // out first, the list stays shorter.
                    if (addNumber == 0) return;
                }
            }
        }
    }

    @Override
    public void bind(CategoryLabel.LabelsBean obj, int index) {
        // Shows the group's items as they are, with no limit and no "more" cell; the index is not
        // used.
        categoryLabelItemViewAdapter.updateList(obj.getItem());
    }



    public void setOnItemClickListener(OnLabelItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    OnLabelItemClickListener onItemClickListener;
    public interface OnLabelItemClickListener{
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }
}
