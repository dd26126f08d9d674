/*
 * Renders one incoming chat entry that is either an image post or a text message, and sizes its
 * bubble to fit. bind stores the resources and hands the item to showMsgbytype, which picks the
 * visible view by message type. For "mpnews" it loads the first comma-separated part of the
 * message as an image; for "text" it builds a styled string and calls setChatDialogWidthText to
 * set the bubble width from the measured text. The view fields are filled in by a subclass after
 * layout inflation, so they must exist before bind runs.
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
public class ChatLeftMessageItemLinkImageView extends RelativeLayout implements ItemView<ChatMsgAdapter> {
    public ChatLeftMessageItemLinkImageView(Context context) {
        super(context);
    }

    public ChatLeftMessageItemLinkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatLeftMessageItemLinkImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Views from item_chatlist_left, assigned by onViewChanged in the subclass; they stay null
     * until that layout has been inflated.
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
     * Set on each bind call; setChatDialogWidthText reads dimensions from it, so it must run after
     * bind has stored it.
     */
    private Resources r;

    /**
     * Reused for every measurement; its text size is reset to the TextView's size before each
     * measure so the width matches what the view draws.
     */
    private Paint paint = new Paint();

    /**
     * Last measured text width in pixels; always holds the same value as currentLength in
     * setChatDialogWidthText.
     */
    private int custonbitmapWidth =0;

    /**
     * Only this one-argument form renders anything; the position overload below has an empty body.
     */
    public void bind(ChatMsgAdapter item) {
        Context context = getContext();
        r = context.getResources();
        showMsgbytype(item);
    }

    @Override
    public void bind(ChatMsgAdapter data, int position) {

    }

    /**
     * 显示内容
     *
     * @param item
     */
    private void showMsgbytype(final ChatMsgAdapter item) {
        String msg = item.getMsg();
        // Splitting on commas yields at least one element, so image[0] is the whole message when
        // it has no comma, and more than one part enables the click handler below.
        String[] image = msg.split(",");
        String s = item.getMsgType();
        // Any other type leaves both views' visibility as the previously bound item set it.
        switch (s) {
            case "mpnews":
                LogUtil.loge("dfgshg",image[0]+"");
                item_chatImage_imgv.setVisibility(View.VISIBLE);
                item_chatmsg_textv.setVisibility(View.GONE);
                if (image != null && image.length>0) {
                    ImageLoaderAdapter.displayImage(getContext(), image[0],
                            item_chatImage_imgv, DisplayImageOptionsConfig.product_small_in_three);
                }
                break;
            case "text":

                item_chatImage_imgv.setVisibility(View.GONE);
                item_chatmsg_textv.setVisibility(View.VISIBLE);
                String message = item.getMsg();
                // The message first goes through Filestool.replaceChar, then the pattern matches
                // bracketed pairs of CJK ideographs such as [xx], and ExpressionUtil returns the
                // spannable that is shown.
                String chineseEmojiText = Filestool.replaceChar(message, true);
                SpannableString spannableString = ExpressionUtil.getExpressionString(getContext(), chineseEmojiText,
                        "\\[([\u4e00-\u9fa5]{2})\\]");
                item_chatmsg_textv.setText(spannableString);
                item_chatmsg_textv.setVisibility(View.VISIBLE);
                // The size is set before measuring because setChatDialogWidthText copies it into
                // the paint.
                item_chatmsg_textv.setTextSize(15);
                //根据展示文本内容设置展示框的长度
                setChatDialogWidthText(item_chat_relayout,item_chatmsg_textv);
                break;
        }
        LogUtil.loge("2017","click000");
        // With only one part, any listener from an earlier message is cleared.
        if (image.length>1){
            item_chat_relayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.loge("2017","click");
                    onImageClickListener.onImageClick(item);

                }
            });
        } else {
            item_chat_relayout.setOnClickListener(null);
        }

    }


    /**
     * 设置对话框动态宽度
     *
     * @param imageView
     */
    public void setChatDialogWidth(RelativeLayout containerinner, View imageView, ChatMsgAdapter item) {
        // Copies the item's width and height straight into the view's layout params; the cast
        // requires the view's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        params.width = item.getWidth();
        params.height = item.getHeight();
        imageView.setLayoutParams(params);

    }

    public void setChatDialogWidth(RelativeLayout containerinner, View imageView, int width,
                                   int height) {
        // Same as above with explicit pixel sizes instead of values from the item.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        params.width = width;
        params.height = height;
        imageView.setLayoutParams(params);

    }

    /**
     * 修改发送内容TextView的宽度
     *
     * @param containerinner
     * @param item_chatmsg_textv
     */
    private void setChatDialogWidthText(RelativeLayout containerinner, TextView item_chatmsg_textv) {
        // Any exception inside, such as the context not being an Activity, is swallowed and the
        // bubble width stays as it was.
        try {
            float minWidth = r.getDimension(R.dimen.chatMinLength);
            int[] size = ScreenUtil.getScreenSize((Activity) getContext());
            int width = size[0];
            // minWidth comes from the chatMinLength dimension and max is the screen width less
            // 68dp on each side, both in pixels.
            float max = width - Filestool.Dip2Px(getContext(), 68) * 2;
            String string = item_chatmsg_textv.getText().toString();

            RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) containerinner.getLayoutParams();
            paint.setTextSize(item_chatmsg_textv.getTextSize());
            // Each {53b#n#} token with n from 1 to 79 is measured as the two characters 哈哈, so it
            // counts as two glyphs rather than its raw token text.
            String tempStr = string.replaceAll("\\{53b\\#[1-7][0-9]\\#\\}|\\{53b\\#[1-9]\\#\\}|\\{53b\\#73\\#\\}", "哈哈");
            int currentLength = (int) paint.measureText(tempStr);
            // A face token shows as its own text, so that text's width is its width.
            custonbitmapWidth = currentLength;
            LogUtil.logd("shaojia", "f: " + minWidth + " max: " + max + "  长度："+currentLength+"screenWidth"+width);
            // Three bands set the width: text below minWidth, or text whose width plus 20dp
            // padding per side stays under max, gets a one-line bubble hugging the text; anything
            // wider is capped at max and wraps. E.g. minWidth 150, padding 60 per side, text 100:
            // width is 100 + 120 = 220.
            if (minWidth > currentLength) { //比最小宽度还小
                // Messages wrapped as face-.../ or [face-.../] are sized from custonbitmapWidth
                // plus padding.
                if ((string.startsWith("face-") && string.endsWith("/")) || (string.startsWith("[face-") && string.endsWith("/]"))) {
                    // 修改外层布局的宽度
                    para.width = custonbitmapWidth + Filestool.Dip2Px(getContext(), 20) * 2;
                } else {
                    para.width = currentLength + Filestool.Dip2Px(getContext(), 20) * 2;
                }
                item_chatmsg_textv.setSingleLine(true);
            } else if (currentLength >= minWidth && currentLength + Filestool.Dip2Px(getContext(), 20) * 2 < max) { //在最大和最小之内
                if ((string.startsWith("face-") && string.endsWith("/")) || (string.startsWith("[face-") && string.endsWith("/]"))) {
                    // 修改外层布局的宽度
                    para.width = custonbitmapWidth + Filestool.Dip2Px(getContext(), 20) * 2;
                } else {
                    para.width = currentLength + Filestool.Dip2Px(getContext(), 20) * 2;
                }
                item_chatmsg_textv.setSingleLine(true);
            } else { //比最大的宽度还大
                // Because custonbitmapWidth equals currentLength, the face test only changes the
                // result in this band: face text keeps its measured width plus padding instead of
                // being capped at max.
                if ((string.startsWith("face-") && string.endsWith("/")) || (string.startsWith("[face-") && string.endsWith("/]"))) {
                    // 修改外层布局的宽度
                    para.width = custonbitmapWidth + Filestool.Dip2Px(getContext(), 20) * 2;
                } else {
                    para.width = (int) max;
                }
                item_chatmsg_textv.setSingleLine(false);
            }
            containerinner.invalidate();
        } catch (Exception e) {
        }
    }

    public interface OnImageClickListener{
        public void onImageClick(ChatMsgAdapter chatMsgAdapter);
    }
    /**
     * Called by the bubble's click handler in showMsgbytype; it is set through
     * setOnImageClickListener and typed as the interface nested in ChatRightMessageItemView.
     */
    ChatRightMessageItemView.OnImageClickListener onImageClickListener;
    public void setOnImageClickListener(ChatRightMessageItemView.OnImageClickListener onImageClickListener){
        this.onImageClickListener = onImageClickListener;
    }
}
