/*
 * Shows a category's name and image in a cell sized from the screen width. bind lays the cell out
 * as one of two columns with a one-dp gap. bind4RecycleView instead makes a square, rounded image
 * with margins on all sides. Both load the photo through ImageLoaderAdapter.
 */
package com.welrirex.teltavia.category;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.service.models.CategoryList;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.category_grid_item)
public class CategoryGridItemView extends LinearLayout implements ItemView<CategoryList.CategoryItem> {
    public TextView getTvName() {
        return tvName;
    }

    public void setTvName(TextView tvName) {
        this.tvName = tvName;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public CategoryGridItemView(Context context) {
        super(context);
    }

    @ViewById
    ImageView imageView;
    @ViewById
    TextView tvName;
    @Override
    public void bind(CategoryList.CategoryItem object,int position) {
        tvName.setText(object.getName());
        String url = object.getPhoto();
        if(!Tool.isEffective(url)){
            url = object.getPhoto();
        }
        LinearLayout.LayoutParams params = (LayoutParams) imageView.getLayoutParams();
        int width = HardWare.getScreenWidth(getContext());
        // The one-dp gap in pixels, taken off each cell's width and height.
        int mar = Tool.dip2px(getContext(),1.0f);
        // For a 1080 px screen at 3 px per dp: width 540-3=537, height 5400/14=385 with integer
        // division, minus 3 gives 382.
        params.width = width/2-mar;
        params.height = width*5/14 -mar;

        // Even positions (left column) get right and bottom padding, odd positions only bottom, so
        // a single gap separates the two columns.
        if(position%2==0){
            setPadding(0,0,mar,mar);
            setBackgroundColor(getResources().getColor(R.color.background_home));
        }else {
            setPadding(0,0,0,mar);
            setBackgroundColor(getResources().getColor(R.color.background_home));
        }
        imageView.setLayoutParams(params);
        ImageLoaderAdapter.displayImage(getContext(),url,imageView,DisplayImageOptionsConfig.product_list_source_item);
    }


    public void bind4RecycleView(CategoryList.CategoryItem object) {
        tvName.setText(object.getName());
        String url = object.getPhoto();
        if(!Tool.isEffective(url)){
            url = object.getPhoto();
        }
        LinearLayout.LayoutParams params = (LayoutParams) imageView.getLayoutParams();
        int width = HardWare.getScreenWidth(getContext());
        // Integer division happens before doubling: 1080 px minus 210 px for 70 dp gives 870, then
        // 870/7=124, so the side is 248 px.
        params.width = (width-Tool.dip2px(getContext(),70.0f))/7*2;
        params.height = params.width;
        int mar = Tool.dip2px(getContext(),10.0f);
        // 10 dp on every side.
        params.setMargins(mar,mar,mar,mar);

        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoaderAdapter.displayRoundImage(getContext(),url,imageView,DisplayImageOptionsConfig.product_list_source_item);
    }
}
