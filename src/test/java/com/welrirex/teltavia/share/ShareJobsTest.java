package com.welrirex.teltavia.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;

import com.umeng.socialize.ShareAction;
import com.welrirex.teltavia.AppTestBase;
import com.welrirex.teltavia.MainActivity_;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.more.ImageFragment;
import com.welrirex.teltavia.more.MoreType;
import com.welrirex.teltavia.product.ProductContentFragmentNew2;
import com.welrirex.teltavia.share.model.ShareIconBean;
import com.welrirex.teltavia.stubserver.Store;
import com.welrirex.teltavia.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.CountDownLatch;

/** Jobs of sharing through the share stand-in, which answers "cancelled" unless a test sets it. */
public class ShareJobsTest extends AppTestBase {

    @After
    public void sharesCancelAgain() {
        ShareAction.answer(null);
    }

    /** A logged-in member on the product page of 1004. */
    static ProductContentFragmentNew2 productPage(MainActivity_ main, String mobile) {
        login(main, mobile);
        ProductContentFragmentNew2 detail = (ProductContentFragmentNew2) RouteTo.product(
                (FragmentBase) main.getTabHostCurTagFragment(), 1004);
        pass();
        pass();
        return detail;
    }

    /** Opens the product's share board and taps the entry of the title. */
    static void shareFromBoard(MainActivity_ main, ProductContentFragmentNew2 detail, String title) {
        tap(detail, R.id.ivShare);
        ShareboardFragment board = shown(main, ShareboardFragment.class);
        ListAdapter icons = board.gridView.getAdapter();
        for (int i = 0; i < icons.getCount(); i++) {
            if (title.equals(((ShareIconBean) icons.getItem(i)).getTitle())) {
                icons.getView(i, null, board.gridView).performClick();
            }
        }
        pass();
    }

    /** The right-hand view of the screen's action bar ("save to phone" on the posters). */
    static View actionBarRight(MainActivity_ main, FragmentBase screen) {
        View right = screen.getView().findViewById(R.id.llRight);
        return right != null ? right : main.findViewById(R.id.llRight);
    }

    /** A frame as the screen draws it: the picture loader waits for the poster's size until then. */
    static void frame(MainActivity_ main) {
        layout(main);
        main.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
    }

    /** The text the share sheet was handed (the chooser's ACTION_SEND). */
    static Intent handedOver(MainActivity_ main) {
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertNotNull(chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /**
     * Sharing the product to WeChat friends from the board hands the product's link to the
     * share sheet. Backed out of, the page says so and the server hears nothing; shared, the server
     * counts it and gives the share points, which the page shows.
     */
    @Test
    public void shareProductToFriends() throws Exception {
        MainActivity_ main = startApp();
        String mobile = newMobile();
        ProductContentFragmentNew2 detail = productPage(main, mobile);
        Store.User user = server.store().userByMobile(mobile);
        int points = user.jf;

        shareFromBoard(main, detail, "微信好友");
        assertEquals(Intent.ACTION_SEND, handedOver(main).getAction());
        assertEquals("取消分享", toast());
        assertEquals(points, user.jf);

        ShareAction.answer(ShareAction.Answer.RESULT);
        shareFromBoard(main, detail, "微信好友");
        String text = String.valueOf(handedOver(main).getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(text, text.contains("智利车厘子"));
        assertEquals(points + 10, user.jf);
        assertEquals("分享成功，获得10积分", toast());

        ShareAction.answer(ShareAction.Answer.ERROR);
        shareFromBoard(main, detail, "微信好友");
        assertEquals("分享失败", toast());
        assertEquals(points + 10, user.jf);
    }

    /**
     * A web page's share link that asks for a poster opens the poster of its picture and link;
     * "save to phone" puts it in the gallery, "WeChat friends" shares it and the server rewards it.
     */
    @Test
    public void webPagePosterSavedAndShared() throws Exception {
        MainActivity_ main = startApp();
        String mobile = newMobile();
        login(main, mobile);
        Store.User user = server.store().userByMobile(mobile);
        int points = user.jf;
        RouteTo.image((FragmentBase) main.getTabHostCurTagFragment(), MoreType.URL, server.store().abs("/h5/promotion"));
        pass();
        ImageFragment page = top(main, ImageFragment.class);
        WebView web = page.getView().findViewById(R.id.webView);
        String link = "teltavia://Share?shareType=7&iconUrl=" + server.store().abs("/img/b1.png")
                + "&shareUrl=" + server.store().abs("/h5/promotion#from*poster") + "&shareTitle=春季水果节&shareText=满99减20";
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        pass();
        SharePosterFragment poster = shown(main, SharePosterFragment.class);
        assertNotNull(poster.ivQrcode.getDrawable());

        layout(main);
        int saved = shadowOf(main.getContentResolver()).getInsertStatements().size();
        clickView(actionBarRight(main, poster));
        frame(main);
        runUntil(() -> shadowOf(main.getContentResolver()).getInsertStatements().size() > saved);
        assertEquals(saved + 1, shadowOf(main.getContentResolver()).getInsertStatements().size());
        assertEquals("保存成功", toast());

        ShareAction.answer(ShareAction.Answer.RESULT);
        tap(poster, R.id.llShareFriends);
        frame(main);
        runUntil(() -> user.jf > points);
        assertEquals("image/*", handedOver(main).getType());
        assertEquals(points + 10, user.jf);
        screenshot(main, "web-poster");
    }

    /**
     * On a slow network, the user taps "save to phone" on the poster and backs out before its
     * picture has come; the picture comes later, and the app goes on, back on the web page, with
     * nothing saved.
     */
    @Test
    public void posterLeftBeforeItsPictureComes() throws Exception {
        MainActivity_ main = startApp();
        byte[] png;
        try (InputStream in = new URL(server.store().abs("/img/b1.png")).openStream()) {
            png = in.readAllBytes();
        }
        CountDownLatch slow = new CountDownLatch(1);
        server.registerPath("slowimg", req -> {
            try {
                slow.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return new StubServer.Raw(200, "image/png", png);
        });
        RouteTo.image((FragmentBase) main.getTabHostCurTagFragment(), MoreType.URL, server.store().abs("/h5/promotion"));
        pass();
        ImageFragment page = top(main, ImageFragment.class);
        WebView web = page.getView().findViewById(R.id.webView);
        String link = "teltavia://Share?shareType=7&iconUrl=" + server.baseUrl() + "/slowimg/b1.png"
                + "&shareUrl=" + server.store().abs("/h5/promotion#from*poster") + "&shareTitle=春季水果节&shareText=满99减20";
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        pass();
        SharePosterFragment poster = shown(main, SharePosterFragment.class);

        layout(main);
        int saved = shadowOf(main.getContentResolver()).getInsertStatements().size();
        clickView(actionBarRight(main, poster));
        frame(main);
        main.onBackPressed();
        pass();
        slow.countDown();
        pass();
        pass();
        assertNull(top(main, SharePosterFragment.class));
        assertEquals(page, top(main, ImageFragment.class));
        assertEquals(saved, shadowOf(main.getContentResolver()).getInsertStatements().size());
    }

    /**
     * The product's board offers its poster, which shows the product's name; saving puts it
     * in the gallery, and backing out of the share leaves the server unaware.
     */
    @Test
    public void productPosterSavedAndShareCancelled() throws Exception {
        MainActivity_ main = startApp();
        String mobile = newMobile();
        ProductContentFragmentNew2 detail = productPage(main, mobile);
        Store.User user = server.store().userByMobile(mobile);
        int points = user.jf;
        shareFromBoard(main, detail, "分享海报");
        SharePosterProductFragment poster = shown(main, SharePosterProductFragment.class);
        assertTrue(texts(poster.getView()).contains("智利车厘子"));

        layout(main);
        int saved = shadowOf(main.getContentResolver()).getInsertStatements().size();
        clickView(actionBarRight(main, poster));
        assertEquals(saved + 1, shadowOf(main.getContentResolver()).getInsertStatements().size());
        assertEquals("保存成功", toast());

        tap(poster, R.id.llShareCircle);
        assertEquals("image/*", handedOver(main).getType());
        assertEquals("取消分享", toast());
        assertEquals(points, user.jf);
    }
}
