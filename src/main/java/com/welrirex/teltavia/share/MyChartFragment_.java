/*
 * A subclass of MyChartFragment that connects it to the AndroidAnnotations view-binding runtime.
 * During onCreate it registers itself with its own OnViewChangedNotifier and copies the userName
 * argument into the field. onCreateView keeps the root view, and onViewCreated fires the notifier
 * so onViewChanged can look up each view by id and then call afterViews. getBitmap, recover and
 * showQrCode are routed through UiThreadExecutor, so the parent's versions run on the UI thread,
 * the first two after 100 ms. FragmentBuilder_ creates instances and fills the argument Bundle
 * that onCreate reads back.
 */
package com.welrirex.teltavia.share;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.util.view.CircleImageView;
import com.welrirex.teltavia.util.view.PhoneNumTextView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyChartFragment_ extends MyChartFragment
        implements OnViewChangedListener, HasViews {

    /**
     * Bundle key used by both the builder's userName setter and injectFragmentArguments_, so the
     * writer and the reader must share this constant.
     */
    public static final String USER_NAME_ARG = "userName";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this fragment's notifier makes the registration in init_ land on it. The
        // previous notifier is restored after super.onCreate so other scopes keep theirs.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so userName is already set when the parent's onCreate
        // executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView this yields null, and onViewChanged would
        // then assign null to every field.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A view from the parent takes precedence. Otherwise the my_chart_frag layout is inflated
        // through wrapNav with attachToRoot false, leaving the attachment to the fragment manager.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.my_chart_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root and every bound view drops references to the destroyed hierarchy.
        // onViewChanged binds them again when a new view is created.
        contentView_ = null;
        circleImageView = null;
        ivVip = null;
        ivQrcode = null;
        ivLogo = null;
        tvArea = null;
        tvRankingArea = null;
        tvRankingCity = null;
        llPoster = null;
        llQrCode = null;
        llBottom = null;
        ivMore = null;
        tvTip = null;
        tvAt = null;
        tvQrcode = null;
        tvDate = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup yields null if the id is absent from the inflated layout. afterViews runs only
        // after every field has been assigned.
        circleImageView = (CircleImageView) hasViews.internalFindViewById(R.id.circleImageView);
        ivVip = (ImageView) hasViews.internalFindViewById(R.id.ivVip);
        ivQrcode = (ImageView) hasViews.internalFindViewById(R.id.ivQrcode);
        ivLogo = (ImageView) hasViews.internalFindViewById(R.id.ivLogo);
        tvArea = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvArea);
        tvRankingArea = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvRankingArea);
        tvRankingCity = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvRankingCity);
        llPoster = (ViewGroup) hasViews.internalFindViewById(R.id.llPoster);
        llQrCode = (ViewGroup) hasViews.internalFindViewById(R.id.llQrCode);
        llBottom = hasViews.internalFindViewById(R.id.llBottom);
        ivMore = hasViews.internalFindViewById(R.id.ivMore);
        tvTip = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvTip);
        tvAt = (PhoneNumTextView) hasViews.internalFindViewById(R.id.tvAt);
        tvQrcode = (TextView) hasViews.internalFindViewById(R.id.tvQrcode);
        tvDate = (TextView) hasViews.internalFindViewById(R.id.tvDate);
        afterViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This call triggers onViewChanged, which binds the views and calls afterViews, so it must
        // follow view creation.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // If there are no arguments, or the key is missing, userName keeps whatever value the
        // field already had.
        if (args != null) {
            if (args.containsKey(USER_NAME_ARG)) {
                userName = args.getString(USER_NAME_ARG);
            }
        }
    }

    @Override
    void getBitmap() {
        // Posts the parent's getBitmap to the UI thread to run after 100 ms. The override returns
        // at once, so callers cannot rely on the work being done when it returns.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MyChartFragment_.super.getBitmap();
            }
        }, 100L);
    }

    @Override
    void recover() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MyChartFragment_.super.recover();
            }
        }, 100L);
    }

    @Override
    void showQrCode(final Bitmap bitmap) {
        // With zero delay the parent's showQrCode still runs from a posted task rather than
        // inline. bitmap is final so the task can capture it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MyChartFragment_.super.showQrCode(bitmap);
            }
        }, 0L);
    }

    /**
     * Builds the concrete subclass, because only it performs view binding and argument injection.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, MyChartFragment> {

        @Override
        public MyChartFragment build() {
            MyChartFragment_ fragment_ = new MyChartFragment_();
            // The builder's args Bundle becomes the fragment's arguments, which
            // injectFragmentArguments_ reads during onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ userName(String userName) {
            args.putString(USER_NAME_ARG, userName);
            return this;
        }
    }
}
