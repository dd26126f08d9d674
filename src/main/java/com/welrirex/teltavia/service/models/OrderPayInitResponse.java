/*
 * Models a reply that holds a string code, a message and one DataBean payload describing an order,
 * its amounts and the payment methods on offer. DataBean keeps nearly every order attribute as a
 * String and the loosely typed ones as Object, so callers must parse amounts and flags themselves.
 * Only money, need_online_pay and pay_parent_id are numbers. Beyond plain access, getDiscount_rule
 * reads through the selected payment object, and four boolean helpers turn flag strings into
 * booleans by matching the exact text "1". Nested PaysBean and SelectPaymentsBean each describe
 * one payment method, with overlapping fields but different id types.
 */
package com.welrirex.teltavia.service.models;

import com.welrirex.teltavia.offline.Model.OfflinePayInfo;

import java.util.List;

/**
 * All three fields are references with no defaults, so each getter returns null until its setter
 * runs. Nothing here checks that code and data agree.
 */
public class OrderPayInitResponse {

    private String msg;
    /**
     * Kept as a String, unlike the int code in OrderPayOnline, so compare it as text with equals
     * rather than numerically or with ==.
     */
    private String code;
    /**
     * Single payload object; when it is absent, getData returns null and a chained call such as
     * getData().getMoney() throws NullPointerException, so check it first.
     */
    private DataBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Flat holder for one order's attributes plus its payment state, with no constructor logic and
     * no validation. Without equals or hashCode, two instances holding the same values are not
     * equal under equals. A few fields are declared after the accessors that use them, which Java
     * allows because field order does not affect access inside a class.
     */
    public static class DataBean {

        /**
         * Set and returned as the same reference, so changes made to the returned OfflinePayInfo
         * show up in this bean.
         */
        private OfflinePayInfo payments;
        /**
         * Backs getDiscount_rule below; while this is null, that getter returns null instead of
         * throwing.
         */
        private SelectPayments selectPayments;
        /**
         * id, order_id and p_order_id are three separate identifiers. The first two are Strings
         * and p_order_id is an untyped Object, and none is derived from another.
         */
        private String id;
        private String uid;
        private String order_name;
        /**
         * Object-typed fields such as trade_no, billno, pay_time and update_pay_time accept any
         * value, so readers must test for null and check the runtime type before casting.
         */
        private Object trade_no;
        private Object billno;
        private String time;
        private Object pay_time;
        private Object update_pay_time;
        private String pay_name;
        /**
         * Primitive int, so an unset value reads as 0 rather than null. pay_id next to it is a
         * String, whereas PaysBean keeps both ids as int and SelectPaymentsBean keeps both as
         * String.
         */
        private int pay_parent_id;
        private String pay_id;
        private String shtime;
        private String stime;
        private String send_date;
        private Object zipcode;
        private String hk;
        /**
         * Independent of the outer response's msg; setting one leaves the other unchanged.
         */
        private String msg;
        /**
         * One of only two double fields in DataBean, together with need_online_pay. An unset value
         * reads 0.0, which cannot be told apart from a real zero amount.
         */
        private double money;
        /**
         * Most amount fields from here down to cmoney are Strings (manbai_money is an Object), so
         * arithmetic needs a parse first. Double.parseDouble throws NullPointerException on null
         * and NumberFormatException on "" or other non-numeric text.
         */
        private String goods_money;
        private String jf_money;
        private String method_money;
        private String today_method_money;
        private String card_money;
        private Object manbai_money;
        private String member_card_money;
        private String pmoney;
        private String cmoney;
        private String bank_discount;
        private String other_msg;
        /**
         * Status fields such as pay_status and order_status are free-form Strings with no enum or
         * range check, so any text set here is returned unchanged.
         */
        private String pay_status;
        private Object postcode;
        private Object fp;
        private Object fp_dz;
        private String operation_id;
        private String lyg;
        private String score;
        private String address_id;
        private String use_card;
        /**
         * use_vip is an Object while use_card and use_jf around it are Strings, so the three
         * cannot be read in one uniform way.
         */
        private Object use_vip;
        private String use_jf;
        private String order_status;
        private Object referer_url;
        private String sync_erp;
        private String cart_num;
        private Object get_card_money_upto;
        private Object money_upto_text;
        private Object active_gifts;
        private String order_region;
        private String has_bask;
        private String had_comment;
        private String invoice_money;
        private String channel;
        private Object statistics_tag;
        private Object order_ip;
        private String use_money_deduction;
        /**
         * Read through getUse_fresh_money rather than a getter named after the field, so search
         * for that method when tracing where this value is used.
         */
        private String fresh_money;
        private String erp_active_tag;
        private String order_type;
        private String last_modify;
        private String is_enterprise;
        private String sales_channel;

        /**
         * pay_discount, new_pay_discount, oauth_discount and pay_bank_discount are independent
         * Strings, and none is combined with another or with money inside this class.
         */
        private String pay_discount;
        private String new_pay_discount;
        private String oauth_discount;
        private Object oauth_from;
        private String version;
        private String sync_status;
        private String last_modify_time;
        private String has_tj;
        private String cang_id;
        private String deliver_type;
        private String sheet_show_price;
        private String show_status;
        private Object department;
        private Object p_order_id;
        private String order_id;
        /**
         * user_money, user_can_money and real_user_money are three separate Strings, and nothing
         * here keeps them consistent with one another.
         */
        private String user_money;
        private String user_fresh_money;
        /**
         * Flag strings read by isCanUseBalance and isCanUseFresh, which treat only the exact text
         * "1" as true; the raw getters return the text as set.
         */
        private String is_can_balance;
        private String is_can_fresh;
        private String balance_text;
        private String user_can_money;
        /**
         * Second double field; getNeed_online_pay returns 0.0 when it was never set.
         */
        private double need_online_pay;
        /**
         * Raw flags behind isPayBalance and isPayFresh, which follow the same exact-"1" rule as
         * the is_can_ flags.
         */
        private String is_pay_balance;
        private String is_pay_fresh;
        private String need_send_code;
        private String need_send_reason;
        private String pay_bank_discount;

        // The discount rule comes from the selected payment method, if any.
        public String getDiscount_rule() {
            // The null check lets callers ask for a rule before any payment method is chosen; the
            // result is then null instead of a NullPointerException.
            if (selectPayments == null)
                return null;
            // DataBean has no discount_rule field of its own, so the value is read on each call
            // and follows whatever setSelectPayments last stored.
            return selectPayments.getDiscount_rule();
        }

        /**
         * Reads real_user_money, declared just below; it is a String, so callers needing a number
         * must parse it.
         */
        public String getReal_user_money(){
            return real_user_money;
        }

        private String real_user_money;
        /**
         * Object-typed, so its runtime type must be checked before use.
         */
        private Object sendCompleteTime;

        public String getOrder_desc() {
            return order_desc;
        }

        public void setOrder_desc(String order_desc) {
            this.order_desc = order_desc;
        }

        /**
         * Declared after its accessors; the placement has no effect on behaviour.
         */
        private String order_desc;

        public String getId() {
            return id;
        }

        public void setId(String id) {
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

        public Object getTrade_no() {
            return trade_no;
        }

        public void setTrade_no(Object trade_no) {
            this.trade_no = trade_no;
        }

        public Object getBillno() {
            return billno;
        }

        public void setBillno(Object billno) {
            this.billno = billno;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public Object getPay_time() {
            return pay_time;
        }

        public void setPay_time(Object pay_time) {
            this.pay_time = pay_time;
        }

        public Object getUpdate_pay_time() {
            return update_pay_time;
        }

        public void setUpdate_pay_time(Object update_pay_time) {
            this.update_pay_time = update_pay_time;
        }

        public String getPay_name() {
            return pay_name;
        }

        public void setPay_name(String pay_name) {
            this.pay_name = pay_name;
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

        public String getShtime() {
            return shtime;
        }

        public void setShtime(String shtime) {
            this.shtime = shtime;
        }

        public String getStime() {
            return stime;
        }

        public void setStime(String stime) {
            this.stime = stime;
        }

        public String getSend_date() {
            return send_date;
        }

        public void setSend_date(String send_date) {
            this.send_date = send_date;
        }

        public Object getZipcode() {
            return zipcode;
        }

        public void setZipcode(Object zipcode) {
            this.zipcode = zipcode;
        }

        public String getHk() {
            return hk;
        }

        public void setHk(String hk) {
            this.hk = hk;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        /**
         * Returns the primitive value, so a bean whose money was never set yields 0.0.
         */
        public double getMoney() {
            return money;
        }

        public void setMoney(double money) {
            this.money = money;
        }

        public String getGoods_money() {
            return goods_money;
        }

        public void setGoods_money(String goods_money) {
            this.goods_money = goods_money;
        }

        public String getJf_money() {
            return jf_money;
        }

        public void setJf_money(String jf_money) {
            this.jf_money = jf_money;
        }

        public String getMethod_money() {
            return method_money;
        }

        public void setMethod_money(String method_money) {
            this.method_money = method_money;
        }

        public String getToday_method_money() {
            return today_method_money;
        }

        public void setToday_method_money(String today_method_money) {
            this.today_method_money = today_method_money;
        }

        public String getCard_money() {
            return card_money;
        }

        public void setCard_money(String card_money) {
            this.card_money = card_money;
        }

        public Object getManbai_money() {
            return manbai_money;
        }

        public void setManbai_money(Object manbai_money) {
            this.manbai_money = manbai_money;
        }

        public String getMember_card_money() {
            return member_card_money;
        }

        public void setMember_card_money(String member_card_money) {
            this.member_card_money = member_card_money;
        }

        public String getPmoney() {
            return pmoney;
        }

        public void setPmoney(String pmoney) {
            this.pmoney = pmoney;
        }

        public String getCmoney() {
            return cmoney;
        }

        public void setCmoney(String cmoney) {
            this.cmoney = cmoney;
        }

        public String getBank_discount() {
            return bank_discount;
        }

        public void setBank_discount(String bank_discount) {
            this.bank_discount = bank_discount;
        }

        public String getOther_msg() {
            return other_msg;
        }

        public void setOther_msg(String other_msg) {
            this.other_msg = other_msg;
        }

        public String getPay_status() {
            return pay_status;
        }

        public void setPay_status(String pay_status) {
            this.pay_status = pay_status;
        }



        public Object getPostcode() {
            return postcode;
        }

        public void setPostcode(Object postcode) {
            this.postcode = postcode;
        }

        public Object getFp() {
            return fp;
        }

        public void setFp(Object fp) {
            this.fp = fp;
        }

        public Object getFp_dz() {
            return fp_dz;
        }

        public void setFp_dz(Object fp_dz) {
            this.fp_dz = fp_dz;
        }

        public String getOperation_id() {
            return operation_id;
        }

        public void setOperation_id(String operation_id) {
            this.operation_id = operation_id;
        }

        public String getLyg() {
            return lyg;
        }

        public void setLyg(String lyg) {
            this.lyg = lyg;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getAddress_id() {
            return address_id;
        }

        public void setAddress_id(String address_id) {
            this.address_id = address_id;
        }

        public String getUse_card() {
            return use_card;
        }

        public void setUse_card(String use_card) {
            this.use_card = use_card;
        }

        public Object getUse_vip() {
            return use_vip;
        }

        public void setUse_vip(Object use_vip) {
            this.use_vip = use_vip;
        }

        public String getUse_jf() {
            return use_jf;
        }

        public void setUse_jf(String use_jf) {
            this.use_jf = use_jf;
        }

        public String getOrder_status() {
            return order_status;
        }

        public void setOrder_status(String order_status) {
            this.order_status = order_status;
        }

        public Object getReferer_url() {
            return referer_url;
        }

        public void setReferer_url(Object referer_url) {
            this.referer_url = referer_url;
        }

        public String getSync_erp() {
            return sync_erp;
        }

        public void setSync_erp(String sync_erp) {
            this.sync_erp = sync_erp;
        }

        public String getCart_num() {
            return cart_num;
        }

        public void setCart_num(String cart_num) {
            this.cart_num = cart_num;
        }

        public Object getGet_card_money_upto() {
            return get_card_money_upto;
        }

        public void setGet_card_money_upto(Object get_card_money_upto) {
            this.get_card_money_upto = get_card_money_upto;
        }

        public Object getMoney_upto_text() {
            return money_upto_text;
        }

        public void setMoney_upto_text(Object money_upto_text) {
            this.money_upto_text = money_upto_text;
        }

        public Object getActive_gifts() {
            return active_gifts;
        }

        public void setActive_gifts(Object active_gifts) {
            this.active_gifts = active_gifts;
        }

        public String getOrder_region() {
            return order_region;
        }

        public void setOrder_region(String order_region) {
            this.order_region = order_region;
        }

        public String getHas_bask() {
            return has_bask;
        }

        public void setHas_bask(String has_bask) {
            this.has_bask = has_bask;
        }

        public String getHad_comment() {
            return had_comment;
        }

        public void setHad_comment(String had_comment) {
            this.had_comment = had_comment;
        }

        public String getInvoice_money() {
            return invoice_money;
        }

        public void setInvoice_money(String invoice_money) {
            this.invoice_money = invoice_money;
        }



        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public Object getStatistics_tag() {
            return statistics_tag;
        }

        public void setStatistics_tag(Object statistics_tag) {
            this.statistics_tag = statistics_tag;
        }

        public Object getOrder_ip() {
            return order_ip;
        }

        public void setOrder_ip(Object order_ip) {
            this.order_ip = order_ip;
        }

        public String getUse_money_deduction() {
            return use_money_deduction;
        }

        /**
         * Returns fresh_money, not use_money_deduction or user_fresh_money; the three are separate
         * fields.
         */
        public String getUse_fresh_money() {
            return fresh_money;
        }



        public String getErp_active_tag() {
            return erp_active_tag;
        }

        public void setErp_active_tag(String erp_active_tag) {
            this.erp_active_tag = erp_active_tag;
        }

        public String getOrder_type() {
            return order_type;
        }

        public void setOrder_type(String order_type) {
            this.order_type = order_type;
        }

        public String getLast_modify() {
            return last_modify;
        }

        public void setLast_modify(String last_modify) {
            this.last_modify = last_modify;
        }

        public String getIs_enterprise() {
            return is_enterprise;
        }

        public void setIs_enterprise(String is_enterprise) {
            this.is_enterprise = is_enterprise;
        }

        public String getSales_channel() {
            return sales_channel;
        }

        public void setSales_channel(String sales_channel) {
            this.sales_channel = sales_channel;
        }

        public String getPay_discount() {
            return pay_discount;
        }

        public void setPay_discount(String pay_discount) {
            this.pay_discount = pay_discount;
        }

        public String getNew_pay_discount() {
            return new_pay_discount;
        }

        public void setNew_pay_discount(String new_pay_discount) {
            this.new_pay_discount = new_pay_discount;
        }



        public String getOauth_discount() {
            return oauth_discount;
        }

        public void setOauth_discount(String oauth_discount) {
            this.oauth_discount = oauth_discount;
        }



        public Object getOauth_from() {
            return oauth_from;
        }

        public void setOauth_from(Object oauth_from) {
            this.oauth_from = oauth_from;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getSync_status() {
            return sync_status;
        }

        public void setSync_status(String sync_status) {
            this.sync_status = sync_status;
        }

        public String getLast_modify_time() {
            return last_modify_time;
        }

        public void setLast_modify_time(String last_modify_time) {
            this.last_modify_time = last_modify_time;
        }

        public String getHas_tj() {
            return has_tj;
        }

        public void setHas_tj(String has_tj) {
            this.has_tj = has_tj;
        }

        public String getCang_id() {
            return cang_id;
        }

        public void setCang_id(String cang_id) {
            this.cang_id = cang_id;
        }

        public String getDeliver_type() {
            return deliver_type;
        }

        public void setDeliver_type(String deliver_type) {
            this.deliver_type = deliver_type;
        }

        public String getSheet_show_price() {
            return sheet_show_price;
        }

        public void setSheet_show_price(String sheet_show_price) {
            this.sheet_show_price = sheet_show_price;
        }

        public Object getSendCompleteTime() {
            return sendCompleteTime;
        }

        public void setSendCompleteTime(Object sendCompleteTime) {
            this.sendCompleteTime = sendCompleteTime;
        }

        public String getShow_status() {
            return show_status;
        }

        public void setShow_status(String show_status) {
            this.show_status = show_status;
        }

        public Object getDepartment() {
            return department;
        }

        public void setDepartment(Object department) {
            this.department = department;
        }

        public Object getP_order_id() {
            return p_order_id;
        }

        public void setP_order_id(Object p_order_id) {
            this.p_order_id = p_order_id;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getUser_money() {
            return user_money;
        }

        public void setUser_money(String user_money) {
            this.user_money = user_money;
        }

        /**
         * Returns user_fresh_money, which is distinct from the fresh_money read by
         * getUse_fresh_money.
         */
        public String getUser_fresh_money() {
            return user_fresh_money;
        }


        public String getIs_can_balance() {
            return is_can_balance;
        }

        /**
         * Putting the literal first makes this null-safe, so a null is_can_balance gives false
         * rather than throwing. Only the exact text "1" counts, so "true", " 1" or "01" all give
         * false.
         */
        public boolean isCanUseBalance(){
            return "1".equals(is_can_balance);
        }

        public void setIs_can_balance(String is_can_balance) {
            this.is_can_balance = is_can_balance;
        }

        public String getIs_can_fresh() {
            return is_can_fresh;
        }

        /**
         * Same exact-"1" rule as isCanUseBalance, applied to is_can_fresh.
         */
        public boolean isCanUseFresh(){
            return "1".equals(is_can_fresh);
        }


        public String getBalance_text() {
            return balance_text;
        }

        public void setBalance_text(String balance_text) {
            this.balance_text = balance_text;
        }

        public String getUser_can_money() {
            return user_can_money;
        }

        public void setUser_can_money(String user_can_money) {
            this.user_can_money = user_can_money;
        }

        /**
         * Primitive double, so 0.0 is returned both for an unset value and for a real zero.
         */
        public double getNeed_online_pay() {
            return need_online_pay;
        }

        public void setNeed_online_pay(double need_online_pay) {
            this.need_online_pay = need_online_pay;
        }

        public String getIs_pay_balance() {
            return is_pay_balance;
        }

        public void setIs_pay_balance(String is_pay_balance) {
            this.is_pay_balance = is_pay_balance;
        }

        /**
         * For example, after setIs_pay_balance("1") this returns true. After
         * setIs_pay_balance("0") or setIs_pay_balance(null) it returns false, while
         * getIs_pay_balance still returns the raw text.
         */
        public boolean isPayBalance(){
            return "1".equals(is_pay_balance);
        }

        public void setIs_pay_fresh(String is_pay_fresh) {
            this.is_pay_fresh = is_pay_fresh;
        }

        /**
         * Reads is_pay_fresh as written by setIs_pay_fresh just above, using the same exact-"1"
         * rule.
         */
        public boolean isPayFresh(){
            return "1".equals(is_pay_fresh);
        }


        public String getNeed_send_code() {
            return need_send_code;
        }

        public void setNeed_send_code(String need_send_code) {
            this.need_send_code = need_send_code;
        }

        public String getNeed_send_reason() {
            return need_send_reason;
        }

        public String getPay_bank_discount() {
            return pay_bank_discount;
        }

        public void setPay_bank_discount(String pay_bank_discount) {
            this.pay_bank_discount = pay_bank_discount;
        }



        /**
         * Returns the stored reference unchanged, or null if none was set.
         */
        public OfflinePayInfo getPayments() {
            return payments;
        }

        public void setPayments(OfflinePayInfo payments) {
            this.payments = payments;
        }

        public SelectPayments getSelectPayments() {
            return selectPayments;
        }

        /**
         * getDiscount_rule reads through this field, so replacing the selection changes its result
         * at once, and passing null makes it return null.
         */
        public void setSelectPayments(SelectPayments selectPayments) {
            this.selectPayments = selectPayments;
        }

        /**
         * Groups online payment choices as PaymentsBean, then OnlineBean, then a list of PaysBean.
         * As static nested classes, they can be created without any DataBean instance.
         */
        public static class PaymentsBean {

            private OnlineBean online;

            public OnlineBean getOnline() {
                return online;
            }

            public void setOnline(OnlineBean online) {
                this.online = online;
            }

            public static class OnlineBean {

                private String name;
                /**
                 * Stored and returned as the same reference, so callers that modify the list
                 * returned by getPays change this bean. It is null until setPays runs, so check it
                 * before iterating.
                 */
                private List<PaysBean> pays;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public List<PaysBean> getPays() {
                    return pays;
                }

                public void setPays(List<PaysBean> pays) {
                    this.pays = pays;
                }

                /**
                 * Describes one payment method in the online list. Unlike SelectPaymentsBean, it
                 * uses int for pay_id and pay_parent_id and adds is_select.
                 */
                public static class PaysBean {

                    private int pay_id;
                    private String pay_name;
                    /**
                     * An int here and in SelectPaymentsBean, so an unset value reads 0.
                     */
                    private int has_invoice;
                    private String no_invoice_message;
                    private String icon;
                    /**
                     * Each entry carries its own rule, but DataBean.getDiscount_rule reads from
                     * selectPayments, not from these entries.
                     */
                    private String discount_rule;
                    private String user_money;

                    /**
                     * Uses a field declared further down, which Java allows; the int reads 0 when
                     * never set.
                     */
                    public int getPay_parent_id() {
                        return pay_parent_id;
                    }

                    public void setPay_parent_id(int pay_parent_id) {
                        this.pay_parent_id = pay_parent_id;
                    }

                    private int pay_parent_id;
                    private String prompt;

                    /**
                     * Kept as an int, not a "1"/"0" string like DataBean's flags, so it must be
                     * tested numerically rather than with "1".equals.
                     */
                    private int is_select;

                    /**
                     * An int id, so comparing it with DataBean.getPay_id, which returns a String,
                     * needs a conversion such as String.valueOf(getPay_id()).
                     */
                    public int getPay_id() {
                        return pay_id;
                    }

                    public void setPay_id(int pay_id) {
                        this.pay_id = pay_id;
                    }

                    public String getPay_name() {
                        return pay_name;
                    }

                    public void setPay_name(String pay_name) {
                        this.pay_name = pay_name;
                    }

                    public int getHas_invoice() {
                        return has_invoice;
                    }

                    public void setHas_invoice(int has_invoice) {
                        this.has_invoice = has_invoice;
                    }

                    public String getNo_invoice_message() {
                        return no_invoice_message;
                    }

                    public void setNo_invoice_message(String no_invoice_message) {
                        this.no_invoice_message = no_invoice_message;
                    }

                    public String getIcon() {
                        return icon;
                    }

                    public void setIcon(String icon) {
                        this.icon = icon;
                    }

                    public String getDiscount_rule() {
                        return discount_rule;
                    }

                    public void setDiscount_rule(String discount_rule) {
                        this.discount_rule = discount_rule;
                    }

                    public String getPrompt() {
                        return prompt;
                    }

                    public void setPrompt(String prompt) {
                        this.prompt = prompt;
                    }

                    public int getIs_select() {
                        return is_select;
                    }

                    public void setIs_select(int is_select) {
                        this.is_select = is_select;
                    }

                    /**
                     * Separate from DataBean's user_money; each payment entry holds its own
                     * String.
                     */
                    public String getUser_money() {
                        return user_money;
                    }

                    public void setUser_money(String user_money) {
                        this.user_money = user_money;
                    }
                }
            }
        }



        /**
         * Mirrors PaysBean's fields without is_select and stores pay_id and pay_parent_id as
         * Strings. Copying ids into PaysBean needs Integer.parseInt, which throws
         * NumberFormatException on null, empty or non-numeric text.
         */
        public static class SelectPaymentsBean {

            private String pay_id;
            private String pay_name;
            private int has_invoice;
            private String no_invoice_message;
            private String icon;
            private String discount_rule;
            private String pay_parent_id;
            private String prompt;
            private String user_money;

            /**
             * A String here, unlike the int pay_parent_id on DataBean and PaysBean, so equality
             * checks across them need a conversion.
             */
            public String getPay_parent_id() {
                return pay_parent_id;
            }

            public void setPay_parent_id(String pay_parent_id) {
                this.pay_parent_id = pay_parent_id;
            }

            public String getPay_id() {
                return pay_id;
            }

            public void setPay_id(String pay_id) {
                this.pay_id = pay_id;
            }

            public String getPay_name() {
                return pay_name;
            }

            public void setPay_name(String pay_name) {
                this.pay_name = pay_name;
            }

            public int getHas_invoice() {
                return has_invoice;
            }

            public void setHas_invoice(int has_invoice) {
                this.has_invoice = has_invoice;
            }

            public String getNo_invoice_message() {
                return no_invoice_message;
            }

            public void setNo_invoice_message(String no_invoice_message) {
                this.no_invoice_message = no_invoice_message;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            /**
             * Independent of DataBean.getDiscount_rule, which reads from the SelectPayments object
             * held in selectPayments, not from this class.
             */
            public String getDiscount_rule() {
                return discount_rule;
            }

            public void setDiscount_rule(String discount_rule) {
                this.discount_rule = discount_rule;
            }

            public String getUser_money() {
                return user_money;
            }

            public void setUser_money(String user_money) {
                this.user_money = user_money;
            }

            public String getPrompt() {
                return prompt;
            }

            public void setPrompt(String prompt) {
                this.prompt = prompt;
            }
        }


    }
}
