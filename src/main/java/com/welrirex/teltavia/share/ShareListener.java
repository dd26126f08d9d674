/*
 * Receives share-outcome callbacks and turns a successful share into a call to
 * FragmentBase.shareAnalytic. onResult forwards to onComplete with code 200, which maps the
 * platform to a numeric channel. If checkLogin4ShareReward passes, it hands shareAnalytic the
 * channel, the share type's ordinal, the extra string, an optional JavaScript callback and an
 * optional ShareCallBack; otherwise it shows a tip. Errors and cancels only show tips. The two
 * setters must be called before the share completes for their values to be passed on.
 */
package com.welrirex.teltavia.share;

import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.more.ImageFragment;
import com.welrirex.teltavia.util.LogUtil;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareListener implements UMShareListener {
    /**
     * Only the ordinal of a constant is passed on to shareAnalytic, so reordering or inserting
     * constants changes the reported values; for example, PRODUCT is 2.
     */
    public enum SocialShareType {
        DEFAULT("default"),
        PRIVILEGE("特权"),
        PRODUCT("商品"),
        COMMENT("评论"),
        EATTRY_REPORT("试吃报告"),
        FRUITARIANISM("果友圈"),
        MYFRUITARIANISM("本人发布的帖子"),
        SHAKE("摇一摇"),
        INNER_HTML5("内部html5页面分享"),
        EATTRY_DETAIL("试吃分享"),
        ORDER_PAY_SUCCESS("下单支付后的分享"),
        ;
        private String mTitle;

        SocialShareType(String title) {
            mTitle = title;
        }
    }


    private SocialShareType mSocialShareType;
    private String mExtra;
    /**
     * Zero means no channel; onComplete reports only when a value above zero has been set.
     */
    private int mChannelType = 0;
    private FragmentBase fragmentBase;
    private ImageFragment.ShareCallBack shareCallBack;
    private String callBackJs;

    public ShareListener(FragmentBase fragmentBase, SocialShareType socialShareType, String extra) {
        this.fragmentBase = fragmentBase;
        this.mSocialShareType = socialShareType;
        mExtra = extra;
    }


    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        LogUtil.logi("Carl", "[ShareListener]  onResult  share_media:" + share_media);
        // Every result callback is treated as success by passing the 200 code that onComplete
        // checks for.
        onComplete(share_media, 200);
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        fragmentBase.showTips("分享失败");
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        fragmentBase.showTips("取消分享");
    }

    public void onComplete(SHARE_MEDIA share_media, int i) {
        LogUtil.logi("Carl", "[ShareListener]  onComplete  share_media:" + share_media + ", i:" + i);
        if (i == 200) {
            LogUtil.logi("Carl", "[ShareListener]  onComplete  1");
            // Map the share platform to the channel code reported to the server
            switch (share_media) {
                case WEIXIN:
                    mChannelType = 3;
                    break;
                case WEIXIN_CIRCLE:
                    mChannelType = 2;
                    break;
                case SINA:
                    mChannelType = 1;
                    break;
                case QQ:
                    mChannelType = 4;
                    break;
                case QZONE:
                    mChannelType = 5;
                    break;
            }
            // Example: sharing to QQ sets 4, so shareAnalytic receives "4". A platform outside the
            // switch leaves mChannelType at its prior value, which is 0 on a fresh listener, and
            // then neither a report nor a tip follows.
            if (mChannelType > 0 && fragmentBase != null) {
                if (fragmentBase.checkLogin4ShareReward()) {
                    LogUtil.logi("Carl", "[ShareListener]  onComplete  11 mExtra:" + mExtra);
                    LogUtil.logi("Carl", "[ShareListener]  onComplete  11 callBackJs:" + callBackJs);
                    // The first argument is always false here. callBackJs and shareCallBack are
                    // null unless they were set through the setters.
                    fragmentBase.shareAnalytic(false, String.valueOf(mChannelType),
                            String.valueOf(mSocialShareType.ordinal()),
                            mExtra, callBackJs, shareCallBack);

                } else {
                    LogUtil.logi("Carl", "[ShareListener]  onComplete  12");
                    fragmentBase.showTips("分享成功");
                }
            }
        } else {
            // Any code other than 200 is shown to the user as a failure tip.
            LogUtil.logi("Carl", "[ShareListener]  onComplete  2");
            fragmentBase.showTips("分享失败");
        }
    }

    public void setShareCallBack(ImageFragment.ShareCallBack callBack) {
        shareCallBack = callBack;
    }

    public void setCallBackJs(String callBackJs) {
        this.callBackJs = callBackJs;
    }
}
