/*
 * List row for one comment or like notice. bind copies the title, formatted time and content of a
 * MessageCommentAndSupportInfo into the child views, picks the left icon from the item's type, and
 * makes the whole row forward clicks to an onRouTeListener. The child fields are filled by
 * MessageCommentItemView_ when it inflates, so bind can only run after that has happened.
 * setListener must also be called before the row can be clicked.
 */
package com.welrirex.teltavia.messagecenter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.messagecenter.model.MessageCommentAndSupportInfo;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 评论的item
 */
@EViewGroup(R.layout.message_comment_item)
public class MessageCommentItemView extends RelativeLayout implements ItemView<MessageCommentAndSupportInfo> {
    @ViewById
    TextView tv_time;
    @ViewById
    MyThickableTextView tv_title;
    @ViewById
    MyThickableTextView tv_content;
    @ViewById
    ImageView iv_icon;//左边的图片
    @ViewById
    View rl_big;//整体

    /**
     * Holds the last item passed to bind; the click handler captures the bind parameter itself
     * rather than reading this field.
     */
    MessageCommentAndSupportInfo mItem;

    public MessageCommentItemView(Context context) {
        super(context);
    }

    public MessageCommentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageCommentItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void bind(final MessageCommentAndSupportInfo item, int position) {
        mItem = item;
        tv_title.setThickText(item.getTitle());
        tv_time.setText(Tool.checkTime(item.getTime()));
        tv_content.setThickText(item.getContent());
        // getType() must not be null, since equals is called on it. A type other than "8" or "9"
        // leaves the icon that the view was already showing.
        if (item.getType().equals("8")) {//评论的消息
            iv_icon.setImageResource(R.drawable.vector_ic_msg_find);
        } else if (item.getType().equals("9")) {//点赞的消息
            iv_icon.setImageResource(R.drawable.vector_ic_laud_find);
        }
        // Setting a new listener on each bind replaces the previous item's listener, so a reused
        // row opens the item it currently shows.
        rl_big.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Throws NullPointerException if setListener was never called or was given null.
                rouTeListener.routeDetail(item);
            }
        });
    }

    onRouTeListener rouTeListener;

    public void setListener(onRouTeListener rouTeListener) {
        this.rouTeListener = rouTeListener;
    }

    public interface onRouTeListener {
        void routeDetail(MessageCommentAndSupportInfo item);//去详情
    }

}
