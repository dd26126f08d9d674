/*
 * Selectable topic tag card: bind fills the title, the participant count and the rounded image.
 * The (info, selected) overload also checks the box and adds an orange shadow when this card's
 * topic is the selected one. The click handler reads the selected field at click time, so a tap on
 * the selected card reports null and a tap on any other card reports its own topic.
 */
package com.welrirex.teltavia.find.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import com.welrirex.FdCommonLib.transformation.MyRoundedCornersTransformation;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.MyRoundedImageView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;
import com.welrirex.teltavia.find.model.HotTopicInfo;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.topic_tag_item)
public class TopicTagItemView extends RelativeLayout implements ItemView<HotTopicInfo> {

    @ViewById
    MyThickableTextView tv_title;

    @ViewById
    MyThickableTextView tv_num;

    @ViewById
    AppCompatCheckBox checkBox;

    @ViewById
    ShadowLayout slCheckBox;

    @ViewById
    MyRoundedImageView iv_image;

    private OnItemClickListener mOnItemClickListener;

    /**
     * The selected topic when it matches this card's topic, else null; only bind(info, selected)
     * changes it.
     */
    private HotTopicInfo selected;

    public TopicTagItemView(Context context) {
        super(context);
    }

    public TopicTagItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicTagItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bind(final HotTopicInfo info, int position) {
        LogUtil.logi("Dana", "[TopicTagItemView]  bind  item.getTitle():" + info.getTitle());
        tv_title.setThickText(info.getTitle());
        tv_num.setThickText(info.getUser_count() + " 人参与");

        ImageLoaderAdapter.displayRoundImage(getContext(), info.getBackground_photo(),
                iv_image, DisplayImageOptionsConfig.homeTopBanner,
                MyRoundedCornersTransformation.CornerType.ALL, Tool.dip2px(getContext(), 12));
        // Example: with A selected, tapping A's card sends null and tapping B's card sends B, so
        // the receiver can toggle the choice.
        setOnClickListener((v)->{
            if(mOnItemClickListener != null){
                if(selected != null){
                    mOnItemClickListener.onItemClick(null); //反选
                }else{
                    mOnItemClickListener.onItemClick(info);
                }
            }
        });
    }

    /**
     * Runs the plain bind first, then sets the selection state, matching when the ids compare
     * equal with ==; a null selected clears the check, makes the shadow transparent and resets the
     * field.
     */
    public void bind(final HotTopicInfo info, HotTopicInfo selected) {
        bind(info);
        if(selected != null && info.getId() == selected.getId()){
            checkBox.setChecked(true);
            slCheckBox.setShadowColor(ContextCompat.getColor(getContext(), R.color.card_shadow_color_orange));
            this.selected = selected;
        }else{
            checkBox.setChecked(false);
            slCheckBox.setShadowColor(ContextCompat.getColor(getContext(), R.color.transparent));
            this.selected = null;
        }
    }

    /**
     * The -1 is an int, so this resolves to bind(info, int), not to the selection overload, and
     * leaves selected unchanged.
     */
    public void bind(final HotTopicInfo info){
        bind(info, -1);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener{
        void onItemClick(HotTopicInfo item);
    }
}
