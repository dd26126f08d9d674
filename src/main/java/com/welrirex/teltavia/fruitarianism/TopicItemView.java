/*
 * Shows one topic card: an optional banner image, a comment count, a short date and the topic's
 * rich description loaded into an HtmlTextView. Its @ViewById fields are filled by the
 * TopicItemView_ subclass, so bind needs an instance whose views have already been bound. Callers
 * pass data through bind and can reveal the llContent block afterward with setContentVisibility.
 */
package com.welrirex.teltavia.fruitarianism;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.HtmlTextView;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.ResizableImageView;
import com.welrirex.teltavia.fruitarianism.Model.Constant;
import com.welrirex.teltavia.service.models.FruitArianismTopicItem;
import com.welrirex.teltavia.util.Tool;

import java.util.Calendar;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.topic_item_view)
public class TopicItemView extends LinearLayout implements ItemView<FruitArianismTopicItem> {

    @ViewById
    ResizableImageView rivImage;
    @ViewById
    TextView tvName, tvDescription, tvShare, tvComment;
    @ViewById
    LinearLayout llContent;
    @ViewById
    HtmlTextView htmlTextView;

    OnShareClickListener onShareClickListener;

    public interface OnShareClickListener {
        void onShareClick(FruitArianismTopicItem item);
    }

    public TopicItemView(Context context) {
        super(context);
    }

    public TopicItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public TopicItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setOnShareClickListener(OnShareClickListener onShareClickListener) {
        this.onShareClickListener = onShareClickListener;
    }

    /**
     * Binds with position -1, for callers outside a list.
     */
    public void bind(FruitArianismTopicItem item) {
        bind(item, -1);
    }

    @Override
    public void bind(final FruitArianismTopicItem item, final int position) {
        // An empty photo URL hides the image entirely, so the card collapses instead of leaving a
        // blank banner area; otherwise the image loads with the banner display options.
        if (TextUtils.isEmpty(item.getPhoto())) {
            rivImage.setVisibility(View.GONE);
        } else {
            rivImage.setVisibility(View.VISIBLE);
            ImageLoaderAdapter.displayImage(getContext(), item.getPhoto(), rivImage, DisplayImageOptionsConfig.banner);
        }
        tvName.setText(item.title);
        tvDescription.setText(item.description);
        tvComment.setText(item.num + "");

        // ctime is multiplied by 1000, treating it as seconds turned into milliseconds; the
        // pattern puts a marker character after the year, the month and the day.
        String time = Tool.getTime(item.ctime * 1000l, "yyyy年MM月dd日");
        String currentYear = Calendar.getInstance().get(Calendar.YEAR) + "";
        // Drop the year prefix when the date is in the current year
        if (time.startsWith(currentYear)) {
            // Cuts the four year digits plus the one marker character after them, so 5 characters
            // go and a current-year date keeps only its month and day part.
            time = time.substring(currentYear.length() + 1);
        }
        tvShare.setText(time);
        if (TextUtils.equals(item.topicType, Constant.PTypeConstant.Topic)) {
            tvName.setVisibility(GONE);
            tvDescription.setVisibility(GONE);
        } else {
            tvName.setVisibility(VISIBLE);
            tvDescription.setVisibility(VISIBLE);
        }
        tvName.setVisibility(GONE);
        tvDescription.setVisibility(GONE);
        // Hands the rich description to the HtmlTextView to render.
        htmlTextView.loadContent(item.description_rich);

    }

    /**
     * Only ever makes llContent visible, and nothing here hides it again, so a reused view keeps
     * it shown.
     */
    public void setContentVisibility() {
        llContent.setVisibility(View.VISIBLE);
    }

    /**
     * Exposes the rich-text view so callers can act on it directly.
     */
    public HtmlTextView getHtmlTextView() {
        return htmlTextView;
    }

}
