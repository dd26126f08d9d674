/*
 * Renders one incoming chat entry either as a text bubble, with bracketed expression tokens passed
 * through ExpressionUtil, or as a picture that forwards taps. bind(item) caches Resources and
 * dispatches on the message type. The text path sets the spannable text and a 15sp size, then
 * setChatDialogWidthText measures the plain characters and sizes the bubble in three width bands.
 * Unlike ChatLeftMessageItemTextView, this class does not catch exceptions and attaches no
 * long-press handler. Child view fields are assigned by ChatLeftMessageItemView_ after inflation,
 * so bind must come after that.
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
public class ChatLeftMessageItemView extends RelativeLayout implements ItemView<ChatMsgAdapter> {

    /**
     * Set by bind; the width calculation reads chatMinLength from it.
     */
    private Resources resources;
    @ViewById
    ImageView chat_arrow_left;
    @ViewById
    TextView item_chatmsg_textv;
    @ViewById
    RelativeLayoutBychuanshao item_chat_relayout;
    @ViewById
    ImageViewBychuanshao item_chatImage_imgv;

    /**
     * Reused for each measurement, after its text size is reset from the TextView.
     */
    private Paint paint = new Paint();
    private int custonbitmapWidth = 0;

    public ChatLeftMessageItemView(Context context) {
        super(context);
    }

    public ChatLeftMessageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatLeftMessageItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * There is no try/catch here, so a null message type makes the string switch throw a
     * NullPointerException out to the caller.
     */
    public void bind(final ChatMsgAdapter item){
        resources = getContext().getResources();
        showMsgbytype(item);
    }

    private void showMsgbytype(final ChatMsgAdapter item){

        // Types other than "text" and "img" match no case, and the views keep their previous
        // state.
        switch (item.getMsgType()){
            case "text":
                item_chatImage_imgv.setVisibility(View.GONE);
                item_chatmsg_textv.setVisibility(View.VISIBLE);

                // The message passes through Filestool.replaceChar with true, then ExpressionUtil
                // builds the displayed SpannableString using a pattern for two CJK characters
                // inside square brackets.
                SpannableString spannableString = ExpressionUtil.getExpressionString(getContext(),Filestool.replaceChar(item.getMsg(),true),"\\[([\u4e00-\u9fa5]{2})\\]");

                item_chatmsg_textv.setText(spannableString);
                item_chatmsg_textv.setVisibility(View.VISIBLE);
                item_chatmsg_textv.setTextSize(15);
                // Must follow setText and setTextSize, because the calculation reads getText() and
                // getTextSize().
                setChatDialogWidthText(item_chat_relayout, item_chatmsg_textv);
                break;

            case "img":
                item_chatImage_imgv.setVisibility(View.VISIBLE);
                item_chatmsg_textv.setVisibility(View.GONE);

                // For image entries the message field carries the image source.
                ImageLoaderAdapter.displayImage(getContext(),item.getMsg(),item_chatImage_imgv, DisplayImageOptionsConfig.product_small_in_three);
                item_chatImage_imgv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener must already be set when the tap arrives; it is read from
                        // the field at that moment.
                        onImageClickListener.onImageClick(item);
                    }
                });
        }
    }



    /**
     * Copies the item's stored width and height onto view, whose parent must be a RelativeLayout
     * for the cast to succeed.
     */
    public void setChatDialogWidth(RelativeLayout rl_chat, View view,ChatMsgAdapter item) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        lp.width = item.getWidth();

        lp.height = item.getHeight();
        view.setLayoutParams(lp);

    }

    /**
     * Same as the overload above, but with explicit pixel sizes.
     */
    public void setChatDialogWidth(RelativeLayout rl_chat, View view,int width,int height) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        lp.width = width;

        lp.height = height;
        view.setLayoutParams(lp);

    }
    /**
     * 计算对话框的长度
     *
     * @param rl_chat
     * @param item_chatmsg_textv
     */
    private void setChatDialogWidthText(RelativeLayout rl_chat ,TextView item_chatmsg_textv ) {
        // Here max is screen width less 68 units on each side. The middle band compares the raw
        // width with max and adds 20 units on each side without a clamp, so its result can pass
        // max. With max 808 and a 40px pad, text measuring 790 gets 870.
        try {
            float min = resources.getDimension(R.dimen.chatMinLength);
            int screenWidth = ScreenUtil.getScreenSize((Activity) getContext())[0];
            float max = screenWidth - Filestool.Dip2Px(getContext(), 68) * 2;
            // toString() yields only the characters of the spannable, so bracketed tokens are
            // measured as their literal text unless they match the braced pattern below.
            String text = item_chatmsg_textv.getText().toString();
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rl_chat.getLayoutParams();
            paint.setTextSize(item_chatmsg_textv.getTextSize());
            // Braced 53b#N# tokens, for N from 1 to 79, collapse to a two-character placeholder
            // before measuring.
            String regEx = "\\{53b\\#[1-7][0-9]\\#\\}|\\{53b\\#[1-9]\\#\\}|\\{53b\\#73\\#\\}";
            text = text.replaceAll(regEx, "哈哈");
            int tws = (int) paint.measureText(text);
            // A face token shows as its own text, so that text's width is its width.
            custonbitmapWidth = tws;
            LogUtil.logd("shaojia", "f: " + min + " max: " + max + "  长度：" + tws + "screenWidth" + screenWidth);
            if (min > tws) {
                // Face tokens use custonbitmapWidth plus the padding.
                if ((text.startsWith("face-") && text.endsWith("/")) || (text.startsWith("[face-") && text.endsWith("/]"))) {
                    int p = Filestool.Dip2Px(getContext(), 20);
                    tws = custonbitmapWidth + 2 * p;
                    lp.width = tws;
                } else {
                    int p = Filestool.Dip2Px(getContext(), 20);
                    tws = tws + 2 * p;
                    lp.width = tws;
                }
                item_chatmsg_textv.setSingleLine(true);
            } else if (tws >= min && tws < max) {
                if ((text.startsWith("face-") && text.endsWith("/")) || (text.startsWith("[face-") && text.endsWith("/]"))) {
                    int p = Filestool.Dip2Px(getContext(), 20);
                    tws = custonbitmapWidth + 2 * p;
                    lp.width = tws;
                } else {
                    int p = Filestool.Dip2Px(getContext(), 20);
                    tws = tws + 2 * p;
                    lp.width = tws;
                }
                item_chatmsg_textv.setSingleLine(true);
            } else {

                // Face tokens keep a snug padded width even in the widest band, while other text
                // fills max and wraps.
                if ((text.startsWith("face-") && text.endsWith("/")) || (text.startsWith("[face-") && text.endsWith("/]"))) {
                    int p = Filestool.Dip2Px(getContext(), 20);
                    tws = custonbitmapWidth + 2 * p;
                    lp.width = tws;
                } else {
                    lp.width = (int) max;
                }
                item_chatmsg_textv.setSingleLine(false);

            }
            rl_chat.invalidate();
        }catch (Exception e){}
    }

    /**
     * Stores a listener of ChatRightMessageItemView's interface type; only its onImageClick is
     * used here.
     */
    public void setOnImageClickListener(ChatRightMessageItemView.OnImageClickListener onImageClickListener){
        this.onImageClickListener = onImageClickListener;
    }

    /**
     * This overload does nothing; content is shown only through bind(item).
     */
    @Override
    public void bind(ChatMsgAdapter item, int position) {
    }

    public interface OnImageClickListener{
        void onImageClick(ChatMsgAdapter item);
    }

    /**
     * Read when a tap fires, so replacing it redirects the handler that is already attached.
     */
    ChatRightMessageItemView.OnImageClickListener onImageClickListener;

}
