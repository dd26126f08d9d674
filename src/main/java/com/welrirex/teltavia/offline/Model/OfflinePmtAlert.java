/*
 * Promotion alert for the cart: pmt_type plus a Solution with its details. The getters guard
 * against a missing solution: string getters return "" and getOutOfMoney returns 0 when solution
 * is null.
 */
package com.welrirex.teltavia.offline.Model;

import com.welrirex.teltavia.util.Tool;

public class OfflinePmtAlert {
	
	public Solution solution;
	public String pmt_type;
	
	public static class Solution {
		public String mutex;
		public String type;
		public String tag;
		public String title;
		public String pmt_id;
		public String url;
		public String outofmoney;
		
		@Override
		public String toString() {
			return super.toString() + ", type = " + type + ", tag = " + tag + ", title = " + title;
		}
	}
	
	
	public String getTag() {
		// The "" default covers only a missing solution; a present solution may still hold a null
		// tag.
		if (solution == null)
			return "";
		return solution.tag;
	}
	
	public String getTitle() {
		if (solution == null)
			return "";
		return solution.title;
	}
	
	/**
	 * pm 第三方满减， drcj 满就发第三方红包， gift 赠品
	 * @return
	 */
	public String getType() {
		if (solution == null)
			return "";
		return solution.type;
	}
	
	/**
	 * 列表中的解析类型
	 * pmt_v2 有赠品 pmt_v1 没赠品
	 * @return
	 */
	public String getPmtType() {
		return pmt_type;
	}
	
	
	public String getPmtId() {
		if (solution == null)
			return "";
		return solution.pmt_id;
	}
	
	
	/**
	 * 第三方满减类型金额
	 * @return
	 */
	public double getOutOfMoney() {
		// Parses outofmoney with Tool.parseDouble, and returns 0 when there is no solution.
		if (solution == null)
			return 0;
		return Tool.parseDouble(solution.outofmoney);
	}
	
	
	@Override
	public String toString() {
		return super.toString() + ", pmt_type = " + pmt_type + ", solution = " + solution;
	}
	
}
