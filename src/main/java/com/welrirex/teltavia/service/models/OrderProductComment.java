/*
 * Holds one product's comment draft within an order. It keeps overall, taste and look ratings that
 * start at 5, three logistics ratings that start at 0, two comment texts, a publish flag and two
 * photo lists. Each photo list holds the picked photos followed by the shared ADDPATH placeholder
 * while it has fewer than MAX_NUM entries. The add, remove and set methods depend on that
 * trailing-slot layout, and getPhotoNum leaves the placeholder out of its count. Only stars,
 * comment and product pass through a Parcel.
 */
package com.welrirex.teltavia.service.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.welrirex.teltavia.photo.MyPath;
import com.welrirex.teltavia.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderProductComment implements Parcelable {
    /**
     * Public copy of the photo limit; it has the same value, 3, as the private MAX_NUM used by the
     * list methods.
     */
    public static final int maxPhotoNum = 3;

    private final String TAG = "OrderProductComment";
    private int stars = 5;
    private int tasteStars = 5;
    private int lookstars = 5;
    /**
     * Caps each photo list's size, counting the ADDPATH slot. With the add methods this allows
     * three real photos: adding c to [a,b,ADDPATH] gives [a,b,c].
     */
    private final int MAX_NUM = 3;
    /**
     * The logistics ratings start at 0, unlike the product ratings above, which start at 5.
     */
    private int logisticEnsembleStars = 0;
    private int logisticPackageStars = 0;
    private int logisticExpressStars = 0;

    private List<String> starWord;
    private List<String> package_star_word;
    private List<String> express_star_word;

    private String order_name;
    private OrderCommentProduct product;
    private int order_id;
    private String order_time;
    private String comment;
    private String logisticsComment;

    public static final String AddTag = "add";
    // Placeholder entry that stands for the "add photo" slot
    public final static MyPath ADDPATH = new MyPath(AddTag, AddTag, AddTag);
    /**
     * Both lists start empty and without the ADDPATH slot until a set or removeAll call appends
     * one.
     */
    private List<MyPath> photoPaths = new ArrayList<MyPath>();
    private List<MyPath> issuePhotoPaths = new ArrayList<MyPath>();

    public OrderProductComment() {
    }

    public OrderProductComment(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Builds the entry for another product of the same order. It carries over the order name and
     * id, the logistics, look and taste ratings, and both comments, while product is built from
     * productsBean. stars stays 5 and the issue photos start empty. photoPaths is the other
     * object's own list, so a photo edit made through either object shows in both.
     */
    public OrderProductComment(OrderProductComment comment, OrderCommentNewList.ProductsBean productsBean) {
        order_name = comment.getOrder_name();
        product = new OrderCommentProduct();
        product.create(productsBean);
        order_id = comment.getOrder_id();
        logisticPackageStars = comment.getLogisticPackageStars();
        logisticExpressStars = comment.getLogisticExpressStars();
        logisticEnsembleStars = comment.getLogisticEnsembleStars();
        lookstars = comment.getLookstars();
        tasteStars = comment.getTasteStars();
        this.comment = comment.getComment();
        this.logisticsComment = comment.getLogisticsComment();
        this.photoPaths = comment.getPhotoPaths();
    }

    /**
     * Ratings keep their defaults and both photo lists start empty; only the order and the product
     * are filled in.
     */
    public OrderProductComment(String order_name, int order_id, OrderCommentNewList.ProductsBean productsBean) {
        this.order_name = order_name;
        product = new OrderCommentProduct();
        product.create(productsBean);
        this.order_id = order_id;
    }

    public int getLogisticPackageStars() {
        return logisticPackageStars;
    }

    public void setLogisticPackageStars(int logisticPackageStars) {
        this.logisticPackageStars = logisticPackageStars;
    }

    public int getLogisticExpressStars() {
        return logisticExpressStars;
    }

    public void setLogisticExpressStars(int logisticExpressStars) {
        this.logisticExpressStars = logisticExpressStars;
    }

    public int getLogisticEnsembleStars() {
        return logisticEnsembleStars;
    }

    public void setLogisticEnsembleStars(int logisticEnsembleStars) {
        this.logisticEnsembleStars = logisticEnsembleStars;
    }

    public List<String> getPackage_star_word() {
        return package_star_word;
    }

    public void setPackage_star_word(List<String> package_star_word) {
        this.package_star_word = package_star_word;
    }

    public List<String> getExpress_star_word() {
        return express_star_word;
    }

    public void setExpress_star_word(List<String> express_star_word) {
        this.express_star_word = express_star_word;
    }

    public OrderProductComment(String order_name) {
        this.order_name = order_name;
    }

    public List<String> getStarWord() {
        return starWord;
    }

    public void setStarWord(List<String> starWord) {
        this.starWord = starWord;
    }

    public int getTasteStars() {
        return tasteStars;
    }

    public void setTasteStars(int tasteStars) {
        this.tasteStars = tasteStars;
    }

    public int getLookstars() {
        return lookstars;
    }

    public void setLookstars(int lookstars) {
        this.lookstars = lookstars;
    }

    private boolean isPublishFind = false;

    public void setPublishFind(boolean publishFind) {
        isPublishFind = publishFind;
    }

    /**
     * Sends the publish flag as the string "1" or "0".
     */
    public String getPublishFindString() {
        return isPublishFind ? "1" : "0";
    }

    public List<MyPath> getIssuePhotoPaths() {
        return issuePhotoPaths;
    }

    public String getLogisticsComment() {
        return logisticsComment;
    }

    public void setLogisticsComment(String logisticsComment) {
        this.logisticsComment = logisticsComment;
    }

    public String getOrder_name() {
        return order_name;
    }

    public void setOrder_name(String order_name) {
        this.order_name = order_name;
    }

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public void setOrder_time(String order_time) {
        this.order_time = order_time;
    }

    public String getOrder_time() {
        return order_time;
    }

    public void setProduct(OrderCommentProduct product) {
        this.product = product;
    }

    public OrderCommentProduct getProduct() {
        return product;
    }

    /**
     * myPath must be non-null; it is read for the log even when nothing was removed. When photos
     * remain after one is removed, a missing ADDPATH is put back; removing ADDPATH itself (drafts
     * are saved without it) or the last photo leaves the list without one.
     */
    public void removePhotoPath(MyPath myPath) {
        if (photoPaths != null) {
            boolean removed = photoPaths.remove(myPath);
            // Example: removing b from [a,b,c] leaves [a,c], which has size 2, is below MAX_NUM
            // and has no slot, so the result is [a,c,ADDPATH]. The check myPath != ADDPATH
            // compares references.
            if (removed && myPath != ADDPATH && !photoPaths.isEmpty() && photoPaths.size() < MAX_NUM && !photoPaths.contains(ADDPATH)) {
                photoPaths.add(ADDPATH);
            }
            LogUtil.logd(TAG, "removePhotoPath::myPath::myPath::" + myPath.getImgPath() + ",remove::" + removed);
        }
    }

    /**
     * Applies the rules of removePhotoPath to the issue photo list. For example, removing a from
     * [a,b,ADDPATH] gives [b,ADDPATH], and no second slot is added.
     */
    public void removeIssuePhotoPath(MyPath myPath) {
        if (issuePhotoPaths != null) {
            boolean removed = issuePhotoPaths.remove(myPath);
            if (removed && myPath != ADDPATH && !issuePhotoPaths.isEmpty() && issuePhotoPaths.size() < MAX_NUM && !issuePhotoPaths.contains(ADDPATH)) {
                issuePhotoPaths.add(ADDPATH);
            }
            LogUtil.logd(TAG, "removeIssuePhotoPath::myPath::myPath::" + myPath.getImgPath() + ",remove::" + removed);
        }
    }

    /**
     * After clear the size is 0, so the list always ends as just [ADDPATH] and getPhotoNum then
     * reports 0.
     */
    public void removeAllPhotoPath() {
        if (photoPaths != null) {
            photoPaths.clear();
            if (photoPaths.size() < MAX_NUM) {
                if (!photoPaths.contains(ADDPATH)) {
                    photoPaths.add(ADDPATH);
                    LogUtil.logd("yy", "removeAllPhotoPath");
                }
            }
        }
    }

    /**
     * Mirrors removeAllPhotoPath for the issue photos and leaves [ADDPATH].
     */
    public void removeAllIssuePhotoPath() {
        if (issuePhotoPaths != null) {
            issuePhotoPaths.clear();
            if (issuePhotoPaths.size() < MAX_NUM) {
                if (!issuePhotoPaths.contains(ADDPATH)) {
                    issuePhotoPaths.add(ADDPATH);
                    LogUtil.logd("yy", "removeAllIssuePhotoPath");
                }
            }
        }
    }

    /**
     * Places myPath according to the current size and keeps the add slot last. A list that starts
     * as [ADDPATH] becomes [a,ADDPATH], then [a,b,ADDPATH], then [a,b,c].
     */
    public void addPhotoPath(MyPath myPath) {
        if (photoPaths != null) {
            int size = photoPaths.size();

            // With more than MAX_NUM entries, only the slot is dropped and myPath is not added.
            if (size > MAX_NUM) {
                photoPaths.remove(ADDPATH);
            } else if (size == MAX_NUM) {
                LogUtil.logi(TAG, "addPhoto :: 2 ");
                // At MAX_NUM the slot, if present, is swapped for myPath. A list that already
                // holds three photos is left unchanged.
                if (photoPaths.remove(ADDPATH)) {
                    photoPaths.add(myPath);
                }
            } else {
                LogUtil.logi(TAG, "addPhoto :: 3 ");
                // Insert before the trailing add slot
                int i = size - 1;
                // An empty list receives myPath alone, with no slot after it.
                if (i > -1) {
                    LogUtil.logi(TAG, "addPhoto :: 3 ");
                    photoPaths.add(i, myPath);
                } else {
                    photoPaths.add(myPath);
                }
            }
        }


    }

    /**
     * Same size cases as addPhotoPath, applied to the issue photo list.
     */
    public void addIssuePhotoPath(MyPath myPath) {
        if (issuePhotoPaths != null) {
            int size = issuePhotoPaths.size();

            if (size > MAX_NUM) {
                issuePhotoPaths.remove(ADDPATH);
            } else if (size == MAX_NUM) {
                LogUtil.logi(TAG, "addPhoto :: 2 ");
                if (issuePhotoPaths.remove(ADDPATH)) {
                    issuePhotoPaths.add(myPath);
                }
            } else {
                int i = size - 1;
                if (i > -1) {
                    LogUtil.logi(TAG, "addPhoto :: 3 ");
                    issuePhotoPaths.add(i, myPath);
                } else {
                    issuePhotoPaths.add(myPath);
                }
            }
        }
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getComment() {
        return comment;
    }

    public void setStars(int stars) {
        this.stars = stars;
    }

    public int getStars() {
        return stars;
    }

    /**
     * Returns "" rather than null when no product is set.
     */
    public String getProductId() {
        if (product == null) {
            return "";
        }
        return product.product_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only these three fields cross a Parcel, and readFromParcel must read them in this same
        // order.
        dest.writeInt(stars);
        dest.writeString(comment);
        dest.writeParcelable(product, flags);
    }

    public static final Creator<OrderProductComment> CREATOR = new Creator<OrderProductComment>() {
        @Override
        public OrderProductComment createFromParcel(Parcel in) {
            return new OrderProductComment(in);
        }

        @Override
        public OrderProductComment[] newArray(int size) {
            return new OrderProductComment[size];
        }
    };

    /**
     * Fields not read here keep their declared defaults, such as tasteStars 5 and empty photo
     * lists.
     */
    private void readFromParcel(Parcel in) {
        stars = in.readInt();
        comment = in.readString();
        product = in.readParcelable(OrderCommentProduct.class.getClassLoader());
    }

    public List<MyPath> getPhotoPaths() {
        return photoPaths;
    }

    /**
     * Counts only real photos: [a,b,ADDPATH] gives 2 and [a,b,c] gives 3.
     */
    public int getPhotoNum() {
        if (photoPaths.contains(ADDPATH)) {
            return photoPaths.size() - 1;
        }
        return photoPaths.size();
    }

    /**
     * Copies the items into the existing list, so the caller's list object is not kept, and the
     * argument must be non-null. The slot is appended when the input has fewer than MAX_NUM
     * entries: [a,b] becomes [a,b,ADDPATH], [] becomes [ADDPATH], and [a,b,c] stays as it is.
     */
    public void setPhotoPaths(List<MyPath> photoPaths) {
        this.photoPaths.clear();
        this.photoPaths.addAll(photoPaths);

        if (photoPaths.size() < MAX_NUM) {
            if (!this.photoPaths.contains(ADDPATH)) {
                this.photoPaths.add(ADDPATH);
            }
        }
    }

    /**
     * Mirrors setPhotoPaths for the issue photo list, with the same slot rule.
     */
    public void setIssuePhotoPaths(List<MyPath> photoPaths) {
        this.issuePhotoPaths.clear();
        this.issuePhotoPaths.addAll(photoPaths);

        if (photoPaths.size() < MAX_NUM) {
            if (!this.issuePhotoPaths.contains(ADDPATH)) {
                this.issuePhotoPaths.add(ADDPATH);
            }
        }
    }
}
