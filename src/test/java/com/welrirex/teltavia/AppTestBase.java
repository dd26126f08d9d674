package com.welrirex.teltavia;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.teltavia.apkupdatelibrary.download.DownloadService;
import com.teltavia.wsnetlibrary.heartbeat.HeartService;
import com.welrirex.teltavia.collection.CollectionService;
import com.welrirex.teltavia.my.LoginFragment;
import com.welrirex.teltavia.my.LoginModelView;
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
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/**
 * Starts the app as Android does under Robolectric (MyTinkerApplication from the manifest, LaunchActivity,
 * then MainActivity_) against the stand-in server; the app's bound services get their real binders.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {
    protected static StubServer server;
    /** The app's services that run, by class name: the bound ones once the main screen made them, then started ones. */
    private static final Map<String, ServiceController<? extends Service>> RUNNING = new HashMap<>();
    private static int startId;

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
        RUNNING.clear();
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
                        RUNNING.put(controller.get().getClass().getName(), controller);
                    }
                    services.clear();
                }
            }
        });
    }

    /**
     * Named in a test's @Config(shadows = ...), each service start the app makes (startService) reaches its
     * service as on Android: a main-thread task, queued before a binding made right after it, calls
     * onStartCommand of the running service (the ones the main screen bound), else of one created for it.
     */
    @Implements(className = "android.app.ContextImpl")
    public static class ServedStarts extends ShadowContextImpl {
        @Override
        @Implementation
        protected ComponentName startService(Intent service) {
            ComponentName name = super.startService(service);
            if (service.getComponent() != null) {
                new Handler(Looper.getMainLooper()).post(() -> serve(service));
            }
            return name;
        }
    }

    private static void serve(Intent intent) {
        String name = intent.getComponent().getClassName();
        ServiceController<? extends Service> controller = RUNNING.get(name);
        if (controller == null) {
            try {
                controller = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            RUNNING.put(name, controller);
        }
        controller.get().onStartCommand(intent, 0, ++startId);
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
        layout(activity);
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

    // ---- steps the area tests share -------------------------------------------------------------

    private static final AtomicInteger NEXT_MOBILE = new AtomicInteger(1);

    protected static StubServer server() {
        return server;
    }

    protected static void run() {
        idle();
    }

    public static void pass() {
        idle();
    }

    /** Lets the app run until the condition holds, for up to a minute of its time. */
    protected static void runUntil(BooleanSupplier done) {
        for (int i = 0; i < 30 && !done.getAsBoolean(); i++) {
            idle();
        }
    }

    protected static void shot(Activity activity, String name) throws Exception {
        screenshot(activity, name);
    }

    /** Lays the screen out at phone size, as a frame would, so lists create their rows. */
    protected static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /**
     * Scrolls the scrolling view (a list, a recycler view or a scroll view) as a finger does, a quarter of its
     * height at a time towards the view found, until that view lies wholly on screen; returns it (or the last found).
     */
    public static <T extends View> T scrollToSeen(View scroller, Supplier<T> find) {
        for (int i = 0; i < 40; i++) {
            View root = scroller.getRootView();
            root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth() > 0 ? root.getWidth() : 1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(root.getHeight() > 0 ? root.getHeight() : 1920, View.MeasureSpec.EXACTLY));
            root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
            T v = find.get();
            if (v != null && wholly(v)) {
                return v;
            }
            int step = Math.max(1, scroller.getHeight() / 4);
            if (v != null) {
                int[] at = new int[2];
                int[] top = new int[2];
                v.getLocationInWindow(at);
                scroller.getLocationInWindow(top);
                step = at[1] < top[1] ? -step : step;
            }
            if (scroller instanceof AbsListView) {
                ((AbsListView) scroller).scrollListBy(step);
            } else {
                scroller.scrollBy(0, step);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        return find.get();
    }

    /** Whether the view is shown and its whole height is on screen (not cut by its list or the window). */
    public static boolean wholly(View view) {
        Rect seen = new Rect();
        return view.isShown() && view.getGlobalVisibleRect(seen) && seen.height() == view.getHeight();
    }

    /** A finger pushes the list up: a header above it folds away as on a phone. */
    public static void pushUp(View list) {
        long t = SystemClock.uptimeMillis();
        int x = list.getWidth() / 2;
        for (int[] step : new int[][] {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 50},
                {MotionEvent.ACTION_MOVE, 2000}, {MotionEvent.ACTION_UP, 2000}}) {
            t += 500;
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, step[0], x, -step[1], 0));
        }
        idle();
    }

    /** Scrolls the nearest scrolling view around the view, as a finger does, until the view lies wholly on screen. */
    public static <T extends View> T scrollToSeen(T view) {
        View scroller = (View) view.getParent();
        while (!(scroller instanceof AbsListView || scroller instanceof ScrollView || scroller instanceof NestedScrollView
                || scroller instanceof RecyclerView)) {
            scroller = (View) scroller.getParent();
        }
        return scrollToSeen(scroller, () -> view);
    }

    /** Clicks a tab of the main screen the way a user does and lets the tab load. */
    public static Fragment tab(MainActivity_ main, int index) {
        main.getCurTabHost().getTabWidget().getChildTabViewAt(index).performClick();
        idle();
        return main.getTabHostCurTagFragment();
    }
    public static <T> T shown(FragmentActivity activity, Class<T> type) {
        T f = top(activity, type);
        assertNotNull(type.getSimpleName() + " is not shown", f);
        return f;
    }


    /** The last added fragment of the class anywhere in the activity (child fragments too); null when none. */
    public static <T> T top(FragmentActivity activity, Class<T> type) {
        List<Fragment> all = new ArrayList<>();
        collect(activity.getSupportFragmentManager(), all);
        T found = null;
        for (Fragment f : all) {
            if (type.isInstance(f) && f.isAdded()) {
                found = type.cast(f);
            }
        }
        return found;
    }

    /** Every fragment of the manager and, under each added one, its child fragments. */
    protected static void collect(FragmentManager fm, List<Fragment> out) {
        for (Fragment f : fm.getFragments()) {
            out.add(f);
            if (f.isAdded()) {
                collect(f.getChildFragmentManager(), out);
            }
        }
    }

    /** Taps the view as a finger does: it must be on screen (it and its parents shown) and have a size there. */
    protected static void clickView(View view) {
        assertNotNull(view);
        assertTrue("tapped a view that is not on screen: " + view, view.isShown());
        assertTrue("tapped a view with no size on screen: " + view, view.getWidth() > 0 && view.getHeight() > 0);
        view.performClick();
        idle();
    }

    public static void tap(Fragment fragment, int id) {
        clickView(fragment.getView().findViewById(id));
    }

    protected static void clickId(Fragment f, int id) {
        tap(f, id);
    }

    public static String text(Fragment fragment, int id) {
        return text(fragment.getView(), id);
    }

    protected static String text(View root, int id) {
        TextView t = root.findViewById(id);
        assertNotNull(t);
        return t.getText().toString();
    }

    /** Every text shown (visible) under the view, one a line. */
    protected static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        texts(v, sb);
        return sb.toString();
    }

    private static void texts(View v, StringBuilder sb) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                texts(g.getChildAt(i), sb);
            }
        }
    }

    /** The first visible TextView under the view whose text is exactly the given one. */
    protected static TextView textView(View v, String text) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = textView(g.getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Taps the text the way a finger does: the nearest view from the text up that takes clicks gets it. */
    protected static void clickText(View root, String text) {
        TextView t = textView(root, text);
        assertNotNull("no '" + text + "' in " + texts(root), t);
        View v = t;
        while (!v.hasOnClickListeners() && v != root && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        clickView(v.hasOnClickListeners() ? v : t);
    }

    public static String toast() {
        CharSequence t = ShadowToast.getTextOfLatestToast();
        return t == null ? null : t.toString();
    }

    protected static String lastToast() {
        return toast();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The message of the alert dialog on show, or null. */
    public static String alert() {
        Dialog dialog = latestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** The message of the latest alert dialog (all its texts where it has no message view). */
    protected static String dialogMessage() {
        Dialog d = latestDialog();
        assertNotNull("no dialog", d);
        View m = d.findViewById(android.R.id.message);
        return m instanceof TextView ? ((TextView) m).getText().toString() : texts(d.getWindow().getDecorView());
    }

    /** Taps the confirm (or, when positive is false, the cancel) button of the latest dialog, the app's or an alert. */
    protected static void answerDialog(boolean positive) {
        Dialog d = latestDialog();
        assertNotNull("no dialog", d);
        View button = d.findViewById(positive ? R.id.tvConfirm : R.id.tvCancel);
        int which = positive ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE;
        if (button == null && d instanceof androidx.appcompat.app.AlertDialog) {
            button = ((androidx.appcompat.app.AlertDialog) d).getButton(which);
        } else if (button == null && d instanceof android.app.AlertDialog) {
            button = ((android.app.AlertDialog) d).getButton(which);
        }
        clickView(button);
    }

    /** A mobile no other test of this JVM uses, so each test has its own member, cart and orders. */
    protected static String newMobile() {
        return String.format("1391414%04d", NEXT_MOBILE.getAndIncrement());
    }

    /** Fills the login screen on show with the mobile and the SMS code the server sent, and taps login. */
    protected static void smsCodeLogin(MainActivity_ main, String mobile) {
        LoginFragment login = top(main, LoginFragment.class);
        assertNotNull("no login screen in " + main.getSupportFragmentManager().getFragments(), login);
        LoginModelView form = login.getLoginModelView();
        form.getEtMobileNo().setText(mobile);
        form.getBtnGetValidatingCode().performClick();
        idle();
        form.getEtValidatingCode().setText(server.lastSmsCode(mobile));
        ((CheckBox) login.getView().findViewById(R.id.checkBox)).setChecked(true);
        form.getBtnOK().performClick();
    }

    /** Opens the login screen from the My tab and logs the mobile in by SMS code. */
    public static void login(MainActivity_ main, String mobile) {
        Fragment my = tab(main, 4);
        clickView(my.getView().findViewById(R.id.llAvatarArea));
        smsCodeLogin(main, mobile);
        idle();
        idle();
    }

    /** Logs a new member in by SMS code from the My tab; back on the home tab. Returns the mobile. */
    protected static String login(MainActivity_ main) {
        String mobile = newMobile();
        login(main, mobile);
        tab(main, 0);
        return mobile;
    }

    /** The listeners of the shared cart-count notifier, as it holds them. */
    protected static java.util.List<?> cartCountListeners() throws Exception {
        java.lang.reflect.Field field = com.welrirex.teltavia.datacontrol.ServiceNotification.class.getDeclaredField("mListenerList");
        field.setAccessible(true);
        return (java.util.List<?>) field.get(com.welrirex.teltavia.datacontrol.ServiceNotification.getInstance());
    }
}
