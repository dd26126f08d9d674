/*
 * Renders one outgoing chat row, either a text bubble or an image, plus the send-status icons and
 * the user's head image. bind branches on the message type. For text it parses emoji into a
 * spannable, then setChatDialogWidthTextNew measures that text with a shared Paint and resizes the
 * bubble's layout params. Clicks and long presses are forwarded to an OnImageClickListener, which
 * must be set before the first user interaction. The Resources field r is filled by bind and read
 * by the width helpers, so they only work after a bind.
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

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_chatlist_right)
public class ChatRightMessageTextItemView extends RelativeLayout implements ItemView<ChatMsgAdapter> {

    public ChatRightMessageTextItemView(Context context) {
        super(context);
    }

    public ChatRightMessageTextItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatRightMessageTextItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @ViewById
    RelativeLayoutBychuanshao item_chat_relayout;
    /**
     * Receives every click and long press from this row; never checked for null before use.
     */
    OnImageClickListener onImageClickListener;
    @ViewById
    ImageViewBychuanshao item_chatImage_imgv;
    @ViewById
    ImageView item_chatheadimg_imgv;
    @ViewById
    ImageView item_chat_msg_failed;
    @ViewById
    TextView item_chatmsg_textv;
    @ViewById
    ImageView my_chatarrow_right;
    @ViewById
    ProgressBar item_chat_bar;

    /**
     * Reused for every text measurement so each width pass does not allocate a new Paint; its text
     * size is reset from the TextView each time.
     */
    private Paint paint = new Paint();
    /**
     * Cached at the start of bind; setChatDialogWidthTextNew and setChatDialogWidthText read it
     * and so must run after bind has assigned it.
     */
    private Resources r;
    /**
     * Written by setChatDialogWidthText before the width branches read it, so it always equals the
     * measured text width of the current message.
     */
    private int custonbitmapWidth = 0;

    /**
     * Fills the row from item. Text or image content is set first, then the send-status icons,
     * then the click handlers, then the head image. Message types other than "text" and "img"
     * leave the visibility of both content views as it was.
     */
    public void bind(final ChatMsgAdapter item) {
        r = getContext().getResources();
        switch (item.getMsgType()) {
            case "text":
                item_chatImage_imgv.setVisibility(View.GONE);
                item_chatmsg_textv.setVisibility(View.VISIBLE);
                ExpressionUtil.getExpressionString(getContext(), Filestool.replaceChar(item.getMsg(), true), "\\[([\u4e00-\u9fa5]{2})\\]");
                // The raw message is parsed for emoji first, and the result is then turned into a
                // spannable with expression images by ParseEmojiMsgUtil.
                String parsedMsg = EmojiParser.getInstance(getContext()).parseEmoji(item.getMsg());
                SpannableString spannableString = ParseEmojiMsgUtil.getExpressionString(getContext(), parsedMsg);
                item_chatmsg_textv.setText(spannableString);
                item_chatmsg_textv.setVisibility(View.VISIBLE);
                // The size, 15 in TextView's default sp unit, must be set before the width pass,
                // because setChatDialogWidthTextNew copies textView.getTextSize() into the
                // measuring Paint.
                item_chatmsg_textv.setTextSize((float) 15);
                // Runs after setText because the width is measured from the TextView's current
                // text.
                setChatDialogWidthTextNew(item_chat_relayout, item_chatmsg_textv);
                item_chatmsg_textv.setOnLongClickListener(new OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View arg0) {
                        LogUtil.loge("chatlog","ssddddddddddd");
                        final int[] location = new int[2];
                        // The bubble's on-screen position is passed to the listener together with
                        // the bubble, text and arrow views.
                        item_chat_relayout.getLocationOnScreen(location);
                        onImageClickListener.onLongClick(item, location, item_chat_relayout, item_chatmsg_textv, my_chatarrow_right);
                        // Returning true consumes the long press, so no ordinary click fires after
                        // it.
                        return true;
                    }
                });

                break;
            case "img":
                item_chatImage_imgv.setVisibility(View.VISIBLE);
                item_chatmsg_textv.setVisibility(View.GONE);
                String imageUrl = null;
                // Uses the message body as the image URL when it is non-empty; a null or empty
                // body falls back to getTempImage().
                if(!TextUtils.isEmpty(item.getMsg())){
                    imageUrl = item.getMsg();
                }else{
                    imageUrl = item.getTempImage();
                }

                LogUtil.logd("chatlog","image_url2222"+imageUrl);
                item_chatImage_imgv.layout(0,0,0,0);
                ImageLoaderAdapter.displayImage(getContext(), imageUrl, item_chatImage_imgv, DisplayImageOptionsConfig.product_small_in_three);
                break;

            default:
                break;
        }
        // A sent message ("1") hides both indicators. An unsent one shows the failure icon only
        // when getIsfailed() is "1". The progress bar ends up invisible in every branch. Both
        // getters must return non-null strings, because equals is called on them.
        if (item.getIsSend().equals("1")) {
            item_chat_bar.setVisibility(View.INVISIBLE);
            item_chat_msg_failed.setVisibility(View.INVISIBLE);
        } else {
            if (item.getIsfailed().equals("1")) {
                item_chat_msg_failed.setVisibility(View.VISIBLE);
                item_chat_bar.setVisibility(View.INVISIBLE);
            } else {
                item_chat_msg_failed.setVisibility(View.INVISIBLE);
                item_chat_bar.setVisibility(View.INVISIBLE);
            }
        }
        // Listeners are reattached on every bind so each closure captures the item currently
        // shown.
        item_chat_msg_failed.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onImageClickListener.onFailClick(item);
            }
        });
        item_chatImage_imgv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onImageClickListener.onImageClick(item);
            }
        });
        // Every row shows the same head image, taken from the static ChatTools.userHead.
        ImageLoaderAdapter.displayImage(getContext(),ChatTools.userHead, item_chatheadimg_imgv, DisplayImageOptionsConfig.chat_head);
    }

    /**
     * 计算单行、双行textview的宽度
     *
     * @param relayout
     * @param textView
     */
    @SuppressWarnings("deprecation")
    private void setChatDialogWidthTextNew(RelativeLayout relayout, TextView textView) {
        try {
            // minWidth is the minimum bubble width. max is 70% of the screen width; a 1080px wide screen
            // gives max = 756. The screen width is read from the resources' display metrics.
            float minWidth = r.getDimension(R.dimen.chatMinLength);
            float max = (float) (r.getDisplayMetrics().widthPixels * 0.7);
            String str = textView.getText().toString();
            LayoutParams p = (LayoutParams) relayout.getLayoutParams();
            paint.setTextSize(textView.getTextSize());
            // Each [e]...[/e] span is replaced by a fixed three-character string before measuring,
            // so a span counts as three characters' width whatever its contents.
            str = str.replaceAll("\\[e\\](.*?)\\[/e\\]", "\u54c8\u54c8\u54c8");
            int textWidth = (int) paint.measureText(str);
            // Text narrower than minWidth gets 20dp padding on each side, capped at minWidth. Text from minWidth up to
            // max gets the same padding, capped at max. Both cases stay on one line. Wider text
            // takes the full max and may wrap. Example: if Dip2Px(20) returns 60, a 100px text
            // gives a width of 220, unless minWidth is smaller.
            if (minWidth > (float) textWidth) {
                textWidth += (Filestool.Dip2Px(getContext(), 20) * 2);
                // Text padded past minWidth is clamped back to minWidth. Example: with minWidth
                // 150, a 100px text padded to 220 gives 150.
                p.width = textWidth > minWidth ? (int) minWidth : textWidth;
                textView.setSingleLine(true);
            } else if ((float) textWidth >= minWidth && (float) textWidth < max) {
                textWidth += (Filestool.Dip2Px(getContext(), 20) * 2);
                p.width = textWidth > max ? (int) max : textWidth;
                textView.setSingleLine(true);
            } else {
                p.width = (int) max;
                // Only the widest case allows wrapping, so a long message breaks across lines
                // inside the max-width bubble.
                textView.setSingleLine(false);
            }
        } catch (Exception e) {
        }

    }

    // //chatlayout 计算单行、双行textview的宽度
    @SuppressWarnings("deprecation")
    private void setChatDialogWidthText(RelativeLayout relayout, TextView textView) {
        try {
            float minWidth = r.getDimension(R.dimen.chatMinLength);
            // The maximum is the screen width minus 68dp on each side; if Dip2Px(68) returns 204
            // on a 1080px screen, max is 672. getContext() must be an Activity, otherwise the cast
            // throws and the catch skips the whole pass.
            float max = ScreenUtil.getScreenSize((Activity) this.getContext())[0] - (Filestool.Dip2Px(getContext(), 68) * 2);
            String str = textView.getText().toString();
            LayoutParams p = (LayoutParams) relayout.getLayoutParams();
            paint.setTextSize(textView.getTextSize());
            // Face tokens {53b#n#} with n from 1 to 79 are each replaced by a fixed two-character
            // string before measuring.
            str = str.replaceAll("\\{53b\\#[1-7][0-9]\\#\\}|\\{53b\\#[1-9]\\#\\}|\\{53b\\#73\\#\\}", "\u54c8\u54c8");
            int textWidth = (int) paint.measureText(str);
            // A face token shows as its own text, so that text's width is its width.
            custonbitmapWidth = textWidth;
            System.out.println("f: " + minWidth + " max: " + max + "  长度：" + textWidth);
            if (minWidth > (float) textWidth) {
                // A message shaped like face-.../ or [face-.../] is sized from custonbitmapWidth
                // plus padding, in all three cases.
                if ((str.startsWith("face-") && str.endsWith("/")) || (str.startsWith("[face-") && str.endsWith("/]"))) {
                    p.width = custonbitmapWidth + Filestool.Dip2Px(getContext(), 20) * 2;
                } else {
                    p.width = textWidth + Filestool.Dip2Px(getContext(), 20) * 2;
                }
                textView.setSingleLine(true);
            } else if ((float) textWidth >= minWidth && (float) textWidth < max) {
                if ((str.startsWith("face-") && str.endsWith("/")) || (str.startsWith("[face-") && str.endsWith("/]"))) {
                    p.width = custonbitmapWidth + Filestool.Dip2Px(getContext(), 20) * 2;
                } else {
                    p.width = textWidth + Filestool.Dip2Px(getContext(), 20) * 2;
                }
                textView.setSingleLine(true);
            } else {
                // In the wide case only face-shaped text keeps its measured width plus padding;
                // other text takes max and may wrap.
                if ((str.startsWith("face-") && str.endsWith("/")) || (str.startsWith("[face-") && str.endsWith("/]"))) {
                    p.width = custonbitmapWidth + Filestool.Dip2Px(getContext(), 20) * 2;
                } else {
                    p.width = (int) max;
                }
                textView.setSingleLine(false);
            }
            relayout.invalidate();
        } catch (Exception e) {
        }

    }

    /**
     * Applies the width and height stored on the message to dialog and reassigns the params.
     */
    public void setChatDialogWidth(RelativeLayout relayout, View dialog, final ChatMsgAdapter adapter) {
        LayoutParams p = (LayoutParams) dialog.getLayoutParams();
        p.width = adapter.getWidth();
        p.height = adapter.getHeight();
        dialog.setLayoutParams(p);
    }

    /**
     * Same as the overload above, with the size passed in explicitly rather than read from the
     * message.
     */
    public void setChatDialogWidth(RelativeLayout relayout, View dialog, int width, int height) {
        LayoutParams p = (LayoutParams) dialog.getLayoutParams();
        p.width = width;
        p.height = height;
        dialog.setLayoutParams(p);
    }

    public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
    }

    /**
     * Callbacks through which the row reports a tap on the failure icon, a tap on the image, and a
     * long press on a text bubble.
     */
    public interface OnImageClickListener {
        public abstract void onFailClick(ChatMsgAdapter item);

        public abstract void onImageClick(ChatMsgAdapter item);

        public abstract void onLongClick(ChatMsgAdapter item, int[] location, View item_chat_relayout, TextView item_chatmsg_textv, ImageView my_chatarrow_right);
    }

    /**
     * The ItemView entry point does nothing, so this row is only filled by calling bind(item)
     * directly.
     */
    @Override
    public void bind(ChatMsgAdapter item, int position) {
    }
}
