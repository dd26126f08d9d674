/*
 * Header view that states how many answers a question has. bind picks a count phrase or a
 * no-answers phrase from the count string it receives.
 */
package com.welrirex.teltavia.ask.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.answer_title_view)
public class AnswerTitleView extends FrameLayout {

    /**
     * Assigned by the view lookup in AnswerTitleView_ after inflation; bind throws a
     * NullPointerException if called before that.
     */
    @ViewById
    MyThickableTextView tvAnswerCount;


    public AnswerTitleView(@NonNull Context context) {
        super(context);
    }

    public AnswerTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AnswerTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


   public void bind(String count){
        // The choice uses the parsed number, but the shown phrase embeds the raw string. For "3",
        // the count phrase holds "3"; for "0" or a negative value, the no-answers phrase is shown.
        int mCount = Tool.parseInt(count);
        if (mCount > 0){
            tvAnswerCount.setThickText("共"+count+"个回答");
        } else {
            tvAnswerCount.setThickText("暂无回答");
        }
   }
}
