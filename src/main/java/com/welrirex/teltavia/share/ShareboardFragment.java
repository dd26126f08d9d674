/*
 * Bottom share dialog: each platform allowed by the shareResource argument's share key becomes an
 * icon in a grid, and tapping one shares to that platform and closes the dialog. Views are bound
 * and the argument is read before init() builds the adapter, so init() sees both. Each item view
 * made by the adapter calls share() with its bean's media. A null shareResource gives an empty
 * grid and makes share() do nothing. mShareListener is read only when an icon is tapped, so
 * setShareListener has to be called before then to take part in that share.
 */
package com.welrirex.teltavia.share;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MyArrayAdapter;
import com.welrirex.teltavia.share.model.ShareIconBean;
import com.welrirex.teltavia.share.view.ShareboardItemView;
import com.welrirex.teltavia.share.view.ShareboardItemView_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

/**
 * 分享面板（底部弹窗）：列出分享 key 中的平台，点一个即分享到该平台
 */
@EFragment(R.layout.shareboard_frag)
public class ShareboardFragment extends FragmentBase {

    @ViewById
    GridView gridView;

    @FragmentArg
    ShareResource shareResource;

    /**
     * Handed to the poster page or to ShareService on each share; stays null unless
     * setShareListener is called.
     */
    private ShareListener mShareListener;

    public void setShareListener(ShareListener shareListener) {
        mShareListener = shareListener;
    }

    @Override
    protected CharSequence getTitle() {
        return null;
    }

    @Override
    public View getLoadingView() {
        return null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // 贴在屏幕底部，占满宽度
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            // Reached only when both getDialog() and its window exist; a fragment not shown as a
            // dialog has no dialog, so its layout is left alone.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @AfterViews
    void init() {
        // Each grid cell is a ShareboardItemView whose click reports its own ShareIconBean, so the
        // cell never needs the adapter position to know its platform.
        MyArrayAdapter<ShareIconBean, ShareboardItemView> adapter = new MyArrayAdapter<ShareIconBean, ShareboardItemView>(getActivity()) {
            @Override
            protected ShareboardItemView build(Context context) {
                ShareboardItemView itemView = ShareboardItemView_.build(context);
                itemView.setOnItemClickLinstener(new ShareboardItemView.OnItemClickLinstener() {
                    @Override
                    public void onItemClick(ShareIconBean bean) {
                        share(bean.getMedia());
                    }
                });
                return itemView;
            }
        };
        // Icons follow the order returned by ShareUtils.getMySharePlatforms, minus any platform
        // the switch in getShareIcons does not map.
        adapter.addAll(getShareIcons());
        gridView.setAdapter(adapter);
    }

    private List<ShareIconBean> getShareIcons() {
        List<ShareIconBean> list = new ArrayList<>();
        if (shareResource == null) {
            return list;
        }
        for (MY_SHARE_MEDIA media : ShareUtils.getMySharePlatforms(shareResource.getShareKey())) {
            // A media value without a case here adds no icon, so a new platform needs a case in
            // this switch before it can appear on the board.
            switch (media) {
                case SMS:
                    list.add(new ShareIconBean(R.drawable.share_sms, "短信", media));
                    break;
                case EMAIL:
                    list.add(new ShareIconBean(R.drawable.share_email, "邮件", media));
                    break;
                case WEIXIN:
                    list.add(new ShareIconBean(R.drawable.share_weixin, "微信好友", media));
                    break;
                // Same icon as WEIXIN and only the label differs; share() sends both through the
                // WEIXIN platform.
                case WEIXIN_MIN_APP:
                    list.add(new ShareIconBean(R.drawable.share_weixin, "微信小程序", media));
                    break;
                case WEIXIN_CIRCLE:
                    list.add(new ShareIconBean(R.drawable.share_weixin_circle, "朋友圈", media));
                    break;
                case QQ:
                    list.add(new ShareIconBean(R.drawable.share_qq, "QQ", media));
                    break;
                case QZONE:
                    list.add(new ShareIconBean(R.drawable.share_qzone, "QQ空间", media));
                    break;
                case SINA:
                    list.add(new ShareIconBean(R.drawable.share_sina, "微博", media));
                    break;
                // Both poster kinds show one icon, but share() opens the product poster page only
                // for POSTER_PRODUCT, while POSTER goes through ShareService like the other
                // platforms.
                case POSTER:
                case POSTER_PRODUCT:
                    list.add(new ShareIconBean(R.drawable.share_poster, "分享海报", media));
                    break;
            }
        }
        return list;
    }

    /**
     * 分享到一个平台：商品海报打开海报页，其余交给 ShareService 按单个平台分享
     * （微信小程序即带小程序信息的微信分享）
     */
    void share(MY_SHARE_MEDIA media) {
        // Returning here also skips the dismiss, so the dialog stays open when it is detached or
        // has no resource.
        if (getActivity() == null || shareResource == null) {
            return;
        }
        if (media == MY_SHARE_MEDIA.POSTER_PRODUCT) {
            RouteTo.sharePosterProduct(this, shareResource, mShareListener);
        } else {
            // ShareService receives a value with only the bit at the platform's enum ordinal set
            // (ordinal 3 gives 1 << 3 = 8), so a single platform is shared; WEIXIN_MIN_APP is
            // first replaced by WEIXIN, so its own ordinal is never sent.
            MY_SHARE_MEDIA platform = media == MY_SHARE_MEDIA.WEIXIN_MIN_APP ? MY_SHARE_MEDIA.WEIXIN : media;
            new ShareService(getActivity(), shareResource, mShareListener, this).openShare(1 << platform.ordinal());
        }
        // The state-loss variant avoids the IllegalStateException that a plain dismiss throws once
        // the host has saved its state.
        dismissAllowingStateLoss();
    }

    @Click(R.id.tvCancel)
    void onCancelClick() {
        // Cancel only closes the dialog; the share listener is not called.
        dismissAllowingStateLoss();
    }
}
