/*
 * Shows one of the user's own questions with its subject, photo, a state line, a more button, and
 * either the answer's content or a no-answer notice. The view fields come from the
 * MyAskedItemView_ subclass after inflation. Each bind sets two click listeners, one on the whole
 * row and one on ivMore, and both read mOnItemClickListener at click time.
 */
package com.welrirex.teltavia.ask.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.ask.model.AnswerBean;
import com.welrirex.teltavia.ask.model.AskBean;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(value = R.layout.my_asked_item_view)
public class MyAskedItemView extends FrameLayout{

    @ViewById
    ImageView ivPhoto;
    @ViewById
    MyThickableTextView tvAsk;
    @ViewById
    MyThickableTextView tvAnswer;
    @ViewById
    MyThickableTextView tvNoAnswer;
    @ViewById
    MyThickableTextView tvState;   // 提问状态

    @ViewById
    ImageView ivMore;
    @ViewById
    View llAnswer;                 // 回答的外容器

    public MyAskedItemView(@NonNull Context context) {
        super(context);
    }

    public MyAskedItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyAskedItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bind(final AskBean askBean){
        tvAsk.setThickText(askBean.getSubject());
        // 判断文字内容是否是空的判断长度
        AnswerBean answerBean = askBean.getAnswer();
        // Both branches leave exactly one of llAnswer and tvNoAnswer visible, so a reused row
        // switches cleanly between the answered and unanswered forms.
        if(answerBean != null && Tool.isEffective(answerBean.getContent())){
            tvAnswer.setThickText(answerBean.getContent());   // 回答
            llAnswer.setVisibility(VISIBLE);
            tvNoAnswer.setVisibility(GONE);
            // setText clears the previous text, then append adds the separator and getPostAt; an
            // answer count of 5 gives "5" followed by the fixed suffix and " | ".
            tvState.setText(askBean.getAnswer_num() + "\u4e2a\u56de\u7b54");

            tvState.append(" | \u66f4\u65b0\u4e8e" + askBean.getPostAt());
        }else{
            llAnswer.setVisibility(GONE);        // 无回答
            tvNoAnswer.setVisibility(VISIBLE);
            // Without an answer the state line shows only a fixed prefix and getPostAt, with no
            // count.
            tvState.setText("\u63d0\u95ee\u4e8e" + askBean.getPostAt());
        }

        ImageLoaderAdapter.displayRoundImage(getContext(), askBean.getImage(), ivPhoto, DisplayImageOptionsConfig.colorBgHome);

        // 点击事件
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(askBean);
                }
            }
        });

        // ivMore passes itself as the anchor argument; because it has its own click listener, a
        // tap on it is consumed by the button and does not reach the row listener.
        ivMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mOnItemClickListener != null){
                    mOnItemClickListener.onMoreClick(askBean, ivMore);
                }
            }
        });
    }

    // region 点击事件
    private MyAskedItemView.OnItemClickListener mOnItemClickListener;

    /**
     * 点击事件接口
     */
    public interface OnItemClickListener {

        /**
         * Called for a tap anywhere on the row except the more button.
         */
        void onItemClick(AskBean askBean);

        /**
         * anchor is always the ivMore view of the row that was tapped.
         */
        void onMoreClick(AskBean askBean, View anchor);
    }

    /**
     * Replaces any earlier listener; null disables both the row and more-button callbacks.
     */
    public void setOnItemClickListener(MyAskedItemView.OnItemClickListener listener){
        mOnItemClickListener = listener;
    }

    // endregion

}
