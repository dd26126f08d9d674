/*
 * Extends ExperimentFragment with view binding and click wiring for the R.layout.test screen.
 * onCreate registers the fragment on its own OnViewChangedNotifier, and onCreateView keeps the
 * root view in contentView_. onViewCreated then fires that notifier, which calls onViewChanged.
 * onViewChanged looks up each widget by id into the inherited fields and attaches click listeners
 * that forward to the parent's handlers. onDestroyView drops those bindings, and
 * afterRequestExistShare is re-routed onto the main thread.
 */
package com.welrirex.teltavia.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.CountDownButton;
import com.welrirex.teltavia.common.widget.cpb.CircularProgressButton;
import com.welrirex.teltavia.service.models.Share;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ExperimentFragment_
    extends ExperimentFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root of the current view hierarchy; it is null before onCreateView and after onDestroyView,
     * so internalFindViewById returns null during those times.
     */
    private View contentView_;
    /**
     * Notifier owned by this fragment and holding it as its listener; calling notifyViewChanged on
     * it in onViewCreated is what triggers onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped for this fragment's own so that the registration
        // in init_ lands on onViewChangedNotifier_. It is then restored so later registrations
        // elsewhere are unaffected, which means init_ has to run between the two swaps.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // A lookup made before the view exists or after it is destroyed gives null instead of
        // throwing, and onViewChanged then skips the listener for that view.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null root from the parent is used as is; only when the parent returns none is
        // R.layout.test inflated through wrapNav, without attaching it to container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.test, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing every bound widget lets the old view hierarchy be collected while the fragment
        // instance itself lives on. onViewChanged binds them again when a new view is created.
        contentView_ = null;
        bt1 = null;
        bt2 = null;
        bt3 = null;
        bt6 = null;
        btStyle1 = null;
        btStyle2 = null;
        btStyle3 = null;
        btStyle4 = null;
        bt4 = null;
        circularButton2 = null;
        ivDrawable = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ExperimentFragment_.FragmentBuilder_ builder() {
        return new ExperimentFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        bt1 = ((Button) hasViews.internalFindViewById(R.id.bt1));
        bt2 = ((Button) hasViews.internalFindViewById(R.id.bt2));
        bt3 = ((Button) hasViews.internalFindViewById(R.id.bt3));
        bt6 = ((Button) hasViews.internalFindViewById(R.id.bt6));
        btStyle1 = ((Button) hasViews.internalFindViewById(R.id.btStyle1));
        btStyle2 = ((Button) hasViews.internalFindViewById(R.id.btStyle2));
        btStyle3 = ((Button) hasViews.internalFindViewById(R.id.btStyle3));
        btStyle4 = ((Button) hasViews.internalFindViewById(R.id.btStyle4));
        bt4 = ((CountDownButton) hasViews.internalFindViewById(R.id.bt4));
        circularButton2 = ((CircularProgressButton) hasViews.internalFindViewById(R.id.circularButton2));
        ivDrawable = ((ImageView) hasViews.internalFindViewById(R.id.ivDrawable));
        // These three views are kept only as locals, so the click listeners below are the only
        // references to them.
        final View view_s1 = hasViews.internalFindViewById(R.id.s1);
        final View view_s2 = hasViews.internalFindViewById(R.id.s2);
        final View view_s3 = hasViews.internalFindViewById(R.id.s3);
        // Each listener is attached only if its id was found in the inflated layout; when the
        // layout lacks an id, that control simply gets no handler.
        if (bt1!= null ) {
            bt1 .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    takePhoto();
                }
            }
            );
        }
        if (bt2!= null ) {
            bt2 .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    imagePicker();
                }
            }
            );
        }
        if (bt3!= null ) {
            bt3 .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clearImg();
                }
            }
            );
        }
        if (bt6!= null ) {
            bt6 .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    test2();
                }
            }
            );
        }
        // bt4 is a CountDownButton and circularButton2 a CircularProgressButton, yet both get a
        // plain click listener like the others.
        if (bt4!= null ) {
            bt4 .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    coundown();
                }
            }
            );
        }
        if (view_s1 != null) {
            view_s1 .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    share1();
                }
            }
            );
        }
        if (view_s2 != null) {
            view_s2 .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    share2();
                }
            }
            );
        }
        if (view_s3 != null) {
            view_s3 .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    share3();
                }
            }
            );
        }
        if (circularButton2!= null ) {
            circularButton2 .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setProgress();
                }
            }
            );
        }
    }

    @Override
    void afterRequestExistShare(final Share share) {
        // The parent's afterRequestExistShare is queued to the main thread with zero delay.
        // Callers on a background thread may therefore invoke it, and the body runs later on the
        // UI thread rather than inline in the caller.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ExperimentFragment_.super.afterRequestExistShare(share);
            }

        }
        , 0L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ExperimentFragment_.FragmentBuilder_, ExperimentFragment>
    {


        @Override
        public ExperimentFragment build() {
            // build always creates this subclass, so the binding hooks above run; the builder's
            // args bundle becomes the fragment's arguments.
            ExperimentFragment_ fragment_ = new ExperimentFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
