package com.welrirex.teltavia.groupbuy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.welrirex.teltavia.MainActivity_;
import com.welrirex.teltavia.OrdersTestBase;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.redemption.RedemptionScanFragment;
import com.welrirex.teltavia.redemption.RedemptionScanFragment_;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * Group buying and the redemption QR scan: no screen of the app opens them, so each is opened the way
 * the app opens its screens (its RouteTo method; for the scan screen, the push RouteTo makes onto the main screen).
 */
public class UnreachedJobsTest extends OrdersTestBase {

    /** Pushes the screen over the main screen as RouteTo's pushes do (added to the whole content, on the back stack). */
    private static void push(MainActivity_ main, Fragment screen) {
        main.getSupportFragmentManager().beginTransaction().add(RouteTo.SUB_WHOLE_CONTENT, screen).addToBackStack(null)
                .commitAllowingStateLoss();
        run();
    }

    /** The group-buying list (empty: the screen asks the server for nothing) and its detail page through RouteTo.groupBuyingDetail. */
    @Test
    public void groupBuyingListAndDetail() throws Exception {
        MainActivity_ main = start();
        push(main, GroupBuyingFragment_.builder().build());
        GroupBuyingFragment list = shown(main, GroupBuyingFragment.class);
        assertEquals(1, list.listView.getCount()); // the banner header only
        RouteTo.groupBuyingDetail(list);
        run();
        GroupBuyingDetailFragment detail = shown(main, GroupBuyingDetailFragment.class);
        assertTrue(texts(main.getWindow().getDecorView()).contains("拼团详情"));
        detail.back();
        run();
        assertEquals(null, top(main, GroupBuyingDetailFragment.class));
    }

    /** A code the scanner decodes is handed to the screen's callback with the screen. */
    @Test
    public void redemptionScanHandsTheCodeOver() throws Exception {
        // the beep's sound file is a device's: the media player reports it as a short clip
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(200, 0));
        MainActivity_ main = start();
        RedemptionScanFragment scan = RedemptionScanFragment_.builder().build();
        List<String> codes = new ArrayList<>();
        scan.setOnScanSuccessCallback((result, barcode, fragment) -> {
            codes.add(result.getText());
            ((FragmentBase) fragment).back();
        });
        push(main, scan);
        assertNotNull(shown(main, RedemptionScanFragment.class));
        assertTrue(texts(main.getWindow().getDecorView()).contains("提货券扫描"));
        scan.handleDecode(new Result("THQ-20261215-0042", null, null, BarcodeFormat.QR_CODE), null);
        run();
        scan.handleDecode(new Result("", null, null, BarcodeFormat.QR_CODE), null);
        assertEquals(List.of("THQ-20261215-0042"), codes);
        assertEquals(null, top(main, RedemptionScanFragment.class));
    }
}
