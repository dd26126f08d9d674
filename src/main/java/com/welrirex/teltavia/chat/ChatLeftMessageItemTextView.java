/*
 * Renders one incoming chat entry either as a text bubble or as a picture, chosen by the entry's
 * message type. bind(item) is the entry point: it caches Resources, which the width calculation
 * reads, and then hands off to showMsgbytype. showMsgbytype toggles the text and image views,
 * fills them, and attaches tap or long-press handlers that forward to the listener set through
 * setOnImageClickListener. For text, the bubble's width comes from the measured pixel width of the
 * message, so short text gets a snug single-line bubble and long text wraps at a cap. The child
 * view fields are assigned by the inflating subclass, so bind must not run before that.
 */
package com.welrirex.teltavia.chat;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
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
public class ChatLeftMessageItemTextView extends RelativeLayout implements ItemView<ChatMsgAdapter> {

    /**
     * Cached by bind(item) before each render; both width calculations read chatMinLength from it,
     * so they depend on bind having run first.
     */
    private Resources resources;
    /**
     * These child views stay null until ChatLeftMessageItemTextView_ assigns them after inflating
     * item_chatlist_left.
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
     * One Paint is reused for every measurement; its text size is reset from the TextView before
     * each measureText call, so widths come out in the view's own pixel scale.
     */
    private Paint paint = new Paint();
    /**
     * Overwritten with the measured text width on each setChatDialogWidthText call and read only
     * later in that same call.
     */
    private int custonbitmapWidth = 0;

    public ChatLeftMessageItemTextView(Context context) {
        super(context);
    }

    public ChatLeftMessageItemTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatLeftMessageItemTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Any exception while rendering is logged and swallowed, leaving the views however far the
     * render got. This includes the NullPointerException that a null message type raises in the
     * string switch.
     */
    public void bind(final ChatMsgAdapter item){
        resources = getContext().getResources();
        try {
            showMsgbytype(item);
        }catch (Exception e){
            LogUtil.loge("LLL", "Exception");
        }
    }

    private void showMsgbytype(final ChatMsgAdapter item){

        // Only "text" and "img" are handled; any other type matches no case, and the views keep
        // their previous visibility and content.
        switch (item.getMsgType()){
            case "text":
                item_chatImage_imgv.setVisibility(View.GONE);
                item_chatmsg_textv.setVisibility(View.VISIBLE);
                // TextUtils.isEmpty treats null and "" alike. Both show a single space, which
                // measures only a few pixels and so lands in the narrowest width band.
                if(!TextUtils.isEmpty(item.getMsg())){
                    LogUtil.loge("LLL",item.getMsg()  );
                    item_chatmsg_textv.setText( item.getMsg());
                }else {
                    item_chatmsg_textv.setText( " ");
                    LogUtil.loge("LLL","lll"  );
                }

                item_chatmsg_textv.setVisibility(View.VISIBLE);
                // TextView.setTextSize(float) takes sp; the width calculation copies the resulting
                // getTextSize() pixels into its Paint, so this must come first.
                item_chatmsg_textv.setTextSize(15);

                // Runs after setText so the string measured is the one now displayed.
                setChatDialogWidthTextNew(item_chat_relayout, item_chatmsg_textv);

                item_chatmsg_textv.setOnLongClickListener(new View.OnLongClickListener(){
                    @Override
                    public boolean onLongClick(View v) {
                        LogUtil.loge("shaojia", "ssddddddddddd");

                        // getLocationOnScreen fills index 0 with the bubble's x and index 1 with
                        // its y, in screen pixels.
                        int location[]  = new int[2];
                        item_chat_relayout.getLocationOnScreen(location);

                        // The bubble, text and arrow views are passed along with the item so the
                        // listener can act relative to them. Returning true marks the long press
                        // as consumed, so no click is performed after it.
                        onImageClickListener.onLongClick(item,location,item_chat_relayout,item_chatmsg_textv,chat_arrow_left);
                        return true;
                    }

                });

                break;

            case "img":
                item_chatImage_imgv.setVisibility(View.VISIBLE);
                item_chatmsg_textv.setVisibility(View.GONE);

                // For image entries the message field carries the image source, loaded with the
                // product_small_in_three display options.
                ImageLoaderAdapter.displayImage(getContext(),item.getMsg(),item_chatImage_imgv, DisplayImageOptionsConfig.product_small_in_three);
                item_chatImage_imgv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap forwards the whole item to the listener stored at the time of the
                        // tap.
                        onImageClickListener.onImageClick(item);
                    }
                });
                break;
        }
    }


    /**
     * Sizes the bubble in three bands, using min from chatMinLength and max as 70% of the first
     * value from ScreenUtil.getScreenSize. Any [e]...[/e] span is first collapsed to a
     * two-character placeholder, so it counts as two characters however long its content. Example
     * with min 200, max 756, a 40px pad for 20 units and 50px for 25: text measuring 150 gives
     * 230, clamped to 200, single line. Text measuring 400 gives 500, single line; 730 gives 830,
     * clamped to 756. At 756 or more, the bubble fills 756 and wraps.
     */
    private void setChatDialogWidthTextNew(RelativeLayout rl_chat ,TextView item_chatmsg_textv ) {
        try {
            float min = resources.getDimension(R.dimen.chatMinLength);
            // The cast throws if the view was built with a non-Activity context; the empty catch
            // then leaves the bubble width unchanged.
            float max = (float) (ScreenUtil.getScreenSize((Activity) getContext())[0] * 0.7);

            String text = item_chatmsg_textv.getText().toString();
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rl_chat.getLayoutParams();
            paint.setTextSize(item_chatmsg_textv.getTextSize());

            String regEx = "\\[e\\](.*?)\\[/e\\]";
            text = text.replaceAll(regEx, "哈哈");

            int tws = (int) paint.measureText(text);

            if (min > tws) {
                int p = Filestool.Dip2Px(getContext(), 20);
                tws = tws + 2 * p;

                // In this band the padded width is capped at min, so short messages never produce
                // a bubble wider than the minimum.
                if (tws > min) {
                    tws = (int) min;

                }
                lp.width = tws;
                item_chatmsg_textv.setSingleLine(true);
            } else if (tws >= min && tws < max) {
                int p = Filestool.Dip2Px(getContext(), 25);
                tws = tws + 2 * p;
                if (tws > max) {
                    tws = (int) max;
                }
                lp.width = tws;
                item_chatmsg_textv.setSingleLine(true);
            } else {
                lp.width = (int) max;
                // Wrapping is enabled only in the widest band; every narrower bubble is held to
                // one line.
                item_chatmsg_textv.setSingleLine(false);
            }
        }catch (Exception e){}
    }



    /**
     * Copies the item's stored width and height onto view. view must sit in a RelativeLayout or
     * the cast throws, and setLayoutParams requests a new layout pass.
     */
    public void setChatDialogWidth(RelativeLayout rl_chat, View view,ChatMsgAdapter item) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        lp.width = item.getWidth();

        lp.height = item.getHeight();
        view.setLayoutParams(lp);

    }


    /**
     * Same as the overload above, but with explicit pixel sizes instead of the item's.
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

        // Here max is screen width less 68 units on each side. Braced 53b#N# tokens, for N from 1
        // to 79, collapse to the placeholder before measuring. Example with screen 1080, and 136,
        // 40 and 50px for 68, 20 and 25 units: max is 808. Text 120 with min 200 gives 200. Text
        // 600 passes the middle test because 600+100 is below 808, and gets 700. Text 760 fails
        // that test, fills 808 and wraps.
        try {
            float min = resources.getDimension(R.dimen.chatMinLength);
            int screenWidth = ScreenUtil.getScreenSize((Activity) getContext())[0];
            float max = screenWidth - Filestool.Dip2Px(getContext(), 68) * 2;
            String text = item_chatmsg_textv.getText().toString();
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rl_chat.getLayoutParams();
            paint.setTextSize(item_chatmsg_textv.getTextSize());
            String regEx = "\\{53b\\#[1-7][0-9]\\#\\}|\\{53b\\#[1-9]\\#\\}|\\{53b\\#73\\#\\}";
            text = text.replaceAll(regEx, "哈哈");
            int tws = (int) paint.measureText(text);
            // A face token shows as its own text, so that text's width is its width.
            custonbitmapWidth = tws;
            LogUtil.logd("shaojia", "f: " + min + " max: " + max + "  长度：" + tws + "screenWidth" + screenWidth);

            if (min > tws) {
                // Face tokens are sized from custonbitmapWidth plus padding.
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
            } else if (tws >= min && tws + Filestool.Dip2Px(getContext(), 25) * 2 < max) {
                if ((text.startsWith("face-") && text.endsWith("/")) || (text.startsWith("[face-") && text.endsWith("/]"))) {
                    int p = Filestool.Dip2Px(getContext(), 25);
                    tws = custonbitmapWidth + 2 * p;
                    lp.width = tws;
                } else {
                    int p = Filestool.Dip2Px(getContext(), 25);
                    tws = tws + 2 * p;
                    lp.width = tws;
                }
                item_chatmsg_textv.setSingleLine(true);
            } else {

                // Even in the widest band, face tokens keep a snug padded width while all other
                // text fills max.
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

        }catch (Exception e){

        }
    }

    /**
     * Stores a listener of ChatRightMessageItemView's interface type, which supplies both
     * onImageClick and the five-argument onLongClick used above. It must be set before any tap or
     * long press arrives.
     */
    public void setOnImageClickListener(ChatRightMessageItemView.OnImageClickListener onImageClickListener){
        this.onImageClickListener = onImageClickListener;
    }

    /**
     * Rendering happens only in the one-argument bind; this overload leaves every view untouched.
     */
    @Override
    public void bind(ChatMsgAdapter item, int position) {
    }

    public interface OnImageClickListener{
        void onImageClick(ChatMsgAdapter item);
        void onLongClick(ChatMsgAdapter item, int[] location, View viewrl, TextView viewtv, ImageView viewimg);
    }

    /**
     * The handlers read this field when an event fires, not when they are attached, so replacing
     * the listener redirects handlers that are already in place.
     */
    ChatRightMessageItemView.OnImageClickListener onImageClickListener;

}
