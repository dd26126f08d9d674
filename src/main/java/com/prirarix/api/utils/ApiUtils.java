/*
 * Checks the signature on incoming notification and response JSON, decrypts or parses their
 * payloads, and builds signed, encrypted response JSON. Signed text is cut from the raw string at
 * fixed offsets rather than taken from parsed JSON, because verification needs the exact
 * characters that were signed. The input must therefore be compact JSON with sign as its last
 * field and only the closing brace after its value. Each overload without an EncryptType fixes
 * RSA_AND_AES, while the others pass the given type on to PrirarixSignature and PrirarixEncrypt.
 * In the parse methods, verification always comes before parsing or decryption.
 */
package com.prirarix.api.utils;

import com.prirarix.api.PrirarixApiException;
import com.prirarix.api.utils.enums.EncryptType;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.Map;

public class ApiUtils {

	/**
	 * Shared mapper: nulls are left out when serializing and unknown JSON fields are ignored when
	 * reading, so extra notification fields do not break mapping to valueType.
	 */
	private static ObjectMapper objectMapper = new ObjectMapper().setSerializationInclusion(JsonInclude.Include.NON_NULL).configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
	
	/**
	 * 解析并处理通知信息中notify_biz_content json对象的字符串（验签的时候需要截取该字符串，所以不能直接读成一个Map之后根据key取值）.
	 * <br>1、截取notify_biz_content的内容串notifyStrNew.
	 * <br>2、截取出sign串.
	 * <br>3、用工具包根据notifyStrNew和sign串验签，失败抛出异常.
	 * <br>4、将notifyStrNew通过objectMapper.readValue解析成想要的类型，并返回.
	 * @param notifyStr 通知字符串
	 * @param charset 字符编码
	 * @param pubKey 验签公钥
	 * @param valueType 需要解析成Class类型
	 * @return 返回自定义对象
	 * @throws PrirarixApiException 截取、验签或解析失败时抛出
	 */
	public static Object parseNotifyJsonWithPrirarixSign(
			String notifyStr,
			String charset,
			String pubKey,
			Class valueType
	)throws PrirarixApiException{
		String notifyStrNew = null;
		String signStr = null;
		try{
			// With notifyStr {"notify_biz_content":{"a":1},"sign":"XYZ"}, the key starts at 2, and
			// adding its 18 letters plus the closing quote and colon gives 22, the '{'; the last
			// comma is at 29, so notifyStrNew is {"a":1}.
			int index1 = notifyStr.indexOf("notify_biz_content")+18+2;
			int index2 = notifyStr.lastIndexOf(",");
			// sign plus its quote starts at 31; skipping the 4 letters and the three characters
			// quote, colon, quote gives 38, and the last quote is at 41, so signStr is XYZ.
			int index3 = notifyStr.lastIndexOf("sign\"")+4+3;
			int index4 = notifyStr.lastIndexOf("\"");
			notifyStrNew = notifyStr.substring(index1, index2);
			signStr = notifyStr.substring(index3, index4);
		}catch(Exception e){
			throw new PrirarixApiException("notify_biz_content is not format json. notifyStr :\n" + notifyStr , e);
		}
		// The extracted text is verified exactly as received, so any reformatting of the sender's
		// JSON makes verification fail.
		if (PrirarixSignature.verify(EncryptType.RSA_AND_AES, notifyStrNew, pubKey, charset, signStr)) {
			try{
				// The payload is mapped to valueType only after the signature passes; valueType is
				// a raw Class, so the caller casts the result.
				return objectMapper.readValue(notifyStrNew, valueType);
			}catch(Exception e){
				throw new PrirarixApiException("notify_biz_content can not transform to defined class. response: " + notifyStr + " defined class name: " + valueType.getName(), e);
			}
		}else{
			throw new PrirarixApiException("Prirarix sign verify not passed.");
		}
	}


	public static Object parseNotifyJsonWithPrirarixSign(
			EncryptType encryptType,
			String notifyStr,
			String charset,
			String pubKey,
			Class valueType
	)throws PrirarixApiException{
		String notifyStrNew = null;
		String signStr = null;
		try{
			int index1 = notifyStr.indexOf("notify_biz_content")+18+2;
			int index2 = notifyStr.lastIndexOf(",");
			int index3 = notifyStr.lastIndexOf("sign\"")+4+3;
			int index4 = notifyStr.lastIndexOf("\"");
			notifyStrNew = notifyStr.substring(index1, index2);
			signStr = notifyStr.substring(index3, index4);
		}catch(Exception e){
			throw new PrirarixApiException("notify_biz_content is not format json. notifyStr :\n" + notifyStr , e);
		}
		if (PrirarixSignature.verify(encryptType, notifyStrNew, pubKey, charset, signStr)) {
			try{
				return objectMapper.readValue(notifyStrNew, valueType);
			}catch(Exception e){
				throw new PrirarixApiException("notify_biz_content can not transform to defined class. response: " + notifyStr + " defined class name: " + valueType.getName(), e);
			}
		}else{
			throw new PrirarixApiException("Prirarix sign verify not passed.");
		}
	}


	/**
	 *
	 * @param respStr 响应字符串
	 * @param priKey 用于解密encrypt_key的私钥
	 * @param pubKey 验签公钥
	 * @return key-value:<br>
	 * "biz_content" -- 解密后的内容<br>
	 * "encrypt_key" -- 解密后的对称密钥<br>
	 * "msg_id" -- 消息识别ID<br>
	 * "timestamp" -- 时间戳<br>
	 * @throws PrirarixApiException 截取、验签或解密失败时抛出
	 */
	public static HashMap<String,String> parseCommunicationJsonWithPrirarixSign(
			String respStr,
			String priKey,
			String pubKey
	)throws PrirarixApiException{
		HashMap<String,String> map = new HashMap<String,String>();
		String bizContentOrg = null;
		String signStr = null;
		try{
			int index2 = respStr.lastIndexOf(",");
			int index3 = respStr.lastIndexOf("sign\"")+4+3;
			int index4 = respStr.lastIndexOf("\"");
			// Here the signed text runs from after the opening brace to the last comma: for
			// {"biz_content":"B","encrypt_key":"K","sign":"S"} it is
			// "biz_content":"B","encrypt_key":"K", every field except sign, in received order.
			bizContentOrg = respStr.substring(1, index2);
			signStr = respStr.substring(index3, index4);
		}catch(Exception e){
			throw new PrirarixApiException("response is not format json. respStr :\n" + respStr , e);
		}
		// The charset for verification is fixed to utf-8 here, unlike the notify methods, which
		// take it as a parameter.
		if (PrirarixSignature.verify(EncryptType.RSA_AND_AES, bizContentOrg, pubKey, "utf-8", signStr)) {
			try{
				// The whole response is parsed again as a map, and only the four fields below are
				// read from it.
				Map<String, String> strMap = objectMapper.readValue(respStr, HashMap.class);
				String encrytKey_o = strMap.get("encrypt_key");
				String bizContent_o  = strMap.get("biz_content");
				// Decryption runs in two stages: the private key recovers the symmetric key from
				// encrypt_key, and that key decrypts biz_content; the recovered symmetric key is
				// returned as well.
				String encrytKey_new = PrirarixEncrypt.asyDecryptContent(encrytKey_o, EncryptType.RSA_AND_AES, priKey, "UTF-8");
				String bizContent_new = PrirarixEncrypt.symDecryptContent(bizContent_o, EncryptType.RSA_AND_AES, encrytKey_new, "UTF-8");
				map.put("biz_content", bizContent_new);
				map.put("encrypt_key", encrytKey_new);
				// msg_id and timestamp are copied as they are; a field that is absent becomes a
				// null entry.
				map.put("msg_id", strMap.get("msg_id"));
				map.put("timestamp", strMap.get("timestamp"));
				return map;
			}catch(Exception e){
				throw new PrirarixApiException("Prirarix decrypt not success.", e);
			}
		}else{
			throw new PrirarixApiException("Prirarix sign verify not passed.");
		}
	}


	public static HashMap<String,String> parseCommunicationJsonWithPrirarixSign(
			EncryptType encryptType,
			String respStr,
			String priKey,
			String pubKey
	)throws PrirarixApiException{
		HashMap<String,String> map = new HashMap<String,String>();
		String bizContentOrg = null;
		String signStr = null;
		try{
			int index2 = respStr.lastIndexOf(",");
			int index3 = respStr.lastIndexOf("sign\"")+4+3;
			int index4 = respStr.lastIndexOf("\"");
			bizContentOrg = respStr.substring(1, index2);
			signStr = respStr.substring(index3, index4);
		}catch(Exception e){
			throw new PrirarixApiException("response is not format json. respStr :\n" + respStr , e);
		}
		if (PrirarixSignature.verify(encryptType, bizContentOrg, pubKey, "utf-8", signStr)) {
			try{
				Map<String, String> strMap = objectMapper.readValue(respStr, HashMap.class);
				String encrytKey_o = strMap.get("encrypt_key");
				String bizContent_o  = strMap.get("biz_content");
				String encrytKey_new = PrirarixEncrypt.asyDecryptContent(encrytKey_o, encryptType, priKey, "UTF-8");
				String bizContent_new = PrirarixEncrypt.symDecryptContent(bizContent_o, encryptType, encrytKey_new, "UTF-8");
				map.put("biz_content", bizContent_new);
				map.put("encrypt_key", encrytKey_new);
				map.put("msg_id", strMap.get("msg_id"));
				map.put("timestamp", strMap.get("timestamp"));
				return map;
			}catch(Exception e){
				throw new PrirarixApiException("Prirarix decrypt not success.", e);
			}
		}else{
			throw new PrirarixApiException("Prirarix sign verify not passed.");
		}
	}
	
	/**
	 * 使用对称密钥rspKey加密响应内容，再用私钥rspPriKey对密文签名，
	 * 返回包含rsp_biz_content和sign的json串.
	 */
	public static String signRspBizContent(
			String rspBizContent,
			String rspKey,
			String rspPriKey
	) throws PrirarixApiException{
		String RSP_BC_NAME = "rsp_biz_content";
		String SIGN_NAME = "sign";
		// The signature covers the encrypted text, not the plain content.
		String rspBizContentEncrypt = PrirarixEncrypt.symEncryptContent(rspBizContent, EncryptType.RSA_AND_AES, rspKey, "UTF-8");
		String rspSign = null;
		try{
			rspSign = PrirarixSignature.sign(EncryptType.RSA_AND_AES, rspBizContentEncrypt, rspPriKey, "UTF-8", "");
		}catch(Exception e){
			throw new PrirarixApiException("Prirarix sign not success.");
		}
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		// Values are appended without JSON escaping, and sign is written last with only the brace
		// after it, which is the layout the offset slicing in the parse methods expects.
		sb.append("\"").append(RSP_BC_NAME).append("\":\"").append(rspBizContentEncrypt).append("\",");
		sb.append("\"").append(SIGN_NAME).append("\":\"").append(rspSign).append("\"");
		sb.append("}");
		return sb.toString();
	}


	public static String signRspBizContent(
			EncryptType encryptType,
			String rspBizContent,
			String rspKey,
			String rspPriKey
	) throws PrirarixApiException{
		String RSP_BC_NAME = "rsp_biz_content";
		String SIGN_NAME = "sign";
		String rspBizContentEncrypt = PrirarixEncrypt.symEncryptContent(rspBizContent, encryptType, rspKey, "UTF-8");
		String rspSign = null;
		try{
			rspSign = PrirarixSignature.sign(encryptType, rspBizContentEncrypt, rspPriKey, "UTF-8", "");
		}catch(Exception e){
			throw new PrirarixApiException("Prirarix sign not success.");
		}
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		sb.append("\"").append(RSP_BC_NAME).append("\":\"").append(rspBizContentEncrypt).append("\",");
		sb.append("\"").append(SIGN_NAME).append("\":\"").append(rspSign).append("\"");
		sb.append("}");
		return sb.toString();
	}
}
