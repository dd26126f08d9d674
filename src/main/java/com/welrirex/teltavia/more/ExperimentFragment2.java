/*
 * Declares a screen, titled with a community label, whose test2 layout holds a Ken Burns header
 * picture, round logo, tab strip, user name, view pager, and loading and empty views. The
 * annotated fields are bound and the preference helper injected by the ExperimentFragment2_
 * subclass, which is the type that gets instantiated. getLoadingView hands llLoading to
 * FragmentBase.
 */
package com.welrirex.teltavia.more;

import android.graphics.RectF;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MyArrayAdapter;
import com.welrirex.teltavia.common.MyFragmentStatePagerAdapter;
import com.welrirex.teltavia.common.widget.notboringactionbar.AlphaForegroundColorSpan;
import com.welrirex.teltavia.common.widget.notboringactionbar.KenBurnsSupportView;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.view.CircleImageView;
import com.viewpagerindicator.PagerSlidingTabStrip;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment(R.layout.test2)
public class ExperimentFragment2 extends FragmentBase {

    @ViewById
    KenBurnsSupportView header_picture;
    @ViewById
    PagerSlidingTabStrip tabs;
    @ViewById
    CircleImageView header_logo;
    @ViewById
    FrameLayout header;
    @ViewById
    TextView tvUserName;
    @ViewById
    View llLoading;
    @ViewById
    View llEmpty;
    @ViewById
    ViewPager pager;
    /**
     * Injected with a MyPref_ built from the host activity during onCreate, before any view
     * exists.
     */
    @Pref
    MyPref_ myPref;

    private int mActionBarHeight;
    private int mHeaderHeight;
    private int mMinHeaderTranslation;
    private int mMinHeaderHeight;
    private MyArrayAdapter mFruitArianismAdapter;

    /**
     * Static, so one interpolator instance is shared by every instance of this screen.
     */
    private static AccelerateDecelerateInterpolator sSmoothInterpolator = new AccelerateDecelerateInterpolator();
    private TypedValue mTypedValue = new TypedValue();
    private SpannableString mSpannableString;
    private AlphaForegroundColorSpan mAlphaForegroundColorSpan;
    /**
     * Pre-allocated rectangles that can be reused instead of being allocated repeatedly.
     */
    private RectF mRect1 = new RectF();
    private RectF mRect2 = new RectF();
    private MyFragmentStatePagerAdapter myFragmentStatePagerAdapter;

    @Override
    public View getLoadingView() {
        // Exposes llLoading to the base class; it is null until views are bound and again after
        // onDestroyView.
        return llLoading;
    }

    @Override
    protected CharSequence getTitle() {
        return "我的社区";
    }
}
