/*
 * Describes what is still to be reviewed for an order: a list of product entries plus the shared
 * prompts and the star-to-tag maps used for the logistics review. Every field is private with a
 * getter only, so values come from parsing and nothing here changes them. The two maps are keyed
 * by the star rating as a string, so a lookup for five stars must use "5", not the int 5.
 */
package com.welrirex.teltavia.service.models;

import java.util.List;
import java.util.Map;

/**
 * 订单待评价信息: 待评价商品, 以及物流(配送与包装)评价所需的提示与星级标签
 */
public class OrderCommentNewList {

    /**
     * canLogisticsEvaluate : 0 表示物流还未评价
     * express_star2word / package_star2word : 星级 -> 可选标签, 例 {"5": ["准时", "热情"]}
     */
    private int canLogisticsEvaluate;
    private String eva_desc;//好评提示
    private String evabad_desc;//差评提示
    /**
     * A star with no key makes get return null, so callers need a fallback when the map lacks that
     * rating or the map itself is null.
     */
    private Map<String, List<String>> express_star2word;
    private Map<String, List<String>> package_star2word;
    private List<ProductsBean> products;

    public int getCanLogisticsEvaluate() {
        return canLogisticsEvaluate;
    }

    public String getEva_desc() {
        return eva_desc;
    }

    public String getEvabad_desc() {
        return evabad_desc;
    }

    public Map<String, List<String>> getExpress_star2word() {
        return express_star2word;
    }

    public Map<String, List<String>> getPackage_star2word() {
        return package_star2word;
    }

    public List<ProductsBean> getProducts() {
        return products;
    }

    /**
     * 一件待评价商品
     */
    public static class ProductsBean {
        /**
         * This id names the order line, not the product; product_id and product_no identify the
         * product itself.
         */
        private String id;//订单产品ID
        private String order_id;
        private String order_name;
        private String product_id;
        private String product_no;
        private String product_name;
        private String gg_name;//规格名称
        /**
         * Price, score and total_money arrive as strings, so any sum or comparison needs parsing
         * first.
         */
        private String price;
        private String score;
        private String type;
        private String total_money;
        private String photo;
        private String big_photo;
        private String score_desc;//评价输入提示
        private String report_desc;//差评时的输入提示
        private String photo_desc;//晒图提示
        /**
         * A primitive boolean, so if parsing leaves it unset it stays false and the complaint
         * option stays off.
         */
        private boolean can_report_issue;//个人质量投诉开关
        private String quality_complaints_id;

        public String getId() {
            return id;
        }

        public String getOrder_id() {
            return order_id;
        }

        public String getOrder_name() {
            return order_name;
        }

        public String getProduct_id() {
            return product_id;
        }

        public String getProduct_no() {
            return product_no;
        }

        public String getProduct_name() {
            return product_name;
        }

        public String getGg_name() {
            return gg_name;
        }

        public String getPrice() {
            return price;
        }

        public String getScore() {
            return score;
        }

        public String getType() {
            return type;
        }

        public String getTotal_money() {
            return total_money;
        }

        public String getPhoto() {
            return photo;
        }

        public String getBig_photo() {
            return big_photo;
        }

        public String getScore_desc() {
            return score_desc;
        }

        public String getReport_desc() {
            return report_desc;
        }

        public String getPhoto_desc() {
            return photo_desc;
        }

        public boolean isCan_report_issue() {
            return can_report_issue;
        }

        public String getQuality_complaints_id() {
            return quality_complaints_id;
        }
    }
}
