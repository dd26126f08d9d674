package com.welrirex.teltavia;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.teltavia.apkupdatelibrary.download.DownloadService;
import com.teltavia.wsnetlibrary.heartbeat.HeartService;
import com.welrirex.teltavia.collection.CollectionService;
import com.welrirex.teltavia.service.framework.RSBaseService;
import com.welrirex.teltavia.stubserver.StubServer;
import com.welrirex.teltavia.stubserver.StubServerPrefs;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as Android does under Robolectric (MyTinkerApplication from the manifest, LaunchActivity,
 * then MainActivity_) against the stand-in server; the app's bound services get their real binders.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.shared();
        StubServerPrefs.setConstantAddresses(server.baseUrl());
    }

    @Before
    public void pointAppAtServer() {
        // Frames come as looper tasks 16 ms apart, so idle() ends while an endless view animation
        // (the loading logos) runs; Robolectric's default draws the next frame at once, forever.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        Application app = RuntimeEnvironment.getApplication();
        StubServerPrefs.install(app, server);
        // Android creates a bound service when the app binds it; the main screen binds these in its
        // onCreate, after it has set up what they read (NetManager), so they are created right then.
        final List<ServiceController<? extends Service>> services = new ArrayList<>();
        for (Class<? extends Service> service : new Class[]{RSBaseService.class, CollectionService.class,
                HeartService.class, DownloadService.class}) {
            Intent intent = new Intent(app, service);
            ServiceController<? extends Service> controller = Robolectric.buildService(service, intent);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(),
                    controller.get().onBind(intent));
            services.add(controller);
        }
        app.registerActivityLifecycleCallbacks(new ActivityCreated() {
            @Override
            public void onActivityPostCreated(Activity activity, Bundle savedInstanceState) {
                if (activity instanceof MainActivity_ && !services.isEmpty()) {
                    for (ServiceController<? extends Service> controller : services) {
                        controller.create();
                    }
                    services.clear();
                }
            }
        });
    }

    /** Lifecycle callbacks of which only onActivityPostCreated (after the activity's onCreate) is wanted. */
    abstract static class ActivityCreated implements Application.ActivityLifecycleCallbacks {
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        public void onActivityStarted(Activity activity) {
        }

        public void onActivityResumed(Activity activity) {
        }

        public void onActivityPaused(Activity activity) {
        }

        public void onActivityStopped(Activity activity) {
        }

        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        public void onActivityDestroyed(Activity activity) {
        }
    }

    /** Starts the launcher activity; agrees to the consent dialog where it shows; returns the main screen. */
    protected static MainActivity_ startApp() {
        ActivityController<LaunchActivity> launch = Robolectric.buildActivity(LaunchActivity.class).setup();
        Dialog consent = ShadowDialog.getLatestDialog();
        if (consent != null && consent.isShowing()) {
            click(consent, R.id.tvConfirm);
        }
        Intent next = shadowOf(launch.get()).getNextStartedActivity();
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class, next).setup().get();
        idle();
        passSplash(main);
        return main;
    }

    /**
     * Gets past the boot splash as a user does: taps "skip" on the boot ad, and where the first-run intro
     * shows, swipes through its pages and taps its button. Returns once the main screen is uncovered.
     */
    protected static void passSplash(MainActivity_ main) {
        FragmentManager fm = main.getSupportFragmentManager();
        for (int i = 0; i < 10; i++) {
            Fragment intro = fm.findFragmentByTag("IntroImageFragment");
            if (intro != null && intro.getView() != null) {
                swipeThroughIntro(intro);
            } else if (fm.findFragmentByTag("SplashDialogFragment") == null) {
                return;
            } else {
                View skip = main.findViewById(R.id.tvTimer);
                if (skip != null && skip.isShown()) {
                    skip.performClick();
                }
            }
            idle();
        }
    }

    /** Swipes the intro pager to its last page and taps the button there. */
    protected static void swipeThroughIntro(Fragment intro) {
        ViewPager pager = intro.getView().findViewById(R.id.vPager);
        for (int page = 0; page < 5 && pager.getCurrentItem() < pager.getAdapter().getCount() - 1; page++) {
            pager.beginFakeDrag();
            for (int step = 0; step < 10; step++) {
                pager.fakeDragBy(-pager.getWidth() / 15f);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            }
            pager.endFakeDrag();
            idle();
        }
        intro.getView().findViewById(R.id.iv_button).performClick();
        idle();
    }

    /** Lets the app run for about two seconds of its time: main-thread tasks, timers and request threads. */
    protected static void idle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target", name + ".png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }

    protected static void click(Dialog dialog, int id) {
        View view = dialog.findViewById(id);
        assertNotNull(view);
        view.performClick();
        idle();
    }
}
