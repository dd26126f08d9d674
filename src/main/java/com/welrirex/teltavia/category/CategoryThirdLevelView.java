/*
 * Shows one third-level category entry as a name above a square image, and is used as an ItemView
 * in a list or grid. The tvName and imageView fields stay null until they are bound after
 * inflation. bind fills them for each entity, sizing the image from the screen width and from the
 * optional left view set through setLeftView.
 */
package com.welrirex.teltavia.category;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.service.models.CategoryTopLevel;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.category_thirdlevel_item)
public class CategoryThirdLevelView extends LinearLayout implements ItemView<CategoryTopLevel.DataBean.ChildrenListBean.Class3GroupBean> {

    @ViewById
    TextView tvName;

    public TextView getTvName() {
        return tvName;
    }

    public void setTvName(TextView tvName) {
        this.tvName = tvName;
    }

    @ViewById
    ImageView imageView;

    public ImageView getImageView() {
        return imageView;
    }
    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public CategoryThirdLevelView(Context context) {
        super(context);
    }

    public CategoryThirdLevelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Expects tvName and imageView to be bound already, so call it only on an inflated instance.
     */
    @Override
    public void bind(CategoryTopLevel.DataBean.ChildrenListBean.Class3GroupBean entity, int position) {
        tvName.setText(entity.getName());

        String imageUrl = entity.getClass_photo();
        // Falls back to getPhoto when the class photo fails Tool.isEffective, and passes that URL
        // on without checking it.
        if(!Tool.isEffective(imageUrl)){
            imageUrl = entity.getPhoto();
        }

        // Square image: three per row beside the left view, otherwise four per row
        int screeWidth = HardWare.getScreenWidth(getContext());
        LayoutParams imageParams =  (LayoutParams) imageView.getLayoutParams();
        // A left view that is not yet laid out reports width 0, so the four-per-row branch runs
        // until it has been measured.
        if(leftView != null && leftView.getWidth() > 0) {
            imageParams.width = (screeWidth - leftView.getWidth() - Tool.dip2px(getContext(), 50)) / 3;
            imageParams.height = imageParams.width;
        } else {
            // If dip2px(80) gives 240 on a 1080-pixel screen, each image is (1080 - 240) / 4 = 210
            // pixels square.
            imageParams.width = (screeWidth - Tool.dip2px(getContext(), 70 + 10)) / 4;
            imageParams.height = imageParams.width;
        }
        // The 5 dp side margins come on top of the computed width and are not part of that
        // subtraction.
        int margins = Tool.dip2px(getContext(), 5);
        imageParams.setMargins(margins, 0, margins, 0);
        imageView.setLayoutParams(imageParams);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        String imagePath = imageUrl;
        ImageLoaderAdapter.displayImage(getContext(), imagePath, imageView, DisplayImageOptionsConfig.cateGrid);

    }


    /**
     * Null by default, which selects the four-per-row sizing in bind.
     */
    private View leftView = null;
    public void setLeftView(View view) {
        leftView = view;

    }
}
