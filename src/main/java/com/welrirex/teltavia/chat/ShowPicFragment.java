/*
 * Shows the image at picUrl in a zoomable view titled "查看图片", and a confirmed single tap closes it
 * through back(). ShowPicFragment_ fills picUrl from the fragment arguments, binds the views and
 * then calls init.
 */
package com.welrirex.teltavia.chat;

import android.view.View;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.imagezoom.utils.ImageViewTouchResizeable;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

/**
 * 查看一张图片（聊天图片、电子发票），可缩放，单击关闭
 */
@EFragment(R.layout.show_pic_frag)
public class ShowPicFragment extends FragmentBase {

    @ViewById
    View llLoading;

    @ViewById
    ImageViewTouchResizeable ivImage;

    /**
     * 图片地址
     */
    @FragmentArg
    String picUrl;

    @Override
    protected CharSequence getTitle() {
        return "查看图片";
    }

    @Override
    public View getLoadingView() {
        return llLoading;
    }

    @AfterViews
    void init() {
        // The loading view is hidden at once, so no loading indicator is shown while the image
        // arrives.
        hideLoadingView();
        ImageLoaderAdapter.displayImage(this, picUrl, ivImage, DisplayImageOptionsConfig.none);
        ivImage.setSingleTapListener(new ImageViewTouchResizeable.OnImageViewTouchSingleTapListener() {
            @Override
            public void onSingleTapConfirmed() {
                back();
            }
        });
    }
}
