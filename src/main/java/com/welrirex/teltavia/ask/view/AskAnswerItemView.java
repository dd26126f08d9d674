/*
 * List row that pairs a question with its answer. bind shows the subject. When an answer with
 * usable content exists, it shows that answer and a state line with the answer count and update
 * time. Otherwise it hides the answer block and shows the no-answer text and the post time. A tap
 * anywhere on the row sends the bound AskBean to the listener.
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

@EViewGroup(R.layout.ask_answer_item_view)
public class AskAnswerItemView extends FrameLayout {

    @ViewById
    MyThickableTextView tvAsk;
    @ViewById
    MyThickableTextView tvAnswer;
    @ViewById
    MyThickableTextView tvNoAnswer;
    @ViewById
    MyThickableTextView tvState;
    /**
     * Typed as a plain View because only its visibility changes.
     */
    @ViewById
    View llAnswer;
    /**
     * Read when a tap happens, so setting it before or after bind both take effect.
     */
    private OnItemClickListener mOnItemClickListener;
    public AskAnswerItemView(@NonNull Context context) {
        super(context);
    }

    public AskAnswerItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AskAnswerItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


   public void bind(final AskBean askBean){
       tvAsk.setThickText(askBean.getSubject());
       AnswerBean answerBean = askBean.getAnswer();
       // A missing answer and an answer whose content is not usable both go to the no-answer
       // branch.
       if(null != answerBean && Tool.isEffective(answerBean.getContent())){
           tvAnswer.setThickText(answerBean.getContent());
           llAnswer.setVisibility(VISIBLE);
           // tvNoAnswer is made INVISIBLE and keeps its space, while in the other branch llAnswer
           // is GONE and leaves the layout.
           tvNoAnswer.setVisibility(INVISIBLE);
           tvState.setText(askBean.getAnswer_num() + "个回答");
           // Adds to the count text set above, giving for 2 answers a line like the count phrase,
           // " | ", then the update phrase and postAt.
           tvState.append(" | "+"更新于"+askBean.getPostAt());
       } else {
           llAnswer.setVisibility(GONE);
           tvNoAnswer.setVisibility(VISIBLE);
           tvState.setText("提问于"+askBean.getPostAt());
       }

       // A new listener is made on each bind and captures that call's askBean, so a reused row
       // reports the bean it shows now.
       setOnClickListener(new OnClickListener() {
           @Override
           public void onClick(View view) {
            if(null != mOnItemClickListener){
                mOnItemClickListener.onItemClick(askBean);
            }
           }
       });
   }

   public interface OnItemClickListener{
        void onItemClick(AskBean bean);
   }

    public void setOnItemClickListener(OnItemClickListener listener){
        mOnItemClickListener = listener;
    }
}
