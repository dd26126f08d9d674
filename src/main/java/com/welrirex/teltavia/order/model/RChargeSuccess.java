/*
 * Models the recharge-success result: data holds the recharged amount as a string and an optional
 * bonus with extra money, points and gifts. Readers must null-check the bonus before reading its
 * fields.
 */
package com.welrirex.teltavia.order.model;

import com.welrirex.teltavia.service.models.ChargeGift;
import com.welrirex.teltavia.service.models.GeneralResponse;

import java.util.List;

/**
 * 充值成功页的数据: 充值金额与充值赠送的奖励
 */
public class RChargeSuccess extends GeneralResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String excharge_money;//充值金额
        private BonusGiftInfoBean bonus_gift_info;//充值奖励, 没有奖励时为 null

        public String getExcharge_money() {
            return excharge_money;
        }

        public BonusGiftInfoBean getBonus_gift_info() {
            return bonus_gift_info;
        }

        /**
         * money : 额外赠送的金额(元)
         * score : 赠送的积分
         * gift : 赠品
         */
        public static class BonusGiftInfoBean {
            /**
             * money and score are ints, so a value missing from the response reads as 0 rather
             * than null.
             */
            private int money;
            private int score;
            private List<ChargeGift> gift;

            public int getMoney() {
                return money;
            }

            public int getScore() {
                return score;
            }

            public List<ChargeGift> getGift() {
                return gift;
            }

            @Override
            public String toString() {
                // Used for logging. The gift list is printed through its own toString, and a
                // missing list shows as null.
                return "{money:" + money + ", score:" + score + ", gift:" + gift + "}";
            }
        }
    }
}
