/*
 * Holds one group of banners from a layout response: group-level settings kept as raw strings, the
 * list of Banner items, and derived values such as the row index and computed row height. Getters
 * turn the "1" flags and numeric strings into booleans and ints on each call, while setters store
 * strings as given. Instances are written to and read from an Android Parcel as sixteen strings in
 * a fixed order followed by the banner array, and the reader must take them back in exactly that
 * order. equals and hashCode cover the group fields plus content, and the diff callback relies on
 * equals alone to decide whether two sets match.
 */
package com.welrirex.teltavia.service.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.welrirex.teltavia.common.diffutil.MyDiffUtilCallBack;
import com.welrirex.teltavia.util.MyStringUtil;
import com.welrirex.teltavia.util.Tool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class BannerSet implements Parcelable, MyDiffUtilCallBack.DiffAble {

    /**
     * Known string values for group_type, the key returned by getType(); this class stores the key
     * as given and never checks it against these constants.
     */
    public interface Type {

        String Top = "topBanner";       //left的顶部列表
        String TopBig = "topBanner_Big";    //首页大图Banner
        String TopRotation = "rotationBanner";  //顶部滚动Banner
        String RotationSmallBanner = "rotationSmallBanner";  //顶部滚动Banner
        String RotationSmallBannerV51 = "rotationSmallBanner_v51";  //顶部滚动Banner
        String ProBannerBigImage = "proBannerBigImage_v51";
        String GokiHomeBanner = "homeBanner";  //OrderOnline首页顶部滚动Banner
        String BrandBanner = "brandBanner";  //OrderOnline品牌推荐
        String IconBanners = "iconBanner";  //OrderOnline Icon列表
        String Banner2N = "2nBanner_v51";
        String BannerNInLine = "23";  //每行N个Banner

        String ProductLine2 = "2perLineBanner";     //2 per line
        String ProductLine3 = "3perLineBanner";     //3 per line
        String Banner1Plus2 = "1plus2Banner";       //1 + 2 per line
        String Banner1Plus2N = "1plus2nBanner";     //1 + 2n
        String Banner1PlusN = "1plusnBanner";       //1+n
        String SecKill = "22";
        String SingleProBanner = "singleProBanner";      //Mirror传过来的单个美味推荐Banner
        String RotationProBanner = "rotationProBanner";  //Mirror传过来的轮播Banner（带翻页，不带Label）
        String FourInOne = "fourInOneBanner";
        String PromotionBanner = "promotionBanner";  //OrderOnline活动Banner

        String FindTab = "tab";
        String FindTopRotation = "discoverotationBanner";  //发现页顶部滚动Banner
        String FindTopic = "discoverTopics";  //发现页话题
        String FindTheme = "discoverTheme";  //发现页主题
        String FindHotTag = "discoverotationBlockBanner";  //发现页滚动加热点标签

        String BigImageBanner = "bigImageBanner";      //大图
        String BigImageBannerLow = "bigImageBannerLow";      //小标签大图
        String TitleBanner = "titleBanner";          //顶部文字，一个商品
        String ImageTitleBanner = "imageTitleBanner"; //顶部文字，两个商品
        String CountDownBanner = "countdownBanner";  //倒计时
        String NewsBanner = "newsBanner";             //媒体信息
        String ProBannerTagTopLeft = "proBannerTagTopLeft";
        String ProBannerTagUnderImage = "proBannerTagUnderImage";
        String TimerTitleBanner = "timerTitleBanner";  //这个不是倒计时banner

        String Horizontal1 = "horizontalBanner_TypeOne";  //全是图片组的一般横向滑动图片，无跳转，如美味推荐
        String Horizontal2 = "horizontalBanner_TypeTwo";  //全是图片组的可以跳转的横向滑动图片，如美味推荐

        String Normal = "normalBanner_v51";        //普通Banner列表

        String TwoMenus = "2perLineBanner_v593";     //第二级分类，分类型
        String BannerLine3 = "3perLineBanner2";     //动态设置3个一行（新类型）

    }

    private int index;               //第几个，从0开始

    private String group_type;          //type值
    private String group_title;         //标题 (新有图标样式显示)
    private String group_id;
    private String group_end_time;      //倒计时截止时间，YYYY/mm/dd HH:II:SS
    private String group_page_url;      //标题栏的view more链接
    private String background;          //背景图片的高清Url（有些不支持）
    private String has_space;           //Banner是否有Space
    private String per_line_number;     //每行个数，不然就是动态设定（根据type排，Banner 是2个，普通商品列表是3个）
    private String per_line_height;     //每行高度
    private String per_line_merge;      //每行第几个商品要跨列，如1对下标2的商品设置跨2列
    private String bg_color;            //背景色值
    private String show_add_cart;       //是否显示购物车按钮
    private String cms_id;

    private List<Banner> content;
    private String xsg_title;
    private String end;
    private String highlight_vip;

    //计算出来的高度
    private int my_per_line_height;

    private Parcelable parcelable;

    public BannerSet() {
    }

    //复制BannerSet的分组信息（不含content）
    public BannerSet(BannerSet bannerSet) {
        // Copies seven group fields only: content, background, cms_id, group_page_url, has_space,
        // the per-line layout strings and the xsg fields stay null, and index and
        // my_per_line_height stay 0.
        group_type = bannerSet.group_type;
        group_title = bannerSet.group_title;
        group_id = bannerSet.group_id;
        group_end_time = bannerSet.group_end_time;
        bg_color = bannerSet.bg_color;
        show_add_cart = bannerSet.show_add_cart;
        highlight_vip = bannerSet.highlight_vip;
    }

    public String getXsg_title() {
        return xsg_title;
    }

    public String getXsg_end_time() {
        return end;
    }

    /**
     * Multiplies the parsed end value by 1000 in long arithmetic, so "90" gives 90000;
     * getXsg_end_time returns the same value unscaled as the raw string.
     */
    public long getXsgEndTime() {
        return Tool.parseLong(end) * 1000;
    }

    public String getType() {
        return group_type;
    }

    public String getGroupId() {
        return group_id;
    }

    public String getTitle() {
        return group_title;
    }

    public void setTitle(String title) {
        this.group_title = title;
    }

    public String getEnd_time() {
        return group_end_time;
    }

    public List<Banner> getContent() {
        return content;
    }

    /**
     * Returns a copy of content with a banner flagged as "more" appended; the held list is left as
     * it is, so each call gives exactly one "more" banner. content itself is returned when
     * Tool.isEffective rejects it.
     */
    public List<Banner> getContentWithMore() {
        if (Tool.isEffective(content)) {
            Banner banner = new Banner();
            banner.setIsMore(true);
            // The Banner objects are shared with the held list; only the list itself is new.
            List<Banner> withMore = new ArrayList<>(content);
            withMore.add(banner);
            return withMore;
        }
        return content;
    }

    public void setContent(List<Banner> content) {
        this.content = content;
    }

    public String getBackground() {
        return background;
    }

    public String getGroupPageUrl() {
        return group_page_url;
    }

    /**
     * Only the exact string "1" counts as true; null, "0" or "true" all give false.
     */
    public boolean isHasSpace() {
        return "1".equals(has_space);
    }

    /**
     * 返回HEX颜色值
     **/
    public String getBgColor() {
        return bg_color;
    }

    /**
     * Returns the first banner, or null whenever Tool.isEffective rejects content, so callers
     * showing a single-banner group must handle null.
     */
    public Banner getBanner() {
        if (Tool.isEffective(content)) {
            return content.get(0);
        } else {
            return null;
        }
    }

    /**
     * Same "1"-only rule as isHasSpace.
     */
    public boolean isShowCart() {
        return "1".equals(show_add_cart);
    }

    public String getCms_id() {
        return cms_id;
    }

    public int getPerLineNumber() {
        return Tool.parseInt(per_line_number);
    }

    /**
     * The (int) cast drops any fraction of the parsed value, e.g. 88.9 becomes 88.
     */
    public int getPerLineHeight() {
        return (int) Tool.parseDouble(per_line_height);
    }

    public void setPer_line_height(String per_line_height) {
        this.per_line_height = per_line_height;
    }

    public void setMy_per_line_height(int my_per_line_height) {
        this.my_per_line_height = my_per_line_height;
    }

    public int getMy_per_line_height() {
        return my_per_line_height;
    }

    /**
     * Returns null when per_line_merge is unset or empty, so callers must tell "no merge" apart
     * from an array.
     */
    public int[] getPerLineMerge() {
        if (per_line_merge == null || per_line_merge.isEmpty()) return null;
        String[] parts = per_line_merge.split(",");
        // One slot per comma-separated entry; a slot whose entry fails the bound below keeps
        // Java's default 0.
        int[] spans = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            int value = Tool.parseInt(parts[i]);
            // With per_line_number "3" and per_line_merge "1,5": 1 ≤ 2 is kept, 5 > 2 is skipped,
            // giving [1, 0]; the bound is re-parsed on each pass.
            if (value <= getPerLineNumber() - 1) {
                spans[i] = value;
            }
        }
        return spans;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getHighlight_vip() {
        return highlight_vip;
    }

    public boolean isHighlightVip() {
        return "1".equals(highlight_vip);
    }

    public void setHighlight_vip(String highlight_vip) {
        this.highlight_vip = highlight_vip;
    }

    /**
     * Two sets are the same item only when equals holds for every compared field, content
     * included, so any change in the group or its banners is reported as a different item rather
     * than a changed one.
     */
    @Override
    public boolean areItemsTheSame(Object newItem) {
        return this.equals(newItem);
    }

    /**
     * Always true: areItemsTheSame already demands full equality, so a matched pair has nothing
     * left to differ in the compared fields.
     */
    @Override
    public boolean areContentsTheSame(Object newItem) {
        return true;
    }

    @Override
    public String toString() {
        return "[" + super.toString() + "|group_title:" + group_title
                + "|has_space:" + has_space + "|per_line_number:" + per_line_number + "|per_line_height:" + per_line_height + "|per_line_merge:" + per_line_merge
                + "|content:" + content + "]";
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else {
            if ((obj == null) || (getClass() != obj.getClass())) {
                return false;
            }
            BannerSet that = (BannerSet) obj;
            // index, my_per_line_height, xsg_title, end and highlight_vip are left out, so sets
            // differing only there are equal; background is compared through
            // MyStringUtil.getUrlNoDomain on both sides rather than as the raw string, and content
            // uses List.equals, element by element.
            return new EqualsBuilder().append(this.group_type, that.group_type)
                    .append(this.group_title, that.group_title)
                    .append(this.group_id, that.group_id)
                    .append(this.group_end_time, that.group_end_time)
                    .append(this.group_page_url, that.group_page_url)
                    .append(MyStringUtil.getUrlNoDomain(this.background), MyStringUtil.getUrlNoDomain(that.background))
                    .append(this.has_space, that.has_space)
                    .append(this.bg_color, that.bg_color)
                    .append(this.content, that.content)
                    .append(this.show_add_cart, that.show_add_cart)
                    .append(this.cms_id, that.cms_id)
                    .append(this.per_line_number, that.per_line_number)
                    .append(this.per_line_height, that.per_line_height)
                    .append(this.per_line_merge, that.per_line_merge)
                    .isEquals();
        }
    }

    /**
     * Uses the fixed seeds 17 and 37; the fields left out match those equals leaves out.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(group_type).append(group_title).append(group_id)
                .append(group_end_time).append(group_page_url)
                .append(background).append(has_space)
                .append(bg_color).append(content)
                .append(show_add_cart).append(cms_id)
                .append(per_line_number).append(per_line_height).append(per_line_merge)
                .toHashCode();
    }

    /**
     * Reading must follow the write order: sixteen strings first, then the banner array.
     */
    public static final Creator<BannerSet> CREATOR = new Creator<BannerSet>() {
        @Override
        public BannerSet createFromParcel(Parcel source) {
            BannerSet target = new BannerSet();
            //先读字符串数组
            String[] strings = new String[16];
            source.readStringArray(strings);
            // Each index must name the same field as its slot in writeToParcel; a shift by one
            // silently swaps values between fields rather than failing.
            target.group_type = strings[0];
            target.group_id = strings[1];
            target.background = strings[2];
            target.has_space = strings[3];
            target.cms_id = strings[4];
            target.per_line_number = strings[5];
            target.per_line_height = strings[6];
            target.per_line_merge = strings[7];
            target.group_title = strings[8];
            target.group_end_time = strings[9];
            target.group_page_url = strings[10];
            target.bg_color = strings[11];
            target.show_add_cart = strings[12];
            target.xsg_title = strings[13];
            target.end = strings[14];
            target.highlight_vip = strings[15];
            //读Banner数组
            Parcelable[] parcelables = source.readParcelableArray(Banner.class.getClassLoader());
            // readParcelableArray returns Parcelable[]; copying into Banner[] gives a typed list.
            // index and my_per_line_height, which are worked out when the rows are built, are not
            // restored. A null array (a set written without content) leaves content null.
            if (parcelables != null) {
                Banner[] banners = Arrays.copyOf(parcelables, parcelables.length, Banner[].class);
                // Arrays.asList gives a fixed-size list backed by the array, so after
                // unparcelling, adding to or removing from getContent() throws
                // UnsupportedOperationException; getContentWithMore copies first and is
                // unaffected.
                target.content = Arrays.asList(banners);
            }
            return target;
        }

        @Override
        public BannerSet[] newArray(int size) {
            return new BannerSet[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        //写字符串数组
        String[] strings = new String[]{
                group_type, group_id, background, has_space, cms_id
                , per_line_number, per_line_height, per_line_merge
                , group_title, group_end_time, group_page_url, bg_color, show_add_cart
                , xsg_title, end, highlight_vip
        };
        dest.writeStringArray(strings);
        //写Banner数组
        if (content != null) {
            // Copies the list into a typed array through its iterator, which works for any List
            // implementation.
            Banner[] banners = new Banner[content.size()];
            int bItemIndex = 0;
            Iterator<Banner> iterator = content.iterator();
            while (iterator.hasNext()) {
                banners[bItemIndex] = iterator.next();
                bItemIndex++;
            }
            dest.writeParcelableArray(banners, flags);
        } else {
            // Writing null keeps the stream shape fixed so the reader still finds an array entry
            // and leaves content null.
            dest.writeParcelableArray(null, flags);
        }
    }
}
