package com.welrirex.teltavia.service.models;

import java.util.List;

public class OrderLogisticTrace {
	public String type;
	public String logistic_order;
	public String order_type;
	public String logistic_logo;
	public List<Trace> logistic_trace;
	public static class Trace{
		public String trace_time;
		public String trace_desc;
		/**@return the trace_time*/
		public String getTraceTime() {
			return trace_time;
		}
		/**@return the trace_desc*/
		public String getTraceDesc() {
			return trace_desc;
		}
	}
	/**@return the logistic_logo*/
	public String getLogisticLogo() {
		return logistic_logo;
	}
	/**@return the logistic_trace*/
	public List<Trace> getLogisticTraces() {
		return logistic_trace;
	}
	public String driver_name;
	public String driver_phone;
	public String logistic_company;
	/**@return the driver_name*/
	public String getDriverName() {
		return driver_name;
	}
	/**@return the logistic_company*/
	public String getLogisticCompany() {
		return logistic_company;
	}
	/**@return the logistic_order*/
	public String getLogisticOrder() {
		return logistic_order;
	}
	/**@return the driver_phone*/
	public String getDriverPhone() {
		return driver_phone;
	}
	/**
	 * An order_type of "4" marks self-pick. The constant sits on the left, so a null order_type
	 * gives false.
	 */
	public boolean isSelfPick() {
		return "4".equals(order_type);
	}
	/**
	 * True only when type is exactly "0". A null type gives false.
	 */
	public boolean isMyCompany(){
		return "0".equals(type);
	}
}
