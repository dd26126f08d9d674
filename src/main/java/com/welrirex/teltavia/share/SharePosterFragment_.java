/*
 * Extends SharePosterFragment to carry out its annotations: it reads the shareResource argument,
 * binds the views and click handlers once the view exists, then calls init. It also routes
 * makeQrcode to a background executor and showQrCode to the UI thread. onCreate installs this
 * fragment's own notifier so that the listener registered in init_ is attached to it, and
 * onViewCreated fires that notifier, which runs onViewChanged. onDestroyView clears the view
 * fields, which the null checks in the base class depend on. Instances are built through builder()
 * so that the argument bundle is attached.
 */
package com.welrirex.teltavia.share;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SharePosterFragment_
        extends SharePosterFragment
        implements HasViews, OnViewChangedListener {

    public static final String SHARE_RESOURCE_ARG = "shareResource";

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The current notifier is swapped so the registration made in init_ goes to this
        // fragment's notifier; the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so shareResource is already injected when the base
        // class's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so each bound field is null
        // outside the view's lifetime.
        return (contentView_==null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // When the base class supplies no view, the layout is inflated through wrapNav and kept so
        // that lookups by id can find its children.
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.share_poster_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these fields makes the delayed runnables and UI-thread tasks in the base class
        // skip their work instead of touching views that are gone.
        contentView_ = null;
        ivBackground = null;
        ivQrcode = null;
        llPoster = null;
        slPoster = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // View fields are bound only at this point, so init always runs after the view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SharePosterFragment_.FragmentBuilder_ builder() {
        return new SharePosterFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id that is absent from the layout leaves its field null.
        ivBackground = ((ImageView) hasViews.internalFindViewById(R.id.ivBackground));
        ivQrcode = ((ImageView) hasViews.internalFindViewById(R.id.ivQrcode));
        llPoster = hasViews.internalFindViewById(R.id.llPoster);
        slPoster = hasViews.internalFindViewById(R.id.slPoster);
        View view_llShareFriends = hasViews.internalFindViewById(R.id.llShareFriends);
        View view_llShareCircle = hasViews.internalFindViewById(R.id.llShareCircle);
        // Click handlers are attached only to the share buttons that exist in the layout.
        if (view_llShareFriends != null) {
            view_llShareFriends.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SharePosterFragment_.this.shareFriends();
                }
            });
        }
        if (view_llShareCircle != null) {
            view_llShareCircle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SharePosterFragment_.this.shareCircle();
                }
            });
        }
        // init is called last, after every field and click handler is in place.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            // Without the key, shareResource keeps its current value.
            if (args.containsKey("shareResource")) {
                shareResource = ((ShareResource) args.getSerializable("shareResource"));
            }
        }
    }

    void showQrCode(final Bitmap bitmap) {
        // A zero delay posts the call to the UI thread; calling super reaches the base body
        // without looping back into this override.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SharePosterFragment_.super.showQrCode(bitmap);
            }
        }, 0L);
    }

    void makeQrcode() {
        // Any exception that escapes the base body is passed to the default uncaught handler
        // instead of being lost inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    SharePosterFragment_.super.makeQrcode();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<SharePosterFragment_.FragmentBuilder_, SharePosterFragment> {


        @Override
        public SharePosterFragment build() {
            SharePosterFragment_ fragment_ = new SharePosterFragment_();
            // args already holds whatever the shareResource setter stored.
            fragment_.setArguments(args);
            return fragment_;
        }

        public SharePosterFragment_.FragmentBuilder_ shareResource(ShareResource shareResource) {
            // The key matches SHARE_RESOURCE_ARG and the one read in injectFragmentArguments_, and
            // the value must be Serializable.
            args.putSerializable("shareResource", shareResource);
            return this;
        }
    }
}
