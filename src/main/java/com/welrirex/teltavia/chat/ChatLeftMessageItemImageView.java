/*
 * Renders one incoming chat message, either as text in a bubble sized to fit the text or as an
 * image loaded from the message's source string. bind stores the resources and dispatches on the
 * message's type string. For text, the message becomes a SpannableString, and
 * setChatDialogWidthText measures it with a shared Paint to choose the bubble width and whether
 * the text wraps. A click on the bubble passes the bound message to the listener set through
 * setOnImageClickListener. The view fields are filled by a subclass after the layout is inflated,
 * so bind needs them already present.
 */
package com.welrirex.teltavia.chat;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.text.SpannableString;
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

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_chatlist_left)
public class ChatLeftMessageItemImageView extends RelativeLayout implements
        ItemView<ChatMsgAdapter> {

    /**
     * Filled by id from item_chatlist_left once the layout is inflated; they stay null until then,
     * so bind must not run earlier.
     */
    @ViewById
    ImageView chat_arrow_left;
    @ViewById
    TextView item_chatmsg_textv;
    @ViewById
    RelativeLayoutBychuanshao item_chat_relayout;
    @ViewById
    ImageViewBychuanshao item_chatImage_imgv;
    @ViewById
    ImageView item_chat_msg_failed;
    @ViewById
    ProgressBar item_chat_bar;

    /**
     * Used only to measure text width, and reused across binds; its text size is copied from the
     * TextView on every measurement.
     */
    private Paint paint = new Paint();
    /**
     * Set in bind and read by setChatDialogWidthText. If it is null there, the exception is caught
     * and the bubble width is left unchanged.
     */
    private Resources r;
    /**
     * Typed with ChatRightMessageItemView's listener interface, not the one nested in this class;
     * it must be set before the bubble is clicked.
     */
    ChatRightMessageItemView.OnImageClickListener onImageClickListener;
    /**
     * Pixel width of the most recently measured text, used as the width of face-style messages.
     */
    private int custonbitmapWidth = 0;

    /**
     * Instantiates a new Chat left message item view.
     *
     * @param context the context
     */
    public ChatLeftMessageItemImageView(Context context) {
        super(context);

    }

    /**
     * Instantiates a new Chat left message item view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public ChatLeftMessageItemImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Instantiates a new Chat left message item view.
     *
     * @param context  the context
     * @param attrs    the attrs
     * @param defStyle the def style
     */
    public ChatLeftMessageItemImageView(Context context, AttributeSet attrs,
                                        int defStyle) {
        super(context, attrs, defStyle);
    }

    public void bind(ChatMsgAdapter chatMsg) {
        // Resources are fetched before dispatch because the text path reads r for the minimum
        // bubble width.
        r = getContext().getResources();
        showMsgbytype(chatMsg);
    }

    private void showMsgbytype(final ChatMsgAdapter chatMsg) {
        // Type codes are 1 for text, 2 for img and 0 for anything else. Type 0 changes no
        // visibility or content, so a reused view keeps what it showed before. A null msgType
        // throws NullPointerException from the string switch.
        int type = 0;
        String msgType = chatMsg.getMsgType();
        switch (msgType) {
            case "text":
                type = 1;
                break;
            case "img":
                type = 2;
                break;
        }
        switch (type) {
            case 1:
                item_chatImage_imgv.setVisibility(View.GONE);
                item_chatmsg_textv.setVisibility(View.VISIBLE);
                String msgText = chatMsg.getMsg();
                // The text first goes through Filestool.replaceChar with true, and then
                // ExpressionUtil builds the spannable using the bracketed two-character pattern.
                SpannableString spannableString = ExpressionUtil.getExpressionString(getContext(), Filestool.replaceChar(msgText, true), "\\[([\u4e00-\u9fa5]{2})\\]");
                item_chatmsg_textv.setText(spannableString);
                item_chatmsg_textv.setVisibility(View.VISIBLE);
                // The size is set before measuring because setChatDialogWidthText reads the view's
                // current text size.
                item_chatmsg_textv.setTextSize(15);
                setChatDialogWidthText(item_chat_relayout, item_chatmsg_textv);
                break;
            case 2:
                item_chatImage_imgv.setVisibility(View.VISIBLE);
                item_chatmsg_textv.setVisibility(View.GONE);
                // For images the message string is the image source; this path does not recompute
                // the bubble width.
                ImageLoaderAdapter.displayImage(getContext(), chatMsg.getMsg(),
                        item_chatImage_imgv, DisplayImageOptionsConfig.product_small_in_three);

                break;
        }

        LogUtil.loge("2017", "click" + "000");
        // The listener is installed for every type, unknown ones included. A click passes the
        // bound message to onImageClickListener, which must be non-null by then.
        item_chat_relayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtil.loge("2017", "click");
                onImageClickListener.onImageClick(chatMsg);
            }
        });

    }

    /**
     * Sets chat dialog width.
     *
     * @param relayout    the relayout
     * @param displayImg  the display img
     * @param chatMessage the chat message
     */
    public void setChatDialogWidth(RelativeLayout relayout, View displayImg,
                                   ChatMsgAdapter chatMessage) {
        // Sizes the view to the width and height stored on the message. Its layout params must be
        // RelativeLayout.LayoutParams, otherwise the cast throws.
        RelativeLayout.LayoutParams displayImgLL = (RelativeLayout.LayoutParams) displayImg
                .getLayoutParams();

        displayImgLL.width = chatMessage.getWidth();
        displayImgLL.height = chatMessage.getHeight();

        displayImg.setLayoutParams(displayImgLL);
    }

    /**
     * Sets chat dialog width.
     *
     * @param relayout    the relayout
     * @param displayImg  the display img
     * @param Bitmapwidth the bitmapwidth
     * @param Bitmapheigh the bitmapheigh
     */
    public void setChatDialogWidth(RelativeLayout relayout, View displayImg,
                                   int Bitmapwidth, int Bitmapheigh) {
        // Same as the other overload, but the pixel sizes are passed in directly.
        RelativeLayout.LayoutParams displayImgLL = (RelativeLayout.LayoutParams) displayImg
                .getLayoutParams();

        displayImgLL.width = Bitmapwidth;
        displayImgLL.height = Bitmapheigh;

        displayImg.setLayoutParams(displayImgLL);
    }

    /**
     * Chooses the bubble width from three bands: narrower than minWidth, fitting within max with
     * padding, or wider than that.
     */
    private void setChatDialogWidthText(RelativeLayout relayout, TextView text) {
        try {
            /**
             * <li>最小长度
             * <li>最大长度
             */
            float minWidth = r.getDimension(R.dimen.chatMinLength);
            // getContext() must be an Activity; otherwise the cast throws and the catch leaves the
            // bubble at its previous width.
            int screenWidth = ScreenUtil.getScreenSize((Activity) getContext())[0];
            // max is the screen width minus 68 dp on each side. For example, on a 1080-pixel
            // screen with Dip2Px(68) returning 136, max is 808.
            float max = screenWidth
                    - Filestool.Dip2Px(getContext(), 68) * 2;

            String msgText = text.getText().toString();
            LayoutParams layoutParams = (LayoutParams) relayout
                    .getLayoutParams();
            paint.setTextSize(text.getTextSize());
            // Face tokens of the form {53b#N#}, with N from 1 to 79, are each replaced by a fixed
            // two-character string before measuring, so each token counts as that string's width.
            String measuredText = msgText.replaceAll(
                    "\\{53b\\#[1-7][0-9]\\#\\}|\\{53b\\#[1-9]\\#\\}|\\{53b\\#73\\#\\}",
                    "哈哈");
            int n = (int) paint.measureText(measuredText);
            // A face token shows as its own text, so that text's width is its width.
            custonbitmapWidth = n;
            LogUtil.logd("chatlayout", "f: " + minWidth + " max: " + max + "  长度：" + n + "screenWidth" + screenWidth);
            //小
            if (minWidth > n) {
                // Messages of the form face-.../ or [face-.../] take their width from
                // custonbitmapWidth plus padding.
                if ((msgText.startsWith("face-") && msgText
                        .endsWith("/"))
                        || (msgText.startsWith("[face-") && msgText
                        .endsWith("/]"))) {
                    layoutParams.width = custonbitmapWidth
                            + Filestool.Dip2Px(getContext(), 20) * 2;
                } else {
                    layoutParams.width = n
                            + Filestool.Dip2Px(getContext(), 20) * 2;
                }
                text.setSingleLine(true);
            } else if (n >= minWidth && n + Filestool.Dip2Px(getContext(), 20) * 2 < max) {
                if ((msgText.startsWith("face-") && msgText
                        .endsWith("/"))
                        || (msgText.startsWith("[face-") && msgText
                        .endsWith("/]"))) {
                    layoutParams.width = custonbitmapWidth
                            + Filestool.Dip2Px(getContext(), 20) * 2;
                } else {
                    layoutParams.width = n
                            + Filestool.Dip2Px(getContext(), 20) * 2;
                }
                text.setSingleLine(true);
            } else {
                // Face-style text keeps n plus padding in this band too, but wrapping is turned on
                // for every message here.
                if ((msgText.startsWith("face-") && msgText
                        .endsWith("/"))
                        || (msgText.startsWith("[face-") && msgText
                        .endsWith("/]"))) {
                    layoutParams.width = custonbitmapWidth
                            + Filestool.Dip2Px(getContext(), 20) * 2;
                } else {
                    // Text that does not fit within max with its padding is fixed at max and
                    // allowed to wrap onto several lines.
                    layoutParams.width = (int) max;
                }
                text.setSingleLine(false);
            }
            relayout.invalidate();
        } catch (Exception e) {

        }

    }

    /**
     * Sets on image click listener.
     *
     * @param onClickListener the on click listener
     */
    public void setOnImageClickListener(ChatRightMessageItemView.OnImageClickListener onClickListener) {
        // Stores the listener that every later click on the bubble calls.
        this.onImageClickListener = onClickListener;
    }

    @Override
    public void bind(ChatMsgAdapter item, int position) {

    }

    /**
     * The interface On image click listener.
     */
    public interface OnImageClickListener {
        /**
         * On image click.
         *
         * @param message the clicked message
         */
        void onImageClick(ChatMsgAdapter message);
    }
}
