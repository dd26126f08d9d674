/*
 * Lists names of image display presets as bare constants. The enum has no fields or methods, so
 * each constant is only an identifier that code can switch on to pick options.
 */
package com.welrirex.teltavia.common;

public enum DisplayImageOptionsConfig {
    splash, banner, homeTopBanner, multImaage, product_small_in_three, product_big_in_three,
    product_list_item, cart_product_list_item, product, payType, pic_item, store_logo,
    Fruitarianism_product, userface_withcache, comment, comment_bg, baikeSection_loading,
    userface_noloading, homeMenuOptionsBuilder, homeListSingleProduct, product_list_source_item,
    none, none_with_no_fade, find_icon_s,find_icon_m,find_icon_l, product_home_rotation,
    home_list_three_products, colorBgHome,colorBgHomeNofade,cateGrid,chat_head,logisitics_head,
    home_one_hour_arrive_tag,//1小时到达标签
    findHeader//发现头部没有占位图
}
