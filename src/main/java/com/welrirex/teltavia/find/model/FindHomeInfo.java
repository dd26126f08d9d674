/*
 * Models the discovery home response and the rows built from it. The top-level object, which
 * extends CacheBaseModel, wraps a Data holding banners, experts, chosen articles, followed
 * articles and posting Authority, and each getter reaches into Data or returns null when it is
 * absent. ItemDataAdapter is a single row type: its constructor picks the payload and viewType,
 * one of the ItemViewType constants, and it implements MyDiffUtilCallBack.DiffAble so that row
 * lists can be compared. equals and hashCode on every nested class use commons builders over all
 * of their fields, so list comparison rests on element-wise equality.
 */
package com.welrirex.teltavia.find.model;

import android.os.Parcelable;

import com.welrirex.teltavia.common.diffutil.MyDiffUtilCallBack;
import com.welrirex.teltavia.service.models.Banner;
import com.welrirex.teltavia.service.models.BannerSet;
import com.welrirex.teltavia.service.models.CacheBaseModel;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class FindHomeInfo extends CacheBaseModel {

    private String code;
    private String msg;
    private Data data;

    public FindHomeInfo() {
    }

    /**
     * Like the other getters below, this returns null whenever data was not filled, so callers
     * must handle null as well as an empty list.
     */
    public List<BannerSet> getMainBanners() {
        if (this.data != null) {
            return this.data.mainBanners;
        }
        return null;
    }

    public List<FocusFindFansInfo> getExperts() {
        if (this.data != null) {
            return this.data.expertList;
        }
        return null;
    }

    public List<ArticleSelectionInfo.MixArticle> getChosenList() {
        if (this.data != null) {
            return this.data.selectionList;
        }
        return null;
    }

    public List<Article> getMyFocusedList() {
        if (this.data != null) {
            return this.data.subscribeList;
        }
        return null;
    }

    public Authority getAuthority() {
        if(this.data!=null){
            return this.data.authority;
        }
        return null;
    }

    /**
     * Compares code, msg and data, so two responses with the same lists but different messages are
     * not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FindHomeInfo info = (FindHomeInfo) o;

        return new EqualsBuilder()
                .append(code, info.code)
                .append(msg, info.msg)
                .append(data, info.data)
                .isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37).
                append(code)
                .append(msg)
                .append(data)
                .toHashCode();
    }

    /**
     * The response payload; its equals and hashCode take in all five fields, and list comparison
     * depends on the element types' own equals.
     */
    public static class Data {
        private Authority authority;
        private List<BannerSet> mainBanners;
        private List<FocusFindFansInfo> expertList;

        private List<ArticleSelectionInfo.MixArticle> selectionList;
        private List<Article> subscribeList;

        public Data() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Data data = (Data) o;

            return new EqualsBuilder()
                    .append(authority, data.authority)
                    .append(mainBanners, data.mainBanners)
                    .append(expertList, data.expertList)
                    .append(selectionList, data.selectionList)
                    .append(subscribeList, data.subscribeList)
                    .isEquals();
        }

        @Override
        public int hashCode() {
            return new HashCodeBuilder(17, 37).
                    append(authority)
                    .append(mainBanners)
                    .append(expertList)
                    .append(selectionList)
                    .append(subscribeList)
                    .toHashCode();
        }
    }

    /**
     * Posting permissions, stored as text flags.
     */
    public static class Authority {
        private String can_post;
        private String is_black;

        public Authority() {
        }

        /**
         * True only when can_post is exactly "true"; null, "1" or any other value gives false.
         */
        public boolean isCanPost() {
            return "true".equals(can_post);
        }

        /**
         * True only when is_black is exactly "true".
         */
        public boolean isBlackList(){
            return "true".equals(is_black);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Authority authority = (Authority) o;

            return new EqualsBuilder()
                    .append(can_post, authority.can_post)
                    .append(is_black, authority.is_black)
                    .isEquals();
        }

        @Override
        public int hashCode() {
            return new HashCodeBuilder(17, 37).
                    append(can_post)
                    .append(is_black)
                    .toHashCode();
        }
    }

    /**
     * One row in the home list. Which fields are set depends on the constructor; the rest stay
     * null, 0 or their defaults, and viewType tells readers which payload to use.
     */
    public static class ItemDataAdapter implements MyDiffUtilCallBack.DiffAble{
        private int viewType;
        private BannerSet bannerSet;
        private Banner banner;
        private List<ArticleSelectionInfo.MixArticle> chosenList;
        private List<Article> myFocusedList;
        private List<FocusFindFansInfo> experts;
        private Article article;
        private int tabIndex;
        /**
         * Both more-data flags start true and are changed only through their setters.
         */
        private boolean hasMoreChosen=true;
        private boolean hasMoreFocused=true;
        private int spaceColor;

        /**
         * Parcelables stored per row for the chosen and focused lists; they take part in equals
         * and hashCode.
         */
        private Parcelable parcelableChosen;
        private Parcelable parcelableFocused;


        /**
         * The BannerSet, Banner and Article constructors put the payload first and viewType
         * second.
         */
        public ItemDataAdapter(BannerSet bannerSet, int viewType) {
            this.viewType = viewType;
            this.bannerSet = bannerSet;
        }

        public ItemDataAdapter(Banner banner, int viewType) {
            this.viewType = viewType;
            this.banner = banner;
        }

        /**
         * Carries both article lists for one row, for example a tabbed section, with tabIndex left
         * at 0 until setTabIndex is called.
         */
        public ItemDataAdapter(List<ArticleSelectionInfo.MixArticle> chosenList, List<Article> myFocusedList, int viewType) {
            this.viewType = viewType;
            this.chosenList = chosenList;
            this.myFocusedList = myFocusedList;
        }

        /**
         * viewType comes first here, unlike the payload constructors, so the expert list and the
         * int spaceColor overload are told apart only by the second argument's type.
         */
        public ItemDataAdapter(int viewType, List<FocusFindFansInfo> experts) {
            this.viewType = viewType;
            this.experts = experts;
        }

        public ItemDataAdapter(Article article, int viewType) {
            this.article = article;
            this.viewType = viewType;
        }

        public ItemDataAdapter(int viewType) {
            this.viewType = viewType;
        }

        public ItemDataAdapter(int viewType, int spaceColor){
            this.viewType = viewType;
            this.spaceColor = spaceColor;
        }

        public int getViewType() {
            return viewType;
        }

        public BannerSet getBannerSet() {
            return bannerSet;
        }

        public List<ArticleSelectionInfo.MixArticle> getChosenList() {
            return chosenList;
        }

        public List<Article> getMyFocusedList() {
            return myFocusedList;
        }

        /**
         * Replacing the list changes equals and hashCode, so the row no longer matches a copy
         * taken before the change.
         */
        public void setMyFocusedList(List<Article> list){this.myFocusedList=list;}

        public List<FocusFindFansInfo> getExperts() {
            return experts;
        }

        public int getTabIndex() {
            return tabIndex;
        }

        public void setTabIndex(int tabIndex) {
            this.tabIndex = tabIndex;
        }

        public Banner getBanner() {
            return banner;
        }

        public Article getArticle() {
            return article;
        }

        public boolean isHasMoreChosen() {
            return hasMoreChosen;
        }

        public void setHasMoreChosen(boolean hasMoreChosen) {
            this.hasMoreChosen = hasMoreChosen;
        }

        public boolean isHasMoreFocused() {
            return hasMoreFocused;
        }

        public void setHasMoreFocused(boolean hasMoreFocused) {
            this.hasMoreFocused = hasMoreFocused;
        }

        public int getSpaceColor() {
            return spaceColor;
        }

        public Parcelable getParcelableChosen() {
            return parcelableChosen;
        }

        public void setParcelableChosen(Parcelable parcelableChosen) {
            this.parcelableChosen = parcelableChosen;
        }

        public Parcelable getParcelableFocused() {
            return parcelableFocused;
        }

        public void setParcelableFocused(Parcelable parcelableFocused) {
            this.parcelableFocused = parcelableFocused;
        }

        /**
         * Prints Object's identity string and the viewType, not the payload.
         */
        @Override
        public String toString() {
            return "{" +
                    super.toString() +
                    ", viewType:" + viewType +
                    '}';
        }

         @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ItemDataAdapter that = (ItemDataAdapter) o;

            // Uses commons.lang rather than lang3, as the outer classes do, and compares all
            // thirteen fields, including tabIndex, both flags and both parcelables.
            return new org.apache.commons.lang.builder.EqualsBuilder()
                    .append(viewType, that.viewType)
                    .append(tabIndex, that.tabIndex)
                    .append(hasMoreChosen, that.hasMoreChosen)
                    .append(hasMoreFocused, that.hasMoreFocused)
                    .append(spaceColor, that.spaceColor)
                    .append(bannerSet, that.bannerSet)
                    .append(banner, that.banner)
                    .append(chosenList, that.chosenList)
                    .append(myFocusedList, that.myFocusedList)
                    .append(experts, that.experts)
                    .append(article, that.article)
                    .append(parcelableChosen, that.parcelableChosen)
                    .append(parcelableFocused,that.parcelableFocused)
                    .isEquals();
        }

        @Override
        public int hashCode() {
            // Hashes the same thirteen fields as equals, in a different order, which keeps it
            // consistent with equals.
            return new org.apache.commons.lang.builder.HashCodeBuilder(17, 37).
                    append(viewType)
                    .append(bannerSet)
                    .append(banner)
                    .append(chosenList)
                    .append(myFocusedList)
                    .append(experts)
                    .append(article)
                    .append(tabIndex)
                    .append(hasMoreChosen)
                    .append(hasMoreFocused)
                    .append(parcelableChosen)
                    .append(parcelableFocused)
                    .append(spaceColor)
                    .toHashCode();
        }


        /**
         * Item identity is full equality, so any field change, such as flipping hasMoreChosen or a
         * new parcelable, makes the row count as a different item.
         */
        @Override
        public boolean areItemsTheSame(Object o2) {
            return equals(o2);
        }

        /**
         * Always true, so once two rows match as items their contents are never reported as
         * changed.
         */
        @Override
        public boolean areContentsTheSame(Object o2) {
            return true;
        }
    }

    /**
     * The row type codes stored in viewType; each value from 1 to 15 is used once.
     */
    public interface ItemViewType {
        int TOP_ROTATION = 1;
        int THEME_HORIZONTAL = 2;
        int SINGLE_TOPIC = 3;
        int SINGLE_ARTICLE = 4;

        int EXPERTS = 5;
        int TAB = 6;
        int SPACE = 7;
        int TITLE = 8;
        int ARITCLE = 9;

        int TITLE_CHOSEN=10;
        int THEME_2_IN_1_LINE=11;
        int HOT_TAG=12;
        int DIVIDER=13;
        int THEME_3_IN_1_LINE=14;
        int THEME_4_IN_1_LINE=15;
    }

}
