/*
 * Shows one list row for either a question or a message notice, filling the same six views from
 * whichever model bind receives. The view fields stay null in this class and are assigned only by
 * the AskInvitedItemView_ subclass once its layout is inflated, so rows must be created through
 * that subclass before bind runs. Each bind overwrites the texts, the image and the row click
 * listener. That listener reads mOnItemClickListener only when a click happens, so
 * setOnItemClickListener may be called before or after bind.
 */
package com.welrirex.teltavia.ask.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.ask.model.AskBean;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.MyRoundedImageView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.messagecenter.model.MessagePromotionInfo;
import com.welrirex.teltavia.util.DateUtil;
import com.welrirex.teltavia.util.LogUtil;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 邀请相关的回答
 */
@EViewGroup(value = R.layout.ask_invited_item_view)
public class AskInvitedItemView extends FrameLayout{

    @ViewById
    MyRoundedImageView ivPhoto;
    @ViewById
    MyThickableTextView tvAsk;
    @ViewById
    MyThickableTextView tvDate;
    @ViewById
    MyThickableTextView tvFrom;
    @ViewById
    MyThickableTextView tvState;   // 提问状态

    @ViewById
    MyThickableTextView tvTag;     // 问题相关

    public AskInvitedItemView(@NonNull Context context) {
        super(context);
    }

    public AskInvitedItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AskInvitedItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Fills the row from a question: the sender line is the username with fixed text appended, the
     * subject goes to tvAsk, and tvDate is a fixed prefix followed by getPostAt.
     */
    public void bind(final AskBean askBean){
        tvFrom.setThickText(askBean.getUsername());
        tvFrom.appendThickText("\u5411\u4f60\u53d1\u51fa\u4e86\u6c42\u52a9");

        tvAsk.setThickText(askBean.getSubject());
        LogUtil.logi("Robin", "AskInvitedItemView  bind  askBean.getAnswered():" + askBean.getAnswered());
        // Both branches set the text and the color, so a reused row never keeps the other state's
        // color.
        if(askBean.isAnswered()){// 已回答的话显示的颜色
            tvState.setThickText("\u5df2\u56de\u7b54");
            tvState.setTextColor(ContextCompat.getColor(getContext(), R.color.main_green6));
        }else{
            tvState.setThickText("\u672a\u56de\u7b54");
            tvState.setTextColor(ContextCompat.getColor(getContext(), R.color.main_orange3));
        }
        tvDate.setText("\u63d0\u95ee\u4e8e" + askBean.getPostAt());

        ImageLoaderAdapter.displayRoundImage(getContext(), askBean.getImage(), ivPhoto, DisplayImageOptionsConfig.colorBgHome);

        // 点击事件
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null listener turns the click into a no-op; otherwise the listener receives
                // the AskBean captured by this bind.
                if(mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(askBean);
                }
            }
        });
    }

    /**
     * 绑定"通知消息"到视图中
     */
    public void bind(final MessagePromotionInfo info){
        // For a notice, the title and content reuse the sender and question views, the state label
        // is hidden, and the date is DateUtil.parseDateMMDD2 applied to the notice time.
        tvFrom.setThickText(info.getTitle());
        tvAsk.setThickText(info.getContent());
        tvState.setVisibility(GONE);
        tvDate.setText(DateUtil.parseDateMMDD2(info.getTime()));

        // 按消息类型设置标签
        switch (info.getType()) {
            // Types 12, 13 and 14 each get a gradient badge and a one-character label; 13 and 14
            // share the green background and differ only in the label.
            case 12:
                tvTag.setBackgroundResource(R.drawable.bg_ask_gradient_red);
                tvTag.setThickText("\u95ee");
                break;

            case 13:
                tvTag.setBackgroundResource(R.drawable.bg_answer_gradient_green);
                tvTag.setThickText("\u4f60");
                break;

            case 14:
                tvTag.setBackgroundResource(R.drawable.bg_answer_gradient_green);
                tvTag.setThickText("\u7b54");
                break;

            default:
                // Any other type clears the background with resource 0 and sets an empty label, so
                // a reused row drops a badge left by an earlier bind.
                tvTag.setBackgroundResource(0);
                tvTag.setThickText("");
                break;
        }

        ImageLoaderAdapter.displayRoundImage(getContext(), info.getImage(), ivPhoto, DisplayImageOptionsConfig.colorBgHome);

        // 点击事件
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Here the listener receives the MessagePromotionInfo, not an AskBean.
                if(mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(info);
                }
            }
        });
    }

    // region 点击事件
    private OnItemClickListener mOnItemClickListener;

    /**
     * 点击事件接口
     */
    public interface OnItemClickListener{

        /**
         * The argument is an AskBean or a MessagePromotionInfo, depending on which bind installed
         * the current click listener, so implementations must check its type.
         */
        void onItemClick(Object object);

    }

    /**
     * Holds a single listener and replaces any earlier one; passing null makes row clicks do
     * nothing.
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        mOnItemClickListener = listener;
    }

    // endregion

}
