/*
 * Renders an order chat message as a right-side text bubble with a head image. bind reads the
 * message type, and for "order" it passes the message through Filestool and ExpressionUtil to get
 * a styled span. It shows that span at 15sp, then calls setChatDialogWidthText, which measures the
 * text with a shared Paint and writes a width into the bubble's layout params. bind must run
 * before the width step because it loads the Resources field that step reads. The annotated child
 * views must already be assigned when bind runs; ChatOrderItemView_ does this when it inflates the
 * layout.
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

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_chatlist_order_right)
public class ChatOrderItemView extends RelativeLayout implements ItemView<ChatMsgAdapter> {

    @ViewById
    ImageViewBychuanshao item_chatImage_imgv;
    @ViewById
    TextView item_chatmsg_textv;

    @ViewById
    ImageView item_chatheadimg_imgv;

    @ViewById
    RelativeLayoutBychuanshao item_chat_relayout;

    /**
     * Set at the start of each bind and read by setChatDialogWidthText for the minimum bubble
     * width, so the width step needs a prior bind.
     */
    private Resources r;

    /**
     * Reused for every measurement; its text size is reset from the TextView each time, so an
     * earlier size never affects a new width.
     */
    private Paint paint = new Paint();


    public ChatOrderItemView(Context context) {
        super(context);
    }

    public ChatOrderItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatOrderItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void bind(ChatMsgAdapter item) {
        r = getContext().getResources();

        // A null message type throws NullPointerException here. Any type other than "order" skips
        // the text and width setup, and only the head image below is loaded.
        switch (item.getMsgType()) {
            case "order":
                // The pattern matches two CJK ideographs inside square brackets; ExpressionUtil
                // gets it along with the text that Filestool.replaceChar returns.
                SpannableString spannableString = ExpressionUtil
                        .getExpressionString(
                                getContext(),
                                Filestool.replaceChar(item.getMsg(), true),
                                "\\[([\u4e00-\u9fa5]{2})\\]");
                item_chatmsg_textv.setText(spannableString);
                item_chatmsg_textv.setVisibility(View.VISIBLE);
                // The size must be set before the width step, because that step measures with
                // tv.getTextSize().
                item_chatmsg_textv.setTextSize(15);
                setChatDialogWidthText(item_chat_relayout, item_chatmsg_textv);
                break;
        }

        // The head image comes from the message itself, while the other right-side views shown
        // here load ChatTools.userHead.
        ImageLoaderAdapter
                .displayImage(getContext(), item.getImagehead(), item_chatheadimg_imgv,
                        DisplayImageOptionsConfig.chat_head);

    }

    @Override
    public void bind(ChatMsgAdapter item, int position) {

    }


    /**
     * Overwritten with the measured text width on each call before it is read, so the face-token
     * branches produce the same widths as plain text.
     */
    private int custonbitmapWidth = 0;

    // Sizes the bubble to the measured text width, bounded by the minimum width and the screen width
    private void setChatDialogWidthText(RelativeLayout rl, TextView tv) {

        try {

            // getDimension returns pixels, so minWidth is compared directly with the pixel width
            // from measureText.
            float minWidth = r.getDimension(R.dimen.chatMinLength);
            // Casting to Activity throws for any other Context. The catch below then returns
            // before any width is written.
            int[] screenSize = ScreenUtil.getScreenSize((Activity) getContext());
            // If Dip2Px(68) returns 204 on a 1080 px wide screen, max is 1080 - 408 = 672.
            float max = screenSize[0] - Filestool.Dip2Px(getContext(), 68) * 2;

            String str = tv.getText().toString();

            LayoutParams params = (LayoutParams) rl.getLayoutParams();
            paint.setTextSize(tv.getTextSize());

            // Tokens {53b#N#} with N from 1 to 79 are replaced by a fixed two-character string
            // before measuring, so each token counts as that string's width.
            str = str.replaceAll("\\{53b\\#[1-7][0-9]\\#\\}|\\{53b\\#[1-9]\\#\\}|\\{53b\\#73\\#\\}", "哈哈");

            int textWidth = (int) paint.measureText(str);
            // A face token shows as its own text, so that text's width is its width.
            custonbitmapWidth = textWidth;

            System.out.println("f: " + minWidth + " max: " + max + "  长度：" + textWidth);

            // While the text plus 20dp padding per side stays below max, the width follows it and
            // the text stays on one line. This holds even for text narrower than chatMinLength.
            // Otherwise the width is max and the text wraps.
            if (minWidth > textWidth) {
                // A message that is a single face token, such as "face-…/" or "[face-…/]", sizes
                // to custonbitmapWidth plus padding.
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
                    params.width = (int) max;
                }
                tv.setSingleLine(false);
            }
            rl.invalidate();
        } catch (Exception e) {
        }
    }

}
