/*
 * Card for one cooking step: a cover image, a "step N/total" title with the total in smaller type,
 * and the step's description. The two-argument bind takes the total from the step bean itself. The
 * three-argument form lets the caller supply it instead, as KitchenDetailStepView does.
 */
package com.welrirex.teltavia.gokitchen.view;

import android.content.Context;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.gokitchen.model.CookBookResp;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.kitchen_detail_step_item)
public class KitchenDetailStepItemView extends RelativeLayout implements ItemView<CookBookResp.StepBean> {

    String TAG = "KitchenDetailStepItemView";

    @ViewById
    ImageView ivCover;
    @ViewById
    TextView tvName;
    @ViewById
    TextView tvDesc;

    @ViewById
    RelativeLayout llContent;

    @ViewById
    LinearLayout llTop;


    public KitchenDetailStepItemView(Context context) {
        super(context);
    }

    public KitchenDetailStepItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KitchenDetailStepItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public KitchenDetailStepItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @AfterViews
    void init() {

    }

    @Override
    public void bind(CookBookResp.StepBean stepBean, int position) {
        // Uses the bean's own getCount() as the total and passes position through unchanged.
        bind(stepBean, stepBean.getCount(), position);
    }

    public void bind(CookBookResp.StepBean stepBean, int count, int position) {
        // Loads stepBean.getPic() into ivCover through ImageLoaderAdapter, using the
        // homeListSingleProduct display options.
        ImageLoaderAdapter.displayRoundImage(getContext(), stepBean.getPic(), ivCover, DisplayImageOptionsConfig.homeListSingleProduct);

        String stepName = "步骤 " + stepBean.getStep();
        // For step 3 of 8, stepName is "步骤 3" (4 chars) and ss is "步骤 3/8" (6 chars). The span
        // therefore covers indexes 4 to 6, so only "/8" is drawn at 81% size.
        SpannableString ss = new SpannableString(stepName + "/" + count);
        //字体大小
        ss.setSpan(new RelativeSizeSpan(0.81f), stepName.length(), ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvName.setText(ss);
        tvDesc.setText(stepBean.getDesc());
    }

}
