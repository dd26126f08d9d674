/*
 * Shows a title, a RatingBar and a tag area, for rating one item and picking comment tags tied to
 * the chosen star count. When tags are enabled and a map has been given to setTags, each star
 * change rebuilds the tag area from the list stored under that star. Tapping a tag toggles it in
 * selectedStarTag. dispatchTouchEvent watches presses so the tags can be built on the first tap on
 * the bar and revealed shortly after. Rating changes are tracked only after init(String, int,
 * listener) installs the bar listener.
 */
package com.welrirex.teltavia.util.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.rating_item)
public class RatingItemView extends RelativeLayout {

    /**
     * Screen-space rect reused for hit tests; it is created on first use.
     */
    private Rect mChangeImageBackgroundRect = null;//图片可触摸范围

    @ViewById
    MyThickableTextView tvTitle;

    @ViewById
    RatingBar rb;

    @ViewById
    LaybelLayout laybelLayoutTag;

    /**
     * Set once updateTagView has run, so the touch path builds tags at most once; later rebuilds
     * come only from rating changes.
     */
    private boolean isLayoutInit = false;

    private boolean isEnable; //是否可编辑，true = 可编辑, false
    private Map<String, List<String>> commentTagList;//对应星级的评价标签列表
    private int selectStar = 0;//当前星级
    /**
     * Both key and value are the tag text. The map is emptied each time the tag list is rebuilt.
     */
    private Map<String, String> selectedStarTag = new HashMap<>();//选中的星级标签
    private Context context;

    public RatingItemView(Context context) {
        super(context);
        this.context = context;
    }

    public RatingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    private RatingbarClickListener ratingbarClickListener;

    public void setRatingbarClickListener(RatingbarClickListener ratingbarClickListener) {
        this.ratingbarClickListener = ratingbarClickListener;
    }

    public Map<String, String> getSelectedStarTag() {
        return selectedStarTag;
    }

    public void setSelectedStarTag(Map<String, String> selectedStarTag) {
        this.selectedStarTag = selectedStarTag;
    }

    public int getRating() {
        return selectStar;
    }

    @AfterViews
    void init() {
        // If isEnable is already true when the views are bound, any tags left in the layout are
        // cleared.
        laybelLayoutTag.setLinePadding(Tool.dip2px(getContext(), 2));
        if (isEnable) {
            laybelLayoutTag.removeAllViews();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the press does this work; moves and releases pass straight through.
        if(ev.getAction()==MotionEvent.ACTION_DOWN){
            if (isEnable) {
                if (commentTagList == null) {
                    commentTagList = new HashMap<>();
                }
                // Uses raw screen coordinates, to match the screen-space rect built by
                // isInChangeImageZone.
                if (isInChangeImageZone(rb, ev.getRawX(), ev.getRawY())) {//点击评分标签时刷新标签
                    if (!isLayoutInit) {
                        updateTagView(getRating());
                    }
                }
                // Runs 100 ms later, after the press has reached the bar. It reveals the tag area
                // only if tags exist and the area is hidden. The argument-free Handler posts to
                // the calling thread's looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (laybelLayoutTag.getChildCount() > 0 && commentTagList.size() > 0 && laybelLayoutTag.getVisibility()==View.GONE) {
                            laybelLayoutTag.setVisibility(View.VISIBLE);
                        }
                    }
                }, 100);


            }
            // Fires on every press, whether or not tags are enabled.
            if(ratingbarClickListener!=null){
                ratingbarClickListener.onClick();
            }
        }

        // The event is always passed on, so the RatingBar and tags still receive it.
        return super.dispatchTouchEvent(ev);
    }


    private boolean isInChangeImageZone(View v, float ex, float ey) {
        if (mChangeImageBackgroundRect == null) {
            mChangeImageBackgroundRect = new Rect();
        }
        // getDrawingRect gives the view's own extent. Left and top are then replaced with the
        // screen position and it is added to right and bottom. Example: an unscrolled 200x40 bar
        // at screen (100, 300) gives (100, 300, 300, 340).
        v.getDrawingRect(mChangeImageBackgroundRect);
        int[] ap = new int[2];
        v.getLocationOnScreen(ap);
        mChangeImageBackgroundRect.left = ap[0];
        mChangeImageBackgroundRect.top = ap[1];
        mChangeImageBackgroundRect.right += ap[0];
        mChangeImageBackgroundRect.bottom += ap[1];
        return mChangeImageBackgroundRect.contains((int) ex, (int) ey);
    }

    /**
     * 加载标题和已选择星级
     *
     * @param title
     * @param selectStar
     */
    public void init(String title, int selectStar, RatingBar.OnRatingBarChangeListener listener) {
        tvTitle.setThickText(title);
        this.selectStar = selectStar;
        rb.setRating(selectStar);
        rb.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Ratings set in code are truncated. User ratings are rounded half up (3.5 becomes
                // 4, 3.4 becomes 3) and written back, so the bar shows whole stars.
                int star = (int) rating;
                if (fromUser) {
                    star = (int) (rating + 0.5f);
                    ratingBar.setRating(star);
                }
                if (isEnable) {
                    if (commentTagList == null) {
                        commentTagList = new HashMap<>();
                    }
                    // Compares against the star stored before this change, so tags are rebuilt,
                    // and the previous selection cleared, only on a real change.
                    if (RatingItemView.this.selectStar != star) {
                        updateTagView(star);
                    }
                    if (laybelLayoutTag.getChildCount() > 0 && commentTagList.size() > 0) {
                        laybelLayoutTag.setVisibility(View.VISIBLE);
                    } else {
                        laybelLayoutTag.setVisibility(View.GONE);
                    }
                }
                // The outer listener receives the raw rating, not the rounded star.
                RatingItemView.this.selectStar = star;
                if (listener != null) {
                    listener.onRatingChanged(ratingBar, rating, fromUser);
                }
            }
        });
    }

    /**
     * 评分星级不同进行tag内容更新
     */
    private void updateTagView(final int star) {
        // Set even when disabled, which also stops the touch path from calling this again.
        isLayoutInit = true;
        if (!isEnable) {
            return;
        }
        laybelLayoutTag.removeAllViews();
        // Clears in place, so a map passed to setSelectedStarTag is emptied too.
        selectedStarTag.clear();
        // Tag lists are keyed by the star count as text, so 4 looks up "4". A missing key leaves
        // the area empty.
        final List<String> starTag = commentTagList.get(star + "");
        if (starTag == null) {
            return;
        }
        int length = starTag.size();
        int paddingV = Tool.dip2px(getContext(), 5);
        int margin = Tool.dip2px(getContext(), 2);
        for (int i = 0; i < length; i++) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.spec_item, null);
            MyThickableTextView tvKeyName = (MyThickableTextView) view.findViewById(R.id.tvKeyName);
            tvKeyName.setIncludeFontPadding(false);
            tvKeyName.setThickText(starTag.get(i));
            tvKeyName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // -2 is WRAP_CONTENT in both directions. Each tag gets 2 dp side margins, 5 dp
            // vertical padding and 10 dp horizontal padding.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
            params.leftMargin = margin;
            params.rightMargin = margin;
            tvKeyName.setTextColor(getResources().getColor(R.color.gray_text5));
            tvKeyName.setPadding(paddingV * 2, paddingV, paddingV * 2, paddingV);
            laybelLayoutTag.addView(view, params);
            // Set inside the loop, so each pass replaces the listener with an equal one that
            // indexes starTag by position.
            laybelLayoutTag.setOnTagItemClickListener(new LaybelLayout.OnTagItemClickListener() {
                @Override
                public void onTagItemClick(View itemView, int position) {
                    LogUtil.logi("Dana", "[RatingItemView]  onTagItemClick  position:" + position);
                    TextView tv = (TextView) itemView.findViewById(R.id.tvKeyName);
                    // Toggle: a tag whose stored value Tool.isEffective rejects is added and
                    // turned orange; otherwise it is removed and turned grey. Tags with equal text
                    // share one key.
                    if (!Tool.isEffective(selectedStarTag.get(starTag.get(position)))) {
                        selectedStarTag.put(starTag.get(position), starTag.get(position));
                        tv.setTextColor(getResources().getColor(R.color.main_orange3));
                    } else {
                        selectedStarTag.remove(starTag.get(position));
                        tv.setTextColor(getResources().getColor(R.color.gray_text5));
                    }
                }
            });
        }
    }


    /**
     * 设置评论标签功能是否可用
     */
    public void setTagFuctionEnable(boolean isEnable) {
        this.isEnable = isEnable;
    }

    /**
     * 设置评论标签内容
     */
    public void setTags(Map<String, List<String>> lists) {
        // A null map switches tag handling off, overriding setTagFuctionEnable(true). A non-null
        // map is stored by reference.
        if (lists != null) {
            commentTagList = lists;
        } else {
            isEnable = false;
        }
    }

    public void setTagVisibility(int visibility){
        laybelLayoutTag.setVisibility(visibility);
    }

    public interface RatingbarClickListener{
        void onClick();
    }

}
