/*
 * Describes one entry of the invoice history: where it was sent, its number, amount and delivery
 * tracking, plus status and type codes that getters turn into Chinese labels for display. The
 * codes are compared as strings, so a value outside the listed ones falls through to a default.
 */
package com.welrirex.teltavia.service.models;

import java.io.Serializable;

public class InvoiceHistoryItem implements Serializable {
    /*
    用于显示的图片Url
     */
    private String imgUrl;

    private String id;
    private String city;
    private String province;

    private String invoice_id;
    public String invoice_no;
    public String time;
    public String address;
    private String kp_type;

    public String name;
    public int status;
    public String money;
    public String express;
    public String tracking_number;
    public String getInvoice_id() {
        return invoice_id;
    }
    /**
     * Builds the label from is_valid, not from the public int status field; for any value other
     * than "0", "1" or "2", including null, it returns an empty string.
     */
    public String getStatus() {
        StringBuffer buffer=new StringBuffer();
        if("0".equals(is_valid)){
            buffer.append("开票中");
        }else if ("1".equals(is_valid)){
            buffer.append("开票成功");
        }else if ("2".equals(is_valid)){
            buffer.append("开票失败");
        }
        return buffer.toString();
    }


    private String fp_id_no;
    private String is_valid;
    private String inv_content;
    private String inv_type;
    private String username;
    private String mobile;
    private String email;

    public String getFp_id_no() {
        return fp_id_no;
    }
    /**
     * Maps kp_type "1", "2", "4" and "3" to their labels and returns null for anything else, so
     * callers must handle a null result.
     */
    public String getContent(){
        if ("1".equals(kp_type)){
            return "水果";
        }else if("2".equals(kp_type)){
            return "食品";
        }else if("4".equals(kp_type)){
            return "商品大类";
        }

        else if("3".equals(kp_type)){
            return "明细";
        }
        return null;
    }

    public String getUsername() {
        return username;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getInv_type() {
        return inv_type;
    }

    /**
     * Only inv_type "2" counts as electronic; null and every other value read as paper.
     */
    public String getInvTypeStr(){
        if ("2".equals(inv_type)){
            return "电子发票";
        }else{
            return "纸质发票";
        }
    }


    public String getInvContentStr(){
        if ("2".equals(inv_content)){

        }
        return "明细";
    }


    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgUrl() {
        return this.imgUrl;
    }

    /**
     * True only for is_valid "1", the same code getStatus shows as a successful issue.
     */
    public boolean isValid() {
        return "1".equals(is_valid);
    }
}
