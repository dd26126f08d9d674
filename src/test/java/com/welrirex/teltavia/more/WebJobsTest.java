package com.welrirex.teltavia.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.welrirex.teltavia.LaunchActivity;
import com.welrirex.teltavia.MainActivity_;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.ShellTestBase;
import com.welrirex.teltavia.address.StoreListFragment;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.main.HomeNewTabFragment;
import com.welrirex.teltavia.product.ProductContentFragmentNew2;
import com.welrirex.teltavia.service.models.Banner;
import com.welrirex.teltavia.service.models.BannerSet;
import com.welrirex.teltavia.stubserver.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** In-app web pages: a banner's page with the app bridge, app links, policy pages. */
public class WebJobsTest extends ShellTestBase {

    /** The home feed's banner of the title, as the server sent it. */
    private static Banner homeBanner(MainActivity_ main, String title) {
        // Right after start, the current tab's fragment is the home tab, which holds the home
        // response.
        HomeNewTabFragment home = (HomeNewTabFragment) main.getTabHostCurTagFragment();
        waitFor("home feed", () -> home.getHomeResponse() != null);
        // Searches every banner set in order and returns the first banner with that exact title;
        // it returns null when none matches.
        for (BannerSet set : home.getHomeResponse().getMainBanners()) {
            for (Banner b : set.getContent()) {
                if (title.equals(b.getTitle())) {
                    return b;
                }
            }
        }
        return null;
    }

    /** Opens the banner's page the way a tap on it does (HomeNewFragment's banner click). */
    private static ImageFragment openBannerPage(MainActivity_ main, String title) {
        Banner banner = homeBanner(main, title);
        assertNotNull(banner);
        HomeNewTabFragment home = (HomeNewTabFragment) main.getTabHostCurTagFragment();
        // The route starts from the home tab's current child fragment and passes the prefs, so the
        // page is opened with the device's data.
        RouteTo.bannerSwitcher((FragmentBase) home.getCurChildFragment(), banner, main.getMyPref());
        run();
        ImageFragment page = top(main, ImageFragment.class);
        assertNotNull("web page not opened", page);
        return page;
    }

    /** The page navigates to an app link; the app's web client takes it (the page itself can't run here). */
    private static boolean pageNavigates(ImageFragment page, String url) {
        WebView web = page.getView().findViewById(R.id.webView);
        // The client's answer is true when the app handles the URL itself instead of loading it in
        // the WebView; run() then lets the navigation it posted take place.
        boolean taken = shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        run();
        return taken;
    }

    /** A banner's web page loads the server's address; the page's "Product" link opens that product. */
    @Test
    public void bannerPageLoadsAndItsProductLinkOpensTheProduct() throws Exception {
        MainActivity_ main = start();
        ImageFragment page = openBannerPage(main, "会员日");
        WebView web = page.getView().findViewById(R.id.webView);
        String loaded = shadowOf(web).getLastLoadedUrl();
        // The address must be followed by "?", so the app appends a query to the server's address,
        // and that query must carry the device id.
        assertTrue(loaded, loaded.startsWith(server().store().abs("/h5/vip-day") + "?"));
        assertTrue(loaded, loaded.contains("device_id=" + main.getMyPref().deviceId().get()));

        assertTrue(pageNavigates(page, "teltavia://Product?productId=1004"));
        ProductContentFragmentNew2 product = top(main, ProductContentFragmentNew2.class);
        assertNotNull("product not opened", product);
        waitFor("product detail", () -> called(0, "product.getProductInfo", "200"));
        String name = server().store().product(1004).get("name").getAsString();
        waitFor("product name shown", () -> texts(product.getView()).contains(name));
    }

    /** After the page's own add to the cart, its "addToCartInH5" link makes the cart badge show the server's count. */
    @Test
    public void pageAddToCartRefreshesTheBadge() throws Exception {
        MainActivity_ main = start();
        ImageFragment page = openBannerPage(main, "会员日");
        Map<String, String> add = new HashMap<>();
        add.put("pid", "1001");
        // The store id comes from the product's own record on the server, so the add matches the
        // store that sells product 1001.
        add.put("sid", server().store().product(1001).get("store_id").getAsString());
        add.put("type", "normal");
        add.put("device_id", main.getMyPref().deviceId().get());
        // The item is added on the server and not through the app, so only the link's refresh can
        // bring the badge up to date.
        assertEquals("200", server().call("cart.add", add).get("code").getAsString());

        pageNavigates(page, "teltavia://addToCartInH5?product_id=1001");
        // The badge belongs to the fourth tab (index 3) of the main tab host.
        TextView badge = main.getCurTabHost().getTabWidget().getChildTabViewAt(3).findViewById(R.id.tvBadge);
        // The badge must equal the total quantity across all carts; for one cart with one item of
        // qty 1, that is "1".
        waitFor("badge", () -> String.valueOf(count()).equals(badge.getText().toString()));
    }

    /** A teltavia:// link from outside reaches the running main screen and opens its product. */
    @Test
    public void appLinkFromOutsideOpensItsPage() throws Exception {
        MainActivity_ main = start();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("teltavia://Product?productId=1003"));
        // The link is delivered through onNewIntent to the running activity, so no new main screen
        // is started.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, link);
        run();
        ProductContentFragmentNew2 product = top(main, ProductContentFragmentNew2.class);
        assertNotNull("product not opened", product);
        String name = server().store().product(1003).get("name").getAsString();
        waitFor("product name shown", () -> texts(product.getView()).contains(name));
    }

    /** An app link to a web address that carries its own query opens that address in the browser. */
    @Test
    public void appLinkToAnAddressWithAQueryOpensIt() throws Exception {
        MainActivity_ main = start();
        String address = server().store().abs("/h5/vip-day") + "?from=sms";
        // The inner address is not encoded, and the test expects the browser intent's data to
        // equal the whole address, including its own "?from=sms".
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("teltavia://ExternalUrl?url=" + address));
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, link);
        run();
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertNotNull("address not opened", browser);
        assertEquals(address, String.valueOf(browser.getData()));
    }

    /** A page's link to another app's page, with that app not installed, leaves the user on the page. */
    @Test
    public void pageLinkToAnAppNotInstalledKeepsThePage() throws Exception {
        MainActivity_ main = start();
        ImageFragment page = openBannerPage(main, "会员日");
        // With checkActivities on, Robolectric throws when no activity resolves a started intent;
        // this stands in for the other app not being installed.
        shadowOf(main.getApplication()).checkActivities(true);
        // Uri.encode keeps the nested link's "?" and "=" inside the url parameter.
        pageNavigates(page, "teltavia://ExternalUrl?url=" + Uri.encode("alipays://platformapi/startapp?appId=20000067"));
        // Identity with the earlier page shows that no screen replaced it.
        assertTrue(top(main, ImageFragment.class) == page);
    }

    /** A web page's "h5withNav" link opens that address in a new in-app page. */
    @Test
    public void pageLinkToAnotherPageOpensIt() throws Exception {
        MainActivity_ main = start();
        ImageFragment page = openBannerPage(main, "会员日");
        String target = server().store().abs("/h5/discover");
        pageNavigates(page, "teltavia://h5withNav?url=" + target);
        ImageFragment next = top(main, ImageFragment.class);
        // A different ImageFragment instance on top means a new page was pushed, not the old one
        // reloaded.
        assertTrue("no new page", next != page);
        String loaded = shadowOf((WebView) next.getView().findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(target));
    }

    /** The consent dialog's two links open the privacy statement and the user agreement pages. */
    @Test
    public void consentLinksOpenPrivacyStatementAndUserAgreement() throws Exception {
        // Launching the launch screen shows the consent dialog, whose text holds the two policy
        // links as clickable spans.
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        android.app.Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        TextView text = find(consent.getWindow().getDecorView(), TextView.class, "《隐私声明》");
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        // Each link index is paired with a fragment of the URL its page is expected to load.
        String[] pages = {"private.html", "user_agreement"};
        for (int i = 0; i < 2; i++) {
            links[i].onClick(text);
            run();
            ImageFragment page = shown(launch, ImageFragment.class);
            String loaded = shadowOf((WebView) page.getView().findViewById(R.id.webView)).getLastLoadedUrl();
            assertTrue(loaded, loaded.contains(pages[i]));
            // Dismissing each page before the next click lets shown() find the page the second
            // link opens.
            page.dismissAllowingStateLoss();
            run();
        }
    }

    /**
     * Depth-first and in child order, it returns the first TextView whose text contains the
     * string, or null.
     */
    private static TextView find(android.view.View v, Class<TextView> type, String containing) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(containing)) {
            return (TextView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                TextView found = find(((android.view.ViewGroup) v).getChildAt(i), type, containing);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Totals qty over every item of every cart in the store, whatever its owner.
     */
    private static int count() {
        int n = 0;
        for (List<Store.CartItem> items : server().store().carts.values()) {
            for (Store.CartItem i : items) {
                n += i.qty;
            }
        }
        return n;
    }

    /** A store-list banner opens the store list, and no mini program with it. */
    @Test
    public void storeListBannerOpensOnlyTheStoreList() throws Exception {
        MainActivity_ main = start();
        Banner banner = new Banner();
        // A type 19 banner with an empty mini-program path; the test checks that the store list
        // opens and that no toast about WeChat missing appears.
        banner.setType(19);
        banner.setWechatApp_path("");
        HomeNewTabFragment home = (HomeNewTabFragment) main.getTabHostCurTagFragment();
        RouteTo.bannerSwitcher((FragmentBase) home.getCurChildFragment(), banner, main.getMyPref());
        run();
        assertNotNull("store list not opened", top(main, StoreListFragment.class));
        assertFalse(ShadowToast.showedToast("未检测到您的手机安装微信,请您安装完微信后再重试打开~~"));
    }
}
