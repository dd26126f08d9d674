/*
 * Holds a user's account profile as read from server data, with getters that turn raw string
 * fields into display values and flags. Most flags arrive as strings and are tested against a
 * literal such as "1" or "true", so any other value, null included, reads as false. The membership
 * level comes from the nested rankInfo when present and from the user_rank string otherwise;
 * getRank_info builds that rankInfo lazily from user_rank. equals and hashCode cover every
 * declared field except user_category_info, and pass image URLs through
 * MyStringUtil.getUrlNoDomain before comparing.
 */
package com.welrirex.teltavia.service.models;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welrirex.teltavia.util.MyStringUtil;
import com.welrirex.teltavia.util.Tool;

import java.io.Serializable;
import java.util.ArrayList;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Java serialization of a UserInfo also writes rank_info and its juice, so rankInfo and Juice
 * implement Serializable as well, and the items of user_category_info must be serializable too.
 */
public class UserInfo extends CacheBaseModel implements Serializable {
	private String id;
	private String email;
	private String username;
	private String money;
	private String fresh_money;//生鲜币余额
	private String mobile;
	private String mobile_status;
	private String reg_time;
	private String enter_id;
	private String last_login_time;
	/**
	 * Kept as a double but exposed through getJf as an int.
	 */
	private double jf;
	private String coupon_num;//优惠券个数
	private String qr_code;
	private int user_badge;

    private String sex;
    private String birthday;
    private String userface;
	/**
	 * Has no setter; only read directly while rank_info is null.
	 */
	private String user_rank;
	private String share_url;
	private String push_group;//用户push分组 是否关注 true 为已关注 false 为未关注
	private String share_desc;
    private String user_grade;//0 普通 1 达人 2 检测人
	private String is_enterprise;

    private String enterprise_name;
    /**
     * Unlike the other flags, this one is true only for the exact text "true", not "1".
     */
    private String is_expert;
    /**
     * Null until set or until getRank_info builds one; once non-null it takes over from user_rank
     * in getUser_rank and isPlus, and it takes part in equals and hashCode.
     */
    private rankInfo rank_info;
    private String sign_url;
    private String sign_status;//签到状态。1为签到，0为未签到
	private String gift_num;
	private String can_set_password;
	private String can_change_mobile;

	private String added_tax_msg;
	private String added_tax_code;
	private String birthday_status;//1为不能再一次更改生日，0为可以更改生日
	private String money_upto;//1为字段有效用

	private String merge_cityshop;
	private String cityshop_id;
	private String cityshop_mobile;
	private String vip_save_alert;
	private String vip_topup_alert;
    /**
     * Not used by getTotalMoney, equals or hashCode; the total reads user_category_money instead.
     */
    private ArrayList<AssetCategoryItem> user_category_info;
	private String user_category_money;

	public ArrayList<AssetCategoryItem> getUser_category_info() {
		return user_category_info;
	}

	public String getUser_category_money() {
		return user_category_money;
	}

	public String getVip_save_alert() {
		return vip_save_alert;
	}

	public String getVip_topup_alert() {
		return vip_topup_alert;
	}

	/**
	 * True only for exactly "1"; null, "0" or " 1" all give false.
	 */
	public boolean isHasChargeGift() {		return "1".equals(money_upto);
	}
	public boolean isModifiedBirthday()
	{
		// A null or missing birthday_status gives false, the same as "0".
		return "1".equals(birthday_status);
	}
	public String getCan_change_mobile() {
		return can_change_mobile;
	}

	public void setCan_change_mobile(String can_change_mobile) {
		this.can_change_mobile = can_change_mobile;
	}

	public String getCan_set_password() {
		return can_set_password;
	}

	public void setCan_set_password(String can_set_password) {
		this.can_set_password = can_set_password;
	}

	public String getGift_num() {
		return gift_num;
	}

	public void setGift_num(String gift_num) {
		this.gift_num = gift_num;
	}

	public String getSign_url() {
        return sign_url;
    }

    public void setSign_url(String sign_url) {
        this.sign_url = sign_url;
    }

    public String getSign_status() {
        return sign_status;
    }

    public void setSign_status(String sign_status) {
        this.sign_status = sign_status;
    }

    public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

    public String getFresh_money() {
        return fresh_money;
    }

	//总金额=现金账户+生鲜币账户+生鲜币卡+团购卡
	public String getTotalMoney() {
		// Each of the three strings goes through Tool.parseDouble before adding, e.g. money
		// "10.5", fresh_money "2" and user_category_money "0" sum to 12.5, which is then formatted
		// by GetDouble2 and removeZeroAndDot.
		return MyStringUtil.removeZeroAndDot(MyStringUtil.GetDouble2(Tool.parseDouble(money) + Tool.parseDouble(fresh_money)+Tool.parseDouble(user_category_money)));
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getMobile_status() {
		return mobile_status;
	}

	public void setMobile_status(String mobile_status) {
		this.mobile_status = mobile_status;
	}

	public String getReg_time() {
		return reg_time;
	}

	public void setReg_time(String reg_time) {
		this.reg_time = reg_time;
	}

	public String getLast_login_time() {
		return last_login_time;
	}

	public void setLast_login_time(String last_login_time) {
		this.last_login_time = last_login_time;
	}

	/**
	 * The cast truncates toward zero: jf 12.9 returns 12 and -0.5 returns 0.
	 */
	public int getJf() {
		return (int) jf;
	}

	public void setJf(double jf) {
		this.jf = jf;
	}

	public String getCoupon_num() {
		return coupon_num;
	}

	public void setCoupon_num(String coupon_num) {
		this.coupon_num = coupon_num;
	}

	public String getQr_code() {
		return qr_code;
	}

	public void setQr_code(String qr_code) {
		this.qr_code = qr_code;
	}

	public int getUser_badge() {
		return user_badge;
	}

	public void setUser_badge(int user_badge) {
		this.user_badge = user_badge;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getUserface() {
		return userface;
	}

	public void setUserface(String userface) {
		this.userface = userface;
	}

	public String getUser_rank() {
		// With rank_info present, user_rank is ignored and the int level is returned as text, e.g.
		// level_id 7 gives "7"; since getRank_info sets rank_info, the result can change after
		// that call.
		if(rank_info!=null){
			return rank_info.getLevel_id()+"";
		}
		return user_rank;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public String getShare_desc() {
		return share_desc;
	}

	public void setShare_desc(String share_desc) {
		this.share_desc = share_desc;
	}

	public String getUser_grade() {
		return user_grade;
	}

	public void setUser_grade(String user_grade) {
		this.user_grade = user_grade;
	}

	public String getIs_enterprise() {
		return is_enterprise;
	}

	public void setIs_enterprise(String is_enterprise) {
		this.is_enterprise = is_enterprise;
	}

	public String getEnterprise_name() {
		return enterprise_name;
	}

	
	public String getPush_group() {
		return push_group;
	}

	public void setPush_group(String push_group) {
		this.push_group = push_group;
	}

	public void setEnterprise_name(String enterprise_name) {
		this.enterprise_name = enterprise_name;
	}

    public boolean isExpert() {
        // Null or "1" both give false.
        return "true".equals(is_expert);
    }

    public rankInfo getRank_info() {
		// Assigns the field, so after the first call rank_info is no longer null; that changes
		// what equals and hashCode see and makes getUser_rank read level_id, e.g. user_rank "3"
		// becomes a rankInfo with level_id 3.
		if(rank_info==null){
			rank_info = new rankInfo();
			rank_info.level_id = Tool.parseInt(user_rank);
		}
        return rank_info;
    }

    public void setRank_info(rankInfo rank_info) {
        this.rank_info = rank_info;
    }

    /**
     * Non-static inner class, so each instance holds a reference to the UserInfo it was created
     * in; level_id is private but the enclosing class sets it directly in getRank_info.
     */
    public class rankInfo implements Serializable{
        public String name;
		private int level_id;
        public String icon;
		public String bigicon;
        public String condition_desc;
        public String pmt_desc;
        public String next_rank_name;
        public String curr_ordernum;
        public String curr_ordermoney;
        public String diff_ordernum;
        public String diff_ordermoney;
        public String rate_ordernum;
        public String rate_ordermoney;
		public int shake_num;
		public Juice juice;
        public rankInfo() {
            super();
        }

		public int getLevel_id() {
			return level_id;
		}

		/**
		 * Shifts the level down by one, e.g. level_id 1 gives 0 and level_id 7 gives 6.
		 */
		public int getLevel(){
			return level_id-1;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;

			rankInfo rank = (rankInfo) o;

			// icon and bigicon are compared after getUrlNoDomain, and hashCode applies the same
			// call, so equal objects keep equal hashes.
			return new EqualsBuilder()
					.append(level_id, rank.level_id)
					.append(shake_num, rank.shake_num)
					.append(name, rank.name)
					.append(MyStringUtil.getUrlNoDomain(icon), MyStringUtil.getUrlNoDomain(rank.icon))
					.append(MyStringUtil.getUrlNoDomain(bigicon), MyStringUtil.getUrlNoDomain(rank.bigicon))
					.append(condition_desc, rank.condition_desc)
					.append(pmt_desc, rank.pmt_desc)
					.append(curr_ordernum, rank.curr_ordernum)
					.append(curr_ordermoney, rank.curr_ordermoney)
					.append(next_rank_name, rank.next_rank_name)
					.append(diff_ordernum, rank.diff_ordernum)
					.append(diff_ordermoney, rank.diff_ordermoney)
					.append(rate_ordernum, rank.rate_ordernum)
					.append(rate_ordermoney, rank.rate_ordermoney)
					.append(juice, rank.juice)
					.isEquals();
		}

		@Override
		public int hashCode() {
			// Appends the same fields as equals in a different order, which does not matter;
			// adding a field to one method needs the same field in the other.
			return new HashCodeBuilder(17, 37)
					.append(name)
					.append(level_id)
					.append(MyStringUtil.getUrlNoDomain(icon))
					.append(MyStringUtil.getUrlNoDomain(bigicon))
					.append(condition_desc)
					.append(pmt_desc)
					.append(shake_num)
					.append(curr_ordernum)
					.append(curr_ordermoney)
					.append(next_rank_name)
					.append(diff_ordernum)
					.append(diff_ordermoney)
					.append(rate_ordernum)
					.append(rate_ordermoney)
					.append(juice)
					.toHashCode();
		}
	}

	/**
	 * The annotations map the snake_case JSON keys onto camelCase fields; the boxed Integer fields
	 * stay null when a key is missing.
	 */
	public class Juice implements Serializable {

		@SerializedName("day_num")
		@Expose
		private Integer dayNum;
		@SerializedName("day_money")
		@Expose
		private Integer dayMoney;
		@SerializedName("week_num")
		@Expose
		private Integer weekNum;
		@SerializedName("week_money")
		@Expose
		private Integer weekMoney;

		/**
		 * 
		 * @return
		 * The dayNum
		 */
		public Integer getDayNum() {
			return dayNum;
		}

		/**
		 * 
		 * @param dayNum
		 * The day_num
		 */
		public void setDayNum(Integer dayNum) {
			this.dayNum = dayNum;
		}

		public Integer getDayMoney() {
			return dayMoney;
		}

		public void setDayMoney(Integer dayMoney) {
			this.dayMoney = dayMoney;
		}

		public Integer getWeekNum() {
			return weekNum;
		}

		public void setWeekNum(Integer weekNum) {
			this.weekNum = weekNum;
		}


		public Integer getWeekMoney() {
			return weekMoney;
		}

		public void setWeekMoney(Integer weekMoney) {
			this.weekMoney = weekMoney;
		}

		@Override
		public int hashCode() {
			// Hashes the same four fields that equals compares; null values are allowed by both
			// builders.
			return new HashCodeBuilder().append(dayMoney).append(dayNum).append(weekMoney).append(weekNum).toHashCode();
		}

		@Override
		public boolean equals(Object other) {
			if (other == this) {
				return true;
			}
			// Uses instanceof, so a subclass instance can equal a Juice, unlike the getClass
			// checks in rankInfo and UserInfo.
			if ((other instanceof Juice) == false) {
				return false;
			}
			Juice rhs = ((Juice) other);
			return new EqualsBuilder().append(dayMoney, rhs.dayMoney).append(dayNum, rhs.dayNum).append(weekMoney, rhs.weekMoney).append(weekNum, rhs.weekNum).isEquals();
		}

	}

	/**
	 * 用户空间顶部显示的用户名称
	 * 如果用户填写用户名，显示用户名
	 * 如果用户没有填写用户名，且填写手机号码，则显示手机号码
	 * 如果用户没有填写用户名，且没有填写手机号码，则显示邮箱
	 * @return
	 */
	public String getUserShowName() {
		// TextUtils.isEmpty treats null and "" alike, but a username of " " counts as filled; if
		// all three are empty, the email is returned as it is, which may be null or "".
		if (!TextUtils.isEmpty(getUsername())) {
			return getUsername();
		}
		if (!TextUtils.isEmpty(getMobile())) {
			return getMobile();
		}
	    return getEmail();
	}

	public String getAdded_tax_code() {
		return added_tax_code;
	}

	public String getAdded_tax_msg() {
		return added_tax_msg;
	}
	public boolean isPlus()
	{
		//没有rank_info时按user_rank判断
		return isPlus(rank_info != null ? rank_info.getLevel_id() : Tool.parseInt(user_rank));
	}
	/**
	 * Only level id 7 counts, e.g. no rank_info and a user_rank that Tool.parseInt reads as 7
	 * gives true.
	 */
	public static boolean isPlus(int levelId)
	{
		return levelId == 7;
	}

	public boolean isBindCityShop()
	{
		// True only for exactly "1".
		return  "1".equals(merge_cityshop);
	}
	public String getCityshop_id()
	{
		return cityshop_id;
	}
	public String getCityshop_mobile()
	{
		return cityshop_mobile;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// getClass rather than instanceof, so a subclass never equals a plain UserInfo.
		if (o == null || getClass() != o.getClass()) return false;

		UserInfo userInfo = (UserInfo) o;

		// rank_info is compared through rankInfo.equals and userface through getUrlNoDomain; list
		// contents in user_category_info never affect the result.
		return new EqualsBuilder()
				.append(jf, userInfo.jf)
				.append(user_badge, userInfo.user_badge)
				.append(id, userInfo.id)
				.append(email, userInfo.email)
				.append(username, userInfo.username)
				.append(money, userInfo.money)
				.append(fresh_money, userInfo.fresh_money)
				.append(mobile, userInfo.mobile)
				.append(mobile_status, userInfo.mobile_status)
				.append(reg_time, userInfo.reg_time)
				.append(enter_id, userInfo.enter_id)
				.append(last_login_time, userInfo.last_login_time)
				.append(coupon_num, userInfo.coupon_num)
				.append(qr_code, userInfo.qr_code)
				.append(sex, userInfo.sex)
				.append(birthday, userInfo.birthday)
				.append(MyStringUtil.getUrlNoDomain(userface), MyStringUtil.getUrlNoDomain(userInfo.userface))
				.append(user_rank, userInfo.user_rank)
				.append(share_url, userInfo.share_url)
				.append(push_group, userInfo.push_group)
				.append(share_desc, userInfo.share_desc)
				.append(user_grade, userInfo.user_grade)
				.append(is_enterprise, userInfo.is_enterprise)
				.append(enterprise_name, userInfo.enterprise_name)
				.append(rank_info, userInfo.rank_info)
				.append(sign_url, userInfo.sign_url)
				.append(sign_status, userInfo.sign_status)
				.append(gift_num, userInfo.gift_num)
				.append(can_set_password, userInfo.can_set_password)
				.append(can_change_mobile, userInfo.can_change_mobile)
				.append(is_expert, userInfo.is_expert)
				.append(added_tax_msg, userInfo.added_tax_msg)
				.append(added_tax_code, userInfo.added_tax_code)
				.append(birthday_status, userInfo.birthday_status)
				.append(money_upto, userInfo.money_upto)
				.append(merge_cityshop, userInfo.merge_cityshop)
				.append(cityshop_id, userInfo.cityshop_id)
				.append(cityshop_mobile, userInfo.cityshop_mobile)
				.append(vip_save_alert, userInfo.vip_save_alert)
				.append(vip_topup_alert, userInfo.vip_topup_alert)
				.append(user_category_money, userInfo.user_category_money)
				.isEquals();
	}

	@Override
	public int hashCode() {
		// Uses the same fields as equals, with userface transformed the same way, so equal users
		// hash alike; the seeds 17 and 37 must be odd for HashCodeBuilder.
		return new HashCodeBuilder(17, 37)
				.append(id)
				.append(email)
				.append(username)
				.append(money)
				.append(fresh_money)
				.append(mobile)
				.append(mobile_status)
				.append(reg_time)
				.append(enter_id)
				.append(last_login_time)
				.append(jf)
				.append(coupon_num)
				.append(qr_code)
				.append(user_badge)
				.append(sex)
				.append(birthday)
				.append(MyStringUtil.getUrlNoDomain(userface))
				.append(user_rank)
				.append(share_url)
				.append(push_group)
				.append(share_desc)
				.append(user_grade)
				.append(is_enterprise)
				.append(enterprise_name)
				.append(rank_info)
				.append(sign_url)
				.append(sign_status)
				.append(gift_num)
				.append(can_set_password)
				.append(can_change_mobile)
				.append(is_expert)
				.append(added_tax_msg)
				.append(added_tax_code)
				.append(birthday_status)
				.append(money_upto)
				.append(merge_cityshop)
				.append(cityshop_id)
				.append(cityshop_mobile)
				.append(vip_save_alert)
				.append(vip_topup_alert)
				.append(user_category_money)
				.toHashCode();
	}
}
