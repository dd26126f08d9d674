/*
 * Declares the read-only product detail data a screen needs: the product, its photos, video and
 * share link, sale state, stock and prices, delivery details, specs, the HTML description and the
 * promotion list. Every method is a getter, so implementers decide how each value is derived from
 * their response data.
 */
package com.welrirex.teltavia.product;

import com.welrirex.teltavia.product.Models.ProductAct;
import com.welrirex.teltavia.service.models.Photo;
import com.welrirex.teltavia.service.models.ProductDetailResponse;
import com.welrirex.teltavia.service.models.SimpleProduct;
import com.welrirex.teltavia.service.models.Spec;

import java.util.List;

public interface IProductDetail {

    //<editor-fold desc="常用参数">
    SimpleProduct getProduct();

    List<Photo> getPhoto();

    String getVideoUrl();

    String getShare_url();

    ProductAct getSecKill();

    String getGiftUrl();

    int getStock();

    int getJfInt();

    String getPrice();

    String getOldPrice();

    int getDeliverType();

    String getPresellSendTime();
    //</editor-fold>

    //<editor-fold desc="对外的属性方法">
    boolean isPresent();

    String getDeliveryMsg();

    String getExpressMsg();

    boolean isSecKill();

    List<Spec> getProductItems();

    //<editor-fold desc="H5详情">
    String getDiscription();
    //</editor-fold>

    //<editor-fold desc="优惠活动">
    List<ProductDetailResponse.Promotion> getActiveList();

    //</editor-fold>
    //</editor-fold>
}
