/*
 * Holds the chef home payload and the row models used to display it. The getters read the private
 * Data object and return null when it is missing. ItemDataAdapter wraps one row, such as a banner,
 * tab group, chef strip, title, space or divider, tagged with an ItemViewType code. Category is a
 * non-static inner class, so each instance is tied to an enclosing ChefHomeResponse.
 */
package com.welrirex.teltavia.gokitchen.model;

import android.os.Parcelable;

import com.welrirex.teltavia.service.models.BannerSet;
import com.welrirex.teltavia.service.models.GeneralResponse;

import java.util.List;

public class ChefHomeResponse extends GeneralResponse {

    private Data data;

    /**
     * All four getters check data first, so an absent payload gives null rather than
     * NullPointerException.
     */
    public List<BannerSet> getMainBanners() {
        return data != null ? data.mainBanners : null;
    }

    public List<Category> getCategoryGroup() {
        return data != null ? data.categoryGroup : null;
    }

    public List<Chef> getChefGroup() {
        return data != null ? data.chefGroup : null;
    }

    public List<Cookbook> getCookbooksList() {
        return data != null ? data.cookbooksList : null;
    }

    public class Category {
        private String id;

        private String title;

        private String sort;

        private String is_valid;
        private List<Cookbook> cookbookList;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public List<Cookbook> getCookbookList() {
            return cookbookList;
        }

        /**
         * The only mutator in Category, which lets a caller attach or replace the cookbook list
         * after parsing.
         */
        public void setCookbookList(List<Cookbook> cookbookList) {
            this.cookbookList = cookbookList;
        }

    }

    public static class TitleBean {
        private String title;
        private String subTitle;

        public TitleBean(String title, String subTitle) {
            this.title = title;
            this.subTitle = subTitle;
        }

        public String getTitle() {
            return title;
        }

        public String getSubTitle() {
            return subTitle;
        }
    }

    /**
     * A row model in which only the fields matching its constructor are set. For example, a TITLE
     * row carries titleBean while bannerSet, the two groups and state stay null and color and
     * height stay 0.
     */
    public static class ItemDataAdapter {

        BannerSet bannerSet;

        int viewType;

        List<Category> categoryGroup;

        List<Chef> chefGroup;

        TitleBean titleBean;

        int color;

        int height;

        Parcelable state;

        public ItemDataAdapter(BannerSet bannerSet, int viewType) {
            this.bannerSet = bannerSet;
            this.viewType = viewType;
        }

        public ItemDataAdapter(List<Category> categoryGroup, int viewType) {
            this.categoryGroup = categoryGroup;
            this.viewType = viewType;
        }

        /**
         * The parameter order is reversed compared with the category constructor. Both lists erase
         * to List, so (List, int) twice would not compile.
         */
        public ItemDataAdapter(int viewType, List<Chef> chefGroup) {
            this.chefGroup = chefGroup;
            this.viewType = viewType;
        }

        public ItemDataAdapter(TitleBean titleBean, int viewType) {
            this.titleBean = titleBean;
            this.viewType = viewType;
        }

        /**
         * Also matches a call such as new ItemDataAdapter(Color, ItemViewType.SPACE), so the first
         * int is taken as the color.
         */
        public ItemDataAdapter(int color, int viewType) {
            this.color = color;
            this.viewType = viewType;
        }

        /**
         * Adds a height. The two-argument form leaves height at 0.
         */
        public ItemDataAdapter(int color, int viewType, int height) {
            this.color = color;
            this.viewType = viewType;
            this.height = height;
        }

        public BannerSet getBannerSet() {
            return bannerSet;
        }

        public int getViewType() {
            return viewType;
        }

        public List<Category> getTabList() {
            return categoryGroup;
        }

        public List<Chef> getChefGroup() {
            return chefGroup;
        }

        public TitleBean getTitleBean() {
            return titleBean;
        }

        public int getColor() {
            return color;
        }

        public int getHeight() {
            return height;
        }


        public Parcelable getState() {
            return state;
        }

        /**
         * State is held as given and returned by getState, and no other code in this class reads
         * it.
         */
        public void setState(Parcelable state) {
            this.state = state;
        }

        /**
         * Returns null instead of throwing for a missing group or an out-of-range position. With 3
         * categories, position 2 gives the third, while 3 or -1 gives null.
         */
        public Category getTabCategory(int adapterPosition) {
            if (categoryGroup == null) {
                return null;
            }
            if (adapterPosition < categoryGroup.size() && adapterPosition >= 0) {
                return categoryGroup.get(adapterPosition);
            }
            return null;
        }
    }

    /**
     * Codes 1 to 6 stored in ItemDataAdapter.viewType to pick the row kind.
     */
    public interface ItemViewType {
        int TOP_ROTATION = 1;
        int CHEF_HORIZONTAL = 2;
        int TITLE = 3;
        int SPACE = 4;
        int DIVIDER = 5;
        int TAB = 6;
    }

    /**
     * Payload shape read by the outer getters. It has no accessors, so it is reachable only
     * through those getters.
     */
    private class Data {
        private List<BannerSet> mainBanners;
        private List<Category> categoryGroup;
        private List<Chef> chefGroup;
        private List<Cookbook> cookbooksList;
    }
}
