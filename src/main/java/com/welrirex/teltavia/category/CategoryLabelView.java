/*
 * Shows a toggleable overlay that lists category labels in rows grouped under sticky headers, and
 * animates it in and out. Once the views are bound, init creates the adapter and attaches it to
 * the list, and bind then feeds it the labels of a CategoryLabel. Picking a label in a row
 * forwards the click to the listener set through setOnItemClickListener and hides the overlay.
 * Taps on the root area or on the close text also hide it. show and hide return early before the
 * views are bound, and when the overlay is already in the target state.
 */
package com.welrirex.teltavia.category;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.MyArrayAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.service.models.CategoryLabel;
import com.welrirex.teltavia.util.Tool;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.AnimationRes;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@EViewGroup(R.layout.category_label)
public class CategoryLabelView extends LinearLayout implements ItemView<CategoryLabel> {

    @ViewById
    TextView tvCateTitle;
    @ViewById
    TextView tvClose;
    @ViewById
    LinearLayout llRoot;

    @ViewById
    LinearLayout llLabelContent;

    @ViewById
    StickyListHeadersListView stickyListHeadersListView;
    /**
     * Created in init once the views are bound, so it is null until then and bind must not run
     * earlier.
     */
    MyStickyGirdAdapter adapter;

    List<CategoryLabel.LabelsBean> labelsBeanList = new ArrayList<>();


    @AnimationRes
    Animation layout_anim_alpha;
    @AnimationRes
    Animation slide_in_top;
    @AnimationRes
    Animation layout_anim_alpha_out;
    @AnimationRes
    Animation slide_out_top;


    public CategoryLabelView(Context context) {
        super(context);
    }

    public CategoryLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CategoryLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CategoryLabelView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * Receives label clicks from every row. It must be set before the user taps a label, because
     * the row callback calls it without a null check.
     */
    CategoryLabelTitleView.OnLabelItemClickListener onItemClickListener;

    public void setOnItemClickListener(CategoryLabelTitleView.OnLabelItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public MyStickyGirdAdapter getAdapter() {
        return adapter;
    }

    /**
     * Adapter whose items are LabelsBean entries, built as one CategoryLabelTitleView per row,
     * with headers grouped by the first character of each entry's title.
     */
    public class MyStickyGirdAdapter extends MyArrayAdapter implements StickyListHeadersAdapter{

        private LayoutInflater inflater;

        public MyStickyGirdAdapter(Context context) {
            super(context);
            inflater = LayoutInflater.from(context);
        }

        @Override
        protected CategoryLabelTitleView build(Context context) {
            CategoryLabelTitleView view = CategoryLabelTitleView_.build(context);
            view.setOnItemClickListener(new CategoryLabelTitleView.OnLabelItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The caller handles the selection first, and only then does the overlay
                    // close.
                    onItemClickListener.onItemClick(adapterView, view, i, l);
                    hide();
                }
            });
            return view;
        }

        /**
         * Reuses recycled header views through a holder kept in the view tag, so the title
         * TextView is looked up only when a header is first inflated. The header text is the title
         * of the entry at the given position.
         */
        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            HeaderViewHolder holder;

            if (convertView == null) {
                holder = new HeaderViewHolder();
                convertView = inflater.inflate(R.layout.category_label_itemgroup_title, parent, false);
                holder.text = (TextView) convertView.findViewById(R.id.tvLabelGroupTitle);
                convertView.setTag(holder);
            } else {
                holder = (HeaderViewHolder) convertView.getTag();
            }
            //set header text as the group title
            CategoryLabel.LabelsBean labelsBean = (CategoryLabel.LabelsBean) getItem(position);
            holder.text.setText(labelsBean.getTitle());
            return convertView;
        }

        /**
         * Entries whose titles start with the same character share a header: "Apple" and "Avocado"
         * both give 'A', which is 65, so they fall under one header. Each title must be non-null
         * and non-empty, or charAt(0) throws.
         */
        @Override
        public long getHeaderId(int position) {
            CategoryLabel.LabelsBean labelsBean = (CategoryLabel.LabelsBean) getItem(position);
            return labelsBean.getTitle().charAt(0);
        }

        /**
         * The position itself serves as the row id.
         */
        @Override
        public long getItemId(int i) {
            return i;
        }


        /**
         * Caches the header's title TextView on the recycled view.
         */
        class HeaderViewHolder {
            TextView text;
        }
    }


    /**
     * Runs after the layout's views are bound, which is the earliest point at which
     * stickyListHeadersListView is non-null.
     */
    @AfterViews
    void init() {
        initLableList();
    }

    private void initLableList() {
        adapter = new MyStickyGirdAdapter(getContext());
        stickyListHeadersListView.setAreHeadersSticky(true);

        //不显示滚动条
        stickyListHeadersListView.setVerticalScrollBarEnabled(false);
        // Keeps rows from drawing beneath the pinned header, so the list content starts below it.
        stickyListHeadersListView.setDrawingListUnderStickyHeader(false);
        // A one-pixel divider is given as 1dp and converted to pixels for the screen density.
        stickyListHeadersListView.setDividerHeight(Tool.dip2px(getContext(), 1));
        stickyListHeadersListView.setAdapter(adapter);
    }

    /**
     * Convenience overload that passes -1 as the position, which bind ignores.
     */
    public void bind(CategoryLabel categoryLabel) {
        bind(categoryLabel, -1);
    }

    @Override
    public void bind(CategoryLabel categoryLabel, int i) {
        // Null labels leave the adapter's current list untouched instead of clearing it.
        if (categoryLabel.getLabels()!=null){
            adapter.updateList(categoryLabel.getLabels());
        }
    }


    /**
     * Taps on the root area close the overlay.
     */
    @Click(R.id.llRoot)
    void llRoot() {
        hide();
    }

    @Click(R.id.tvClose)
    void tvClose() {
        hide();
    }

    /**
     * Toggles on the current visibility. Any state other than VISIBLE, including INVISIBLE, leads
     * to show.
     */
    void changeVisibility(){
        if (getVisibility()==View.VISIBLE){
            hide();
        }else{
            show();
        }

    }



    /**
     * The subclass routes this through the main thread, so callers may invoke it from any thread.
     */
    @UiThread
    void show() {
        // Before the views are bound, llLabelContent is null. The visibility check keeps a second
        // show from restarting the animations.
        if (llLabelContent==null || getVisibility()==View.VISIBLE){
            return;
        }
        setVisibility(View.VISIBLE);

        // The whole view fades in while the content panel slides down from the top. Clearing the
        // panel first cancels any slide that is still running on it.
        startAnimation(layout_anim_alpha);
        llLabelContent.setVisibility(View.VISIBLE);
        llLabelContent.clearAnimation();
        llLabelContent.startAnimation(slide_in_top);
    }

    @UiThread
    void hide() {
        // Mirrors the guard in show, so repeated hides do nothing.
        if (llLabelContent==null || getVisibility()==View.GONE){
            return;
        }
        // Visibility changes to GONE before the fade-out and slide-out start.
        setVisibility(View.GONE);

        llLabelContent.clearAnimation();
        startAnimation(layout_anim_alpha_out);
        llLabelContent.setVisibility(View.GONE);
        // The listener is replaced on every hide, and its callbacks do nothing.
        slide_out_top.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        llLabelContent.startAnimation(slide_out_top);
    }

    /**
     * Always returns false, leaving back handling to the caller.
     */
    public boolean onBack(){
        return false;
    }

}
