package com.welrirex.teltavia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.welrirex.teltavia.MainActivity_;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.ShellTestBase;
import com.welrirex.teltavia.common.FragmentBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;

/** View images full screen and save one (long press, "save"). */
public class ImageJobsTest extends ShellTestBase {

    @Test
    public void viewImageAndSaveIt() throws Exception {
        MainActivity_ main = start();
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        save(main, "/img/b1.png");
        File dir = new File(Environment.getExternalStorageDirectory(), "teltavia");
        String[] files = dir.list();
        assertTrue(files != null && files.length > 0);
        // an image whose address has no extension (as many image servers give) is saved as well
        main.onBackPressed();
        run();
        ShadowToast.reset();
        save(main, "/img/b1");
        assertEquals(2, dir.list().length);
    }

    /** Opens the image full screen, long-presses it and taps "save"; waits for the saved tip. */
    private static void save(MainActivity_ main, String path) {
        ArrayList<HashMap<String, String>> images = new ArrayList<>();
        HashMap<String, String> image = new HashMap<>();
        image.put(MultImageFragment.REMOTE_URL, server().store().abs(path));
        images.add(image);
        // as a screen with images (after-sales progress, comment replies) opens them
        RouteTo.multImageShow((FragmentBase) main.getTabHostCurTagFragment(), images, 0, true);
        run();
        MultImageFragment viewer = top(main, MultImageFragment.class);
        assertNotNull("viewer not opened", viewer);
        View picture = viewer.getView().findViewById(R.id.ivIssueReport);
        assertNotNull(picture);
        // the save menu comes with a loaded picture: long-press until it does
        waitFor("save menu", () -> {
            picture.performLongClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        menu.getListView().performItemClick(null, 0, 0);
        waitFor("saved tip", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片已保存至"));
    }

    /** A picture zoomed in to its right edge hands a swipe on to the pager, which shows the next picture. */
    @Test
    public void swipeOnFromZoomedImageEdge() throws Exception {
        MainActivity_ main = start();
        ArrayList<HashMap<String, String>> images = new ArrayList<>();
        for (String path : new String[] {"/img/b1.png", "/img/b2.png"}) {
            HashMap<String, String> image = new HashMap<>();
            image.put(MultImageFragment.REMOTE_URL, server().store().abs(path));
            images.add(image);
        }
        RouteTo.multImageShow((FragmentBase) main.getTabHostCurTagFragment(), images, 0, true);
        run();
        MultImageFragment viewer = top(main, MultImageFragment.class);
        View picture = viewer.viewPager.getChildAt(0).findViewById(R.id.ivIssueReport);
        waitFor("picture", () -> ((View) picture.getParent()).findViewById(R.id.progressBar).getVisibility() == View.GONE);
        // a double-tap at the right edge zooms in there, then a finger swipes to the left
        float x = picture.getWidth() - 0.25f, y = picture.getHeight() / 2f;
        stroke(viewer.viewPager, y, x, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        stroke(viewer.viewPager, y, x, 0);
        run();
        stroke(viewer.viewPager, y, x - 100, -20);
        run();
        assertEquals("2/2", text(viewer, R.id.tv_pagePosition));
    }

    /** A finger's stroke: down at x, 30 moves of step pixels each 16 ms apart (none for a tap), up. */
    private static void stroke(View view, float y, float x, int step) {
        long t = SystemClock.uptimeMillis();
        int moves = step == 0 ? 0 : 30;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= moves; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * i, MotionEvent.ACTION_MOVE, x + step * i, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * moves + 16, MotionEvent.ACTION_UP, x + step * moves, y, 0));
    }
}
