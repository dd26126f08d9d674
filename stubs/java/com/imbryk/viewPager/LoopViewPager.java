/*
 * Stand-in for LoopViewPager (com.imbryk.viewPager, imbryk's LoopingViewPager), which no
 * registry here serves. A ViewPager whose pages wrap around: the adapter given to setAdapter is
 * shown with one extra page at each end (a copy of the last page before the first, a copy of the
 * first page after the last), and when paging comes to rest on a copy the pager jumps, without
 * animation, to the page it copies. Positions seen from outside (getCurrentItem, setCurrentItem,
 * the page change listeners, getAdapter) are those of the given adapter; inside the pager page
 * p of the adapter sits at position p + 1.
 */
package com.imbryk.viewPager;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class LoopViewPager extends ViewPager {

    private LoopPagerAdapterWrapper mAdapter;
    private final List<OnPageChangeListener> mOuterPageChangeListeners = new ArrayList<>();
    private OnPageChangeListener mOuterPageChangeListener;

    public LoopViewPager(Context context) {
        super(context);
        init();
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        super.addOnPageChangeListener(onPageChangeListener);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.detach();
        }
        mAdapter = adapter == null ? null : new LoopPagerAdapterWrapper(adapter);
        super.setAdapter(mAdapter);
        if (mAdapter != null) {
            setCurrentItem(0, false);
        }
    }

    /** The adapter given to setAdapter (not the wrapper that adds the two copies). */
    @Override
    public PagerAdapter getAdapter() {
        return mAdapter != null ? mAdapter.getRealAdapter() : null;
    }

    @Override
    public int getCurrentItem() {
        return mAdapter != null ? mAdapter.toRealPosition(super.getCurrentItem()) : 0;
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (mAdapter == null) {
            super.setCurrentItem(item, smoothScroll);
            return;
        }
        // Scrolling, item == count leads onto the copy of the first page and item == -1 onto the
        // copy of the last; the jump to the real page follows when the scroll settles. Without
        // scrolling the pager goes straight to the real page.
        int inner = mAdapter.toInnerPosition(item);
        if (!smoothScroll) {
            inner = mAdapter.toInnerPosition(mAdapter.toRealPosition(inner));
        }
        super.setCurrentItem(inner, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        if (getCurrentItem() != item) {
            setCurrentItem(item, true);
        }
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mOuterPageChangeListener = listener;
    }

    @Override
    public void addOnPageChangeListener(@NonNull OnPageChangeListener listener) {
        mOuterPageChangeListeners.add(listener);
    }

    @Override
    public void removeOnPageChangeListener(@NonNull OnPageChangeListener listener) {
        mOuterPageChangeListeners.remove(listener);
    }

    @Override
    public void clearOnPageChangeListeners() {
        mOuterPageChangeListeners.clear();
    }

    private List<OnPageChangeListener> outerListeners() {
        List<OnPageChangeListener> listeners = new ArrayList<>();
        if (mOuterPageChangeListener != null) {
            listeners.add(mOuterPageChangeListener);
        }
        listeners.addAll(mOuterPageChangeListeners);
        return listeners;
    }

    private final OnPageChangeListener onPageChangeListener = new OnPageChangeListener() {
        private int mPreviousPosition = -1;

        @Override
        public void onPageSelected(int position) {
            if (mAdapter == null) {
                return;
            }
            int realPosition = mAdapter.toRealPosition(position);
            if (mPreviousPosition != realPosition) {
                mPreviousPosition = realPosition;
                for (OnPageChangeListener l : outerListeners()) {
                    l.onPageSelected(realPosition);
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (mAdapter == null) {
                return;
            }
            int realPosition = mAdapter.toRealPosition(position);
            for (OnPageChangeListener l : outerListeners()) {
                l.onPageScrolled(realPosition, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (mAdapter != null && state == SCROLL_STATE_IDLE) {
                jumpOffCopy();
            }
            for (OnPageChangeListener l : outerListeners()) {
                l.onPageScrollStateChanged(state);
            }
        }
    };

    /** Resting on one of the two copies: move, without animation, to the page it copies. */
    private void jumpOffCopy() {
        int position = super.getCurrentItem();
        int realInner = mAdapter.toInnerPosition(mAdapter.toRealPosition(position));
        if (mAdapter.getRealCount() > 0 && position != realInner) {
            super.setCurrentItem(realInner, false);
        }
    }

    /** The given adapter with a copy of its last page in front and of its first page behind. */
    private class LoopPagerAdapterWrapper extends PagerAdapter {

        private final PagerAdapter mRealAdapter;
        private final DataSetObserver mObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                realDataChanged();
            }

            @Override
            public void onInvalidated() {
                realDataChanged();
            }
        };

        /**
         * Passes the change on to the pager. A pager that had no pages rests at position 0, the
         * copy of the last page, so it is moved to the first real page once pages come.
         */
        private void realDataChanged() {
            boolean wasEmpty = mLastRealCount == 0;
            mLastRealCount = getRealCount();
            notifyDataSetChanged();
            if (wasEmpty && mLastRealCount > 0 && mAdapter == this) {
                LoopViewPager.super.setCurrentItem(toInnerPosition(0), false);
            }
        }

        private int mLastRealCount;

        LoopPagerAdapterWrapper(PagerAdapter realAdapter) {
            mRealAdapter = realAdapter;
            mLastRealCount = realAdapter.getCount();
            mRealAdapter.registerDataSetObserver(mObserver);
        }

        void detach() {
            mRealAdapter.unregisterDataSetObserver(mObserver);
        }

        PagerAdapter getRealAdapter() {
            return mRealAdapter;
        }

        int getRealCount() {
            return mRealAdapter.getCount();
        }

        int toRealPosition(int position) {
            int realCount = getRealCount();
            if (realCount == 0) {
                return 0;
            }
            int realPosition = (position - 1) % realCount;
            if (realPosition < 0) {
                realPosition += realCount;
            }
            return realPosition;
        }

        int toInnerPosition(int realPosition) {
            return realPosition + 1;
        }

        @Override
        public int getCount() {
            int realCount = getRealCount();
            return realCount == 0 ? 0 : realCount + 2;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            return mRealAdapter.instantiateItem(container, toRealPosition(position));
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            mRealAdapter.destroyItem(container, toRealPosition(position), object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return mRealAdapter.isViewFromObject(view, object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            int position = mRealAdapter.getItemPosition(object);
            return position >= 0 ? toInnerPosition(position) : position;
        }

        @Override
        public void startUpdate(@NonNull ViewGroup container) {
            mRealAdapter.startUpdate(container);
        }

        @Override
        public void finishUpdate(@NonNull ViewGroup container) {
            mRealAdapter.finishUpdate(container);
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            mRealAdapter.setPrimaryItem(container, toRealPosition(position), object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mRealAdapter.getPageTitle(toRealPosition(position));
        }

        @Override
        public float getPageWidth(int position) {
            return mRealAdapter.getPageWidth(toRealPosition(position));
        }

        @Override
        public Parcelable saveState() {
            return mRealAdapter.saveState();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            mRealAdapter.restoreState(state, loader);
        }
    }
}
