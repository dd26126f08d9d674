/*
 * Lists the available payment methods in four groups, each with a display name and its PayType
 * entries.
 */
package com.welrirex.teltavia.offline.Model;

import java.util.ArrayList;
import java.util.List;

public class OfflinePayInfo {
	
	public PayGroup online;
	public PayGroup fday;
	public PayGroup bank;
	public PayGroup offline;
	
	public static class PayType {
		public String pay_id;
		public String icon;
		public String pay_name;
		public String pay_parent_id;
		public String discount_rule;
		
		public String user_money;
		public int has_invoice;
	}
	
	public static class PayGroup {
		
		public String name;
		/**
		 * Starts as an empty list rather than null.
		 */
		public List<PayType> pays = new ArrayList<PayType>();
	}
	
}
