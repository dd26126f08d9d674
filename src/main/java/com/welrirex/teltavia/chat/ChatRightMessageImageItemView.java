/*
 * Renders a right-side chat message that is either text or an image, with the user's head image
 * and a send-status indicator. bind chooses the content by message type. Text goes through
 * ExpressionUtil and is sized by setChatDialogWidthText, which measures it with a shared Paint. An
 * image is loaded from a server URL or, if there is no message path, from a temporary source. Send
 * status and tap handlers are applied for every type, and taps go to the listener given to
 * setOnImageClickListener. The setChatDialogWidth overloads resize a given view from a message's
 * stored size or from explicit numbers.
 */
package com.welrirex.teltavia.chat;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.chat.chatview.ExpressionUtil;
import com.welrirex.teltavia.chat.chatview.Filestool;
import com.welrirex.teltavia.chat.chatview.ImageViewBychuanshao;
import com.welrirex.teltavia.chat.chatview.RelativeLayoutBychuanshao;
import com.welrirex.teltavia.chat.chatview.ScreenUtil;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.websocket.ChatInstance;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_chatlist_right)
public class ChatRightMessageImageItemView extends RelativeLayout implements ItemView<ChatMsgAdapter> {

    @ViewById
    ImageViewBychuanshao item_chatImage_imgv;

    @ViewById
    ProgressBar item_chat_bar;

    @ViewById
    ImageView item_chat_msg_failed;

    @ViewById
    TextView item_chatmsg_textv;

    @ViewById
    ImageView item_chatheadimg_imgv;

    @ViewById
    RelativeLayoutBychuanshao item_chat_relayout;

    /**
     * Loaded at the start of bind and read by setChatDialogWidthText for the minimum width, so
     * text sizing depends on a prior bind.
     */
    private Resources r;

    /**
     * Shared across measurements, with its text size reset from the TextView before each one.
     */
    private Paint paint = new Paint();


    public ChatRightMessageImageItemView(Context context) {
        super(context);
    }

    public ChatRightMessageImageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatRightMessageImageItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void bind(final ChatMsgAdapter item) {
        r = this.getContext().getResources();

        LogUtil.logd("ChatDev", "[ChatRightMessageImageItemView]  bind  item.getMsgId():" + item.getMsgId()
                + ", item.getIsSend():" + item.getIsSend() + "， item.getViewType():" + item.getViewType());

        // A null type throws NullPointerException. Types other than "text" and "img" leave the
        // content views as last bound, but still get the status, tap handlers and head image
        // below.
        switch (item.getMsgType()) {
            case "text":

                // Each case sets the visibility of both content views, so whatever the view showed
                // before is replaced.
                item_chatImage_imgv.setVisibility(View.GONE);
                item_chatmsg_textv.setVisibility(View.VISIBLE);

                SpannableString spannableString = ExpressionUtil
                        .getExpressionString(
                                getContext(),
                                Filestool.replaceChar(item.getMsg(), true),
                                "\\[([\u4e00-\u9fa5]{2})\\]");
                item_chatmsg_textv.setText(spannableString);
                item_chatmsg_textv.setVisibility(View.VISIBLE);
                // The size must be set before sizing, because the width step measures with
                // tv.getTextSize().
                item_chatmsg_textv.setTextSize(15);
                setChatDialogWidthText(item_chat_relayout, item_chatmsg_textv);
                break;
            case "img":
                item_chatImage_imgv.setVisibility(View.VISIBLE);
                item_chatmsg_textv.setVisibility(View.GONE);
                String image_url = "";

                // A non-empty message is a path appended to ChatInstance.URL_IP. A null or empty
                // message falls back to getTempImage().
                if (!TextUtils.isEmpty(item.getMsg())) {
                    image_url = ChatInstance.URL_IP + item.getMsg();
                    LogUtil.logd("ImageDev", "getMsg" + image_url);
                } else {
                    image_url = item.getTempImage();
                    LogUtil.logd("ImageDev", "getTempImage" + image_url);
                }

                LogUtil.logd("ImageDev", "image_url2222" + image_url);


                ImageLoaderAdapter.displayImage(getContext(), image_url, item_chatImage_imgv,
                        DisplayImageOptionsConfig.product_small_in_three);

                break;


        }

        // If isSend is "1", both indicators are hidden. Otherwise isfailed "1" shows the failure
        // icon, and anything else shows the spinner. A null from whichever getter is checked
        // throws here.
        if (item.getIsSend().equals("1")) {
            item_chat_bar.setVisibility(View.INVISIBLE);
            item_chat_msg_failed.setVisibility(View.INVISIBLE);
        } else {
            if (item.getIsfailed().equals("1")) {
                item_chat_msg_failed.setVisibility(View.VISIBLE);
                item_chat_bar.setVisibility(View.INVISIBLE);
            } else {
                item_chat_msg_failed.setVisibility(View.INVISIBLE);
                item_chat_bar.setVisibility(View.VISIBLE);
            }
        }

        // The handlers call onImageClickListener without a null check, so a tap before
        // setOnImageClickListener throws NullPointerException.
        item_chat_msg_failed.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onImageClickListener.onFailClick(item);
            }
        });


        // A tap anywhere on the bubble, whether it shows text or an image, goes to onImageClick
        // with this item.
        item_chat_relayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onImageClickListener.onImageClick(item);
            }
        });

        // The head image is ChatTools.userHead for every message shown by this view.
        ImageLoaderAdapter.displayImage(getContext(), ChatTools.userHead, item_chatheadimg_imgv,
                DisplayImageOptionsConfig.chat_head);
    }

    @Override
    public void bind(ChatMsgAdapter item, int position) {

    }


    /**
     * Overwritten with the measured text width before each read, so face-token messages size
     * exactly like plain text.
     */
    private int custonbitmapWidth = 0;

    // Sizes the bubble to the measured text width, bounded by the minimum width and the screen width
    private void setChatDialogWidthText(RelativeLayout rl, TextView tv) {

        try {

            // getDimension returns pixels, matching the pixel width that measureText gives.
            float minWidth = r.getDimension(R.dimen.chatMinLength);
            // The cast throws for a Context that is not an Activity, and the catch then returns
            // with no width written.
            int[] screenSize = ScreenUtil.getScreenSize((Activity) this.getContext());
            float max = screenSize[0] - Filestool.Dip2Px(getContext(), 68) * 2;

            String str = tv.getText().toString();

            LayoutParams params = (LayoutParams) rl.getLayoutParams();
            paint.setTextSize(tv.getTextSize());

            // Tokens {53b#N#} with N from 1 to 79 are measured as a fixed two-character string.
            str = str.replaceAll("\\{53b\\#[1-7][0-9]\\#\\}|\\{53b\\#[1-9]\\#\\}|\\{53b\\#73\\#\\}", "哈哈");

            int textWidth = (int) paint.measureText(str);
            // A face token shows as its own text, so that text's width is its width.
            custonbitmapWidth = textWidth;

            System.out.println("f: " + minWidth + " max: " + max + "  长度：" + textWidth);

            // Widths add 20dp padding per side; with Dip2Px giving 60, text measuring 300 gets
            // 420. While that padded width stays below max, the text stays on one line, even under
            // chatMinLength. Otherwise the width is max and the text wraps.
            if (minWidth > textWidth) {
                // A message that is one face token sizes to custonbitmapWidth plus padding.
                if((str.startsWith("face-") && str.endsWith("/")) || (str.startsWith("[face-") && str.endsWith("/]"))){
                    params.width = custonbitmapWidth + Filestool.Dip2Px(getContext(), 20) * 2;
                }else{
                    params.width = textWidth + Filestool.Dip2Px(getContext(), 20) * 2;
                }
                tv.setSingleLine(true);
            } else if(textWidth >= minWidth && textWidth + Filestool.Dip2Px(getContext(), 20) * 2 < max){

                if((str.startsWith("face-") && str.endsWith("/")) || (str.startsWith("[face-") && str.endsWith("/]"))){
                    params.width = custonbitmapWidth + Filestool.Dip2Px(getContext(), 20) * 2;
                }else{
                    params.width = textWidth + Filestool.Dip2Px(getContext(), 20) * 2;
                }

                tv.setSingleLine(true);
            }else {

                if((str.startsWith("face-") && str.endsWith("/")) || (str.startsWith("[face-") && str.endsWith("/]"))){
                    params.width = custonbitmapWidth + Filestool.Dip2Px(getContext(), 20) * 2;
                }else {
                    // The cast truncates any fraction in max.
                    params.width = (int) max;
                }
                tv.setSingleLine(false);
            }
            rl.invalidate();
        } catch (Exception e) {
        }
    }


    /**
     * Tap callbacks: onImageClick for the bubble and onFailClick for the failure icon, each passed
     * the bound item.
     */
    public interface OnImageClickListener {
        public void onImageClick(ChatMsgAdapter item);

        public void onFailClick(ChatMsgAdapter item);
    }

    OnImageClickListener onImageClickListener;

    public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
    }


    /**
     * Applies the message's stored width and height to dialog. Its params are cast to
     * RelativeLayout.LayoutParams, so dialog must sit in a RelativeLayout, and setLayoutParams
     * makes the new size take effect on the next layout pass.
     */
    public void setChatDialogWidth(RelativeLayout rl, View dialog, ChatMsgAdapter msg) {
        LayoutParams params = (LayoutParams) dialog.getLayoutParams();
        params.width = msg.getWidth();
        params.height = msg.getHeight();

        dialog.setLayoutParams(params);
    }

    /**
     * Same as the overload above, but takes the pixel width and height directly.
     */
    public void setChatDialogWidth(RelativeLayout rl, View dialog, int nW, int nH) {
        LayoutParams params = (LayoutParams) dialog.getLayoutParams();
        params.width = nW;
        params.height = nH;
        dialog.setLayoutParams(params);
    }

}
