/*
 * Computes MD5 digests of a string, a file or an input stream and returns them as 32 lowercase hex
 * characters. The file variant opens the file and hands it to the stream variant. Each public
 * method returns null instead of throwing when any step fails.
 */
package com.welrirex.teltavia.util.youtu.sign;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public class MD5 {
	
	/**
	 * 字符串进行MD5加密(16进制)
	 * 
	 * @param string
	 * @return null 异常 or md5字符串
	 */
	public static String stringToMD5(String string) {
		try {
			byte[] hash = string.getBytes();
			MessageDigest md;
			md = MessageDigest.getInstance("MD5");
			md.update(hash);
			return toHexString(md.digest());
		} catch (Exception e) { }
		return null;
	}

	/**
	 * 文件进行MD5加密(16进制)
	 * 
	 * @param filename
	 * @return 空 异常 or md5字符串
	 */
	public static String fileNameToMD5(String filename) {
		InputStream is = null;
		try {
			is = new FileInputStream(filename);
			// The finally block below closes the file whether hashing succeeded or not.
			return streamToMD5(is);
		} catch (Exception e) { } finally {
			try {
				if (is != null) {
					is.close();
					is = null;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 流文件MD5加密(16进制)
	 * 
	 * @param is
	 *            文件输入流
	 * @return 空 异常 or md5字符串
	 */
	public static String streamToMD5(InputStream is) {
		MessageDigest md;
		try {
			md = MessageDigest.getInstance("MD5");
			byte[] buffer = new byte[1024];
			int len;
			// Reads in 1024-byte chunks, feeding only the len bytes actually read, and stops when
			// read returns no bytes (-1 at end of stream); the stream is not closed here.
			while ((len = is.read(buffer)) > 0) {
				md.update(buffer, 0, len);
			}
			return toHexString(md.digest());
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * 字节数组转16进制字符串
	 * 
	 * @param bytes
	 * @return 16进制字符串
	 */
	private static String toHexString(byte[] bytes) {
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
		int j = bytes.length;
		char str[] = new char[j * 2];
		int k = 0;
		for (int i = 0; i < bytes.length; i++) {
			byte byte0 = bytes[i];
			// Each byte yields two characters, high nibble first; byte 0xA5 (-91) gives 10 -> 'a'
			// from the shift and mask, then 5 -> '5', so "a5".
			str[k++] = hexDigits[byte0 >>> 4 & 0xf]; // 高4位
			str[k++] = hexDigits[byte0 & 0xf]; // 低4位
		}
		return new String(str);
	}
}
