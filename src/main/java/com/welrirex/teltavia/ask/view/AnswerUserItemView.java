/*
 * Row view for one answer. bind fills the author's name, avatar, rank badge, answer text, time and
 * like count from an AnswerBean, and it keeps that bean. Official answers show the official badge
 * and hide tvBuy; others show a rank icon and tvBuy. A tap on llFavourite reaches doFavourite,
 * which hands tvFavourite and the last bound bean to the listener set through
 * setOnClickFavouriteListener.
 */
package com.welrirex.teltavia.ask.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.ask.model.AnswerBean;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.fruitarianism.Util;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.util.view.CircleImageView;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.answer_user_item_view)
public class AnswerUserItemView extends FrameLayout {

    @ViewById
    CircleImageView civUserface;
    @ViewById
    MyThickableTextView tvNickName;
    @ViewById
    MyThickableTextView tvAnswer;
    @ViewById
    MyThickableTextView tvBuy;
    @ViewById
    ImageView ivRank;
    @ViewById
    ImageView ivFavourite;
    @ViewById
    TextView tvCommentTime;
    @ViewById
    MyThickableTextView tvFavourite;
    /**
     * May be null; a tap is then ignored.
     */
    private OnClickFavouriteListener mOnClickFavouriteListener;
    /**
     * Bean from the latest bind; it is null before the first bind, and that null would be passed
     * to the listener.
     */
    private AnswerBean mAnswerBean;
    public AnswerUserItemView(@NonNull Context context) {
        super(context);
    }

    public AnswerUserItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AnswerUserItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


   /**
    * Requires the view fields to be assigned already. Each branch sets ivRank, tvBuy visibility,
    * the like text and the like icon, so a reused row shows nothing left over from an earlier
    * bean.
    */
   public void bind(AnswerBean bean){
        mAnswerBean = bean;
        tvNickName.setThickText(bean.getUsername());
        LogUtil.logi("Robin","[AnswerUserItemView]  bind  bean.getUserface():"+bean.getUserface());
       // The avatar goes into the circular image view through ImageLoaderAdapter with the
       // userface_withcache options.
       ImageLoaderAdapter.displayImage(getContext(), bean.getUserface(), civUserface, DisplayImageOptionsConfig.userface_withcache);
       if(bean.isOfficial()){
           ivRank.setImageResource(R.drawable.lag_official);
           tvBuy.setVisibility(View.GONE);
       } else {
           bindUserRank(bean.getUser_rank());
           tvBuy.setVisibility(View.VISIBLE);
       }
       tvAnswer.setThickText(bean.getContent());
       tvCommentTime.setText(bean.getPostAt());
       // The count is shown only when it parses above zero; "12" shows 12, while "0" shows a fixed
       // label instead.
       if(Tool.parseInt(bean.getLike_num()) > 0){
           tvFavourite.setThickText(bean.getLike_num());
       } else {
           tvFavourite.setThickText("有用");
       }

       if(bean.isLiked()){
           ivFavourite.setImageResource(R.drawable.ic_supported);
       } else {
           ivFavourite.setImageResource(R.drawable.ic_support);
       }
       LogUtil.logi("Robin","[AnswerUserItemView]  bind  bean.getIs_liked():"+bean.getIs_liked());
   }

    private void bindUserRank(String rank){
        // Stays 0 when the rank is not usable, and setImageResource(0) clears any icon left from
        // an earlier bind.
        int resID = 0;
        if (Tool.isEffective(rank)){
            resID = Util.getDrawableIdByRank(rank);
        }
        ivRank.setImageResource(resID);
    }

    @Click(R.id.llFavourite)
    void doFavourite() {
        // Passes tvFavourite as well as the bean, so the listener can change the visible count.
        if(mOnClickFavouriteListener != null){
            mOnClickFavouriteListener.onFavourite(tvFavourite,mAnswerBean);
        }
    }

    public void setOnClickFavouriteListener(OnClickFavouriteListener listener){
        mOnClickFavouriteListener = listener;
    }

    /**
     * Implemented by the owner of the row to handle a like tap on an answer.
     */
    public interface OnClickFavouriteListener{
        public void onFavourite(View view,AnswerBean answerBean);
    }
}
