/*
 * Stand-in for CustomDurationScroller of android-auto-scroll-view-pager
 * (cn.trinea.android.view.autoscrollviewpager), which no registry here serves. A Scroller whose
 * scroll animations last the requested duration times a factor; a ViewPager given this scroller
 * (LoopImageViewPager puts it in ViewPager's private mScroller) pages slower or faster.
 */
package cn.trinea.android.view.autoscrollviewpager;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class CustomDurationScroller extends Scroller {

    private double scrollFactor = 1;

    public CustomDurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setScrollDurationFactor(double scrollFactor) {
        this.scrollFactor = scrollFactor;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, (int) (duration * scrollFactor));
    }
}
