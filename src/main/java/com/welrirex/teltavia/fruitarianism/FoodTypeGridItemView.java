/*
 * Shows one cell of a section grid. bind sizes the image as a square a quarter of the screen wide
 * with 2dp margins, loads the section photo and sets its name. A selected section shows a check
 * icon on an orange background. The item is stored as the view's tag so the cell click handler in
 * FoodTypeItemView can read the BaikeSection back from the view.
 */
package com.welrirex.teltavia.fruitarianism;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.ResizableImageView;
import com.welrirex.teltavia.service.models.BaikeSection;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.food_type_grid_item_view)
public class FoodTypeGridItemView extends RelativeLayout implements ItemView<BaikeSection> {

    @ViewById
    ResizableImageView rivImage;
    @ViewById
    TextView tvName;
    @ViewById
    ImageView ivSelect;
    @ViewById
    RelativeLayout rlContent;

    public FoodTypeGridItemView(Context context) {
        super(context);
    }

    public FoodTypeGridItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FoodTypeGridItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * View gained the four-argument constructor in API 21, so this constructor can only be used
     * there.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FoodTypeGridItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void bind(BaikeSection item, int pos) {
        int offset = Tool.dip2px(getContext(), 2);
        // square image, a quarter of the screen width
        final int w = HardWare.getScreenWidth(getContext()) / 4;
        rivImage.setOnMeasure(false);
        LayoutParams lp = new LayoutParams(w, w);
        lp.setMargins(offset, offset, offset, offset);
        rivImage.setLayoutParams(lp);

        ImageLoaderAdapter.displayImage(getContext(), item.getPhoto(), rivImage, DisplayImageOptionsConfig.banner);
        tvName.setText(item.getName());
        // Both branches set the icon and background, so a cell bound again shows only the current
        // selection state.
        if (item.isSelect()) {
            ivSelect.setVisibility(VISIBLE);
            setBackgroundResource(R.drawable.shape_rect_button_orange);
        } else {
            ivSelect.setVisibility(GONE);
            setBackgroundResource(R.color.transparent);
        }
        // FoodTypeItemView's cell click handler reads this tag and casts it to BaikeSection.
        setTag(item);
    }
}
