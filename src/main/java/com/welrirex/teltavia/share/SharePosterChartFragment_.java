/*
 * A subclass that binds SharePosterChartFragment's views and click handlers through the
 * AndroidAnnotations notifier. onCreate registers this fragment with its own
 * OnViewChangedNotifier, and onCreateView stores the root view. onViewCreated then fires the
 * notifier, so onViewChanged can find ivBackground and llPoster, attach the two share-button
 * listeners and run afterViews. onDestroyView clears those references, and the builder produces
 * this subclass.
 */
package com.welrirex.teltavia.share;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SharePosterChartFragment_ extends SharePosterChartFragment
        implements OnViewChangedListener, HasViews {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the registration in init_ target this fragment's notifier. Restoring the
        // previous notifier afterwards leaves other scopes unaffected.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView or after onDestroyView, so lookups made then yield null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates share_poster_chart_frag through wrapNav only when the parent supplies no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.share_poster_chart_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing these references lets the old hierarchy be collected; onViewChanged rebinds
        // them for the next view.
        contentView_ = null;
        ivBackground = null;
        llPoster = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This call starts the binding and afterViews, so it must run after the parent's
        // onViewCreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ivBackground = (ImageView) hasViews.internalFindViewById(R.id.ivBackground);
        llPoster = hasViews.internalFindViewById(R.id.llPoster);
        View view_llShareFriends = hasViews.internalFindViewById(R.id.llShareFriends);
        View view_llShareCircle = hasViews.internalFindViewById(R.id.llShareCircle);
        View.OnClickListener listener_shareFriends = null;
        // If a button id is missing from the layout, that share action gets no listener instead of
        // causing a failure; the same holds for the circle button below.
        if (view_llShareFriends != null) {
            listener_shareFriends = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareFriends();
                }
            };
            view_llShareFriends.setOnClickListener(listener_shareFriends);
        }
        View.OnClickListener listener_shareCircle = null;
        if (view_llShareCircle != null) {
            listener_shareCircle = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareCircle();
                }
            };
            view_llShareCircle.setOnClickListener(listener_shareCircle);
        }
        // Runs last, after ivBackground is bound, because afterViews resizes and fills that view.
        afterViews();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, SharePosterChartFragment> {

        @Override
        public SharePosterChartFragment build() {
            SharePosterChartFragment_ fragment_ = new SharePosterChartFragment_();
            // The builder's Bundle is attached even though this fragment reads no arguments.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
