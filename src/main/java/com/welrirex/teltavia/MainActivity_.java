/*
 * Subclass of MainActivity that adds view binding, thread dispatch and an intent builder through
 * AndroidAnnotations. During onCreate it swaps in its own OnViewChangedNotifier and registers
 * itself, so each setContentView call ends by invoking onViewChanged, which attaches the
 * notification click listener. Most overrides wrap the parent method in a Runnable: view work goes
 * to UiThreadExecutor with a fixed delay in milliseconds, while bitmap, tab and API-address work
 * goes to BackgroundExecutor, whose failures are passed to the default uncaught-exception handler.
 * Each wrapper returns before the parent method runs, so callers get asynchronous execution.
 */
package com.welrirex.teltavia;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.welrirex.teltavia.common.view.MyBottomTabImageView;
import com.welrirex.teltavia.service.models.BottomTab;
import com.welrirex.teltavia.util.model.SelfUrlObject;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainActivity_ extends MainActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance; it holds listeners registered while it is the current
     * notifier and fires them after each setContentView.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is replaced only for the span of init_ and super.onCreate, so
        // registrations made there land on this instance's notifier; the previous notifier is
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate so the listener is already registered if MainActivity's
        // onCreate calls setContentView.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the type the caller expects must match the view with that id, or a
        // ClassCastException occurs where the result is used.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the content is set lets onViewChanged find views in the new layout; the
        // other two overloads do the same.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Static factories for an Intent that targets this subclass, starting either from a Context or
     * from a support Fragment.
     */
    public static MainActivity_.IntentBuilder_ intent(Context context) {
        return new MainActivity_.IntentBuilder_(context);
    }

    public static MainActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new MainActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The listener is attached only if the current layout contains this view; a layout without
        // it is skipped without error.
        View view_rl_chat_notification = ((View) hasViews.internalFindViewById(R.id.rl_chat_notification));
        if (view_rl_chat_notification!= null) {
            view_rl_chat_notification.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MainActivity_.this.onNotifationClick();
                }

            });
        }
    }

    @Override
    public void showImage(final String image_url) {
        // Runs the parent showImage on the main thread 1600 ms later; image_url is final so the
        // Runnable can capture it.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                MainActivity_.super.showImage(image_url);
            }
        }, 1600);
    }

    @Override
    public void updateBottomTab(final List<BottomTab> menus) {
        // A delay of 0 still posts to the main thread rather than calling directly, so the update
        // runs after the current message even when called from the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                MainActivity_.super.updateBottomTab(menus);
            }
        }, 0);
    }

    @Override
    void dealWithRouteDelay(final SelfUrlObject routeUrlObject) {
        // Route handling waits 1500 ms; for example, if a route and showImage are requested at the
        // same moment, the route runs 100 ms before the image.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                MainActivity_.super.dealWithRouteDelay(routeUrlObject);
            }
        }, 1500);
    }

    @Override
    public void doExternalRouto() {
        // External routing waits only 100 ms, so it runs before the delayed route (1500 ms) and
        // image (1600 ms) when all three are requested together.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                MainActivity_.super.doExternalRouto();
            }
        }, 100);
    }

    @Override
    void refreshUserInfo() {
        // The parent refreshUserInfo runs on the main thread 1000 ms after this call returns.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                MainActivity_.super.refreshUserInfo();
            }
        }, 1000);
    }

    @Override
    public void hideNoti() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                MainActivity_.super.hideNoti();
            }
        }, 0);
    }

    @Override
    void exitDelay() {
        // The parent exitDelay runs on the main thread 500 ms later.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                MainActivity_.super.exitDelay();
            }
        }, 500);
    }

    @Override
    public void updateHomeTabIcon(final boolean show) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                MainActivity_.super.updateHomeTabIcon(show);
            }
        }, 0);
    }

    /**
     * This and the following zero-delay wrappers move view and drawable updates onto the main
     * thread, so they can be called from the background tasks further down.
     */
    @Override
    void updateBottomTab(final MyBottomTabImageView mbti, final StateListDrawable stateDrawable) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                MainActivity_.super.updateBottomTab(mbti, stateDrawable);
            }
        }, 0);
    }

    @Override
    public void updateBottomTab(final int tab, final String url, final String selUrl, final String name) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                MainActivity_.super.updateBottomTab(tab, url, selUrl, name);
            }
        }, 0);
    }

    @Override
    void setViewBackgroundResource(final View view, final int drawableSel) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                MainActivity_.super.setViewBackgroundResource(view, drawableSel);
            }
        }, 0);
    }

    @Override
    void setImageView(final ImageView img, final int resId) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                MainActivity_.super.setImageView(img, resId);
            }
        }, 0);
    }

    @Override
    void setImageView(final ImageView img, final int resId, final int selResId) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                MainActivity_.super.setImageView(img, resId, selResId);
            }
        }, 0);
    }

    @Override
    void updateViewBg(final View view, final Drawable drawable) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                MainActivity_.super.updateViewBg(view, drawable);
            }
        }, 0);
    }

    @Override
    void updateImageView(final MyBottomTabImageView mbti, final StateListDrawable stateDrawable, final int type) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                MainActivity_.super.updateImageView(mbti, stateDrawable, type);
            }
        }, 0);
    }

    @Override
    void setComposition(final LottieComposition composition, final LottieAnimationView lav, final boolean reverse) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                MainActivity_.super.setComposition(composition, lav, reverse);
            }
        }, 0);
    }

    @Override
    void updateBottomTab() {
        // Runs the parent on the BackgroundExecutor pool with no delay; any Throwable goes to the
        // default uncaught-exception handler, so a failure surfaces like an uncaught crash instead
        // of being lost on the pool thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    MainActivity_.super.updateBottomTab();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void refreshApiAddress() {
        // Same background pattern as updateBottomTab(); the call returns before the address
        // refresh begins.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    MainActivity_.super.refreshApiAddress();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void updateBottomTabInBack(final MyBottomTabImageView tv, final String normal, final String selUrl, final StateListDrawable myBackDrawable) {
        // The view and drawable are handed to a pool thread, so any view change inside the parent
        // has to go through one of the main-thread wrappers above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    MainActivity_.super.updateBottomTabInBack(tv, normal, selUrl, myBackDrawable);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void getBitmap(final View v, final String normal, final int draw, final int type) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    MainActivity_.super.getBitmap(v, normal, draw, type);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void getBitmap(final MyBottomTabImageView tv, final StateListDrawable bottom, final String normal, final int draw, final int backturn, final boolean addState, final int type) {
        // Both getBitmap overloads follow the same background pattern and differ only in the
        // arguments passed to the parent.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    MainActivity_.super.getBitmap(tv, bottom, normal, draw, backturn, addState, type);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Intent builder for MainActivity_; when created from a Fragment, results from startForResult
     * are delivered to that fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<MainActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MainActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The context comes from fragment.getActivity(), so the fragment must be attached when
            // the builder is made, otherwise the context is null.
            super(fragment.getActivity(), MainActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The start target is chosen in order: the stored fragment, then an Activity context,
            // then a plain Context.
            if (fragmentSupport_!= null) {
                fragmentSupport_
                    .startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // Without an Activity there is nothing to receive a result, so requestCode is
                    // not used.
                    context.startActivity(intent, lastOptions);
                }
            }
            // The returned PostActivityStarter wraps the same context for any follow-up after the
            // start.
            return new PostActivityStarter(context);
        }

    }

}
