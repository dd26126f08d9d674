/*
 * Section heading for a recipe's cooking steps: it shows the step count and hides itself when
 * there are none. init collapses llList first. bind then builds and binds one
 * KitchenDetailStepItemView_ per step, giving each the total count and its index.
 */
package com.welrirex.teltavia.gokitchen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.gokitchen.model.CookBookResp;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.kitchen_detail_step)
public class KitchenDetailStepView extends ConstraintLayout implements ItemView<CookBookResp> {

    String TAG = "KitchenDetailStepView";

    @ViewById
    TextView tvName;
    @ViewById
    TextView tvDesc;

    @ViewById
    LinearLayout llList;


    public KitchenDetailStepView(Context context) {
        super(context);
    }

    public KitchenDetailStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KitchenDetailStepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @AfterViews
    void init() {
        llList.setVisibility(GONE);
    }

    @Override
    public void bind(CookBookResp cookBookResp, int position) {

        // Null data, a null step list or an empty one all take the else branch and hide the
        // section. For 5 steps the description reads 共5步, meaning 5 steps in total.
        if (cookBookResp.getData() != null && cookBookResp.getData().getStep() != null && cookBookResp.getData().getStep().size() > 0) {
            int size = cookBookResp.getData().getStep().size();
            tvDesc.setText("共" + size + "步");
            for (int i = 0; i < cookBookResp.getData().getStep().size(); i++) {
                CookBookResp.StepBean stepBean = cookBookResp.getData().getStep().get(i);
                // Passing size as count makes each item's title total equal the list length, not
                // the bean's own getCount().
                KitchenDetailStepItemView_.build(getContext()).bind(stepBean, size, i);
            }

        } else {
            KitchenDetailStepView.this.setVisibility(GONE);
        }

    }

}
