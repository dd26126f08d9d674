/*
 * Shows one subject tile with a rounded index photo, an optional title and two counts. Taps
 * anywhere on the tile go to an optional listener, together with the tile itself. The view fields
 * are filled by the SubjectHomeItemView_ subclass before bind can use them.
 */
package com.welrirex.teltavia.find.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.find.model.Subject;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.subject_home_item_view)
public class SubjectHomeItemView extends LinearLayout implements ItemView<Subject> {

    private final String TAG = "SubjectHomeItemView";

    @ViewById
    ImageView ivImage;

    @ViewById
    TextView tvTitle;

    @ViewById
    TextView tvChosen;

    @ViewById
    TextView tvFocus;

    private Subject mSubject;

    public SubjectHomeItemView(Context context) {
        super(context);
    }

    public SubjectHomeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubjectHomeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A null item returns before any change, so the view keeps what it showed and the click
     * listener from its earlier bind.
     */
    @Override
    public void bind(final Subject item, int position) {
        LogUtil.logi(TAG,"bind :: item = " + item);
        if(item == null){
            return;
        }
        mSubject = item;
        ImageLoaderAdapter.displayRoundImage(getContext(), item.getIndex_photo(),
                ivImage, DisplayImageOptionsConfig.banner);
        // The title is removed with GONE when Tool.isEffective rejects it, so the row takes no
        // space.
        if(Tool.isEffective(item.getTitle())){
            tvTitle.setText(item.getTitle());
            tvTitle.setVisibility(VISIBLE);
        }else
            tvTitle.setVisibility(GONE);
        // Each count is followed by a space and a fixed suffix, so a selection count of 3 starts
        // with "3 ".
        tvChosen.setText(item.getSelectionCount() + " 篇精选");
        tvFocus.setText(item.getSubscribeCount() + " 人关注");
        // The listener field is read at click time, so setting it after bind still works, and
        // passing the tile lets the receiver reach the clicked view.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(item, SubjectHomeItemView.this);
            }
        });
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @AfterViews
    void afterViews() {
    }

    public interface OnItemClickListener {
        void onItemClick(Subject article, SubjectHomeItemView itemView);
    }
}
