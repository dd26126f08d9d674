/*
 * Stand-in for the social share SDK's com.umeng.socialize.ShareAction. No social platform is
 * reachable here, so share() hands the content to Android's own ACTION_SEND chooser: a link,
 * card or image URL goes as text (title, description, link), a bitmap image goes as an image
 * stream put in the media store (as text when that cannot be done). The callback gets onStart,
 * then, once the chooser was handed the content, the answer set by answer(): onCancel unless a
 * test set RESULT (onResult) or ERROR (onError); onError also when no activity could take it.
 * open() shows the display list as a plain list dialog; a tap goes to the board callback, or
 * shares to that platform when there is none. Callbacks run on the main thread.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.Locale;

public class ShareAction {
    /** How a share ends once the content was handed over: the user backs out (CANCEL) unless a test sets it. */
    public enum Answer { RESULT, CANCEL, ERROR }

    private static volatile Answer answer = Answer.CANCEL;

    /** Sets how the following shares end; null puts back CANCEL. */
    public static void answer(Answer next) {
        answer = next == null ? Answer.CANCEL : next;
    }

    private final Activity activity;
    private SHARE_MEDIA platform;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private BaseMediaObject media;
    private UMShareListener callback;
    private ShareBoardlistener boardListener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list == null ? new SHARE_MEDIA[0] : list;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.media = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.media = web;
        return this;
    }

    public ShareAction withMedia(UMMin min) {
        this.media = min;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.callback = listener;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        this.boardListener = listener;
        return this;
    }

    public void open() {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final SHARE_MEDIA[] list = displayList;
                String[] names = new String[list.length];
                for (int i = 0; i < list.length; i++) {
                    names[i] = showWord(list[i]);
                }
                new AlertDialog.Builder(activity)
                        .setTitle("分享到")
                        .setItems(names, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SHARE_MEDIA chosen = list[which];
                                if (boardListener != null) {
                                    SnsPlatform snsPlatform = new SnsPlatform();
                                    snsPlatform.mPlatform = chosen;
                                    snsPlatform.mKeyword = chosen.name().toLowerCase(Locale.US);
                                    boardListener.onclick(snsPlatform, chosen);
                                } else {
                                    setPlatform(chosen).share();
                                }
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }
        });
    }

    public void share() {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final SHARE_MEDIA target = platform;
                if (callback != null) {
                    callback.onStart(target);
                }
                try {
                    activity.startActivity(Intent.createChooser(buildSendIntent(), "分享到" + showWord(target)));
                } catch (RuntimeException e) {
                    if (callback != null) {
                        callback.onError(target, e);
                    }
                    return;
                }
                if (callback == null) {
                    return;
                }
                if (answer == Answer.RESULT) {
                    callback.onResult(target);
                } else if (answer == Answer.ERROR) {
                    callback.onError(target, new IllegalStateException("share failed"));
                } else {
                    callback.onCancel(target);
                }
            }
        });
    }

    private Intent buildSendIntent() {
        Intent send = new Intent(Intent.ACTION_SEND);
        if (media == null) {
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_TEXT, "");
            return send;
        }
        if (!TextUtils.isEmpty(media.getTitle())) {
            send.putExtra(Intent.EXTRA_SUBJECT, media.getTitle());
            send.putExtra(Intent.EXTRA_TITLE, media.getTitle());
        }
        if (media instanceof UMImage && ((UMImage) media).asBitmap() != null) {
            Uri stream = insertImage(((UMImage) media).asBitmap());
            if (stream != null) {
                send.setType("image/*");
                send.putExtra(Intent.EXTRA_STREAM, stream);
                send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                return send;
            }
        }
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text(media));
        return send;
    }

    private Uri insertImage(Bitmap bitmap) {
        try {
            String uri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap,
                    "share_" + System.currentTimeMillis(), null);
            return uri == null ? null : Uri.parse(uri);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String text(BaseMediaObject media) {
        StringBuilder builder = new StringBuilder();
        append(builder, media.getTitle());
        append(builder, media.getDescription());
        append(builder, media.toUrl());
        return builder.toString();
    }

    private static void append(StringBuilder builder, String part) {
        if (TextUtils.isEmpty(part)) {
            return;
        }
        if (builder.length() > 0) {
            builder.append('\n');
        }
        builder.append(part);
    }

    private static String showWord(SHARE_MEDIA media) {
        if (media == null) {
            return "";
        }
        switch (media) {
            case SMS:
                return "短信";
            case EMAIL:
                return "邮件";
            case WEIXIN:
                return "好友";
            case WEIXIN_CIRCLE:
                return "朋友圈";
            default:
                return media.name();
        }
    }
}
