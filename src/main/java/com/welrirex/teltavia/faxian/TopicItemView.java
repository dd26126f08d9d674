/*
 * Renders one topic row: a center-cropped background image, a title, an article-count line and a
 * state label whose text and colors depend on whether the topic has expired. bind fills the row
 * from a list bean and hides the shadow image on the first row. bind4TopicDetailTitle fills it
 * from a detail response and also sizes the image from the screen width. The view fields are
 * looked up by the TopicItemView_ subclass after it inflates topic_item, so instances should come
 * from TopicItemView_.build, and binding must wait until after that.
 */
package com.welrirex.teltavia.faxian;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.faxian.model.TopicDetail;
import com.welrirex.teltavia.faxian.model.TopicList;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.LogUtil;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.topic_item)
public class TopicItemView extends RelativeLayout implements ItemView<TopicList.DataBean.TopicItemBean> {

    /**
     * These stay null until TopicItemView_.onViewChanged looks them up by id.
     */
    @ViewById
    ImageView imageView, my_shadow;

    @ViewById
    MyThickableTextView tvDot, tvPeople, tvTag, tv_states;

    public TopicItemView(Context context) {
        super(context);
    }

    public TopicItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TopicItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Called for each row with its adapter position. Both branches below set the same views, so a
     * recycled row keeps no state label, color or shadow visibility from its previous item.
     */
    @Override
    public void bind(TopicList.DataBean.TopicItemBean data, int position) {

        if (position == 0) { // 第一个则不显示阴影
            // INVISIBLE rather than GONE keeps the shadow's layout space.
            my_shadow.setVisibility(View.INVISIBLE);
        } else {
            my_shadow.setVisibility(View.VISIBLE);
        }

        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        ImageLoaderAdapter.displayImage(getContext(), data.getBackground_photo(), imageView, DisplayImageOptionsConfig.homeTopBanner);
        tvTag.setThickText(data.getTitle());
        // The count is concatenated before the suffix, so 12 gives "12篇种草".
        tvPeople.setThickText(data.getArticle_count() + "篇种草");
        // Expired topics get gray_text4 on all four text views. Live topics get white text, with
        // the state label in main_orange3.
        if (data.isExpire()) {
            tv_states.setThickText("已结束");
            tv_states.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text4));
            tvDot.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text4));
            tvPeople.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text4));
            tvTag.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text4));
        } else {
            tv_states.setThickText("火热进行中");
            tv_states.setTextColor(ContextCompat.getColor(getContext(), R.color.main_orange3));
            tvDot.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            tvPeople.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            tvTag.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        }
    }

    /**
     * Reuses this row as the header of a topic detail screen, reading the same fields from the
     * detail's data bean. Both item and item.getData() must be non-null.
     */
    public void bind4TopicDetailTitle(TopicDetail item) {

        // The cast needs imageView's layout params to be RelativeLayout params, which holds when
        // its parent in topic_item is a RelativeLayout.
        RelativeLayout.LayoutParams to = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        // The height is the screen width divided by 1.63, truncated: a 1080 px wide screen gives
        // 662 px.
        to.height = (int) (HardWare.getScreenWidth(getContext())/1.63);
        imageView.setLayoutParams(to);

        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        TopicDetail.DataBean data= item.getData();

        ImageLoaderAdapter.displayImage(getContext(), data.getBackground_photo(), imageView, DisplayImageOptionsConfig.homeTopBanner);
        LogUtil.logi("Robin", "[TopicItemView]  bind4TopicDetailTitle  item.getTitle():" + data.getTitle());
        tvTag.setThickText(data.getTitle());
        tvPeople.setThickText(data.getArticle_count() + "篇种草");
        if (item.getData().isExpire()) {
            tv_states.setThickText("已结束");
            tv_states.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text4));
            tvDot.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text4));
            tvPeople.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text4));
            tvTag.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text4));
        } else {
            tv_states.setThickText("火热进行中");
            tv_states.setTextColor(ContextCompat.getColor(getContext(), R.color.main_orange3));
            tvDot.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            tvPeople.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            tvTag.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
