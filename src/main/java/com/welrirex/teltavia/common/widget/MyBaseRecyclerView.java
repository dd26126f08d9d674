/*
 * Extends RecyclerView with a running vertical scroll offset, an empty-state view, a footer
 * loading view, checks for reaching the top or bottom, a cap on fling speed, and optional saving
 * of the scroll offset. onScrolled adds each dy into mScrollY and passes the result to a
 * ScrollYListener. setAdapter moves one data observer from the old adapter to the new one, so a
 * full change, an insertion or a removal re-runs checkIfEmpty. A layout manager must be set before
 * setAdapter. isTop, isBottom and isLast recognize only LinearLayoutManager and
 * StaggeredGridLayoutManager.
 */
package com.welrirex.teltavia.common.widget;

import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.MyRecyclerAdapter;
import com.welrirex.teltavia.util.LogUtil;

public class MyBaseRecyclerView extends RecyclerView {

    private final String TAG = "MyBaseRecyclerView";
    /**
     * Static, so it switches logging for every instance; while false, none of the LogUtil calls
     * run.
     */
    private static boolean ENABLE_LOG = false;
    private boolean isFabviewShow;

    /**
     * Stays null until setEmptyView is called, and until then checkIfEmpty does nothing.
     */
    private View emptyView;
    /**
     * Inflated once per instance and handed to a MyRecyclerAdapter as its footer by
     * showLoadingView.
     */
    private View loadingView;
    private boolean canPullFromBottom = true;

    /**
     * A running total of scroll deltas rather than a measured offset, so setMyScrollY and state
     * restore can overwrite it freely.
     */
    protected int mScrollY = 0;
    protected float mDownX;
    protected float mDownY;
    /**
     * The system touch slop for this context, scaled to screen density and set once in init.
     */
    protected int minDistance;
    /**
     * Read at both save and restore time, so it should be set before the view's state is saved.
     */
    private boolean shouldSaveState = false;

    public void setShouldSaveState(boolean shouldSaveState) {
        this.shouldSaveState = shouldSaveState;
    }

    public boolean isCanPullFromBottom() {
        return canPullFromBottom;
    }

    public void setCanPullFromBottom(boolean canPullFromBottom) {
        this.canPullFromBottom = canPullFromBottom;
    }

    public MyBaseRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public MyBaseRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyBaseRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Called from every constructor. The loading view is inflated with a null parent, so it stays
     * detached until the list adds it; isShowLoading relies on that.
     */
    private void init(Context context ) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minDistance = configuration.getScaledTouchSlop();
        loadingView = LayoutInflater.from(getContext())
                .inflate(R.layout.recycler_view_loadingview_for_list, null);
        if (ENABLE_LOG)
            LogUtil.logi(TAG, "init " + " minDistance:" + minDistance);
    }

    @Override
    public void onScrolled(int dx, int dy) {

        // Positive dy moves toward later items. Example: deltas of +120 and then -150 give -30,
        // which the clamp below resets to 0.
        mScrollY += dy;

        if (mScrollY < 0) {
            mScrollY = 0;
        }
        if (ENABLE_LOG)
            LogUtil.logi(TAG, "onScrolled " + " dy:" + dy + ", mScrollY:" + mScrollY + "");

        // The listener gets the clamped total and the raw, unclamped delta.
        if (scrollYListener != null){
            scrollYListener.onScroll(mScrollY, dy);
        }

        super.onScrolled(dx, dy);
    }

    /**
     * Sets the total without moving any content or notifying scrollYListener, and without the
     * clamp at 0 that onScrolled applies.
     */
    public void setMyScrollY(int scrollY){
        if (ENABLE_LOG)
            LogUtil.logi(TAG, "setMyScrollY " + " scrollY:" + scrollY + "");
        mScrollY = scrollY;
    }

    public int getMyScrollY(){
        if (ENABLE_LOG)
            LogUtil.logi(TAG, "getMyScrollY " + " mScrollY:" + mScrollY + "");
        return mScrollY;
    }

    @Override
    public void setAdapter(Adapter adapter) {

        // Checked before anything is swapped, so a throw leaves the old adapter and its observer
        // in place.
        if (getLayoutManager() == null){
            throw new IllegalStateException("set LayoutManager before setAdapter!!");
        }

        Adapter preAdapter = getAdapter();

        // Unregistering stops the outgoing adapter's changes from toggling the empty view for the
        // new one; each step is skipped when its adapter is null.
        if (preAdapter != null){
            preAdapter.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);

        if (adapter != null){
            adapter.registerAdapterDataObserver(observer);
        }
        // Run at once because registering an observer fires no callback for data already present.
        checkIfEmpty();
    }

    /**
     * Range changes and moves keep the item count the same, so only these three callbacks can flip
     * the empty state.
     */
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkIfEmpty();
        }
        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkIfEmpty();
        }
        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkIfEmpty();
        }
    };

    /**
     * True when there is no visible item, or when item 0 is visible with its leading edge exactly
     * at the padding. Example: a vertical list with paddingTop 16 and a first child top of 16
     * gives true; a top of 4 gives false. Any other layout manager gives false.
     */
    public boolean isTop() {
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            final int firstVisiblePosition = linearLayoutManager
                    .findFirstVisibleItemPosition();
            if (firstVisiblePosition == RecyclerView.NO_POSITION) {
                return true;
            } else if (firstVisiblePosition == 0) {
                final View firstVisibleChild = getChildAt(0);
                if (linearLayoutManager.getOrientation() == OrientationHelper.HORIZONTAL) {
                    if (firstVisibleChild != null) {
                        return firstVisibleChild.getLeft() == getPaddingLeft();
                    }
                } else {
                    if (firstVisibleChild != null) {
                        return firstVisibleChild.getTop() == getPaddingTop();
                    }
                }
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            final int[] lastVisiblePositions = new int[2];
            // Only the first span's entry is compared against position 0.
            staggeredGridLayoutManager.findFirstVisibleItemPositions(lastVisiblePositions);
            int firstVisiblePosition = lastVisiblePositions[0];
            if (firstVisiblePosition == RecyclerView.NO_POSITION) {
                return true;
            } else if (firstVisiblePosition == 0) {
                final View firstVisibleChild = getChildAt(0);
                if (staggeredGridLayoutManager.getOrientation() == OrientationHelper.HORIZONTAL) {
                    if (firstVisibleChild != null) {
                        return firstVisibleChild.getLeft() == getPaddingLeft();
                    }
                } else {
                    if (firstVisibleChild != null) {
                        return firstVisibleChild.getTop() == getPaddingTop();
                    }
                }
            }
        }
        return false;
    }

    public interface ScrollToBottomListener {
        void scrollToBottom(boolean isEnd);
    }

    /**
     * Called from onScrolled with the clamped total and that scroll's dy.
     */
    public interface ScrollYListener{
        void onScroll(int scrollY, int dy);
    }

    private ScrollToBottomListener scrollToBottomListener;

    private ScrollYListener scrollYListener;

    public void setScrollToBottomListener(
            ScrollToBottomListener scrollToBottomListener) {
        this.scrollToBottomListener = scrollToBottomListener;
    }

    public void setScrollYListener(ScrollYListener scrollYListener) {
        this.scrollYListener = scrollYListener;
    }

    /**
     * True only when the last adapter position is completely visible, so a partly shown last item
     * gives false. Example: with 20 items, a last fully visible position of 19 gives true and 18
     * gives false. Zero items or another layout manager give false.
     */
    public boolean isBottom() {
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        int lastVisiblePosition;
        int numberOfItems = getAdapter().getItemCount();
        if (layoutManager instanceof LinearLayoutManager && numberOfItems > 0) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            lastVisiblePosition = linearLayoutManager
                    .findLastCompletelyVisibleItemPosition();
            if (lastVisiblePosition == numberOfItems - 1) {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager && numberOfItems > 0) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            final int[] lastVisiblePositions = new int[2];
            staggeredGridLayoutManager
                    .findLastCompletelyVisibleItemPositions(lastVisiblePositions);
            // In a staggered grid the final item can sit in either checked span, so a match in
            // either one counts.
            if (lastVisiblePositions[0] == numberOfItems - 1
                    || lastVisiblePositions[1] == numberOfItems - 1) {
                return true;
            }
        }

        return false;
    }

    /**
     * Looser than isBottom. Example: 20 items and last = 3 give a threshold of 17, so a last fully
     * visible position of 17, 18 or 19 returns true. last = 1 behaves like isBottom.
     */
    public boolean isLast(int last) {
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        int lastVisiblePosition;
        int numberOfItems = getAdapter().getItemCount();
        if (layoutManager instanceof LinearLayoutManager && numberOfItems > 0) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            lastVisiblePosition = linearLayoutManager
                    .findLastCompletelyVisibleItemPosition();
            if (lastVisiblePosition >= numberOfItems - last) {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager && numberOfItems > 0) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            final int[] lastVisiblePositions = new int[2];
            staggeredGridLayoutManager
                    .findLastCompletelyVisibleItemPositions(lastVisiblePositions);
            if (lastVisiblePositions[0] >= numberOfItems - last
                    || lastVisiblePositions[1] >= numberOfItems - last) {
                return true;
            }
        }

        return false;
    }

    /**
     * Toggles only the empty view, not the list itself. Both setEmptyView and setAdapter call
     * this, so they can be called in either order.
     */
    private void checkIfEmpty() {
        if (emptyView != null && getAdapter() != null) {
            boolean isEmpty = getAdapter().getItemCount() == 0;
            emptyView.setVisibility(isEmpty ? VISIBLE : GONE);
        }
    }

    public  void setEmptyView(View emptyView){
        this.emptyView = emptyView;
        checkIfEmpty();
    }

    /**
     * Only a MyRecyclerAdapter receives the footer; with any other adapter, or none, nothing
     * happens.
     */
    public void showLoadingView(){
        Adapter adapter =  getAdapter();
        if (adapter instanceof MyRecyclerAdapter) {
            MyRecyclerAdapter myAdapter = (MyRecyclerAdapter) adapter;
            myAdapter.setFootView(loadingView);
        }
    }

    /**
     * The same type restriction as showLoadingView applies here.
     */
    public void hideLoadingView(){
        Adapter adapter =  getAdapter();
        if (adapter instanceof MyRecyclerAdapter) {
            MyRecyclerAdapter myAdapter = (MyRecyclerAdapter) adapter;
            myAdapter.removeFootView();
        }
    }

    public boolean isShowLoading(){
        // The view has no parent from inflation, so a parent means the list currently holds it.
        return loadingView.getParent() != null;
    }

    // On API 21+ only forward the detach callback while still attached
    @Override
    protected void onDetachedFromWindow() {
        if (Build.VERSION.SDK_INT >= 21) {
            if (isAttachedToWindow()) {
                super.onDetachedFromWindow();
            }
        } else {
            super.onDetachedFromWindow();
        }
    }

    /**
     * A limit in pixels per second, applied to both upward and downward vertical flings.
     */
    private int MAX_FLING_VELOCITY = 7000;

    // Caps the vertical fling velocity in both directions
    @Override
    public boolean fling(int velocityX, int velocityY) {
        // Example: 9000 becomes 7000 and -9000 becomes -7000. A value of 0 takes the else branch
        // and stays 0. velocityX passes through unchanged.
        if(velocityY>0){
            return super.fling(velocityX, Math.min(velocityY, MAX_FLING_VELOCITY));
        }else{
            return super.fling(velocityX, Math.max(velocityY, -MAX_FLING_VELOCITY));
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        if (ENABLE_LOG)
            LogUtil.logi("Robin", "[" + TAG + "]" + "  onSaveInstanceState  ");
        // With saving on, RecyclerView's own state is nested inside SavedState next to mScrollY.
        if (shouldSaveState){
            Parcelable superState = super.onSaveInstanceState();
            SavedState savedState = new SavedState(superState);
            savedState.scrollY = mScrollY;
            return savedState;
        }
        return super.onSaveInstanceState();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (ENABLE_LOG)
            LogUtil.logi("Robin", "[" + TAG + "]" + "  onRestoreInstanceState " + " state:" + state);
        if (shouldSaveState){
            // A state of another type, such as one saved while saving was off, goes straight to
            // super.
            if (!(state instanceof SavedState)) {
                super.onRestoreInstanceState(state);
                return;
            }

            SavedState savedState = (SavedState) state;
            // Super must get the nested state it produced, not the wrapper.
            super.onRestoreInstanceState(savedState.getSuperState());
            mScrollY = savedState.scrollY;

            requestLayout();
            return;
        }

        super.onRestoreInstanceState(state);
    }

    /**
     * Carries mScrollY through a Parcel together with the parent view's state.
     */
    static class SavedState extends BaseSavedState {

        int scrollY;

        public SavedState(Parcelable superState){
            super(superState);
        }

        private SavedState(Parcel in) {
            // Reads the parent fields and then scrollY, the same order writeToParcel writes them;
            // changing one order without the other corrupts restore.
            super(in);
            scrollY = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(scrollY);
        }

        /**
         * Required by the Parcelable contract; it rebuilds SavedState through the private Parcel
         * constructor.
         */
        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.Creator<SavedState>() {
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };
    }

}
