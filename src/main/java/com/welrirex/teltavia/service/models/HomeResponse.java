/*
 * Models the home-screen response: a code, a message and a nested Data payload that holds banners,
 * segments, tabs, addresses, and store and delivery values. The forwarding getters on the outer
 * class check Data for null and then delegate, returning null when there is no payload, except
 * isNeedRefresh, which returns true. Parcel support carries only part of the model: the outer
 * object writes only data, Data writes banner, currentTabId and tab, and HomeBanner writes only
 * its banner sets, so every other field comes back null after a round trip. The read-side
 * constructors and creators catch exceptions and leave fields null instead of failing. tabIndex is
 * local state set by callers, starts at -1, and is neither parceled nor compared.
 */
package com.welrirex.teltavia.service.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class HomeResponse extends CacheBaseModel implements Parcelable {

    /**
     * code and msg are compared in equals but never written to a parcel, so a parceled copy equals
     * its source only when both were null.
     */
    private String code;
    private String msg;
    private Data data;

    @Override
    public String toString() {
        // Only data is shown after the base class text; code and msg are left out.
        return super.toString() + "[data:" + data + "]";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        HomeResponse that = (HomeResponse) o;

        // tabIndex is not compared, so two responses that differ only in the selected tab are
        // equal; hashCode appends the same three fields so equal objects hash alike.
        return new EqualsBuilder()
                .append(code, that.code)
                .append(msg, that.msg)
                .append(data, that.data)
                .isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(code)
                .append(msg)
                .append(data)
                .toHashCode();
    }

    public Data getData() {
        return data;
    }

    public List<BannerSet> getMainBanners() {
        Data data_ = getData();
        if (data_ != null) {
            return data_.getMainBanners();
        }
        return null;
    }

    public Banner getFloatBanner() {
        Data data_ = getData();
        if (data_ != null) {
            // floatBanner is a public field on Data and is read directly, not through a getter.
            return data_.floatBanner;
        }
        return null;
    }

    public List<Segment> getSegments() {
        Data data_ = getData();
        if (data_ != null) {
            return data_.getSegments();
        }
        return null;
    }

    public List<BottomTab> getBottomTabs() {
        Data data_ = getData();
        if (data_ != null) {
            return data_.getBottomTabs();
        }
        return null;
    }

    public String getPromotionTagColor() {
        Data data_ = getData();
        if (data_ != null) {
            return data_.getPromotionTagColor();
        }
        return null;
    }

    public String getDropDownH5Url() {
        Data data_ = getData();
        if (data_ != null) {
            return data_.getDropDownH5Url();
        }
        return null;
    }

    public DropDownH5 getDropDownH5() {
        Data data_ = getData();
        if (data_ != null) {
            return data_.getDropDownH5();
        }
        return null;
    }

    public Banner getScreenImageBanner() {
        Data data_ = getData();
        if (data_ != null) {
            return data_.getScreenImageBanner();
        }
        return null;
    }

    public List<Tab> getTabList() {
        Data data_ = getData();
        if (data_ != null) {
            return data_.tab;
        }
        return null;
    }

    public String getStoreId() {
        Data data_ = getData();
        if (data_ != null) {
            return data_.storeId;
        }
        return null;
    }

    public String getDeliverId() {
        Data data_ = getData();
        if (data_ != null) {
            return data_.deliverId;
        }
        return null;
    }

    public String getTmsRegionType() {
        Data data_ = getData();
        if (data_ != null) {
            return data_.tms_region_type;
        }
        return null;
    }

    public String getTmsRegionTime() {
        Data data_ = getData();
        if (data_ != null) {
            return data_.tms_region_time;
        }
        return null;
    }

    public String getIsDayNight() {
        Data data_ = getData();
        if (data_ != null) {
            return data_.isDayNight;
        }
        return null;
    }

    public Address getCurrentAddress() {
        Data data_ = getData();
        // Returns only the first current address; a null or empty list gives null, so callers need
        // not check the size.
        if (data_ != null && data_.currentAddress != null && data_.currentAddress.size() > 0) {
            return data_.currentAddress.get(0);
        }
        return  null;
    }

    public List<Address> getOtherAddress() {
        Data data_ = getData();
        if (data_ != null) {
            return data_.otherAddress;
        }
        return  null;
    }

    public String getPromotionTopColor() {
        Data data_ = getData();
        if (data_ != null) {
            return data_.getPromotionTopColor();
        }
        return  null;
    }

    public String getCurrentTabId() {
        Data data_ = getData();
        if (data_ != null) {
            return data_.getCurrentTabId();
        }
        return null;
    }

    public String getCurrentTabUrl() {
        Data data_ = getData();
        if (data_ != null) {
            return data_.getCurrentTabUrl();
        }
        return null;
    }

    /**
     * Selected tab page index kept only on this object; it stays -1 until setTabIndex is called
     * and is lost when parceling, because writeToParcel writes only data.
     */
    private int tabIndex = -1;

    public void setTabIndex(int tabPageIndex) {
        tabIndex = tabPageIndex;
    }
    public int getTabIndex() {
        return tabIndex;
    }

    public boolean isNeedRefresh() {
        Data data_ = getData();
        if (data_ != null) {
            return data_.isNeedRefresh();
        }
        // With no payload the screen is treated as needing a refresh, the same result
        // Data.isNeedRefresh gives for a missing flag.
        return true;
    }

    public String getDeliveryType( ) {
        Data data_ = getData();
        // Returns only the first delivery type, and only when Tool.isEffective accepts the list;
        // otherwise null.
        if (data_ != null && Tool.isEffective(data_.deliveryType)) {
            return data_.deliveryType.get(0);
        }
        return null;
    }

    /**
     * One home-page section; SegmentType lists the two segmentType values named in code.
     */
    public static class Segment implements Parcelable {
        public interface SegmentType {
            final String Class = "class";
            final String Recommend = "recommend";
        }
        String category_3_id;
        String category_2_id;
        String segmentType;
        String title;
        String sub_title;

        public String getSegmentType() {
            return segmentType;
        }

        public String getTitle() {
            return title;
        }

        public String getSub_title() {
            return sub_title;
        }

        public String getCategory_2_id() {
            return category_2_id;
        }

        public String getCategory_3_id() {
            return category_3_id;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only segmentType and title are parceled, in this order, and the private constructor
            // must read them in the same order; the two category ids and sub_title come back null.
            dest.writeString(this.segmentType);
            dest.writeString(this.title);
        }

        public Segment() {
        }

        private Segment(Parcel in) {
            this.segmentType = in.readString();
            this.title = in.readString();
        }

        /**
         * The creator builds each Segment through the private Parcel constructor, so the read
         * order lives in one place.
         */
        public static final Parcelable.Creator<Segment> CREATOR = new Parcelable.Creator<Segment>() {
            @Override
            public Segment createFromParcel(Parcel source) {
                return new Segment(source);
            }

            @Override
            public Segment[] newArray(int size) {
                return new Segment[size];
            }
        };
    }

    public static class Tab implements Parcelable {
        private String id;
        private String title;
        private String image;
        private String url;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public String getUrl() {
            return url;
        }

        public Tab() {

        }

        public Tab(String title, String id) {
            this.id = id;
            this.title = title;
        }

        @Override
        public String toString() {
            return super.toString() + "[title:"+title+"][image:"+image+"]";
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // The write order id, title, image, url must match the reads in
            // CREATOR.createFromParcel, or the fields come back shifted.
            parcel.writeString(id);
            parcel.writeString(title);
            parcel.writeString(image);
            parcel.writeString(url);
        }

        public static final Parcelable.Creator<Tab> CREATOR = new Parcelable.Creator<Tab>() {
            @Override
            public Tab createFromParcel(Parcel source) {
                Tab tab = new Tab();
                tab.id = source.readString();
                tab.title = source.readString();
                tab.image = source.readString();
                tab.url = source.readString();
                return tab;
            }

            @Override
            public Tab[] newArray(int size) {
                return new Tab[size];
            }
        };
    }

    /**
     * Payload of the home response. Flag fields arrive as strings and become booleans by
     * comparison with literal values.
     */
    public static class Data implements Parcelable {
        private final static String TAG = "Carl";

        private HomeBanner banner;

        private String city_main_portal;
        private String city_store_id_list;
        private String city_user_portal;
        private String city_user_portal_tip;

        private List<Segment> segments;
        private String storeId;
        private String deliverId;
        private String tms_region_type;
        private String isDayNight;
        private String tms_region_time;

        private List<Address> currentAddress;
        private List<Address> otherAddress;

        public List<Segment> getSegments() {
            return segments;
        }

        /**
         * True only for exactly "1"; null or any other text means hidden.
         */
        public boolean isShowCityMainPortal() {
            return "1".equals(city_main_portal);
        }

        public String getCity_store_id_list() {
            return city_store_id_list;
        }

        public boolean isShowCityUserPortal() {
            return "1".equals(city_user_portal);
        }

        public String getCity_user_portal_tip() {
            return city_user_portal_tip;
        }

        /**
         * Only the first entry is used, through HomeResponse.getDeliveryType.
         */
        private ArrayList<String> deliveryType;

        public List<BannerSet> getMainBanners() {
            if (banner == null) {
                return null;
            }
            return banner.mainBanners;
        }

        public List<BottomTab> getBottomTabs() {
            return bottomTabs;
        }

        private List<BottomTab> bottomTabs;

        public String getPromotionTagColor() {
            if (banner != null) {
                return banner.promotion_tag_color;
            }
            return null;
        }

        public String getDropDownH5Url() {
            if (banner != null) {
                return banner.getDropDownH5Url();
            }
            return null;
        }

        public DropDownH5 getDropDownH5() {
            if (banner != null) {
                return banner.getDropDownH5();
            }
            return null;
        }

        private Banner screenImageBanner;

        public Banner getScreenImageBanner() {
            return screenImageBanner;
        }

        public String getPromotionTopColor() {
            return promotion_top_color;
        }

        private String promotion_top_color;

        public String getCurrentTabId() {
            return currentTabId;
        }

        public String getCurrentTabUrl() {
            // Scans tabs in list order and returns the url of the first tab whose non-null id
            // equals currentTabId. For example, with currentTabId "b" and tabs with ids "a" and
            // "b", the second tab's url is returned; a null currentTabId or no match gives null.
            if (tab != null) {
                for (Tab tab_ : tab) {
                    if (tab_.getId() != null && tab_.getId().equals(currentTabId)) {
                        return tab_.getUrl();
                    }
                }
            }
            return null;
        }

        private String currentTabId;
        private List<Tab> tab;

        public boolean isNeedRefresh() {
            // A refresh is skipped only when needRefresh is exactly "0"; null, "1" or any other
            // value means refresh.
            return !("0".equals(needRefresh));
        }

        private String needRefresh;

        public String getIsDayNight() {
            return isDayNight;
        }

        /**
         * Public so that HomeResponse.getFloatBanner can read it without a getter.
         */
        public Banner floatBanner;

        @Override
        public String toString() {
            return super.toString() + "[storeId:"+storeId+"]";
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Data data = (Data) o;

            // segments and the four city_* fields are not compared, so two objects that differ
            // only there are equal; hashCode appends the same fields in the same order to stay
            // consistent.
            return new org.apache.commons.lang.builder.EqualsBuilder()
                    .append(banner, data.banner)
                    .append(floatBanner, data.floatBanner)
                    .append(promotion_top_color, data.promotion_top_color)
                    .append(currentTabId, data.currentTabId)
                    .append(needRefresh, data.needRefresh)
                    .append(type, data.type)
                    .append(storeId, data.storeId)
                    .append(deliverId, data.deliverId)
                    .append(isDayNight, data.isDayNight)
                    .append(tms_region_type, data.tms_region_type)
                    .append(tms_region_time, data.tms_region_time)
                    .append(screenImageBanner, data.screenImageBanner)
                    .append(deliveryType, data.deliveryType)
                    .append(bottomTabs, data.bottomTabs)
                    .append(bannerList, data.bannerList)
                    .append(tab, data.tab)
                    .append(currentAddress, data.currentAddress)
                    .append(otherAddress, data.otherAddress)
                    .isEquals();
        }

        @Override
        public int hashCode() {
            return new org.apache.commons.lang.builder.HashCodeBuilder(17, 37)
                    .append(banner)
                    .append(floatBanner)
                    .append(promotion_top_color)
                    .append(currentTabId)
                    .append(needRefresh)
                    .append(type)
                    .append(storeId)
                    .append(deliverId)
                    .append(isDayNight)
                    .append(tms_region_type)
                    .append(tms_region_time)
                    .append(screenImageBanner)
                    .append(deliveryType)
                    .append(bottomTabs)
                    .append(bannerList)
                    .append(tab)
                    .append(currentAddress)
                    .append(otherAddress)
                    .toHashCode();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        private String type;
        private List<Banner> bannerList;

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only banner, currentTabId and tab are parceled; the private constructor reads them
            // back in this same order, and every other field comes back null.
            dest.writeParcelable(this.banner, flags);
            dest.writeString(this.currentTabId);
            dest.writeList(this.tab);
        }

        public Data() {
        }

        private Data(Parcel in) {
            LogUtil.logi(TAG, "[HomeResponse.Data] createFromParcel ");
            // A read failure is caught and printed, so fields not yet read stay null instead of
            // the whole unparcel failing.
            try {
                this.banner = in.readParcelable(HomeBanner.class.getClassLoader());
                this.currentTabId = in.readString();
                // The Tab class loader lets the list entries written by writeList be rebuilt as
                // Tab objects.
                this.tab = in.readArrayList(Tab.class.getClassLoader());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public static final Parcelable.Creator<Data> CREATOR = new Parcelable.Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel source) {

                return new Data(source);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };
    }

    /**
     * Pull-down page settings: a url, an image, six numbered texts that the getters expose in
     * order text1 to text6, and a navigation-bar flag.
     */
    public static class DropDownH5 {
        private String url;
        private String image;
        private String text1;
        private String text2;
        private String text3;
        private String text4;
        private String text5;
        private String text6;
        private String need_navigation_bar;

        public String getUrl() {
            return url;
        }

        public String getImage() {
            return image;
        }

        public String getTextPullToRefresh() {
            return text1;
        }

        public String getTextLeaveHandRefresh() {
            return text2;
        }

        public String getTextRefreshing() {
            return text3;
        }

        public String getTextKeepDownSurprise() {
            return text4;
        }

        public String getTextLeaveHandSurprise() {
            return text5;
        }

        public String getTextAnim() {
            return text6;
        }

        /**
         * True only when need_navigation_bar is exactly "1".
         */
        public boolean isNeed_navigation_bar() {
            return "1".equals(need_navigation_bar);
        }
    }

    /**
     * Banner block of Data: the main banner sets, a tag colour and the pull-down settings object
     * dropDownH5_2.
     */
    public static class HomeBanner implements Parcelable {

        private List<BannerSet> mainBanners;
        private String promotion_tag_color;
        private String dropDownH5;
        private DropDownH5 dropDownH5_2;

        /**
         * The url comes from the dropDownH5_2 object, not from the string field dropDownH5.
         */
        public String getDropDownH5Url() {
            if (dropDownH5_2 != null) {
                return dropDownH5_2.url;
            }
            return null;
        }

        public DropDownH5 getDropDownH5() {
            return dropDownH5_2;
        }

        /**
         * Only mainBanners is parceled; a null list is written as a null array. Colour and
         * drop-down data are lost.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {

            BannerSet[] bannerSets = null;
            if (mainBanners != null) {
                // The array is sized to the list, so every entry is written in list order.
                bannerSets = new BannerSet[mainBanners.size()];
                int i = 0;
                for (BannerSet bs : mainBanners) {
                    bannerSets[i++] = bs;
                }
            }
            dest.writeParcelableArray(bannerSets, flags);
        }

        public HomeBanner() {
        }

        private HomeBanner(Parcel in) {
            try {
                // readParcelableArray returns Parcelable[], so the elements are copied into a
                // BannerSet[] before wrapping. A null array throws at parcelables.length and is
                // caught, which leaves mainBanners null.
                Parcelable[] parcelables = in.readParcelableArray(BannerSet.class.getClassLoader());
                BannerSet[] bannerSets = Arrays.copyOf(parcelables, parcelables.length, BannerSet[].class);
                // Arrays.asList gives a fixed-size list, so banners cannot be added or removed
                // after unparceling.
                mainBanners = Arrays.asList(bannerSets);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public static final Parcelable.Creator<HomeBanner> CREATOR = new Parcelable.Creator<HomeBanner>() {
            @Override
            public HomeBanner createFromParcel(Parcel source) {
                return new HomeBanner(source);
            }

            @Override
            public HomeBanner[] newArray(int size) {
                return new HomeBanner[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }

    private final static String TAG = "Carl";
    /**
     * Rebuilds only data, and code and msg stay null. If reading fails, the exception is printed
     * and a response with null data is returned, so every forwarding getter gives null and
     * isNeedRefresh gives true.
     */
    public static final Parcelable.Creator<HomeResponse> CREATOR = new Parcelable.Creator<HomeResponse>() {
        @Override
        public HomeResponse createFromParcel(Parcel source) {
            LogUtil.logi(TAG, "[HomeResponse] createFromParcel ");
            HomeResponse response = new HomeResponse();
            try {
                response.data = source.readParcelable(HomeResponse.Data.class.getClassLoader());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        public HomeResponse[] newArray(int size) {
            return new HomeResponse[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes data as a nested Parcelable; CREATOR reads it back with Data's class loader.
        parcel.writeParcelable(data, i);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
