/*
 * Holds the full detail of one order as a plain data object with fields named for Gson mapping:
 * amounts, payment and balance state, action permissions, address, invoice data, packages and line
 * items. @SerializedName renames only the package list. Most members are plain accessors, and a
 * handful derive values: getOrderTypeString turns order_type into a display label, isOrderP and
 * isSelfPick test order_name and pickup_code, and getFreshMoney parses fresh_money. Nested
 * Route_list, RedBag and Qualification carry sub-objects, and baseInfo reuses
 * OrderDeliveryDetailsResponse.BaseInfo. No method depends on call order, and every field starts
 * at its Java default except item.
 */
package com.welrirex.teltavia.service.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.welrirex.teltavia.offline.Model.OfflinePayInfo;
import com.welrirex.teltavia.util.Tool;

import java.util.ArrayList;
import java.util.List;

public class OrderDetail {

    /**
     * Offline payment details; readable through getPayments, but there is no setter in this class.
     */
    private OfflinePayInfo payments;

    /**
     * Rebate text and status code are kept as strings. Like score and user_can_money, they have
     * getters but no setters here.
     */
    private String rebate;
    private String rebate_status;
    private String user_can_money;
    /**
     * need_send_code is a string code with a getter only.
     */
    private String need_send_code;
    private String show_time_state;
    /**
     * start_time and end_time are strings with setters; show_time_state beside them is also a
     * string code, not a boolean.
     */
    private String start_time;
    private String end_time;
    private String score;
    private String score_desc;
    private Address select_address;// 客户下单的时候选择
    /**
     * Flags such as is_full_balance_pay, is_can_balance and is_pay_balance are string codes, not
     * booleans, so callers compare their text instead of testing truth.
     */
    private String is_full_balance_pay;// 是否可以全部貼用余额
    private String is_can_balance;
    private String is_pay_balance;//是否使用余额
    /**
     * Balance amounts use mixed types: the deduction values and need_online_pay are doubles, while
     * user_money and user_can_money stay strings. Most of them have getters only.
     */
    private double show_use_money_deduction;// 客户可以使用余额的值
    private double need_online_pay; // 剩余待支付

    private String is_supply_additional_invoice;
    private String balance_text;// 用户余额提示不可用
    private String user_money;
    private double use_money_deduction;// 选择余额支付的值

    private int id;
    /**
     * order_name is what isOrderP inspects, so it must be non-null before that call.
     */
    private String order_name;
    private String uid;
    private String time;
    private String stime;
    private String shtime;// 下单时间
    private String kp_type; // 发票类型
    /**
     * Money fields held as double read 0.0 when no value is assigned, so a zero cannot be told
     * apart from an absent amount.
     */
    private double mail_money; // 运费
    private double jf_money; // 积分
    private double card_money; // 优惠卡
    private double goods_money;
    private double money; // 金额
    private double post_discount;// 订单打折
    private String pay_name;// 支付方式
    private String order_status;
    private String pay_status;
    /**
     * Code read by getOrderTypeString; it must be non-null before that call.
     */
    private String order_type;
    private String order_region;
    private String sheet_show_price;

    /**
     * These three switches are strings with both getters and setters, so callers can change them
     * locally after mapping.
     */
    private String no_stock; // 是否缺货
    private String isShowChangeTimeButton; // 是否显示修改配送时间
    private String isShowChangeAddressButton; // 是否显示修改地址

    private double jd_discount; // 物流优惠(京东快递优惠)
    private String pay_id;
    /**
     * pay_parent_id is an int that defaults to 0, while pay_id is a string that defaults to null.
     */
    private int pay_parent_id;
    private String pay_bank_discount;
    private String store_contact;// 门店直线电话
    private String store_id;//门店ID

    /**
     * The getter is declared above its field, and there is no setter for this list in the class.
     */
    public ArrayList<AssetCategoryItem> getCategory_money_info() {
        return category_money_info;
    }

    private ArrayList<AssetCategoryItem> category_money_info;

    public String getCategory_money() {
        return category_money;
    }

    private String category_money;

    public String getScore() {
        return score;
    }

    public String getRebate() {
        return rebate;
    }

    public String getRebate_status() {
        return rebate_status;
    }

    /**
     * A single Route_list object with one createDate and one opNote, not a collection.
     */
    private Route_list route_list;

    /**
     * can_pay, can_cancel, can_comment and can_show_order each have two getters, getCan_x and
     * isCan_x, that read the same field. can_confirm_receive has only the is form.
     */
    private boolean can_pay;
    private boolean can_cancel;
    private boolean can_comment; // 是否可以评论
    private boolean can_confirm_receive; // 是否可以确认收货
    private String can_check_logistic; // 是否可以查看物流信息0-物流信息和查看路由都不显示, 1-只显示物流信息, 2-物流信息和查看路由都显示
    private boolean can_show_order; // 是否显示在线经理和售后理由

    private String operation_id; // 操作id
    private String has_bask; // 是否晒过单 （0没晒过，1晒过）
    private String flag; // 是否从配货问题来到内页
    private String has_refund; // 是否有退款
    private String fp; // 大客户用
    private String telephone;
    private String mobile;
    private String fp_id_no;
    private String address_id;
    private String fresh_money;
    private String address;
    private String name;
    /**
     * A non-empty value here is what isSelfPick reports as a self-pickup order.
     */
    private String pickup_code;//自提码
    private String is_supply_invoice;
    private String can_replace;

    private double fresh_discount; // 物流优惠(自营快递优惠)
    private double pay_discount_money;

    public String getPickup_code() {
        return pickup_code;
    }

    public void setPickup_code(String pickup_code) {
        this.pickup_code = pickup_code;
    }

    public String getIsShowChangeTimeButton() {
        return isShowChangeTimeButton;
    }

    public void setIsShowChangeTimeButton(String isShowChangeTimeButton) {
        this.isShowChangeTimeButton = isShowChangeTimeButton;
    }

    public String getIs_supply_additional_invoice() {
        return is_supply_additional_invoice;
    }

    public void setIs_supply_additional_invoice(String is_supply_additional_invoice) {
        this.is_supply_additional_invoice = is_supply_additional_invoice;
    }

    public String getIs_full_balance_pay() {
        return is_full_balance_pay;
    }

    public void setIs_full_balance_pay(String is_full_balance_pay) {
        this.is_full_balance_pay = is_full_balance_pay;
    }

    public String getNo_stock() {
        return no_stock;
    }

    public void setNo_stock(String no_stock) {
        this.no_stock = no_stock;
    }

    public String getIsShowChangeAddressButton() {
        return isShowChangeAddressButton;
    }

    public void setIsShowChangeAddressButton(
            String isShowChangeAddressButton) {
        this.isShowChangeAddressButton = isShowChangeAddressButton;
    }

    public Address getSelect_address() {
        return select_address;
    }

    public void setSelect_address(Address select_address) {
        this.select_address = select_address;
    }

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getIs_supply_invoice() {
        return is_supply_invoice;
    }

    public void setIs_supply_invoice(String is_supply_invoice) {
        this.is_supply_invoice = is_supply_invoice;
    }

    public double getJd_discount() {
        return jd_discount;
    }

    public void setJd_discount(double jd_discount) {
        this.jd_discount = jd_discount;
    }

    public String getFp_id_no() {
        return fp_id_no;
    }

    public void setFp_id_no(String fp_id_no) {
        this.fp_id_no = fp_id_no;
    }

    public double getFresh_discount() {
        return fresh_discount;
    }

    public void setFresh_discount(double fresh_discount) {
        this.fresh_discount = fresh_discount;
    }

    public String getShow_time_state() {
        return show_time_state;
    }

    public void setShow_time_state(String show_time_state) {
        this.show_time_state = show_time_state;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    /**
     * Reads refund_money, which is declared further down; field order matters neither to Java nor
     * to name-based mapping.
     */
    public String getRefund_money() {
        return refund_money;
    }

    public void setRefund_money(String refund_money) {
        this.refund_money = refund_money;
    }

    public double getPost_discount() {
        return post_discount;
    }

    public void setPost_discount(double post_discount) {
        this.post_discount = post_discount;
    }

    public String getSheet_show_price() {
        return sheet_show_price;
    }

    public void setSheet_show_price(String sheet_show_price) {
        this.sheet_show_price = sheet_show_price;
    }

    private String refund_money; // 退款金额

    public String getInvoice_city() {
        return invoice_city;
    }

    public void setInvoice_city(String invoice_city) {
        this.invoice_city = invoice_city;
    }

    public String getKp_type() {
        return kp_type;
    }

    public void setKp_type(String kp_type) {
        this.kp_type = kp_type;
    }

    public String getInvoice_money() {
        return invoice_money;
    }

    public void setInvoice_money(String invoice_money) {
        this.invoice_money = invoice_money;
    }

    public String getInvoice_username() {
        return invoice_username;
    }

    public void setInvoice_username(String invoice_username) {
        this.invoice_username = invoice_username;
    }

    public String getInvoice_id() {
        return invoice_id;
    }

    public void setInvoice_id(String invoice_id) {
        this.invoice_id = invoice_id;
    }

    public String getInvoice_mobile() {
        return invoice_mobile;
    }

    public void setInvoice_mobile(String invoice_mobile) {
        this.invoice_mobile = invoice_mobile;
    }

    public String getInvoice_address() {
        return invoice_address;
    }

    public void setInvoice_address(String invoice_address) {
        this.invoice_address = invoice_address;
    }

    public String getInvoice_province() {
        return invoice_province;
    }

    public void setInvoice_province(String invoice_province) {
        this.invoice_province = invoice_province;
    }

    /**
     * The invoice recipient fields are all strings except invoice_type, which is an int and so
     * reads 0 when unset.
     */
    private String invoice_city;

    private String invoice_id;
    private String invoice_username;
    private String invoice_mobile;
    private String invoice_address;
    private String invoice_province;
    private int invoice_type;
    private String invoice_money; // 发票金额

    private String isDefault;

    private String einvoice_email; // 电子发票
    private String einvoice_image_url;
    /**
     * Promotion card with its own titles, image and url; null unless assigned.
     */
    private RedBag redBag;

    /**
     * package is a Java keyword and cannot be a field name, so the annotation maps that JSON key
     * onto mPackage.
     */
    @SerializedName("package")
    private ArrayList<OrderDetailPackage> mPackage; // 套餐包
    private Qualification qualification; // 海关清单审核资质

    /**
     * Returns null unless qualification was assigned by mapping or by setQualification.
     */
    public Qualification getQualification() {
        return qualification;
    }

    public void setQualification(Qualification qualification) {
        this.qualification = qualification;
    }

    /**
     * Same BaseInfo type that OrderDeliveryHomeResponse reaches through its deliver payload.
     */
    private OrderDeliveryDetailsResponse.BaseInfo baseInfo;

    public OrderDeliveryDetailsResponse.BaseInfo getBaseInfo() {
        return baseInfo;
    }

    public void setBaseInfo(OrderDeliveryDetailsResponse.BaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    public String getEinvoice_email() {
        return einvoice_email;
    }

    public void setEinvoice_email(String einvoice_email) {
        this.einvoice_email = einvoice_email;
    }

    public String getEinvoice_image_url() {
        return einvoice_image_url;
    }

    public void setEinvoice_image_url(String einvoice_image_url) {
        this.einvoice_image_url = einvoice_image_url;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public RedBag getRedBag() {
        return redBag;
    }

    public void setRedBag(RedBag redBag) {
        this.redBag = redBag;
    }

    /**
     * Starts as an empty list, so getItem returns a list instead of null until something replaces
     * it. setItem accepts any list, including null.
     */
    private List<OrderDetailItem> item = new ArrayList<>();

    public String getIs_pay_balance() {
        return is_pay_balance;
    }

    public String getUser_money() {
        return user_money;
    }

    public String getUser_can_money() {
        return user_can_money;
    }

    public double getNeed_online_pay() {
        return need_online_pay;
    }

    public ArrayList<OrderDetailPackage> getmPackage() {
        return mPackage;
    }

    public void setmPackage(ArrayList<OrderDetailPackage> mPackage) {
        this.mPackage = mPackage;
    }

    /**
     * The bank discount is a string, unlike pay_discount_money, which is a double.
     */
    public String getPay_bank_discount() {
        return pay_bank_discount;
    }

    public void setPay_bank_discount(String pay_bank_discount) {
        this.pay_bank_discount = pay_bank_discount;
    }

    public void setCan_confirm_receive(boolean can_confirm_receive) {
        this.can_confirm_receive = can_confirm_receive;
    }

    public String getStime() {
        return stime;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }


    public boolean isCan_confirm_receive() {
        return can_confirm_receive;
    }

    public void setRoute_list(Route_list route_list) {
        this.route_list = route_list;
    }

    public Route_list getRoute_list() {

        return route_list;
    }


    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getFlag() {
        return flag;
    }

    public String getCan_replace() {
        return can_replace;
    }

    public void setCan_replace(String can_replace) {
        this.can_replace = can_replace;
    }


    public int getInvoice_type() {
        return invoice_type;
    }

    public void setInvoice_type(int invoice_type) {
        this.invoice_type = invoice_type;
    }


    public String getHas_refund() {
        return has_refund;
    }

    public void setHas_refund(String has_refund) {
        this.has_refund = has_refund;
    }

    public double getUse_money_deduction() {
        return use_money_deduction;
    }

    public String getBalance_text() {
        return balance_text;
    }

    public double getShow_use_money_deduction() {
        return show_use_money_deduction;
    }

    /**
     * Read-only here: selectPayments has no setter, and its field is declared just below.
     */
    public SelectPayments getSelectPayments() {
        return selectPayments;
    }

    private SelectPayments selectPayments;

    public String getIs_can_balance() {
        return is_can_balance;
    }

    public String getNeed_send_code() {
        return need_send_code;
    }

    /**
     * Non-static inner class, so each instance is bound to an enclosing OrderDetail.
     */
    public class Route_list {
        private String createDate;
        private String opNote;

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setOpNote(String opNote) {
            this.opNote = opNote;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getOpNote() {
            return opNote;
        }
    }

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public OfflinePayInfo getPayments() {
        return payments;
    }

    public int getOrder_id() {
        return id;
    }

    public void setOrder_id(int id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getOrder_name() {
        return order_name;
    }

    public void setOrder_name(String order_name) {
        this.order_name = order_name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPay_name() {
        return pay_name;
    }

    public void setPay_name(String pay_name) {
        this.pay_name = pay_name;
    }

    public String getShtime() {
        return shtime;
    }

    public void setShtime(String shtime) {
        this.shtime = shtime;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getPay_status() {
        return pay_status;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getFp() {
        return fp;
    }

    public void setFp(String fp) {
        this.fp = fp;
    }

    public double getGoods_money() {
        return goods_money;
    }

    public void setGoods_money(double goods_money) {
        this.goods_money = goods_money;
    }

    public double getMail_money() {
        return mail_money;
    }

    public void setMail_money(double mail_money) {
        this.mail_money = mail_money;
    }

    public double getJf_money() {
        return jf_money;
    }

    public void setJf_money(double jf_money) {
        this.jf_money = jf_money;
    }

    public double getCard_money() {
        return card_money;
    }

    public void setCard_money(double card_money) {
        this.card_money = card_money;
    }

    public String getFresh_money() {
        return fresh_money;
    }

    /**
     * Numeric view of fresh_money through Tool.parseDouble; getFresh_money above returns the raw
     * string.
     */
    public double getFreshMoney() {
        return Tool.parseDouble(fresh_money);
    }

    public boolean getCan_pay() {
        return can_pay;
    }

    public boolean getCan_cancel() {
        return can_cancel;
    }

    public boolean getCan_comment() {
        return can_comment;
    }

    public boolean getCan_show_order() {
        return can_show_order;
    }

    public List<OrderDetailItem> getItem() {
        return item;
    }

    public void setItem(List<OrderDetailItem> item) {
        this.item = item;
    }

    public int getPay_parent_id() {
        return pay_parent_id;
    }

    public void setPay_parent_id(int pay_parent_id) {
        this.pay_parent_id = pay_parent_id;
    }

    public String getPay_id() {
        return pay_id;
    }

    public void setPay_id(String pay_id) {
        this.pay_id = pay_id;
    }


    public double getPay_discount_money() {
        return pay_discount_money;
    }

    public void setPay_discount_money(double pay_discount_money) {
        this.pay_discount_money = pay_discount_money;
    }


    public String getScore_desc() {
        return score_desc;
    }

    public void setScore_desc(String score_desc) {
        this.score_desc = score_desc;
    }

    public boolean isCan_pay() {
        return can_pay;
    }

    public void setCan_pay(boolean can_pay) {
        this.can_pay = can_pay;
    }

    public boolean isCan_cancel() {
        return can_cancel;
    }

    public void setCan_cancel(boolean can_cancel) {
        this.can_cancel = can_cancel;
    }

    public boolean isCan_comment() {
        return can_comment;
    }

    public void setCan_comment(boolean can_comment) {
        this.can_comment = can_comment;
    }

    public boolean isCan_show_order() {
        return can_show_order;
    }

    public void setCan_show_order(boolean can_show_order) {
        this.can_show_order = can_show_order;
    }


    public String getOperation_id() {
        return operation_id;
    }

    public void setOperation_id(String operation_id) {
        this.operation_id = operation_id;
    }

    public String getHas_bask() {
        return has_bask;
    }

    public void setHas_bask(String has_bask) {
        this.has_bask = has_bask;
    }

    public String getOrder_region() {
        return order_region;
    }

    public void setOrder_region(String order_region) {
        this.order_region = order_region;
    }

    public String getCan_check_logistic() {
        return can_check_logistic;
    }

    public void setCan_check_logistic(String can_check_logistic) {
        this.can_check_logistic = can_check_logistic;
    }

    public String getSurvey_url() {
        return survey_url;
    }

    public void setSurvey_url(String survey_url) {
        this.survey_url = survey_url;
    }

    /**
     * Survey link, declared after its accessors like several other fields in this class.
     */
    private String survey_url; // 问卷调查

    public String getStore_contact() {
        return store_contact;
    }

    public void setStore_contact(String store_contact) {
        this.store_contact = store_contact;
    }
    /**
     * Store ID has a getter only; nothing in this class sets it.
     */
    public String getStore_id() {
        return  store_id;
    }

    /**
     * Maps the order_type code to a label. "1" and any unlisted code, such as "9", give "". "3"
     * and "4" share one label, and "2", "5", "6" and "7" each have their own.
     */
    public String getOrderTypeString(){
        String string = "";
        // getOrder_type must be non-null here, because a switch on a null String throws
        // NullPointerException.
        switch (getOrder_type()) {
            case "1":
                string = "";
                break;
            case "2": // 试吃
                string = "试吃";
                break;
            // Case "3" falls through to "4", so both codes produce the same label.
            case "3":
            case "4":
                string = "当日达";
                break;
            case "5": // 预售
                string = "预售";
                break;
            case "6": // 跨境通
                string = "跨境通";
                break;
            case "7": // 团购
                string = "团购";
                break;
        }

        return string;
    }

    public String getPay_status_key() {
        return pay_status_key;
    }

    /**
     * pay_status_key is separate from pay_status and has only a getter.
     */
    private String pay_status_key;

    /**
     * Case-sensitive prefix test on order_name: "P1001" gives true and "p1001" gives false. A null
     * order_name throws NullPointerException.
     */
    public boolean isOrderP(){
        return getOrder_name().startsWith("P");
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so any non-empty pickup_code, for example "A12",
     * marks the order as self-pickup.
     */
    public boolean isSelfPick() {
        return !TextUtils.isEmpty(getPickup_code());
    }

    /**
     * The fields are public and also have getters and setters, so direct access and the accessors
     * reach the same values.
     */
    public class RedBag {
        public String mainTitle;
        public String title;
        public String image;
        public String url;

        public String getMainTitle() {
            return mainTitle;
        }

        public void setMainTitle(String mainTitle) {
            this.mainTitle = mainTitle;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Non-static inner class of string fields, public like RedBag's, each paired with a getter and
     * a setter.
     */
    public class Qualification {

        public String qualification_id;
        public String address;
        public String photocopy;
        public String company;
        public String identification_id;
        public String phone_no;
        public String deposit_bank;
        public String bank_account;

        public String getQualification_id() {
            return qualification_id;
        }

        public void setQualification_id(String qualification_id) {
            this.qualification_id = qualification_id;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getPhotocopy() {
            return photocopy;
        }

        public void setPhotocopy(String photocopy) {
            this.photocopy = photocopy;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getIdentification_id() {
            return identification_id;
        }

        public void setIdentification_id(String identification_id) {
            this.identification_id = identification_id;
        }

        public String getPhone_no() {
            return phone_no;
        }

        public void setPhone_no(String phone_no) {
            this.phone_no = phone_no;
        }

        public String getDeposit_bank() {
            return deposit_bank;
        }

        public void setDeposit_bank(String deposit_bank) {
            this.deposit_bank = deposit_bank;
        }

        public String getBank_account() {
            return bank_account;
        }

        public void setBank_account(String bank_account) {
            this.bank_account = bank_account;
        }
    }
}
