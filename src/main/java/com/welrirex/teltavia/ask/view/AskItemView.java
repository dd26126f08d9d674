/*
 * Shows a question row with its subject and a one-line state whose wording depends on whether an
 * answer with content exists. The view fields are assigned only by the AskItemView_ subclass after
 * inflation, so rows must be created through it before bind is called. A row click hands the bound
 * AskBean to the listener read at click time.
 */
package com.welrirex.teltavia.ask.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.ask.model.AnswerBean;
import com.welrirex.teltavia.ask.model.AskBean;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(value = R.layout.ask_item_view)
public class AskItemView extends FrameLayout{

    @ViewById
    MyThickableTextView tvAsk;
    @ViewById
    MyThickableTextView tvState;

    public AskItemView(@NonNull Context context) {
        super(context);
    }

    public AskItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AskItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bind(final AskBean askBean){
        tvAsk.setThickText(askBean.getSubject());
        // 判断文字内容是否是空的判断长度
        AnswerBean answerBean = askBean.getAnswer();
        // The answered form needs both a non-null answer and content accepted by Tool.isEffective;
        // anything else falls back to the asked-at form.
        if(answerBean != null && Tool.isEffective(answerBean.getContent())){
            // setText replaces the previous row's text before append adds the separator. For
            // example, an answer count of 3 yields "3", then the fixed suffix, then " | ", then
            // the fixed label and getPostAt.
            tvState.setText(askBean.getAnswer_num() + "\u4e2a\u56de\u7b54");
            tvState.append(" | \u66f4\u65b0\u4e8e" + askBean.getPostAt());
        }else{
            tvState.setText("\u63d0\u95ee\u4e8e" + askBean.getPostAt());
        }

        // 点击事件
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set the click is ignored; the listener is looked up at click
                // time, not at bind time.
                if(mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(askBean);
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
         * Receives the AskBean from the most recent bind on this row.
         */
        void onItemClick(AskBean askBean);

    }

    public void setOnItemClickListener(OnItemClickListener listener){
        mOnItemClickListener = listener;
    }

    // endregion

}
