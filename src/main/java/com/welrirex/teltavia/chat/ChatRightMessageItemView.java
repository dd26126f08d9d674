/*
 * Shows one outgoing chat message: either text with an emoji-spanned, width-fitted bubble, or an
 * image, plus send status and the sender's head image. The @ViewById fields are assigned by the
 * subclass after inflation, so bind must only run on a built or XML-inflated instance. For text,
 * bind sets the content and text size first; setChatDialogWidthText then measures that text with a
 * shared Paint and picks the bubble width between a dimen minimum and a screen-derived maximum.
 * Image taps go to the listener given to setOnImageClickListener.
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

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * The layout named here is the one the subclass inflates and searches for these ids.
 */
@EViewGroup(R.layout.item_chatlist_right)
public class ChatRightMessageItemView extends RelativeLayout implements ItemView<ChatMsgAdapter> {

    /**
     * These stay null until the subclass's onViewChanged assigns them after inflation.
     */
    @ViewById
    RelativeLayoutBychuanshao item_chat_relayout;
    @ViewById
    TextView item_chatmsg_textv;
    @ViewById
    ImageViewBychuanshao item_chatImage_imgv;
    @ViewById
    ImageView item_chatheadimg_imgv, item_chat_msg_failed;
    @ViewById
    ProgressBar item_chat_bar;

    /**
     * Set at the start of bind, so setChatDialogWidthText can read the chatMinLength dimen.
     */
    private Resources resources;
    /**
     * Reused for every measurement; its text size is reset to the TextView's before each measure.
     */
    private Paint paint;
    /**
     * Always equals the most recently measured text width, and 0 until the first text bind.
     */
    private int custonbitmapWidth;

    public ChatRightMessageItemView(Context context) {
        super(context);
        paint = new Paint();
        custonbitmapWidth = 0;
    }

    public ChatRightMessageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        custonbitmapWidth = 0;
    }

    public ChatRightMessageItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();
        custonbitmapWidth = 0;
    }

    public interface OnImageClickListener {
        void onImageClick(ChatMsgAdapter item);

        void onLongClick(ChatMsgAdapter msg, int[] xy, View imageView, TextView maxWidthTextView, ImageView maxWidthImageView);
    }
    /**
     * Must be set before an image bubble is tapped, as the click handler calls it without a null
     * check.
     */
    OnImageClickListener onImageClickListener;

    public void bind(final ChatMsgAdapter item) {
        resources = getContext().getResources();

        // Any type other than "text" or "img" leaves the text and image views as the previous bind
        // left them, which matters when views are recycled.
        switch (item.getMsgType()) {

            case "text":
                item_chatImage_imgv.setVisibility(View.GONE);
                item_chatmsg_textv.setVisibility(View.VISIBLE);
                SpannableString spannableString = ExpressionUtil.getExpressionString(getContext(), Filestool.replaceChar(item.getMsg(), true), "\\[([\u4e00-\u9fa5]{2})\\]");
                item_chatmsg_textv.setText(spannableString);
                item_chatmsg_textv.setVisibility(View.VISIBLE);
                // The size is set before measuring, because setChatDialogWidthText measures with
                // textView.getTextSize().
                item_chatmsg_textv.setTextSize(15.0F);

                setChatDialogWidthText(item_chat_relayout, item_chatmsg_textv);
                break;

            case "img":
                item_chatImage_imgv.setVisibility(View.VISIBLE);
                item_chatmsg_textv.setVisibility(View.GONE);


                String imageUrl;

                // TextUtils.isEmpty is true for both null and "", so either case falls back to the
                // temp image.
                if (!TextUtils.isEmpty(item.getMsg())) {
                    imageUrl = item.getMsg();
                }
                else {
                    imageUrl = item.getTempImage();
                }

                // Collapses the reused image view's bounds to zero before the new image loads.
                item_chatImage_imgv.layout(0, 0, 0, 0);
                ImageLoaderAdapter.displayImage(getContext(), imageUrl, item_chatImage_imgv, DisplayImageOptionsConfig.product_small_in_three);
                // The listener captures this call's item, so each rebind replaces it with one for
                // the new message.
                item_chatImage_imgv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onImageClickListener.onImageClick(item);
                    }
                });
                break;
        }

        // A sent message hides both indicators. An unsent one shows the failed icon if isfailed is
        // "1", otherwise the progress bar. INVISIBLE keeps their layout space so the bubble does
        // not shift.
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

        // The head image is loaded for every message type.
        ImageLoaderAdapter.displayImage(getContext(), item.getImagehead(), item_chatheadimg_imgv, DisplayImageOptionsConfig.chat_head);
    }
    

    /**
     * 根据文字宽度设置聊天框大小
     */
    private void setChatDialogWidthText(RelativeLayout relativeLayout, TextView textView) {

        // Any exception, such as a context that is not an Activity at the cast below, is swallowed
        // and leaves the bubble width as it was.
        try {
            // minWidth is the minimum bubble width. max is the maximum: the screen width minus Dip2Px(68)
            // on each side. For example, a 1080-wide screen where Dip2Px(68) is 204 gives max =
            // 672.
            float minWidth = resources.getDimension(R.dimen.chatMinLength);
            float max = ScreenUtil.getScreenSize((Activity) getContext())[0] - Filestool.Dip2Px(getContext(), 68) * 2;

            String msgString = textView.getText().toString();
            RelativeLayout.LayoutParams layoutParams;

            layoutParams = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
            paint.setTextSize(textView.getTextSize());
            // 占位符按两个字的宽度测量
            String measuredString = msgString.replaceAll("\\{53b\\#[1-7][0-9]\\#\\}|\\{53b\\#[1-9]\\#\\}|\\{53b\\#73\\#\\}", "哈哈");
            int length = (int) paint.measureText(measuredString);
            // A face token shows as its own text, so that text's width is its width.
            custonbitmapWidth = length;
            System.out.println("f: " + minWidth + " max: " + max + "  长度：" + length);

            // Example with a 100 minimum, 672 maximum and Dip2Px(20) of 60: length 80 gives
            // 80+120=200 on one line; length 300 gives 420 on one line; length 600 gives 720,
            // which is not under 672, so the third branch applies.
            if (minWidth > length) {
                // A face-only message gets custonbitmapWidth plus the two paddings.
                if ((msgString.startsWith("face-") && msgString.endsWith("/"))
                        || (msgString.startsWith("[face-") && msgString.endsWith("/]"))) {
                    layoutParams.width = custonbitmapWidth + Filestool.Dip2Px(getContext(), 20) * 2;

                } else {
                    layoutParams.width = length + Filestool.Dip2Px(getContext(), 20) * 2;
                }
                // The text is narrower than the minimum, so it always fits on one line.
                textView.setSingleLine(true);
            } else if (minWidth <= length && length + Filestool.Dip2Px(getContext(), 20) * 2 < max) {
                if ((msgString.startsWith("face-") && msgString.endsWith("/"))
                        || (msgString.startsWith("[face-") && msgString.endsWith("/]"))) {
                    layoutParams.width = custonbitmapWidth + Filestool.Dip2Px(getContext(), 20) * 2;
                } else {
                    layoutParams.width = length + Filestool.Dip2Px(getContext(), 20) * 2;
                }
                textView.setSingleLine(true);
            } else {
                // A face-only message keeps its measured width even here, while other text is
                // capped at max.
                if ((msgString.startsWith("face-") && msgString.endsWith("/"))
                        || (msgString.startsWith("[face-") && msgString.endsWith("/]"))) {
                    layoutParams.width = custonbitmapWidth + Filestool.Dip2Px(getContext(), 20) * 2;
                } else {
                    layoutParams.width = (int) max;
                }
                // Multi-line lets long text wrap inside the width set above.
                textView.setSingleLine(false);
            }

            // The LayoutParams object was changed in place above; this only requests a redraw.
            relativeLayout.invalidate();
        } catch (Exception e) {

        }

    }

    /**
     * Sizes view to the width and height stored on the message. The view's params must be
     * RelativeLayout.LayoutParams, or the cast throws. setLayoutParams is what makes the new size
     * take effect in layout.
     */
    public void setChatDialogWidth(RelativeLayout relativeLayout, View view, ChatMsgAdapter item) {
        RelativeLayout.LayoutParams layoutParams;
        layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = item.getWidth();
        layoutParams.height = item.getHeight();
        view.setLayoutParams(layoutParams);
    }


    /**
     * Same as the overload above, but with the size passed in directly.
     */
    public void setChatDialogWidth(RelativeLayout relativeLayout, View view, int width, int height) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
    }

    /**
     * Left empty, so callers that want content must use bind(item).
     */
    @Override
    public void bind(ChatMsgAdapter item, int position) {

    }


}
