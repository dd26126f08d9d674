/*
 * Grid cell bound to one photo string. A photo reference is shown as a rounded image, while the
 * MORE value hides the image and shows the more overlay instead. Each bind replaces the click
 * listener, so taps report the string from the latest bind.
 */
package com.welrirex.teltavia.find.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.find_article_user_img_grid_item)
public class UserImgGridItemView extends LinearLayout implements ItemView<String> {

    @ViewById
    ImageView imageView;
    @ViewById
    View llMore;
    @ViewById
    View vStub;

    private OnItemClickLinstener mOnItemClickLinstener;

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public UserImgGridItemView(Context context) {
        super(context);
    }

    /**
     * Value that callers put into the data list to request the more cell. It is compared with
     * equals, so any string equal to it matches.
     */
    public static final String MORE = "more";

    @Override
    public void bind(String photo, int position) {
        // For example, bind("more", 5) shows llMore and vStub and hides imageView. Any other
        // string, including null or an empty one, takes the image branch.
        if (MORE.equals(photo)) {
            llMore.setVisibility(VISIBLE);
            vStub.setVisibility(VISIBLE);
            imageView.setVisibility(GONE);
        } else {
            llMore.setVisibility(GONE);
            vStub.setVisibility(GONE);
            imageView.setVisibility(VISIBLE);
            ImageLoaderAdapter.displayRoundImage(getContext() ,photo, imageView, DisplayImageOptionsConfig.product_list_source_item);
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener field is read at click time, so a listener set after bind still
                // receives clicks. With no listener set, the tap is ignored.
                if (mOnItemClickLinstener != null)
                    mOnItemClickLinstener.onItemClick(photo);
            }
        });

    }

    public void setOnItemClickLinstener(OnItemClickLinstener mOnItemClickLinstener) {
        this.mOnItemClickLinstener = mOnItemClickLinstener;
    }

    public interface OnItemClickLinstener{
        void onItemClick(String photo);
    }
}
