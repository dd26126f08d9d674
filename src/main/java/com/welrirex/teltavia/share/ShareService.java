/*
 * Turns one ShareResource into a share through the social-sharing library. The result is either
 * the library's share board, a direct share to one platform, a mini-program share, or a route to
 * the poster or share-board screens. openShare reads the resource, fills in defaults and picks the
 * image source. It then branches on the target URL and on the platforms decoded from the share
 * key. The private board listener keeps the prepared values and performs the share the user picks
 * on the board. Listener, bitmap and resource are instance state, so registerListener and
 * setBitmap must be called before openShare to take effect.
 */
package com.welrirex.teltavia.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.File;

public class ShareService {

    private Activity mContext;

    private FragmentBase fragmentBase;

    /**
     * Stays null with the three-argument constructor until registerListener is called; it is
     * passed on to every share action and routed screen.
     */
    private ShareListener mShareListener;

    private ShareResource mShareResource;

    /**
     * Set by setBitmap; when present it takes priority over imageUrl as the shared image.
     */
    private Bitmap mBitmap;


    public ShareService(Activity contex, ShareResource shareResource, FragmentBase fragmentBase) {
        this.mContext = contex;
        this.mShareResource = shareResource;
        this.fragmentBase = fragmentBase;
    }

    public ShareService(Activity contex, ShareResource shareResource, ShareListener shareListener,FragmentBase fragmentBase) {
        this.mContext = contex;
        this.mShareResource = shareResource;
        this.mShareListener = shareListener;
        this.fragmentBase = fragmentBase;
    }

    public void registerListener(ShareListener shareListener) {
        this.mShareListener = shareListener;
    }

    /**
     * Returns null when no resource was given, whereas openShare dereferences the resource and
     * needs one.
     */
    public String getImageUrl(){
        if (mShareResource == null){
            return null;
        }
        return mShareResource.getImageUrl();
    }


    public void setBitmap(Bitmap mBitmap) {
        this.mBitmap = mBitmap;
    }

    public ShareResource getShareResource() {
        return mShareResource;
    }

    public void openShare(int shareKey) {
        // Empty values get fallbacks: a fixed default target URL, a default logo image URL, and
        // empty strings for the mini-program fields, so later checks only test for emptiness.
        String url = TextUtils.isEmpty(mShareResource.getTargetUrl()) ? "http://www.shop.example" : mShareResource.getTargetUrl();
        String content = mShareResource.getContent();
        String title = mShareResource.getTitle();
        String imageUrl = TextUtils.isEmpty(mShareResource.getImageUrl()) ? "https://cdn.shop.example/assets/images/app_logo.png" : mShareResource.getImageUrl();
        String userName = TextUtils.isEmpty(mShareResource.getUserName()) ? "" : mShareResource.getUserName();
        String path = TextUtils.isEmpty(mShareResource.getPath()) ? "" : mShareResource.getPath();
        String webPageUrl = TextUtils.isEmpty(mShareResource.getWebpageUrl()) ? "" : mShareResource.getWebpageUrl();

        // Image choice order: first a bitmap from setBitmap, then a local file at the image URL
        // path decoded into a bitmap, and otherwise the string itself, passed to the library as a
        // remote image.
        File file = new File(imageUrl);
        UMImage image = null;
        LogUtil.logi("Robin", "[ShareService] openShare  mBitmap:" + mBitmap);
        if (mBitmap != null) {
            image = new UMImage(mContext, mBitmap);
        } else {
            if (file.exists()) {
                image = new UMImage(mContext, BitmapFactory.decodeFile(imageUrl));
                LogUtil.logi("Robin", "[ShareService] openShare  file.exists():" + imageUrl);
            } else {
                image = new UMImage(mContext, imageUrl);
                LogUtil.logi("Robin", "[ShareService] openShare  file not exists():" + imageUrl);
            }
        }

        // Only this exact target url (also the default for an empty one) uses the library share board. Every other url goes through
        // the platform list below.
        if ("http://www.shop.example".equals(url)) {
            LogUtil.logi("Robin", "[ShareService] openShare  http://www.shop.example");
            // Board entries come from the share key; the click callback below decides, per chosen
            // platform, how to share. The share listener is attached only when one exists.
            ShareAction shareAction = new ShareAction(mContext)
                    .setDisplayList(ShareUtils.getSharePlatforms(shareKey))
                    .withMedia(image);
            if (mShareListener != null) {
                shareAction.setCallback(mShareListener);
            }
            shareAction.setShareboardclickCallback(new fdShareBoardListener(title, content, url, image, userName, path, webPageUrl))
                    .open();
        } else {
            // Zero or one platform is handled here directly; two or more go to the share-board
            // dialog of this code's own routes.
            MY_SHARE_MEDIA[] platforms = ShareUtils.getMySharePlatforms(shareKey);
            if (platforms.length <= 1) {
                // A mini-program share needs both a user name and a path, and applies when the key
                // decodes to no platform or only WEIXIN; it is always sent to SHARE_MEDIA.WEIXIN
                // and built from webPageUrl.
                if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(path) && (platforms.length == 0 || platforms[0] == MY_SHARE_MEDIA.WEIXIN)) {
                    UMMin umMin = new UMMin(webPageUrl);
                    umMin.setThumb(image);
                    umMin.setTitle(title);
                    umMin.setDescription(content);
                    umMin.setPath(path);
                    umMin.setUserName(userName);
                    new ShareAction(mContext)
                            .withMedia(umMin)
                            .setPlatform(SHARE_MEDIA.WEIXIN)
                            .setCallback(mShareListener)
                            .share();
                } else if (platforms.length > 0) {
                    // Reached with exactly one platform; with none and no mini-program data,
                    // openShare shares nothing. The two poster types open a screen that receives
                    // the whole resource, and any other single platform gets a web link share.
                    if (platforms[0] == MY_SHARE_MEDIA.POSTER) {
                        RouteTo.sharePoster(fragmentBase, mShareResource, mShareListener);
                    } else if (platforms[0] == MY_SHARE_MEDIA.POSTER_PRODUCT) {
                        RouteTo.sharePosterProduct(fragmentBase, mShareResource, mShareListener);
                    }else {
                        UMWeb umWeb = new UMWeb(url);
                        umWeb.setTitle(title);
                        umWeb.setThumb(image);
                        umWeb.setDescription(content);
                        new ShareAction(mContext)
                                .setPlatform(ShareUtils.exchangeSharePlatform(platforms[0]))
                                .setCallback(mShareListener)
                                .withMedia(umWeb)
                                .share();
                    }
                }
            } else {
                LogUtil.logi("Robin", "[ShareService] openShare  targetUrl:" + url + ", title:" + title + ", content:" + content);
                // Stores the requested key on the resource, so the dialog works from the same
                // platform set even when the resource's own key differs.
                mShareResource.setShareKey(shareKey);
                RouteTo.shareboardDialog(fragmentBase, mShareResource, mShareListener);
            }
        }
    }

    public void openShare() {
        // 63 is also what ShareResource derives for an empty share type.
        openShare(63);
    }

    /**
     * Keeps the values openShare prepared, so a later board click shares the same title, content,
     * link and image.
     */
    private class fdShareBoardListener implements ShareBoardlistener {

        private String title;
        private String content;
        private String targetUrl;
        private UMImage image;
        private String userName;
        private String path;
        private String webpageUrl;

        public fdShareBoardListener(String title, String content, String targetUrl, UMImage image, String userName, String path, String webpageUrl) {
            this.title = title;
            this.content = content;
            this.targetUrl = targetUrl;
            this.image = image;
            this.userName = userName;
            this.path = path;
            this.webpageUrl = webpageUrl;
        }

        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            Activity context = mContext;
            LogUtil.logi("Robin", "onclick  snsPlatform:" + snsPlatform + ", share_media:" + share_media);
            if (snsPlatform != null) {
                LogUtil.logi("Robin", "onclick  snsPlatform.mPlatform:" + snsPlatform.mPlatform);
            }
            // A null media marks a custom board entry, told apart by its keyword. The image entry
            // shares only the image to WEIXIN_CIRCLE, and the mini entry builds a mini-program
            // share to WEIXIN. Any other keyword shares nothing.
            if (share_media == null) {
                LogUtil.logi("Robin", "onclick   share_media == null");
                if (snsPlatform.mKeyword.equals("umeng_weixin_image")) {
                    new ShareAction(context)
                            .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .setCallback(mShareListener)
                            .withMedia(image)
                            .share();
                } else if (snsPlatform.mKeyword.equals("umeng_weixin_mini")) {
                    LogUtil.test("umeng_socialize_wechat");
                    LogUtil.logi("Robin", "onclick  path:" + path + ", webpageUrl:" + webpageUrl + ", image:" + image + ", content:" + content);
                    UMMin umMin = new UMMin(webpageUrl);
                    umMin.setThumb(image);
                    umMin.setTitle(title);
                    umMin.setDescription(content);
                    umMin.setPath(path);
                    umMin.setUserName(userName);
                    new ShareAction(context)
                            .withMedia(umMin)
                            .setPlatform(SHARE_MEDIA.WEIXIN)
                            .setCallback(mShareListener)
                            .share();
                }
            } else if (share_media == SHARE_MEDIA.SINA) {
                LogUtil.logi("Robin", "onclick   elseif SINA");
                UMWeb umWeb = new UMWeb(targetUrl);
                umWeb.setTitle(title);
                umWeb.setThumb(image);
                // This platform gets a fixed suffix appended to the description; the other
                // branches use the content unchanged.
                umWeb.setDescription(content + " @示例商店");
                new ShareAction(context).setPlatform(share_media)
                        .setCallback(mShareListener)
                        .withMedia(umWeb)
                        .share();
            } else if (targetUrl.equals("http://www.shop.example")) {
                LogUtil.logi("Robin", "onclick   elseif http://www.shop.example:");
                // With the default target URL the share carries only the image and no web link.
                new ShareAction(context).setPlatform(share_media)
                        .setCallback(mShareListener)
                        .withMedia(image)
                        .share();
            } else {
                LogUtil.logi("Robin", "onclick  else  targetUrl:" + targetUrl);
                LogUtil.logi("Robin", "onclick  else  title:" + title);
                LogUtil.logi("Robin", "onclick  else  image:" + image);
                LogUtil.logi("Robin", "onclick  else  content:" + content);
                // Any other URL is shared as a web link with title, thumbnail and description.
                UMWeb umWeb = new UMWeb(targetUrl);
                umWeb.setTitle(title);
                umWeb.setThumb(image);
                umWeb.setDescription(content);
                new ShareAction(context).setPlatform(share_media)
                        .setCallback(mShareListener)
                        .withMedia(umWeb)
                        .share();
            }

            // Runs after every branch, including a custom keyword that shared nothing, and records
            // a share action on the fragment when Tool.isEffective accepts it.
            if (Tool.isEffective(fragmentBase)) {
                fragmentBase.catchCollectionAction("share", null);
            }
        }
    }
}
