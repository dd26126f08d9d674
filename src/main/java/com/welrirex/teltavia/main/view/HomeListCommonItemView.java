/*
 * Home-list row that shows one banner image, together with the record that the brand, title and
 * common rows bind to. bind loads the banner photo or clears the image, shows the arrow only for
 * SINGLE_IMAGE_BOTTOM_HAS_ARROW, and installs a click handler holding the banner. ItemViewType
 * lists the int codes for each row kind. ItemDataAdapter holds a view type and whichever data its
 * constructor received, and defines equality over most of its fields. Through DiffAble,
 * areItemsTheSame uses that equality and areContentsTheSame always answers true.
 */
package com.welrirex.teltavia.main.view;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.DisplayImageOptionsConfig;
import com.welrirex.teltavia.common.diffutil.MyDiffUtilCallBack;
import com.welrirex.teltavia.common.glide.ImageLoaderAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.main.Model.HomeBaseTimer;
import com.welrirex.teltavia.service.models.Banner;
import com.welrirex.teltavia.service.models.BannerSet;
import com.welrirex.teltavia.service.models.CategoryThirdLevel;
import com.welrirex.teltavia.service.models.HomeBannerSeckillResponse;
import com.welrirex.teltavia.service.models.HomeResponse;
import com.welrirex.teltavia.service.models.Product;
import com.welrirex.teltavia.util.LogUtil;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Common image item view for the home list.
 * Shows the banner image, plus an arrow for SINGLE_IMAGE_BOTTOM_HAS_ARROW items.
 */
@EViewGroup(R.layout.home_list_common_item_view)
public class HomeListCommonItemView extends RelativeLayout implements ItemView<HomeListCommonItemView.ItemDataAdapter> {
    /**
     * Assigned by the AndroidAnnotations-generated subclass after inflation, so both are null on a
     * plain instance and bind must run on a generated one.
     */
    @ViewById
    ImageView imageView;
    @ViewById
    ImageView ivArrow;

    /**
     * Read when a tap happens, not when bind runs, so setting it after bind still takes effect.
     */
    private OnBannerClickListener mOnImageClickListener;

    public HomeListCommonItemView(Context context) {
        super(context);
    }

    public void bind(ItemDataAdapter item) {
        // -1 fills the position slot, which the two-argument bind does not read.
        bind (item, -1);
    }

    @Override
    public void bind(ItemDataAdapter item, int position) {
        // Held final so the anonymous click handler below captures the banner of this bind; with
        // no banner, the handler reports null.
        final Banner banner = item.getBanner();
        if (banner != null) {
            ImageLoaderAdapter.displayImage(getContext(), banner.getPhoto(), imageView
                    , DisplayImageOptionsConfig.colorBgHome);
        } else {
            // for recycle invalid data
            imageView.setImageResource(0);
        }

        // Only view type 2 shows the arrow and every other type hides it, so a recycled view drops
        // an arrow left over from an earlier item.
        if (item.getViewType() == ItemViewType.SINGLE_IMAGE_BOTTOM_HAS_ARROW) {
            ivArrow.setVisibility(VISIBLE);
        } else {
            ivArrow.setVisibility(GONE);
        }

        // A new handler replaces the previous one on each bind, keeping taps in step with the
        // current banner.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnImageClickListener != null) {
                    mOnImageClickListener.onClick(banner);
                }
            }
        });
    }

    public interface OnBannerClickListener {
        void onClick(Banner banner);
    }

    /**
     * Stores the listener that the click handler reads; null turns off click reports.
     */
    public void setOnBannerClickListener(OnBannerClickListener onImageClickListener) {
        mOnImageClickListener = onImageClickListener;
    }

    @AfterViews
    void initViews() {
    }

    /**
     * Int codes for row kinds, stored in ItemDataAdapter's viewType and compared by its equals.
     * The codes run from 0 to 45 with no 1, and each is distinct. Within this file, only
     * SINGLE_IMAGE_BOTTOM_HAS_ARROW, SEC_KILL_TITLE and PRODUCT_RECOMMEND_TAB are used by name.
     */
    public interface ItemViewType {
        int SINGLE_IMAGE = 0;
        int SINGLE_IMAGE_BOTTOM_HAS_ARROW = 2;
        int SINGLE_PRODUCT = 3;                     // product item
        int SINGLE_PRODUCT_BIG = 4;                 // product item big
        int TWO_IMAGE = 5;
        int THREE_IMAGE = 6;
        int HORIZONTAL_IMAGES = 7;
        int HORIZONTAL_IMAGES_TAG_UNDER_IMAGE = 8;
        int HORIZONTAL_IMAGES_BIG = 9;              // 大图
        int ROTATION_IMAGES = 10;
        int TITLE = 11;
        int TOP_ROTATION_BANNER = 12;
        int NEWS_BANNER = 13;
        int ICON_MENUS = 14;
        int COUNT_DOWN_BANNER = 15;                 // 倒计时
        int SPACE = 16;
        int SPACE_WHITE_5DP = 17;
        int BIG_IMAGE_BANNER_LOW = 18;
        int ROTATION_SMALL_BANNER = 19;
        int ROTATION_PRO_BANNER = 20;
        int ROTATION_SMALL_BANNERV51 = 21;
        int BANNER_1PLUS2 = 22;                      // 1大2小
        int IMAGE_TITLE = 23;                        // 标题图片
        int TWO_PRODUCT_IN_LINE = 24;                // 2商品一行
        int THREE_PRODUCT_IN_LINE = 25;              // 3商品一行
        int BIG_IMAGE_BANNER_TOP = 26;
        int BIG_IMAGE_BANNER_TOP_NO_BG = 27;         // 大图Banner -- 跟上面一样，只是没背景
        int DIVIDER = 28;                            // divider
        int PROMOTION_BANNER = 29;
        int BRAND_BANNER = 30;                       // 品牌馆
        int TWO_MENUS = 31;                          // 两个Menu
        int SEC_KILL_TITLE = 32;                     // 秒杀标题
        int HORIZONTAL_SECKILL_PRODUCTS = 33;        // 秒杀商品横滑
        int BANNER_N_IN_LINE = 34;
        int DIVIDER_2DP = 35;                        // 2dp高度分隔
        int PRODUCT_RECOMMEND_TWO_IN_LINE = 36;      // 首页推荐商品，两列
        int PRODUCT_RECOMMEND_TITLE = 37;            // 推荐商品标题
        int PRODUCT_RECOMMEND_BOTTOM = 38;           // 首页推荐商品到底
        int LIST_BOTTOM = 39;                        // 列表到底
        int PRODUCT_RECOMMEND_BLANK = 40;
        int PRODUCT_RECOMMEND_TAB = 41;              // tab，展示TAB条目
        int PRODUCT_RECOMMEND_TAB_PRODUCT = 42;
        int PRODUCT_RECOMMEND_TAB_BUYED = 43;
        int PRODUCT_RECOMMEND_TAB_SEARCH = 44;
        int PRODUCT_RECOMMEND_TAB_BANNER = 45;
    }

    /**
     * 列表条目数据，实现 DiffAble
     */
    public static class ItemDataAdapter implements MyDiffUtilCallBack.DiffAble {

        /**
         * Which fields are filled depends on the constructor used, and the others stay null, 0 or
         * false, so callers must read the fields that match the view type.
         */
        private BannerSet bannerSet;
        private Banner banner;
        private List<Banner> bannerList;
        private HomeBaseTimer timer;
        private String title;
        private int viewType;
        private String subTitle;
        private Parcelable parcelable;
        private String spaceColor;
        private int index;
        private Product product;
        private CategoryThirdLevel.DataBean.ProductGroupBean productGroupBean;

        private boolean hasBannerCircle = false;    // 是否有圆点

        private boolean isShowCart = false;  // 是否显示购物车

        private HomeBannerSeckillResponse homeBannerSeckillResponse;  // 秒杀数据

        public HomeBannerSeckillResponse getHomeBannerSeckillResponse() {
            return homeBannerSeckillResponse;
        }

        public void setHomeBannerSeckillResponse(HomeBannerSeckillResponse homeBannerSeckillResponse) {
            this.homeBannerSeckillResponse = homeBannerSeckillResponse;
        }

        /**
         * Carries only the view type, for rows that need no data.
         */
        public ItemDataAdapter(int viewType) {
            this.viewType = viewType;
        }

        /**
         * Text row with a title and subtitle under the given type.
         */
        public ItemDataAdapter(int iViewType, String title, String subTitle) {
            this.viewType = iViewType;
            this.title = title;
            this.subTitle = subTitle;
        }

        public ItemDataAdapter(Banner banner, int viewType) {
            this.viewType = viewType;
            this.banner = banner;
        }

        /**
         * Banner row with a timer and an explicit cart flag.
         */
        public ItemDataAdapter(Banner banner, HomeBaseTimer mBaseTimer, int viewType, boolean isShowCart) {
            this.viewType = viewType;
            this.banner = banner;
            this.timer = mBaseTimer;
            this.isShowCart = isShowCart;
        }

        /**
         * Copies the cart flag from the set, so bannerSet must not be null here.
         */
        public ItemDataAdapter(BannerSet bannerSet, int viewType) {
            this.viewType = viewType;
            this.bannerSet = bannerSet;
            this.isShowCart = bannerSet.isShowCart();
        }

        /**
         * Leaves isShowCart false whatever the set holds, unlike the two-argument BannerSet
         * constructor.
         */
        public ItemDataAdapter(BannerSet bannerSet, HomeBannerSeckillResponse seckillResponse, int viewType) {
            this.viewType = viewType;
            this.bannerSet = bannerSet;
            this.homeBannerSeckillResponse = seckillResponse;
        }

        public ItemDataAdapter(CategoryThirdLevel.DataBean.ProductGroupBean productGroupBean, int viewType) {
            this.viewType = viewType;
            this.productGroupBean = productGroupBean;
        }
        public ItemDataAdapter(Product item, int viewType) {
            this.viewType = viewType;
            this.product = item;
        }

        /**
         * Fixes the view type to SEC_KILL_TITLE and stores the title, timer and group id.
         */
        public ItemDataAdapter(String title, HomeBaseTimer mBaseTimer, String groupId) {
            this.viewType = ItemViewType.SEC_KILL_TITLE;
            this.title = title;
            this.timer = mBaseTimer;
            this.groupId = groupId;
        }

        /**
         * Fixes the view type to PRODUCT_RECOMMEND_TAB and keeps the segment list as given,
         * without copying it.
         */
        public ItemDataAdapter(List<HomeResponse.Segment> segments) {
            this.viewType = ItemViewType.PRODUCT_RECOMMEND_TAB;
            this.segments = segments;
        }

        private List<HomeResponse.Segment> segments;

        /**
         * Banner list row; the list is stored by reference, so later changes to it also change
         * this item's equality and hash.
         */
        public ItemDataAdapter(List<Banner> bannerList, int viewType, boolean isShowCart) {
            this.viewType = viewType;
            this.bannerList = bannerList;
            this.isShowCart = isShowCart;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        public void setSpaceColor(String spaceColor) {
            this.spaceColor = spaceColor;
        }

        public String getSpaceColor() {
            return spaceColor;
        }

        public void setHasBannerCircle(boolean hasBannerCircle) {
            this.hasBannerCircle = hasBannerCircle;
        }

        public boolean isHasBannerCircle() {
            return hasBannerCircle;
        }

        public Banner getBanner() {
            return banner;
        }

        public List<Banner> getBannerList() {
            return bannerList;
        }

        public int getViewType() {
            return viewType;
        }

        public String getTitle() {
            return title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public HomeBaseTimer getTimer() {
            return timer;
        }

        /**
         * The timer is part of equals and hashCode, so replacing it changes whether this item
         * matches an older copy.
         */
        public void setTimer(HomeBaseTimer timer) {
            this.timer = timer;
        }

        public BannerSet getBannerSet() {
            return bannerSet;
        }

        public boolean isShowCart() {
            return isShowCart;
        }

        public String getGroupId() {
            return groupId;
        }

        private String groupId;

        public List<HomeResponse.Segment> getSegments() {
            return segments;
        }

        public Product getProduct() {
            return product;
        }
        public CategoryThirdLevel.DataBean.ProductGroupBean getProductGroupBean(){return productGroupBean;}

        /**
         * The parcelable is part of equals and hashCode, so setting it after an item is placed in
         * a hashed collection changes its hash there.
         */
        public void setParcelable(Parcelable parcelable) {
            this.parcelable = parcelable;
        }

        public Parcelable getParcelable() {
            return parcelable;
        }

        @Override
        public String toString() {
            // Prints only the view type, which is what the areItemsTheSame log shows for both
            // items.
            return "{" +
                    "[viewType]" + viewType +
                    '}';
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // The getClass comparison means an instance of a subclass never equals a plain
            // ItemDataAdapter.
            if (o == null || getClass() != o.getClass()) return false;

            ItemDataAdapter that = (ItemDataAdapter) o;

            // Only viewType, isShowCart, bannerSet, banner, bannerList, title, timer, parcelable,
            // spaceColor, product, segments and the seckill response are compared. subTitle, index,
            // productGroupBean, groupId and hasBannerCircle are ignored, so items that differ
            // only in those fields are equal.
            return new EqualsBuilder()
                    .append(viewType, that.viewType)
                    .append(isShowCart, that.isShowCart)
                    .append(bannerSet, that.bannerSet)
                    .append(banner, that.banner)
                    .append(bannerList, that.bannerList)
                    .append(title, that.title)
                    .append(timer, that.timer)
                    .append(parcelable, that.parcelable)
                    .append(spaceColor, that.spaceColor)
                    .append(product, that.product)
                    .append(segments, that.segments)
                    .append(homeBannerSeckillResponse, that.homeBannerSeckillResponse)
                    .isEquals();
        }

        @Override
        public int hashCode() {
            // Uses the same fields as equals, so equal items give equal hashes; the order differs
            // from equals, which does not change that. For example, items built with (11, "A",
            // "x") and (11, "A", "y") are equal and hash alike.
            return new HashCodeBuilder(17, 37).append(viewType).append(bannerSet).append(banner).append(bannerList).append(title).append(timer).append(parcelable).append(spaceColor).append(isShowCart).append(product).append(segments).append(homeBannerSeckillResponse).toHashCode();
        }

        @Override
        public boolean areItemsTheSame(Object o) {
            // Identity here means full equality over the compared fields, so this answers false
            // for a row whose banner or title changed. Mismatches are logged with both items'
            // toString.
            boolean result = equals(o);
            if (!result) {
                LogUtil.logi("Alex", "areItemsTheSame  other:" + o + ", this:" + this);
            }
            return result;
        }

        /**
         * Since areItemsTheSame already needs every compared field to match, a content check would
         * find nothing further among them.
         */
        @Override
        public boolean areContentsTheSame(Object o) {
            // contents are always treated as unchanged
            return true;
        }
    }
}
