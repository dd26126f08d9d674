/*
 * Plain public-field holder for a promotion offer: a type code and one Solution, whose products
 * list holds PmtItem entries with ids, string prices and a PhotoInner of image sizes; there is no
 * logic.
 */
package com.welrirex.teltavia.service.models;

import java.util.List;

public class CartPmtDetail {
    public String type;// 这个type是payment_mode的类型，5是满赠，2是选赠

    public Solution solution;

    /**
     * Non-static inner class, like the other two, so building one by hand needs an enclosing
     * CartPmtDetail instance.
     */
    public class Solution {
        public String name;// 这个name是满赠或者选赠活动的名字，用在标题栏的

        public String title;// 这个是活动的标题

        public String type;

        public List<PmtItem> products;

        public String outofmoney;// 这个是受限不达标
    }

    public class PmtItem {
        // product_id和product_price_id是加入购物车需要的参数
        public String product_id;

        public String product_price_id;

        public String pmt_id;

        public String product_name;

        public String spec;

        public String price;// 商品原价

        public String sale_price;// 选赠价格

        public String unit;

        public PhotoInner photo;
    }

    public class PhotoInner {
        public String thum;

        public String small;

        public String middle;

        public String big;

        public String huge;
    }

}
