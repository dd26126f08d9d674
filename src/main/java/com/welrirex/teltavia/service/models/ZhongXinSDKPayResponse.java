/*
 * Models a payment response whose data holds merchant fields, key material and a nested
 * BusinessData. Data.getBusinessData logs the nested fields and then copies them into a JSONObject
 * under upper-case keys.
 */
package com.welrirex.teltavia.service.models;

import com.welrirex.teltavia.util.LogUtil;

import org.json.JSONObject;

public class ZhongXinSDKPayResponse extends GeneralResponse {
	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data {
		public String MERNO;
		public String OPENTRANSCODE;
		public BusinessData businessData;
		public String openMerFlowId;
		public String openMerCode;
		public String openMerName;
		public String openBusiType;
		public String openVer;
		public String privateKeyData;
		public String privateKeyPwd;

		/**
		 * Copies six BusinessData fields and sets CALLBACKSCHEMEURL to a fixed value; SCHEMEENABLE
		 * is not copied. org.json drops a key whose value is null, so null fields are simply
		 * absent from the result.
		 */
		public JSONObject getBusinessData() {
			JSONObject result = new JSONObject();
			// If businessData is null, the first log line throws, the catch ignores it and an
			// empty object is returned; a failure partway returns only the keys put so far.
			try {
				LogUtil.logi("Dana", "getBusinessData  businessData.MERNO:" + businessData.MERNO);
				LogUtil.logi("Dana", "getBusinessData  businessData.BIZTYPE:" + businessData.BIZTYPE);
				LogUtil.logi("Dana", "getBusinessData  businessData.TRANAMT:" + businessData.TRANAMT);
				LogUtil.logi("Dana", "getBusinessData  businessData.MERORDERNO:" + businessData.MERORDERNO);
				LogUtil.logi("Dana", "getBusinessData  businessData.OPENTRANSCODE:" + businessData.OPENTRANSCODE);
				LogUtil.logi("Dana", "getBusinessData  businessData.CALLBACKSCHEMEURL:" + businessData.CALLBACKSCHEMEURL);

				result.put("MERNO", businessData.MERNO);
				result.put("BIZTYPE", businessData.BIZTYPE);
				result.put("TRANAMT", businessData.TRANAMT);
				result.put("MERORDERNO", businessData.MERORDERNO);
				result.put("OPENTRANSCODE", businessData.OPENTRANSCODE);
				result.put("CALLBACKSCHEMEURL", "teltavia://callback.example");//固定使用本应用的回调scheme
				result.put("CALLBACKNOTIFYURL", businessData.CALLBACKNOTIFYURL);
			} catch (Exception e) {

			}
			return result;
		}
	}

	/**
	 * Field names match the keys that getBusinessData writes.
	 */
	public static class BusinessData {
		public String MERNO;
		public String BIZTYPE;
		public String TRANAMT;
		public String MERORDERNO;
		public String OPENTRANSCODE;
		public String SCHEMEENABLE;
		public String CALLBACKSCHEMEURL;
		public String CALLBACKNOTIFYURL;
	}
}
