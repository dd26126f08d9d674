/*
 * Grid cell that shows a Banner as a titled rounded image or, when the banner is flagged as more,
 * as a more tile with a placeholder in place of the image. A tap on the cell passes the banner to
 * an optional listener.
 */
package com.welrirex.teltavia.find.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.service.models.Banner;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.find_home_grid_item)
public class ThemeGridItemView extends LinearLayout implements ItemView<Banner>{

    @ViewById
    TextView tvName;

    @ViewById
    ImageView imageView;

    @ViewById
    View llMore;

    @ViewById
    View vStub;

    private OnItemClickLinstener mOnItemClickLinstener;

    /**
     * The setters only repoint the field, so after one of them, bind writes to the given view
     * instead of the one in the layout.
     */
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

    /**
     * Only a Context constructor is defined, so the cell cannot be inflated from XML and has to be
     * created in code.
     */
    public ThemeGridItemView(Context context) {
        super(context);
    }

    @Override
    public void bind(final Banner banner, int position) {
        // Both branches set every visibility and the name text, so a recycled cell never shows
        // leftovers from its previous banner.
        if(banner.isMore()){
            llMore.setVisibility(VISIBLE);
            tvName.setText("");
            vStub.setVisibility(VISIBLE);
            imageView.setVisibility(GONE);
        }else{
            llMore.setVisibility(GONE);
            tvName.setText(banner.getTitle());

            String imgUrl = banner.getPhoto();
            vStub.setVisibility(GONE);
            imageView.setVisibility(VISIBLE);
            ImageLoaderAdapter.displayRoundImage(getContext(), imgUrl,
                    imageView, DisplayImageOptionsConfig.product_list_source_item);
        }

        // The more tile also reports its banner through this same callback.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClickLinstener != null){
                    mOnItemClickLinstener.onItemClick(banner);
                }
            }
        });
    }

    public void setOnItemClickLinstener(OnItemClickLinstener mOnItemClickLinstener) {
        this.mOnItemClickLinstener = mOnItemClickLinstener;
    }

    public interface OnItemClickLinstener{
        void onItemClick(Banner banner);
    }
}
