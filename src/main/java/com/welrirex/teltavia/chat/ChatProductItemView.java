/*
 * Renders a sent product message on the right side: a card with the product picture, name, volume
 * and price, plus the user's head image and a send-status indicator. bind acts only for the
 * "product" type. It fills the texts, loads both images, sizes the card to seven tenths of the
 * screen width, and wires taps on the card and on the failure icon to the listener given to
 * setOnImageClickListener. That listener must be set before any tap, because the click handlers
 * call it without a null check.
 */
package com.welrirex.teltavia.chat;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.chat.chatview.ScreenUtil;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.util.MyViewTool;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_chatlist_imgandtxt_right)
public class ChatProductItemView extends RelativeLayout implements ItemView<ChatMsgAdapter> {

    @ViewById
    ImageView good_pic;

    @ViewById
    ImageView item_chatheadimg_imgv;

    @ViewById
    ImageView item_chat_msg_failed;

    @ViewById
    ProgressBar item_chat_bar;

    @ViewById
    TextView product_name, volume, price;

    @ViewById
    RelativeLayout imgandtxtrel;



    public ChatProductItemView(Context context) {
        super(context);
    }

    public ChatProductItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatProductItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void bind(ChatMsgAdapter item) {
        // A null message type throws NullPointerException. Other types leave every child view as
        // it was last bound.
        switch (item.getMsgType()) {
            case "product":
                // The symbol from MyViewTool.getSymbolRMB() is prefixed to the price string as
                // given, with no number formatting.
                price.setText(MyViewTool.getSymbolRMB() + item.getPrice());
                volume.setText(item.getVolume());
                product_name.setText(item.getProduct_name());

                imgandtxtrel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onImageClickListener.onImageClick(item);
                    }
                });

                item_chat_msg_failed.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onImageClickListener.onFailClick(item);
                    }
                });

                // If isSend is "1", both the spinner and the failure icon are hidden. Otherwise
                // isfailed "1" shows the failure icon, and any other value shows the spinner. A
                // null from whichever getter is consulted throws here.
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


                // The head image is ChatTools.userHead rather than a per-message head.
                ImageLoaderAdapter.displayImage(getContext(), ChatTools.userHead, item_chatheadimg_imgv,
                        DisplayImageOptionsConfig.chat_head);

                // The product picture is loaded with the same chat_head display options as the
                // head image.
                ImageLoaderAdapter.displayImage(getContext(), item.getProduct_pic(), good_pic,
                        DisplayImageOptionsConfig.chat_head);

                // The card is sized on every bind, so the width follows the current screen size.
                setChatDialogWidthTextNew(imgandtxtrel);
                // This listener replaces the one set at the start of the case; both pass the same
                // item to onImageClick.
                imgandtxtrel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onImageClickListener.onImageClick(item);
                    }
                });

                break;
        }

    }

    public interface OnImageClickListener {
        public void onImageClick(ChatMsgAdapter item);

        public void onFailClick(ChatMsgAdapter item);
    }


    /**
     * The field and setter take ChatRightMessageTextItemView.OnImageClickListener, not this
     * class's own nested interface, so callers must pass that type.
     */
    ChatRightMessageTextItemView.OnImageClickListener onImageClickListener;

    public void setOnImageClickListener(ChatRightMessageTextItemView.OnImageClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
    }

    @Override
    public void bind(ChatMsgAdapter item, int position) {

    }


    //重置聊天框的大小
    private void setChatDialogWidthTextNew(RelativeLayout rl) {
        LayoutParams params = (LayoutParams) rl.getLayoutParams();
        int width = ScreenUtil.getScreenSize((Activity) getContext())[0];
        // The division happens before the multiplication and truncates: a 1080 px screen gives 108
        // * 7 = 756, and a 1085 px screen also gives 756.
        params.width = (width / 10) * 7;
        rl.invalidate();

    }

}
