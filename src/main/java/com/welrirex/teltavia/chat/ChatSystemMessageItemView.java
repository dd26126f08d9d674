/*
 * Row view for system messages: bind hides item_chattime_tv when the item's view type is 0 and
 * otherwise shows the message text in it.
 */
package com.welrirex.teltavia.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ItemView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_chatlist_system)
public class ChatSystemMessageItemView extends RelativeLayout implements ItemView<ChatMsgAdapter> {

    public ChatSystemMessageItemView(Context context) {
        super(context);
    }

    public ChatSystemMessageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatSystemMessageItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @ViewById
    TextView item_chattime_tv;

    public void bind(ChatMsgAdapter item) {
        if (item.getViewType() == 0) {
            item_chattime_tv.setVisibility(View.GONE);
        } else {
            item_chattime_tv.setVisibility(View.VISIBLE);
            item_chattime_tv.setText(item.getMsg());
        }
    }

    /**
     * Does nothing; the row is filled only through bind(item).
     */
    @Override
    public void bind(ChatMsgAdapter item, int position) {

    }
}
