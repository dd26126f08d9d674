/*
 * Models one package of an order: money figures, weight, items, pickup store and the delivery
 * slots offered for it. Slot data arrives as JSON objects nested by date and then by slot.
 * getDateAndTimeList flattens that data into a list of slot entries, and each entry points to a
 * shared date header that is not itself in the list. The package keeps one selected OrderTime, and
 * setOrderTime moves the selected flag between entries. Rebuilding the list selects the matching
 * new slot again, so a choice made earlier survives a refresh.
 */
package com.welrirex.teltavia.service.models;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OrderPackage implements Serializable {
	private String package_type;
	private String tag;
	private double amount;
	private String weight;
	private int count;
	private double disamount;
	private double method_money;
	/**
	 * Slot tree used for self pickup; send_time is used otherwise.
	 */
	private JsonElement zt_send_time;
	private JsonElement send_time;
	private double total_amount;
	/**
	 * Current selection; change it only through setOrderTime so the selected flags stay
	 * consistent.
	 */
	private OrderTime orderTime;
	private List<OrderProduct> item;
    private StoreBean store;
	private String sendTypeMsg;
	/**
	 * Must be an object with string entries shtime and stime, read by getDefaultOrderTime.
	 */
	private JsonElement default_send_time;
	/**
	 * Replaced by a new list on every getDateAndTimeList call.
	 */
	List<OrderTime> orderTimeList;

	/**
	 * Builds a date header from shtime and a slot from stime that points to it. The slot is
	 * returned either way, but it becomes the selection only when its key is non-empty.
	 */
	public OrderTime getDefaultOrderTime() {
		JsonObject areaState_jsonObject = getDefault_send_time().getAsJsonObject();
		String shtime = areaState_jsonObject.get("shtime").getAsString();
		String stime = areaState_jsonObject.get("stime").getAsString();
		OrderTime orderDate=new OrderTime();
		orderDate.setKey(shtime);
		orderDate.setGroupTitle(true);
		OrderTime orderTime=new OrderTime();
		orderTime.setKey(stime);
		orderTime.setOrderDate(orderDate);
		if (!TextUtils.isEmpty(orderTime.getKey())) {
			setOrderTime(orderTime);
		}
		return orderTime;
	}

	public JsonElement getDefault_send_time() {
		return default_send_time;
	}

	public void setDefault_send_time(JsonElement default_send_time) {
		this.default_send_time = default_send_time;
	}

	public OrderTime getOrderTime() {
		return orderTime;
	}

	/**
	 * Clears the old selection's flag before flagging the new one, so selecting B while A is
	 * selected leaves A false and B true; passing null just deselects.
	 */
	public void setOrderTime(OrderTime orderTime) {
		if(this.orderTime!=null){
			this.orderTime.setSelected(false);
		}
		if(orderTime!=null){
			orderTime.setSelected(true);
		}
		this.orderTime = orderTime;
	}

	/**
	 * Picks the pickup slot tree when is_self_pick is true, otherwise the delivery tree.
	 */
	public List<OrderTime> getDateAndTimeList(boolean is_self_pick) {
		return getDateAndTimeList(is_self_pick?zt_send_time:send_time);
	}

	public List<OrderTime> getDateAndTimeList() {
		return getDateAndTimeList(send_time);
	}

	/**
	 * Walks the date entries in JSON order, makes a group-title header for each, and appends that
	 * date's slots. For example, {"d1":{"s1":{},"s2":{}},"d2":{"s3":{}}} yields [s1,s2,s3], where
	 * s1 and s2 share header d1. Every value must be an object.
	 */
	public List<OrderTime> getDateAndTimeList(JsonElement jsonElement) {
		LogUtil.logi("@@@@1"+orderTimeList);
			Iterator<Map.Entry<String,JsonElement>> iterator=jsonElement.getAsJsonObject().entrySet().iterator();
		   orderTimeList=new ArrayList<OrderTime>();
		while (iterator.hasNext()){
			Map.Entry<String,JsonElement> entry=iterator.next();
			String key=entry.getKey();
			JsonElement value = entry.getValue();
			OrderTime orderDate=new OrderTime();
			orderDate.setKey(key);
			orderDate.setGroupTitle(true);
			List<OrderTime> timeList = getTimeList(value,orderDate);
			orderTimeList.addAll(timeList);
		}
		return orderTimeList;
	}

	private List<OrderTime> getTimeList(JsonElement value,OrderTime date) {
		Iterator<Map.Entry<String,JsonElement>> iterator=value.getAsJsonObject().entrySet().iterator();
		List<OrderTime> orderTimeList=new ArrayList<OrderTime>();
		Gson gson=new Gson();
		OrderTime orderTime;
		while (iterator.hasNext()) {
			Map.Entry<String, JsonElement> entry = iterator.next();
			String key = entry.getKey();
			JsonElement slotValue = entry.getValue();
			// Gson fills the slot's own fields from its object, and key and date are set
			// afterwards because they come from the map structure.
			orderTime = gson.fromJson(slotValue, OrderTime.class);
			orderTime.setKey(key);
			orderTime.setOrderDate(date);
			// A slot with the same date key and slot key as the previous selection takes over the
			// selection, so the choice carries over to the rebuilt list.
			if (this.orderTime != null && this.orderTime.getOrderDate() != null) {
				if (TextUtils.equals(date.getKey(), this.orderTime.getOrderDate().getKey())
						&& TextUtils.equals(orderTime.getKey(), this.orderTime.getKey())) {
					LogUtil.test(date.getKey() + orderTime.getKey());
					setOrderTime(orderTime);
				}
			}
			orderTimeList.add(orderTime);
		}
		return orderTimeList;
	}

	public double getTotal_amount() {
		return total_amount;
	}

	public void setTotal_amount(double total_amount) {
		this.total_amount = total_amount;
	}
	/**
	 * Returns 0 when package_type is null or not numeric.
	 */
	public int getPackage_typeInt() {
		int i=0;
		try {
			i = Integer.parseInt(package_type);

		}catch (NumberFormatException e){

		}

		return i;
	}
	public String getPackage_type() {
		return package_type;
	}

	public void setPackage_type(String package_type) {
		this.package_type = package_type;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public double getDisamount() {
		return disamount;
	}

	public void setDisamount(double disamount) {
		this.disamount = disamount;
	}


	public double getMethod_money() {
		return method_money;
	}

	public void setMethod_money(double method_money) {
		this.method_money = method_money;
	}

	public JsonElement getSend_time() {
		return send_time;
	}

	public void setSend_time(JsonElement send_time) {
		this.send_time = send_time;
	}

	public List<OrderProduct> getItem() {
		return item;
	}

	public void setItem(List<OrderProduct> item) {
		this.item = item;
	}

	public StoreBean getStore() {
		return store;
	}

	public void setStore(StoreBean store) {
		this.store = store;
	}

	/**
	 * The flags default to "0", and only "1" reads as true.
	 */
	public static class StoreBean {
		private String store_address;
		private String store_id;
		private String store_name;
		private String is_can="0";
		private String is_select="0";

		public boolean getIs_can() {
			return TextUtils.equals(is_can,"1");
		}

		public void setIs_can(String is_can) {
			this.is_can = is_can;
		}

		public boolean getIs_select() {
			return TextUtils.equals(is_select,"1");
		}

		public void setIs_select(String is_select) {
			this.is_select = is_select;
		}

		public String getStore_address() {
			return store_address;
		}

		public void setStore_address(String store_address) {
			this.store_address = store_address;
		}

		public String getStore_id() {
			return store_id;
		}

		public void setStore_id(String store_id) {
			this.store_id = store_id;
		}

		public String getStore_name() {
			return store_name;
		}

		public void setStore_name(String store_name) {
			this.store_name = store_name;
		}
	}


	/**
	 * Serves as a date header (group title, key in yyyyMMdd form) or as a slot (key is the slot
	 * id, orderDate is its header).
	 */
	public class OrderTime implements Serializable {
		private String key;
		private String name;
		private String disable;
		private  boolean is_flash = false;
		private boolean isSelected;
		private boolean isGroupTitle;
		private OrderTime orderDate;
		private String name_txt;//描述显示
		private String tag;//描述
		private String can_not_default;

		/**
		 * True only for "true" or "1"; null counts as false.
		 */
		public boolean isCanNotDefault() {
			return "true".equals(can_not_default)||"1".equals(can_not_default);
		}

		public String getName_txt() {
			return name_txt;
		}

		public String getTag() {
			return tag;
		}

		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}

		public String getKey() {
			return key;
		}

		public void setKey(String key) {
			this.key = key;
		}

		public boolean isGroupTitle() {
			return isGroupTitle;
		}

		public void setGroupTitle(boolean groupTitle) {
			isGroupTitle = groupTitle;
		}

		public OrderTime getOrderDate() {
			return orderDate;
		}

		public void setOrderDate(OrderTime orderDate) {
			this.orderDate = orderDate;
		}

		public String getDisable() {
			return disable;
		}

		/**
		 * Any value other than "undisable", null included, counts as disabled.
		 */
		public boolean isDisable() {
			return !"undisable".equals(disable);
		}

		public void setDisable(String disable) {
			this.disable = disable;
		}

		public boolean isSelected() {
			return isSelected;
		}

		public void setSelected(boolean selected) {
			isSelected = selected;
		}

		public boolean isIs_flash() {
			return is_flash;
		}

		public void setIs_flash(boolean is_flash) {
			this.is_flash = is_flash;
		}

		/**
		 * Slots return their key unchanged. Headers parse the key as yyyyMMdd and render month and
		 * day, followed by 今天 when the date is the current day and by the weekday otherwise.
		 */
		public String buildKeyFormat() {
			String dateStr = getKey();
			if (isGroupTitle()) {
				Calendar c = Calendar.getInstance();
				Date date = Tool.parseTime(dateStr, "yyyyMMdd");
				c.setTime(date);
				Calendar nowDay = Calendar.getInstance();
				if (c.get(Calendar.YEAR) == nowDay.get(Calendar.YEAR)
						&& c.get(Calendar.MONTH) == nowDay.get(Calendar.MONTH)
						&& c.get(Calendar.DAY_OF_MONTH) == nowDay.get(Calendar.DAY_OF_MONTH)) {
					dateStr = Tool.getTime(date.getTime(), "MM月dd日") + "|今天";
				} else {
					dateStr = Tool.getTime(date.getTime(), "MM月dd日|EE");
					// Has no effect when the weekday text lacks 星期.
					dateStr = dateStr.replace("星期", "周");
				}
			}
			return dateStr;
		}

		/**
		 * Returns an empty string for headers. For slots, returns the header's formatted date and
		 * a space, then the name for flash slots or the key otherwise, so orderDate must be set.
		 */
		public String buildDateAndTimeFormat() {
			String dateStr = "";
			if (!isGroupTitle()) {
				dateStr = getOrderDate().buildKeyFormat() + " " + (isIs_flash() ? getName() : getKey());
			}
			return dateStr;
		}

		@Override
		public String toString() {
			return "OrderTime{" +
					"key='" + key + '\'' +
					", name='" + name + '\'' +
					", disable='" + disable + '\'' +
					", is_flash=" + is_flash +
					", isSelected=" + isSelected +
					", isGroupTitle=" + isGroupTitle +
					", orderDate=" + orderDate +
					", name_txt='" + name_txt + '\'' +
					", tag='" + tag + '\'' +
					'}';
		}
	}

	public String getSendTypeMsg() {
		return sendTypeMsg;
	}
}
