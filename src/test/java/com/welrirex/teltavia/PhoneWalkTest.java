/*
 * Walks the app in Robolectric from the launch screen through the home page, each tab and login,
 * to adding to the cart. Every step goes through touch, which idles, re-lays out the whole window
 * and checks it with checkScreen and check. It then hit-tests the tap point with receiver before
 * sending a down and an up event to the root view. check excuses off-window controls when scrolled
 * finds an ancestor that scrolls in that direction. The waiting, lookup and server helpers are
 * inherited from AppTestBase.
 */
package com.welrirex.teltavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.welrirex.teltavia.address.AddressSearchFragment;
import com.welrirex.teltavia.cart.CartFragment;
import com.welrirex.teltavia.category.CategoryTopLevelFragment;
import com.welrirex.teltavia.find.FindHomeFragment;
import com.welrirex.teltavia.my.LoginFragment;
import com.welrirex.teltavia.my.LoginModelView;
import com.welrirex.teltavia.my.MyOrchardFragment;
import com.welrirex.teltavia.product.ProductContentFragmentNew2;
import com.welrirex.teltavia.product.SearchFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app on a phone of 360 by 740 dp, used by touch alone from the first screen. Each tap is a finger's
 * down and up at the centre of the control, which must have a size, lie in its window and get the touch; on each
 * screen reached, every control shown has a size and lies in the window or in a view that scrolls it in.
 */
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
public class PhoneWalkTest extends AppTestBase {
    @Test
    public void eachWayInFromTheStartIsReachedByTouch() {
        // Both location permissions are granted before the launch activity is built, so the walk
        // runs as a user who allowed location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<LaunchActivity> launch = Robolectric.buildActivity(LaunchActivity.class).setup();
        // The launch activity shows a dialog on setup, and its confirm button is tapped through
        // touch, so it too must be sized, on the window and hit-testable.
        touch(ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm));
        // MainActivity_ is built from the intent the launch activity started, so it gets that
        // intent's extras.
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class,
                shadowOf(launch.get()).getNextStartedActivity()).setup().get();
        idle();
        touch(main.findViewById(R.id.tvTimer));
        Fragment intro = main.getSupportFragmentManager().findFragmentByTag("IntroImageFragment");
        // The intro pager may be absent, and the walk goes on the same way either way.
        if (intro != null) { // swiped to its last page, whose button starts the app
            ViewPager pages = intro.getView().findViewById(R.id.vPager);
            // The index of the last page is the count minus one; three pages give index 2.
            pages.setCurrentItem(pages.getAdapter().getCount() - 1);
            touch(intro.getView().findViewById(R.id.iv_button));
        }
        touch(main.findViewById(R.id.llLocation));
        shown(main, AddressSearchFragment.class);
        // Back closes the page just opened, so the home page is on show for the next tap.
        main.onBackPressed();
        touch(main.findViewById(R.id.llSearch));
        shown(main, SearchFragment.class);
        main.onBackPressed();
        idle();
        // The tab indices follow from the fragment each tap must show: 1 category, 2 find, 4 my, 3
        // cart and 0 home.
        touch(main.getCurTabHost().getTabWidget().getChildTabViewAt(1));
        CategoryTopLevelFragment category = shown(main, CategoryTopLevelFragment.class);
        // The category names arrive later, so the walk waits for the text view to exist; touch
        // would fail at once on null.
        runUntil(() -> textView(category.getView(), "蔬菜蛋品") != null);
        touch(textView(category.getView(), "蔬菜蛋品"));
        // The failure message is every text on the page, so a miss shows what was on screen.
        assertNotNull(texts(category.getView()), textView(category.getView(), "叶菜"));

        touch(main.getCurTabHost().getTabWidget().getChildTabViewAt(2));
        shown(main, FindHomeFragment.class);

        touch(main.getCurTabHost().getTabWidget().getChildTabViewAt(4));
        touch(shown(main, MyOrchardFragment.class).getView().findViewById(R.id.llAvatarArea));
        LoginFragment login = shown(main, LoginFragment.class);
        LoginModelView form = login.getLoginModelView();
        String mobile = newMobile();
        touch(form.getEtMobileNo());
        form.getEtMobileNo().setText(mobile);
        touch(form.getBtnGetValidatingCode());
        touch(form.getEtValidatingCode());
        // The code typed is the one the test server recorded for this mobile after the get-code
        // tap.
        form.getEtValidatingCode().setText(server.lastSmsCode(mobile));
        touch(login.getView().findViewById(R.id.checkBox));
        touch(form.getBtnOK());
        idle();
        assertNull(top(main, LoginFragment.class));
        String shown = texts(shown(main, MyOrchardFragment.class).getView());
        // The page must show the mobile's characters from index 7 on; for an 11-digit number,
        // these are its last four digits.
        assertTrue(shown, shown.contains(mobile.substring(7)));

        touch(main.getCurTabHost().getTabWidget().getChildTabViewAt(3));
        touch(textView(shown(main, CartFragment.class).getView(), "砂糖橘"));
        touch(shown(main, ProductContentFragmentNew2.class).getView().findViewById(R.id.btnCart));
        main.onBackPressed();
        touch(main.getCurTabHost().getTabWidget().getChildTabViewAt(0));
        // Going to tab 0 and back to tab 3 shows the cart again after the product page added to
        // it.
        touch(main.getCurTabHost().getTabWidget().getChildTabViewAt(3));
        View cart = shown(main, CartFragment.class).getView();
        checkScreen(cart.getRootView());
        // The list is scrolled as a finger does until a plus button is found, and then that button
        // is tapped.
        touch(scrollToSeen(cart.findViewById(R.id.rvProducts), () -> cart.findViewById(R.id.btnPlus)));
        assertEquals("结算(2)", text(cart, R.id.btnOrder));
    }

    /** A finger's tap at the centre of the view: it is shown with a size in its window and the touch reaches it. */
    private static void touch(View view) {
        assertNotNull(view);
        // Idling first lets pending posts and layouts finish before positions are read.
        idle();
        View root = view.getRootView();
        // The whole window is checked on every tap, so every screen the walk passes through is
        // checked.
        checkScreen(root);
        assertTrue("not shown: " + name(view), view.isShown());
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The tap point is the centre; a view at (100,200) of 300x60 px is tapped at (250,230).
        int x = at[0] + view.getWidth() / 2;
        int y = at[1] + view.getHeight() / 2;
        assertTrue("off the window at " + x + "," + y + ": " + name(view), x >= 0 && y >= 0
                && x < root.getWidth() && y < root.getHeight());
        View got = receiver(root, x, y);
        // The hit may land on the view, on a clickable view inside it, or on an ancestor when the
        // view itself is not clickable.
        assertTrue(name(view) + " is covered by " + name(got), got != null && (within(got, view) || within(view, got)));
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Both events share the down time t, and the up comes 50 ms later; the coordinates are
        // window-relative because the events enter at the root.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Lays the window out at its size; each control shown (a text or a tap) has a size and lies in the window. */
    private static void checkScreen(View root) {
        // The root is re-measured exactly at its current size, so changes since the last layout
        // apply before positions are read.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
        check(root, root);
    }

    private static void check(View v, View root) {
        // Views that are INVISIBLE or GONE are skipped together with their whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        boolean text = v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0;
        boolean empty = v instanceof ViewGroup;
        // The loop stops at the first visible child, so empty holds only for a ViewGroup with no
        // visible children; a plain View is never empty.
        for (int i = 0; empty && i < ((ViewGroup) v).getChildCount(); i++) {
            empty = ((ViewGroup) v).getChildAt(i).getVisibility() != View.VISIBLE;
        }
        // Only non-blank texts and clickable non-empty views are checked, and not when the parent
        // has zero height.
        if ((text || v.hasOnClickListeners() && !empty) && v.getParent() instanceof View
                && ((View) v.getParent()).getHeight() > 0) {
            int[] at = new int[2];
            v.getLocationInWindow(at);
            assertTrue("0 px: " + name(v), v.getWidth() > 0 && v.getHeight() > 0);
            assertTrue("off the window at x=" + at[0] + ": " + name(v), scrolled(v, true)
                    || at[0] >= 0 && at[0] + v.getWidth() <= root.getWidth());
            assertTrue("off the window at y=" + at[1] + ": " + name(v), scrolled(v, false)
                    || at[1] < root.getHeight() && at[1] + v.getHeight() > 0);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                check(g.getChildAt(i), root);
            }
        }
    }

    /** Inside a view that scrolls (or pulls) it in across (or down): a finger brings it on screen. */
    private static boolean scrolled(View v, boolean across) {
        // Every ancestor is tried, and the first one that scrolls the right way excuses the view.
        for (ViewParent p = v.getParent(); p instanceof View; p = p.getParent()) {
            String kind = p.getClass().getSimpleName();
            boolean sideways = p instanceof HorizontalScrollView || p instanceof ViewPager || kind.contains("Pager");
            // A RecyclerView is judged by its layout manager's direction; one without a manager
            // matches neither branch.
            if (p instanceof RecyclerView && ((RecyclerView) p).getLayoutManager() != null) {
                RecyclerView.LayoutManager lm = ((RecyclerView) p).getLayoutManager();
                if (across ? lm.canScrollHorizontally() : lm.canScrollVertically()) {
                    return true;
                }
            } else if (across ? sideways : !sideways && (p instanceof AbsListView || kind.contains("Scroll")
                    || kind.contains("PullToRefresh"))) {
                return true;
            }
        }
        return false;
    }

    /** The view a touch at the window's point goes to: the topmost shown view there that takes clicks. */
    private static View receiver(View v, int x, int y) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // Bounds are half-open, so x equal to the left edge plus the width falls outside.
        if (v.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + v.getWidth()
                || y >= at[1] + v.getHeight()) {
            return null;
        }
        if (v instanceof ViewGroup) {
            // Children are tried last first, as the last child is drawn on top, and the deepest
            // taker of clicks wins.
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                View got = receiver(((ViewGroup) v).getChildAt(i), x, y);
                if (got != null) {
                    return got;
                }
            }
        }
        // A view that is neither clickable nor focusable lets the touch fall through, so null goes
        // back to its parent's loop.
        return v.isClickable() || v.isFocusable() ? v : null;
    }

    private static boolean within(View v, View ancestor) {
        // The walk starts at v itself, so a view counts as within itself.
        for (Object p = v; p instanceof View; p = ((View) p).getParent()) {
            if (p == ancestor) {
                return true;
            }
        }
        return false;
    }

    private static String name(View v) {
        if (v == null) {
            return "nothing";
        }
        // The resource entry name is used only when the view has an id.
        String id = v.getId() == View.NO_ID ? "" : v.getResources().getResourceEntryName(v.getId()) + " ";
        return id + v.getClass().getSimpleName() + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "")
                + " " + v.getWidth() + "x" + v.getHeight();
    }
}
