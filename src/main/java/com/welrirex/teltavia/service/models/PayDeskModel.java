/*
 * Carries the pay result under data, beside the inherited code and msg: receiver, address or
 * pickup point, paid amount, points note and two banner lists.
 */
package com.welrirex.teltavia.service.models;

import java.util.List;

/**
 * 支付完成页(收银台结果页)的数据
 */
public class PayDeskModel extends GeneralResponse {

    private PayData data;

    public PayData getData() {
        return data;
    }

    public static class PayData {
        private String name;//收货人
        private String mobile;
        private String address;
        private String self_pick;//自提点
        private String money;//实付金额
        private String rebate_desc;//返积分说明
        /**
         * Before taking the first popup entry, callers must check that the list is non-null and
         * non-empty, since get(0) on an empty list throws.
         */
        private List<Banner> adv_pop;//弹出的活动页, 只取第一个
        private List<Banner> adv_list;//广告位

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAddress() {
            return address;
        }

        public String getSelf_pick() {
            return self_pick;
        }

        public String getMoney() {
            return money;
        }

        public String getRebate_desc() {
            return rebate_desc;
        }

        public List<Banner> getAdv_pop() {
            return adv_pop;
        }

        public List<Banner> getAdv_list() {
            return adv_list;
        }
    }
}
