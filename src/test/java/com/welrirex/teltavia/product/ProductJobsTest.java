package com.welrirex.teltavia.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.welrirex.teltavia.MainActivity_;
import com.welrirex.teltavia.ProductsTestBase;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.my.LoginFragment;
import com.welrirex.teltavia.stubserver.Store;

import org.junit.Test;

import java.util.Collections;

public class ProductJobsTest extends ProductsTestBase {
    private static ProductContentFragmentNew2 openProduct(MainActivity_ main, int productId) {
        ProductContentFragmentNew2 detail = (ProductContentFragmentNew2) RouteTo.product(current(main), productId);
        run();
        run();
        return detail;
    }

    private static Store store() {
        return server().store();
    }

    /** A product opened as the lists open it shows the server's name, price, reviews, questions and articles. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h800dp-xxhdpi")
    public void productDetailShowsWhatTheServerHas() throws Exception {
        MainActivity_ main = start();
        ProductContentFragmentNew2 detail = openProduct(main, 1004);
        shot(main, "detail");
        String shown = texts(detail.getView());
        assertEquals("智利车厘子", detail.tvName.getText().toString());
        // A product the server sells shows no failure box.
        assertEquals(View.GONE, detail.getView().findViewById(R.id.llFailed).getVisibility());
        assertTrue(shown, shown.contains("¥ 99.00"));
        // One seed review of the product, all good; the article that names it; its questions.
        assertTrue(shown, shown.contains("评价(1)"));
        assertTrue(shown, shown.contains("100%"));
        assertTrue(shown, shown.contains("车厘子开箱"));
        long asks = store().asks.values().stream().filter(a -> a.productId == 1004).count();
        assertTrue(shown, shown.contains(asks == 0 ? "暂无问答" : "问大家(" + asks + ")"));
        // The promotion of the product and how far the (empty) cart is from it.
        assertTrue(shown, shown.contains("水果满59减10"));
        assertTrue(shown, shown.contains("¥59.00"));
        // Offers the server makes none of for this product (Plus rebate, Plus opening, ball bar) stay hidden.
        assertFalse(detail.tvPlusRebate.isShown());
        assertFalse(detail.getView().findViewById(R.id.tvOpenPlus1).isShown());
        assertFalse(detail.llBallBar.isShown());
        // The page scrolls down to its blocks below the first screen: the questions block comes on screen.
        View asksBlock = detail.getView().findViewById(R.id.slAskEveryone);
        detail.scrollView.scrollTo(0, asksBlock.getTop());
        run();
        android.graphics.Rect seen = new android.graphics.Rect();
        assertTrue(asksBlock.getGlobalVisibleRect(seen) && seen.height() > 0);
    }

    /** A spec whose volume ends in the "|" separator, with nothing after it, shows on the detail page. */
    @Test
    public void specVolumeEndingInSeparator() throws Exception {
        com.google.gson.JsonObject product = store().product(1004);
        String volume = product.get("volume").getAsString();
        product.addProperty("volume", volume + "|");
        try {
            MainActivity_ main = start();
            ProductContentFragmentNew2 detail = openProduct(main, 1004);
            assertEquals("智利车厘子", detail.tvName.getText().toString());
            String specs = texts(detail.specFragLayout);
            assertTrue(specs, specs.contains(volume));
        } finally {
            product.addProperty("volume", volume);
        }
    }

    /** A product the server no longer sells (its answer 300) shows the off-sale note, not the failure box. */
    @Test
    public void productNotSoldShowsFailure() throws Exception {
        MainActivity_ main = start();
        ProductContentFragmentNew2 detail = openProduct(main, 999999);
        String shown = texts(detail.getView());
        assertTrue(shown, shown.contains("This product is no longer on sale"));
        assertEquals(View.GONE, detail.getView().findViewById(R.id.llFailed).getVisibility());
        // Nor does it show a leaderboard line.
        assertEquals(View.GONE, detail.getView().findViewById(R.id.llLeaderboard).getVisibility());
    }

    /** Adding the product from its page puts one into the member's cart on the server and counts it. */
    @Test
    public void addToCartFromDetail() throws Exception {
        MainActivity_ main = start();
        String mobile = login(main);
        ProductContentFragmentNew2 detail = openProduct(main, 1003);
        clickId(detail, R.id.btnCart);
        run();
        Store.User user = store().userByMobile(mobile);
        Store.CartItem line = null;
        for (Store.CartItem i : store().cart("u:" + user.id)) {
            if (i.productId == 1003) {
                line = i;
            }
        }
        assertNotNull(line);
        assertEquals(1, line.qty);
        clickId(detail, R.id.btnCart);
        run();
        assertEquals(2, line.qty);
    }

    /** The member favourites the product and takes it back; the server's favourites follow. */
    @Test
    public void favouriteAndUnfavourite() throws Exception {
        MainActivity_ main = start();
        String mobile = login(main);
        ProductContentFragmentNew2 detail = openProduct(main, 1004);
        String uid = store().userByMobile(mobile).id;
        clickId(detail, R.id.ivCollect);
        assertTrue(store().favourites.getOrDefault(uid, Collections.emptySet()).contains(1004));
        clickId(detail, R.id.ivCollect);
        assertFalse(store().favourites.getOrDefault(uid, Collections.emptySet()).contains(1004));
    }

    /** A visitor who taps favourite is sent to the login screen and nothing is stored. */
    @Test
    public void favouriteNeedsLogin() throws Exception {
        MainActivity_ main = start();
        ProductContentFragmentNew2 detail = openProduct(main, 1004);
        clickId(detail, R.id.ivCollect);
        assertNotNull(top(main, LoginFragment.class));
    }

    /** Typing suggests the server's classes and names holding the text; a search lists what the server finds. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h800dp-xxhdpi")
    public void searchSuggestsAndFinds() throws Exception {
        MainActivity_ main = start();
        RouteTo.search(current(main));
        run();
        SearchFragment search = shown(main, SearchFragment.class);
        search.searchView.setQuery("车厘", false);
        run();
        shot(main, "suggestions");
        assertEquals(View.VISIBLE, search.listViewAutoComplete.getVisibility());
        String suggested = texts(search.listViewAutoComplete);
        // The class named 车厘子 comes first, before the product names.
        assertTrue(suggested, suggested.startsWith("车厘子"));
        search.searchView.setQuery("车厘子", true);
        run();
        shot(main, "search");
        assertEquals(View.VISIBLE, search.llProducts.getVisibility());
        // The sort tab's label lies on the tab, so a tap on it reaches the tab.
        layout(main);
        int[] tab = new int[2];
        int[] label = new int[2];
        search.llTabMix.getLocationInWindow(tab);
        search.tvTabMix.getLocationInWindow(label);
        assertTrue(label[1] >= tab[1] && label[1] + search.tvTabMix.getHeight() <= tab[1] + search.llTabMix.getHeight());
        String found = texts(search.rvProduct);
        assertTrue(found, found.contains("智利车厘子"));
        assertFalse(found, found.contains("砂糖橘"));
        // Back on the search-word page, the sort tabs and the last results go with the results.
        main.onBackPressed();
        run();
        assertTrue(search.listViewOtherRecommend.isShown());
        assertFalse(search.llTabs.isShown());
        assertFalse(search.rvProduct.isShown());
    }

    /** A searched phrase wider than a row comes back in the history on a row of its own; a tap on it searches again. */
    @Test
    public void longHistoryWordSearchesAgain() throws Exception {
        MainActivity_ main = start();
        RouteTo.search(current(main));
        run();
        SearchFragment search = shown(main, SearchFragment.class);
        String phrase = "新西兰进口佳沛阳光金奇异果礼盒装十二个大果单果重约一百二十克";
        search.searchView.setQuery(phrase, true);
        run();
        main.onBackPressed();
        run();
        layout(main);
        run();
        View history = search.getView().findViewById(R.id.kwflHistoryKey);
        int from = store().logLines().size();
        clickText(history, phrase);
        assertTrue("the history word does not search", store().logLines().subList(from, store().logLines().size())
                .stream().anyMatch(l -> l.contains(" product.search -> ")));
    }

    /** A search the server finds nothing for shows the empty page. */
    @Test
    public void searchFindingNothingShowsEmpty() throws Exception {
        MainActivity_ main = start();
        RouteTo.search(current(main), "不存在的商品");
        run();
        SearchFragment search = top(main, SearchFragment.class);
        assertEquals(View.VISIBLE, search.llEmpty.getVisibility());
        // the empty page says so
        layout(main);
        android.widget.TextView tip = textView(search.llEmpty, "没有找到相关商品，换个词试试");
        assertNotNull(texts(search.llEmpty), tip);
        assertTrue(tip.isShown() && tip.getWidth() > 0 && tip.getHeight() > 0);
    }

    /** The keyboard's search key searches what was typed, on the search page and in a card's list; Enter searches once. */
    @Test
    public void keyboardSearchKeySearches() throws Exception {
        MainActivity_ main = start();
        RouteTo.search(current(main));
        run();
        SearchFragment search = shown(main, SearchFragment.class);
        android.widget.TextView box = search.searchView.findViewById(R.id.search_src_text);
        search.searchView.setQuery("车厘子", false);
        run();
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        run();
        assertEquals(View.VISIBLE, search.llProducts.getVisibility());
        String found = texts(search.rvProduct);
        assertTrue(found, found.contains("智利车厘子"));
        int from = store().logLines().size();
        box.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_ENTER));
        run();
        assertEquals(1, store().logLines().subList(from, store().logLines().size()).stream()
                .filter(l -> l.contains(" product.search -> ")).count());
        RouteTo.cateCardProductList(current(main), "进口水果", "12");
        run();
        CateCardProductListFragment list = shown(main, CateCardProductListFragment.class);
        list.searchView.setQuery("车厘子", false);
        run();
        ((android.widget.TextView) list.searchView.findViewById(R.id.search_src_text))
                .onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        run();
        String inCard = texts(list.rvSearchProduct);
        assertTrue(inCard, inCard.contains("智利车厘子"));
    }

    /** The reviews page of a product shows the server's rates, keyword tags and reviews; a tag keeps its reviews. */
    @Test
    public void reviewsWithTags() throws Exception {
        MainActivity_ main = start();
        ProductContentFragmentNew2 detail = openProduct(main, 1001);
        clickId(detail, R.id.llCommentTop);
        run();
        ProductCommentsFragment comments = shown(main, ProductCommentsFragment.class);
        shot(main, "reviews");
        String shown = texts(comments.getView());
        assertTrue(shown, shown.contains("个头大 1"));
        assertTrue(shown, shown.contains("新鲜 2"));
        assertTrue(shown, shown.contains("全部 4"));
        // Newest first: the 3-star review of 05-05 is among the first shown.
        assertTrue(shown, shown.contains("有一个磕碰了，味道还行。"));
        // A product with reviews shows no "no reviews yet" note; reviews without a reply show no reply line.
        assertFalse(shown, shown.contains("还没有人评价过这个商品"));
        assertFalse(shown, shown.contains("客服回复："));
        // The tag has room on screen; its chip takes the tap.
        android.widget.TextView tag = textView(comments.specFragLayout, "个头大 1");
        assertTrue(wholly(tag));
        clickView((View) tag.getParent());
        run();
        shot(main, "reviews-tag");
        String list = texts(comments.lvComments);
        assertTrue(list, list.contains("很脆很甜，个头也大。"));
        // That review's reply shows under it.
        assertTrue(list, list.contains("客服回复：\n感谢支持，欢迎再来！"));
        assertFalse(list, list.contains("有一个磕碰了，味道还行。"));
        // The service bar stays on screen below the list; a guest who taps it is asked to log in.
        View service = comments.getView().findViewById(R.id.llCustomService);
        assertTrue(wholly(service));
        clickView(service);
        shown(main, LoginFragment.class);
    }

    /** A sold-out product offers an arrival reminder; the member sets it, and the page shows it set when opened again. */
    @Test
    public void arrivalReminder() throws Exception {
        MainActivity_ main = start();
        login(main);
        ProductContentFragmentNew2 detail = openProduct(main, 1005);
        assertTrue(detail.btnCart.getText().toString(), detail.btnCart.getText().toString().contains("到货提醒"));
        clickId(detail, R.id.btnCart);
        ProductContentFragmentNew2 again = openProduct(main, 1005);
        assertTrue(again.btnCart.getText().toString(), again.btnCart.getText().toString().contains("已设置提醒"));
        // Taking it back: the server forgets the reminder.
        clickId(again, R.id.btnCart);
        ProductContentFragmentNew2 third = openProduct(main, 1005);
        assertTrue(third.btnCart.getText().toString(), third.btnCart.getText().toString().contains("到货提醒"));
    }

    /** The member claims a product coupon from the page's coupon dialog; the server gives the member the coupon. */
    @Test
    public void claimProductCoupon() throws Exception {
        MainActivity_ main = start();
        String mobile = login(main);
        ProductContentFragmentNew2 detail = openProduct(main, 1004);
        clickText(detail.getView(), "指定水果满99减10");
        run();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        shot(main, "product-coupons");
        clickText(dialog.getWindow().getDecorView(), "领取");
        String uid = store().userByMobile(mobile).id;
        Store.Coupon got = null;
        for (Store.Coupon c : store().coupons.values()) {
            if (uid.equals(c.uid)) {
                got = c;
            }
        }
        assertNotNull(got);
        assertEquals("水果专享券", got.name);
        assertNotNull(textView(dialog.getWindow().getDecorView(), "已领取"));
    }

    /** The promotion row of a product opens the promotion's product list, as the server computes it. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h800dp-xxhdpi")
    public void promotionProductList() throws Exception {
        MainActivity_ main = start();
        ProductContentFragmentNew2 detail = openProduct(main, 1004);
        clickText(detail.getView(), "水果满59减10");
        run();
        ProductListFragment list = shown(main, ProductListFragment.class);
        shot(main, "promotion");
        String shown = texts(list.getView());
        android.widget.ListAdapter rows = list.listView.getRefreshableView().getAdapter();
        StringBuilder all = new StringBuilder();
        for (int r = 0; r < rows.getCount(); r++) {
            all.append(rows.getItem(r)).append('|');
        }
        // The promotion's products sold here (the rows hold them by name); not the egg promotion's.
        assertTrue(shown, shown.contains("红富士苹果"));
        assertTrue(all.toString(), all.toString().contains("getProduct_name:砂糖橘"));
        assertTrue(all.toString(), all.toString().contains("getProduct_name:智利车厘子"));
        assertFalse(all.toString(), all.toString().contains("土鸡蛋"));
        // A loaded list shows no failure box, and without gifts the gift cover takes no room from the list.
        assertFalse(list.getView().findViewById(R.id.llFailed).isShown());
        assertFalse(list.getView().findViewById(R.id.llGiftCover).isShown());
        // A product with more promotions than its page lists shows them all in a dialog; a row there opens its list.
        ProductContentFragmentNew2 prawns = openProduct(main, 3002);
        clickView(prawns.rlPromotion);
        android.app.Dialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        android.widget.ListView more = dialog.findViewById(R.id.lvCoupon);
        assertEquals(4, more.getCount());
        more.setSelection(3);
        run();
        View row = more.getChildAt(3 - more.getFirstVisiblePosition());
        assertNotNull(textView(row, "大虾满176赠土鸡蛋1份"));
        assertTrue(row.isShown() && row.getWidth() > 0 && row.getHeight() > 0);
        more.performItemClick(row, 3, more.getItemIdAtPosition(3));
        run();
        ProductListFragment gifts = shown(main, ProductListFragment.class);
        assertFalse(gifts == list);
        String giftList = texts(gifts.getView());
        assertTrue(giftList, giftList.contains("青岛大虾"));
    }

    /** The products a claimed product coupon applies to are those the server names for it. */
    @Test
    public void productsOfACoupon() throws Exception {
        MainActivity_ main = start();
        login(main);
        ProductContentFragmentNew2 detail = openProduct(main, 1001);
        clickText(detail.getView(), "苹果满30减5，指定水果满99减10");
        run();
        clickText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "领取");
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        // The member opens the coupon list from the My tab and taps the coupon's "去使用".
        clickView(tab(main, 4).getView().findViewById(R.id.rlCouPon));
        layout(main);
        clickText(shown(main, com.welrirex.teltavia.my.CouponTabListFragment.class).getView(), "去使用");
        ProductListForCouponFragment list = shown(main, ProductListForCouponFragment.class);
        layout(main);
        shot(main, "product-coupon-products");
        String shown = texts(list.getView());
        assertTrue(shown, shown.contains("红富士苹果"));
        assertTrue(shown, shown.contains("青苹果"));
        assertFalse(shown, shown.contains("砂糖橘"));
        assertFalse(list.getView().findViewById(R.id.llFailed).isShown());
        // The apples are on sale: no row shows an arrive-notice label.
        android.widget.ListView rows = list.listView.getRefreshableView();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View arrive = rows.getChildAt(i).findViewById(R.id.tv_arrive_notice);
            assertFalse(shown, arrive != null && arrive.isShown());
        }
    }

    /** The similar products of a product list the products of its class first, not the product itself. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h800dp-xxhdpi")
    public void similarProducts() throws Exception {
        MainActivity_ main = start();
        // The product page's similar block lists the other products of its class; a tap on one opens its page.
        ProductContentFragmentNew2 apples = openProduct(main, 1001);
        android.view.ViewGroup similar = apples.similarlyProducts.findViewById(R.id.recyclerView);
        assertTrue(texts(apples.cvSimilarly), similar.getChildCount() > 0);
        View first = similar.getChildAt(0);
        String name = ((android.widget.TextView) first.findViewById(R.id.tvTitle)).getText().toString();
        assertTrue(name, name.equals("青苹果") || name.equals("砂糖橘"));
        clickView(first.findViewById(R.id.item_root));
        run();
        run();
        // the page's name carries the seckill's tail (【限购2份】) while the product's slot of the day runs
        String opened = shown(main, ProductContentFragmentNew2.class).tvName.getText().toString();
        assertTrue(opened, opened.startsWith(name));
        ProductContentFragmentNew2 detail = openProduct(main, 1004);
        RouteTo.productFocusedList(detail, 0, 1004);
        run();
        ProductFocusedListFragment list = shown(main, ProductFocusedListFragment.class);
        shot(main, "similar");
        String shown = texts(list.getView());
        assertTrue(shown, shown.contains("金果奇异果"));
    }

    /** The leaderboard of a product's class ranks the class's products by the server's sales. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h800dp-xxhdpi")
    public void leaderboard() throws Exception {
        MainActivity_ main = start();
        ProductContentFragmentNew2 detail = openProduct(main, 1004);
        // The product's page shows its rank in its class; tapping the leaderboard line opens the board.
        View line = detail.getView().findViewById(R.id.llLeaderboard);
        runUntil(line::isShown);
        assertTrue(line.isShown());
        assertTrue(detail.tvGoodsList.isShown());
        String rank = detail.tvGoodsList.getText().toString();
        assertTrue(rank, rank.endsWith("热销榜第1名"));
        clickView(line);
        ProductLeaderBoardTabFragment board = shown(main, ProductLeaderBoardTabFragment.class);
        shot(main, "leaderboard");
        // The board's title names the chart, and has room beside the back button.
        assertTrue(board.tvTitle.getWidth() > 0);
        assertEquals("热销榜", board.tvTitle.getText().toString());
        String shown = texts(board.getView());
        // The class's products by the server's sales: the cherries (210 sold) above the kiwis (90).
        assertTrue(shown, shown.contains("已售210盒"));
        assertTrue(shown, shown.indexOf("智利车厘子") < shown.indexOf("金果奇异果"));
    }

    /** A category card's product list shows the products of the card's class that the server sells here. */
    @Test
    public void categoryCardProducts() throws Exception {
        MainActivity_ main = start();
        RouteTo.cateCardProductList(current(main), "进口水果", "12");
        run();
        CateCardProductListFragment list = shown(main, CateCardProductListFragment.class);
        shot(main, "card-products");
        String shown = texts(list.getView());
        assertTrue(shown, shown.contains("智利车厘子"));
        assertFalse(shown, shown.contains("砂糖橘"));
    }

    /** A gift item opens with the server's gift details and a send-as-gift button; without WeChat the app says so. */
    @Test
    public void giftItemAndSendAsGift() throws Exception {
        MainActivity_ main = start();
        RouteTo.productGiftInfo(current(main), 1002);
        run();
        run();
        ProductContentFragmentNew2 gift = shown(main, ProductContentFragmentNew2.class);
        shot(main, "gift");
        assertEquals("青苹果", gift.tvName.getText().toString());
        assertEquals(View.VISIBLE, gift.btnSendGift.getVisibility());
        clickView(gift.btnSendGift);
        assertTrue(String.valueOf(lastToast()), String.valueOf(lastToast()).contains("未检测到您的手机安装微信"));
    }

    /** Asking customer service from the page opens the chat about this product. */
    @Test
    public void askCustomerServiceAboutProduct() throws Exception {
        MainActivity_ main = start();
        login(main);
        ProductContentFragmentNew2 detail = openProduct(main, 1004);
        clickId(detail, R.id.llCustomService);
        com.welrirex.teltavia.chat.ChatFragment chat = shown(main, com.welrirex.teltavia.chat.ChatFragment.class);
        assertEquals("智利车厘子", chat.getArguments().getString("productName"));
    }

    /** Sharing the product offers the share board with the product's name and price to pass on. */
    @Test
    public void shareProduct() throws Exception {
        MainActivity_ main = start();
        login(main);
        ProductContentFragmentNew2 detail = openProduct(main, 1004);
        clickId(detail, R.id.ivShare);
        com.welrirex.teltavia.share.ShareboardFragment board = shown(main, com.welrirex.teltavia.share.ShareboardFragment.class);
        shot(main, "share");
        View boardView = board.getDialog().getWindow().getDecorView();
        assertNotNull(textView(boardView, "微信好友"));
        clickText(boardView, "分享海报");
        run();
        com.welrirex.teltavia.share.SharePosterProductFragment poster = shown(main, com.welrirex.teltavia.share.SharePosterProductFragment.class);
        shot(main, "product-poster");
        String shown = texts(poster.getView());
        assertTrue(shown, shown.contains("智利车厘子"));
        // The poster prints the price the server sells it for, the old price struck through above it.
        assertTrue(shown, shown.contains("¥ 99.00"));
    }

    /** The product's video plays on its page; a tap on it opens the full-screen player on the same video. */
    @Test
    public void productVideo() throws Exception {
        MainActivity_ main = start();
        ProductContentFragmentNew2 detail = openProduct(main, 1001);
        assertEquals(0, detail.viewPager.getCurrentItem());
        tap(detail.viewPager);
        tap(detail.viewPager);
        android.content.Intent intent = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(com.welrirex.teltavia.VideoPlayActivity_.class.getName(), intent.getComponent().getClassName());
        String url = intent.getStringExtra("videoUrl");
        assertTrue(url, url.endsWith("/video/t11.mp4"));
        com.welrirex.teltavia.VideoPlayActivity_ player =
                org.robolectric.Robolectric.buildActivity(com.welrirex.teltavia.VideoPlayActivity_.class, intent).setup().get();
        run();
        com.google.android.exoplayer2.ui.PlayerView view = player.findViewById(R.id.playerView);
        assertNotNull(view.getPlayer());
        assertEquals(url, com.welrirex.teltavia.common.ExoPlayerManagerKeeper.getInstance().getExoPlayerManager().getVideoUrl());
        player.findViewById(R.id.ivClose).performClick();
        assertTrue(player.isFinishing());
    }

    private static void tap(View view) {
        long now = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        run();
    }

    /** On a list row the member adds the product, adds one more, then takes them back one by one; the server's cart follows. */
    @Test
    public void changeQuantityFromList() throws Exception {
        MainActivity_ main = start();
        String mobile = login(main);
        RouteTo.cateCardProductList(current(main), "进口水果", "12");
        run();
        CateCardProductListFragment list = top(main, CateCardProductListFragment.class);
        shot(main, "list");
        String owner = "u:" + store().userByMobile(mobile).id;
        clickView(seenRow(list.rvProduct, "智利车厘子").findViewById(R.id.ivCart));
        assertEquals(1, qty(owner, 1004));
        shot(main, "list-one");
        clickView(row(list.rvProduct, "智利车厘子").findViewById(R.id.ivCart));
        assertEquals(2, qty(owner, 1004));
        shot(main, "list-two");
        View minus = row(list.rvProduct, "智利车厘子").findViewById(R.id.ivCartMinus);
        assertEquals(View.VISIBLE, minus.getVisibility());
        clickView(minus);
        assertEquals(1, qty(owner, 1004));
        shot(main, "list-back");
        clickView(row(list.rvProduct, "智利车厘子").findViewById(R.id.ivCartMinus));
        assertEquals(0, qty(owner, 1004));
    }

    private static int qty(String owner, int productId) {
        int n = 0;
        for (Store.CartItem i : store().cart(owner)) {
            if (i.productId == productId) {
                n += i.qty;
            }
        }
        return n;
    }

    /** The list row (a direct child of the list) that shows the text. */
    private static View row(android.view.ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (textView(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row with " + text + " in " + texts(list));
    }

    /** The leaderboard's list is at its top and not at its end when it opens; scrolled down, it is at its end. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h320dp-xxhdpi")
    public void leaderboardListEdges() throws Exception {
        MainActivity_ main = start();
        ProductContentFragmentNew2 detail = openProduct(main, 1004);
        View line = detail.getView().findViewById(R.id.llLeaderboard);
        runUntil(line::isShown);
        clickView(line);
        com.welrirex.teltavia.common.widget.MyMoveTargetRecyclerView list =
                shown(main, ProductLeaderBoardTabFragment.class).recyclerView;
        assertTrue(list.isTop());
        assertFalse(list.isPullFromEnd());
        list.scrollBy(0, 100000);
        run();
        assertFalse(list.isTop());
        assertTrue(list.isPullFromEnd());
    }

    /** Each page of a video product's banner, the looping pager's copies too, has a view of its own. */
    @Test
    public void videoBannerPagesEachHaveAView() throws Exception {
        MainActivity_ main = start();
        ProductContentFragmentNew2 detail = openProduct(main, 1001);
        assertEquals(detail.viewPager.getAdapter().getCount() + 2, detail.viewPager.getChildCount());
    }

    /** A promotion's product list, left with back, stops listening for the cart count. */
    @Test
    public void leftPromotionListStopsListening() throws Exception {
        MainActivity_ main = start();
        java.util.List<?> listeners = cartCountListeners();
        int before = listeners.size();
        RouteTo.productListPromotion(current(main), 8001);
        run();
        shown(main, ProductListFragment.class);
        main.onBackPressed();
        run();
        assertEquals(before, listeners.size());
    }

    /** A product whose detail the server sends without a spec list still shows its page, its promotion too, and opens its reviews. */
    @Test
    public void productDetailWithoutSpecList() throws Exception {
        java.lang.reflect.Field field = com.welrirex.teltavia.stubserver.Dispatcher.class.getDeclaredField("handlers");
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        java.util.Map<String, com.welrirex.teltavia.stubserver.Dispatcher.Handler> handlers =
                (java.util.Map<String, com.welrirex.teltavia.stubserver.Dispatcher.Handler>) field.get(server().dispatcher());
        com.welrirex.teltavia.stubserver.Dispatcher.Handler info = handlers.get("product.getProductInfo");
        handlers.put("product.getProductInfo", req -> {
            com.google.gson.JsonObject reply = info.handle(req);
            reply.getAsJsonObject("data").remove("productItem");
            return reply;
        });
        try {
            MainActivity_ main = start();
            ProductContentFragmentNew2 detail = openProduct(main, 1004);
            assertEquals("智利车厘子", detail.tvName.getText().toString());
            String shown = texts(detail.getView());
            assertTrue(shown, shown.contains("水果满59减10"));
            clickId(detail, R.id.llCommentTop);
            run();
            shown(main, ProductCommentsFragment.class);
        } finally {
            handlers.put("product.getProductInfo", info);
        }
    }
}
