/*
 * Holds everything the order-confirmation screen reads for one order: address, payment method,
 * balance, points, coupons, VIP purchase offer, packages, stock shortages and invoice options.
 * Many amounts are kept as strings and converted with Tool.parseDouble on each read, and their
 * setters take a double and store its string form, so reads and writes go through the same field.
 * A few getters choose between two sources instead of returning one field, and two of them change
 * state: getInvoice_info writes VAT data into invoice_info, and getInvoice_show removes entries
 * from invoiceWays before mapping them to a display code.
 */
package com.welrirex.teltavia.service.models;

import com.google.gson.annotations.SerializedName;
import com.welrirex.teltavia.invoice.bean.VatInvoiceResp;
import com.welrirex.teltavia.order.view.OrderEditMissProductItem;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InitOrder implements Serializable {
    /***
     * 确认订单页，判断个人是否KA客户
     */
    private String is_ka_user;


    /**
     * 是否可以添加增值税发票资质
     */
    private String goAddVatQualification;


    /**
     * 分配产品的集合
     */
    private ArrayList<AssetCategoryItem> category_money_info;


    /**
     * 所有支持按类别抵扣的抵扣金额综合
     */
    private String all_can_use_category_money;


    /**
     * 是否打开购买VIP功能
     * '1'打开 '0'关闭
     */
    private String buy_vip_open;


    /**
     * 是否在购买VIP活动期间
     * '1'是 '0'否
     */
    private String is_buy_vip;


    /**
     * 是否开启开卡价格页面
     */
    private String buy_vip_text;


    /**
     * VIP购买价格
     */
    private String buy_vip_price_text;


    /**
     * vip 提示文字
     */
    private String vip_money;


    /**
     * 缺货信息
     * 订单创建结果之一 缺货列表
     */
    private List<OrderEditMissProductItem> stock_list;

    /**
     * Leaves every field at its Java default: null for references, 0 or 0.0 for numbers.
     */
    public InitOrder() {

    }


    /**
     * The shortage list is handed out as stored, and setStock_list keeps the caller's list itself
     * rather than a copy.
     */
    public List<OrderEditMissProductItem> getStock_list() {
        return stock_list;
    }

    /**
     * Returns category_money_info whenever it is non-null, even if it is an empty list, and only
     * otherwise falls back to user_category_info. The list itself is returned, not a copy, so
     * changes by the caller show up here.
     */
    public ArrayList<AssetCategoryItem> getUser_category_info() {

        /*
         *
         * 优先显示：新增的category_money_info，如果没有就显示原来的
         *
         * */

        if (null != category_money_info) {
            return category_money_info;
        }

        return user_category_info;
    }

    /**
     * all_can_use_category_money is parsed on each read, and this class has no setter for it.
     */
    public double getAllCanUseCategoryMoney() {
        return Tool.parseDouble(all_can_use_category_money);
    }

    public String getVip_money() {
        return vip_money;
    }

    /**
     * Only the exact string "1" reads as true; null, "0" or any other text reads as false. The
     * same rule holds for isBuyVip, isHasInvoice and is_ka_user.
     */
    public boolean isBuyVipOpen() {
        return "1".equals(buy_vip_open);
    }

    public boolean isBuyVip() {
        return "1".equals(is_buy_vip);
    }

    public String getBuy_vip_text() {
        return buy_vip_text;
    }

    public String getBuy_vip_price_text() {
        return buy_vip_price_text;
    }

    public void setStock_list(List<OrderEditMissProductItem> stock_list) {
        this.stock_list = stock_list;
    }

    /**
     * 京豆
     */
    private String jd;
    /**
     * 京豆抵用额度
     */
    private String jd_discount;

    private String package_title;
    /**
     * Unlike the string-backed amounts, fresh_discount is a plain double and its getter returns it
     * without parsing.
     */
    private double fresh_discount;
    private String fresh_no;
    private String is_open_post;
    private String total_package_weight;
    private int total_package_count;
    private String post_url;
    private String post_discount;

    private String isSupportHidePrice;

    /**
     * 单独勾选食品发票
     */
    private String is_invoice_food;

    /**
     * 套装内商品是否显示数量
     */

    private String show_package;

    private int support_einvoice;


    /**
     * The jd values are stored as text and parsed on each read, so setJd and setJd_discount take
     * strings while their getters return doubles.
     */
    public double getJd() {
        return Tool.parseDouble(jd);
    }

    public void setJd(String jd) {
        this.jd = jd;
    }

    public double getJd_discount() {
        return Tool.parseDouble(jd_discount);
    }

    public void setJd_discount(String jd_discount) {
        this.jd_discount = jd_discount;
    }

    public String getPackage_title() {
        return package_title;
    }

    public void setPackage_title(String package_title) {
        this.package_title = package_title;
    }

    public double getFresh_discount() {
        return fresh_discount;
    }

    public void setFresh_discount(double fresh_discount) {
        this.fresh_discount = fresh_discount;
    }

    public String getFresh_no() {
        return fresh_no;
    }

    public void setFresh_no(String fresh_no) {
        this.fresh_no = fresh_no;
    }

    public String getIs_open_post() {
        return is_open_post;
    }

    public void setIs_open_post(String is_open_post) {
        this.is_open_post = is_open_post;
    }

    public String getTotal_package_weight() {
        return total_package_weight;
    }

    public void setTotal_package_weight(String total_package_weight) {
        this.total_package_weight = total_package_weight;
    }

    public int getTotal_package_count() {
        return total_package_count;
    }

    public void setTotal_package_count(int total_package_count) {
        this.total_package_count = total_package_count;
    }

    public String getPost_url() {
        return post_url;
    }

    public void setPost_url(String post_url) {
        this.post_url = post_url;
    }

    public double getPost_discount() {
        return Tool.parseDouble(post_discount);
    }

    /**
     * Stores the double as text, e.g. 2.5 becomes "2.5", so getPost_discount parses it back the
     * same way it parses the value from JSON. The other double setters for string-backed amounts,
     * such as setUser_money or setNeed_pay_money, work the same way.
     */
    public void setPost_discount(double post_discount) {
        this.post_discount = post_discount + "";
    }

    public String getIsSupportHidePrice() {
        return isSupportHidePrice;
    }

    public void setIsSupportHidePrice(String isSupportHidePrice) {
        this.isSupportHidePrice = isSupportHidePrice;
    }

    public String getIs_invoice_food() {
        return is_invoice_food;
    }

    public void setIs_invoice_food(String is_invoice_food) {
        this.is_invoice_food = is_invoice_food;
    }

    public String getShow_package() {
        return show_package;
    }

    public void setShow_package(String show_package) {
        this.show_package = show_package;
    }


    /**
     * Its VAT data is filled lazily by getInvoice_info, while setInvoice_info stores the given
     * object as it is.
     */
    private InvoiceInfo invoice_info;


    /**
     * When invoice_info exists but carries no VAT data, builds that data from vat_qualification
     * and stores it inside invoice_info, so later calls return the filled object without
     * rebuilding. If vat_qualification is null the VAT data stays null and the build is tried
     * again on the next call; a null invoice_info is returned as null.
     */
    public InvoiceInfo getInvoice_info() {
        if (null != invoice_info && null == invoice_info.getVatInvoiceResp()) {
            invoice_info.setVatInvoiceResp(getVatInvoiceResp());
        }
        return invoice_info;
    }

    public void setInvoice_info(InvoiceInfo invoice_info) {
        this.invoice_info = invoice_info;
    }

    /**
     * Invoice ways as numeric codes 1, 2 and 3; when non-null and holding one of these, the list
     * overrides invoice_show in getInvoice_show.
     */
    private List<Integer> invoiceWays;

    private int invoice_show;

    /**
     * Picks the display code from invoiceWays: the triple first, then the pairs, then single ways,
     * so [1, 3] yields 6 rather than 2 and [3] yields 3. The codes returned follow the table on
     * setInvoice_show.
     */
    public int getInvoice_show() {
        if (invoiceWays != null) {
            // remove(new Integer(2)) uses the Object overload, so it deletes the first element
            // equal to 2, not the element at index 2, and it edits the stored list on every call.
            // Example: [1, 2, 3] becomes [1, 3] and the checks below return 6; a 2 survives to
            // those checks only if the list held it more than once, and each further call strips
            // one more.
            invoiceWays.remove(new Integer(2));
            if (invoiceWays.contains(1)
                    && invoiceWays.contains(2)
                    && invoiceWays.contains(3)) { //全显示
                return 0;
            } else if (invoiceWays.contains(1)
                    && invoiceWays.contains(2)) { //增值、普通
                return 4;
            } else if (invoiceWays.contains(1)
                    && invoiceWays.contains(3)) { //增值、水果
                return 6;
            } else if (invoiceWays.contains(2)
                    && invoiceWays.contains(3)) { //普通、水果
                return 5;
            } else if (invoiceWays.contains(1)) {
                return 2;
            } else if (invoiceWays.contains(2)) {
                return 1;
            } else if (invoiceWays.contains(3)) {
                return 3;
            }


        }
        // Reached when invoiceWays is null or holds none of 1, 2 and 3 after the removal, e.g. an
        // empty list, or [2], which the removal above empties.
        return invoice_show;
    }

    /***
     * 是否显示发票
     *
     * 0：不显示
     1：普通发票
     2：增值税发票
     3：水果发票(明细)
     4：普通发票和增值税发票均有显示
     5：水果发票和普通发票均有显示
     6：水果发票和增值税发票均有显示
     *
     * @param invoice_show
     */
    public void setInvoice_show(int invoice_show) {
        this.invoice_show = invoice_show;
    }

    /**
     * Also the fallback that getNeed_pay_money returns when the computed amount is not positive.
     */
    private double money;

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    private int invoice_type;

    public int getInvoice_type() {
        return invoice_type;
    }

    public void setInvoice_type(int invoice_type) {
        this.invoice_type = invoice_type;
    }

    /***
     * 总金额
     */
    private double total_amount_money;


    /**
     * A positive order_money takes precedence; if it parses to zero or less, the stored
     * total_amount_money is returned. Example: order_money "58" and total_amount_money 63.0 give
     * 58.0, while order_money "0" gives 63.0.
     */
    public double getTotal_amount_money() {

        if (getOrder_money() > 0) {
            return getOrder_money();
        }

        return total_amount_money;
    }

    public void setTotal_amount_money(double total_amount_money) {
        this.total_amount_money = total_amount_money;
    }

    private Address order_address;

    public Address getOrder_address() {
        return order_address;
    }

    public void setOrder_address(Address order_address) {
        this.order_address = order_address;
    }

    private String order_name;

    public String getOrder_name() {
        return order_name;
    }

    public void setOrder_name(String order_name) {
        this.order_name = order_name;
    }

    private String address_id;

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    private int order_id;

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    private String pay_parent_id;

    public String getPay_parent_id() {
        return pay_parent_id;
    }

    public void setPay_parent_id(String pay_parent_id) {
        this.pay_parent_id = pay_parent_id;
    }

    private String pay_id;

    public String getPay_id() {
        return pay_id;
    }

    public void setPay_id(String pay_id) {
        this.pay_id = pay_id;
    }

    private String pay_name;
    private String remarks;

    public String getPay_name() {
        return pay_name;
    }

    public void setPay_name(String pay_name) {
        this.pay_name = pay_name;
    }

    private String has_invoice;

    public boolean isHasInvoice() {
        return "1".equals(has_invoice);
    }

    private String no_invoice_message;

    /**
     * Falls back to the fixed text 不需要 when the field is null or empty, so callers always get a
     * non-null label.
     */
    public String getNo_invoice_message() {
        if (null != no_invoice_message && !no_invoice_message.isEmpty()) {
            return no_invoice_message;
        }
        return "不需要";
    }

    /***
     * 余额
     */
    private String user_money;

    private String use_card;

    public String getUse_card() {
        return use_card;
    }

    public void setUse_card(String use_card) {
        this.use_card = use_card;
    }

    private String use_jf;

    public String getUse_jf() {
        return use_jf;
    }

    public void setUse_jf(String use_jf) {
        this.use_jf = use_jf;
    }

    private String pay_discount;

    public String getPay_discount() {
        return pay_discount;
    }

    public void setPay_discount(String pay_discount) {
        this.pay_discount = pay_discount;
    }

    private String new_pay_discount;

    public String getNew_pay_discount() {
        return new_pay_discount;
    }

    public void setNew_pay_discount(String new_pay_discount) {
        this.new_pay_discount = new_pay_discount;
    }

    private String fp;

    public String getFp() {
        return fp;
    }

    public void setFp(String fp) {
        this.fp = fp;
    }

    private int package_count;

    public int getPackage_count() {
        return package_count;
    }

    public void setPackage_count(int package_count) {
        this.package_count = package_count;
    }

    private String can_use_card;

    public String getCan_use_card() {
        return can_use_card;
    }

    public void setCan_use_card(String can_use_card) {
        this.can_use_card = can_use_card;
    }

    private String can_use_jf;

    public String getCan_use_jf() {
        return can_use_jf;
    }

    public void setCan_use_jf(String can_use_jf) {
        this.can_use_jf = can_use_jf;
    }

    private int can_use_card_number;

    public int getCan_use_card_number() {
        return can_use_card_number;
    }

    public void setCan_use_card_number(int can_use_card_number) {
        this.can_use_card_number = can_use_card_number;
    }

    private int user_coupon_num;

    public int getUser_coupon_num() {
        return user_coupon_num;
    }

    public void setUser_coupon_num(int user_coupon_num) {
        this.user_coupon_num = user_coupon_num;
    }

    private String user_mobile;

    public String getUser_mobile() {
        return user_mobile;
    }

    public void setUser_mobile(String user_mobile) {
        this.user_mobile = user_mobile;
    }

    /***
     * 可用余额
     */
    public double getUser_money() {
        return Tool.parseDouble(user_money);
    }

    public void setUser_money(double money) {
        user_money = money + "";
    }

    /***
     * 只取商品总额，不加运费
     */
    private String order_money;

    /***
     * 商品金额
     */
    public double getOrder_money() {
        return Tool.parseDouble(order_money);
    }

    public void setOrder_money(double order_money) {
        this.order_money = order_money + "";
    }

    /***
     * 商品金额
     */
    private String goods_money;

    /***
     * 商品计算出来的实际金额
     */
    public double getGoods_money() {
        return Tool.parseDouble(goods_money);
    }

    public void setGoods_money(double goods_money) {
        this.goods_money = goods_money + "";
    }

    /***
     * 支付方式界面，用取商品余额和运费，
     * 作为余额不足时，显示给用户的参考值
     */
    private String method_money;

    public double getMethod_money() {
        return Tool.parseDouble(method_money);
    }

    public void setMethod_money(double method_money) {
        this.method_money = method_money + "";
    }

    /***
     * 余额门槛
     */
    private String order_limit;

    /***
     * 余额门槛
     */
    public double getOrder_limit() {
        return Tool.parseDouble(order_limit);
    }

    public void setOrder_limit(double order_limit) {
        this.order_limit = order_limit + "";
    }

    /***
     * 积分抵用
     */
    private String jf_money;

    /***
     * 积分抵用
     */
    public double getJf_money() {
        return Tool.parseDouble(jf_money);
    }

    public void setJf_money(double jf_money) {
        this.jf_money = jf_money + "";
    }

    /***
     * 可用券金额
     */
    private String card_money;

    /***
     * 可用券金额
     */
    public double getCard_money() {
        return Tool.parseDouble(card_money);
    }

    public void setCard_money(double card_money) {
        this.card_money = card_money + "";
    }

    /***
     * 积分门槛
     */
    private String order_jf_limit;

    /***
     * 积分门槛
     */
    public double getOrder_jf_limit() {
        return Tool.parseDouble(order_jf_limit);
    }

    public void setOrder_jf_limit(double order_jf_limit) {
        this.order_jf_limit = order_jf_limit + "";
    }

    /***
     * 需要支付的金额
     * 如果基于商品额度计算的需要支付的额度<=0，
     * 则引用原始支付额度
     */
    private String need_pay_money;

    /**
     * !(calcrlt > 0) is true for zero, negative values and NaN alike, so all three fall back to
     * money. Example: need_pay_money "0" with money 25.0 returns 25.0, while "12.5" returns 12.5.
     */
    public double getNeed_pay_money() {
        double calcrlt= Tool.parseDouble(need_pay_money);
        if (!(calcrlt > 0)) {
            return money;
        }
        return calcrlt;
    }

    public void setNeed_pay_money(double need_pay_money) {
        this.need_pay_money = need_pay_money + "";
    }

    private String use_range;

    public String getUse_range() {
        return use_range;
    }

    public void setUse_range(String use_range) {
        this.use_range = use_range;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * 单个结构
     */
    @SerializedName("package")
    private List<OrderPackage> packageX;

    public List<OrderPackage> getPackageX() {
        return packageX;
    }

    public void setPackageX(List<OrderPackage> packageX) {
        this.packageX = packageX;
    }

    /**
     * @description 用户新鲜币余额
     */
    private String user_fresh_money;

    /**
     * Returns the balance as raw text; getUserFreshMoney reads the same field parsed as a double,
     * and getFresh_money and getFreshMoney pair up the same way for fresh_money.
     */
    public String getUser_fresh_money() {
        return user_fresh_money;
    }

    /**
     * @description 用户新鲜币余额
     */
    public double getUserFreshMoney() {
        return Tool.parseDouble(user_fresh_money);
    }

    /**
     * @description 新鲜币支付金额
     */
    private String fresh_money;


    public String getFresh_money() {
        return fresh_money;
    }

    /**
     * @description 新鲜币支付金额
     */
    public double getFreshMoney() {
        return Tool.parseDouble(fresh_money);
    }

    private String post_msg;

    public String getPost_msg() {
        return post_msg;
    }

    /**
     * Fallback list that getUser_category_info returns only while category_money_info is null.
     */
    private ArrayList<AssetCategoryItem> user_category_info;


    /**
     * 是否KA客户，1= KA，0=非KA
     */
    public boolean is_ka_user() {
        return "1".equals(is_ka_user);
    }

    public String getGoAddVatQualification() {
        return goAddVatQualification;
    }


    /**
     * Builds a new VatInvoiceResp on each call from vat_qualification, mapping company_name to
     * company, company_id to identification_id and the address, phone, deposit bank and bank
     * account fields to their counterparts; the bean's id is not copied. The bean is logged before
     * the null check, so a missing qualification is logged as null and then null is returned.
     */
    public VatInvoiceResp getVatInvoiceResp() {
        InitOrder.VatQualificationBean bean = getVat_qualification();
        LogUtil.logi("Dana", "[InitOrder]  getVatInvoiceResp  vat_qualification:" + bean);
        if (bean == null) {
            return null;
        }
        VatInvoiceResp resp = new VatInvoiceResp();
        resp.company = bean.company_name;
        resp.identification_id = bean.company_id;
        resp.address = bean.company_address;
        resp.phone_no = bean.company_phone;
        resp.deposit_bank = bean.company_deposit_bank;
        resp.bank_account = bean.company_bank_account;
        return resp;
    }

    private VatQualificationBean vat_qualification;

    public VatQualificationBean getVat_qualification() {
        return vat_qualification;
    }

    public void setVat_qualification(VatQualificationBean vat_qualification) {
        this.vat_qualification = vat_qualification;
    }

    /**
     * Company details for a VAT invoice as received in vat_qualification; its id is read and
     * written through getIdX and setIdX, and getVatInvoiceResp copies the other six fields.
     */
    public static class VatQualificationBean {

        private String company_address;
        private String company_bank_account;
        private String company_deposit_bank;
        private String company_id;
        private String company_name;
        private String company_phone;
        private String id;

        public String getCompany_address() {
            return company_address;
        }

        public void setCompany_address(String company_address) {
            this.company_address = company_address;
        }

        public String getCompany_bank_account() {
            return company_bank_account;
        }

        public void setCompany_bank_account(String company_bank_account) {
            this.company_bank_account = company_bank_account;
        }

        public String getCompany_deposit_bank() {
            return company_deposit_bank;
        }

        public void setCompany_deposit_bank(String company_deposit_bank) {
            this.company_deposit_bank = company_deposit_bank;
        }

        public String getCompany_id() {
            return company_id;
        }

        public void setCompany_id(String company_id) {
            this.company_id = company_id;
        }

        public String getCompany_name() {
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public String getCompany_phone() {
            return company_phone;
        }

        public void setCompany_phone(String company_phone) {
            this.company_phone = company_phone;
        }

        public String getIdX() {
            return id;
        }

        public void setIdX(String id) {
            this.id = id;
        }
    }


}
