/*
 * Holds one string per home channel entry as public fields, and gives the class value equality
 * through the Apache Commons Lang builders. Equality and hashing cover only the first nine fields,
 * compared in the order they are declared.
 */
package com.welrirex.teltavia.main.Model;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class ChannelIcons {
    /*新鲜到底*/
    public String fresh_point;
    /*手机专享*/
    public String mobile_only;
    /*天天促销*/
    public String flash_sale;
    /*幸运摇摇乐*/
    public String shake_gift;
    /*充值中心*/
    public String top_up;
    /*物流服务*/
    public String logistic_service;
    /*果品码查询*/
    public String good_code;
    /*企业用户*/
    public String company_user;
    /*免费吃*/
    public String free_taste;

    /**
     * superior, all, new_products, preferential and guo_shi take no part in hashCode or equals, so
     * two instances that differ only in these fields count as equal.
     */
    public String superior;
    public String all;
    public String new_products;
    public String preferential;
    /*帮你挑*/
    public String guo_shi;



    @Override
    public int hashCode() {
        // Combines the same nine fields, in the same order, as equals, so equal objects get equal
        // hashes; null fields are accepted by the builder.
        return new HashCodeBuilder()
                .append(this.fresh_point)
                .append(this.mobile_only)
                .append(this.flash_sale)
                .append(this.shake_gift)
                .append(this.top_up)
                .append(this.logistic_service)
                .append(this.good_code)
                .append(this.company_user)
                .append(this.free_taste)
                .toHashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if(obj == this) return true;
        // instanceof also rejects null, and it lets subclasses through.
        if(!(obj instanceof ChannelIcons)) return false;

        ChannelIcons cic = (ChannelIcons)obj;

        // EqualsBuilder compares each pair with equals and treats two nulls as a match.
        return new EqualsBuilder()
                .append(fresh_point, cic.fresh_point)
                .append(mobile_only, cic.mobile_only)
                .append(flash_sale, cic.flash_sale)
                .append(shake_gift, cic.shake_gift)
                .append(top_up, cic.top_up)
                .append(logistic_service, cic.logistic_service)
                .append(good_code, cic.good_code)
                .append(company_user, cic.company_user)
                .append(free_taste, cic.free_taste)
                .isEquals();
    }
}
