/*
 * Reports device connectivity and identity details for network use: the active connection kind as
 * a NetworkType code, the WebView user agent URL-encoded as UTF-8, the system http.agent property,
 * and the public IP fetched over HTTP. The methods are independent static helpers with no shared
 * state. getUserAgent is marked for the main thread, and getIp for a worker thread because it
 * blocks on network I/O.
 */
package com.welrirex.teltavia.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.MainThread;
import androidx.annotation.WorkerThread;

import com.google.gson.Gson;
import com.welrirex.teltavia.MyTinkerApplicationLike;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ToolNetwork {

	public interface NetworkType {
		int NoNetwork = -1;
		int MOBILE = 1;
		int WIFI = 2;
	}

	public static int getNetType() {
		int type;
		ConnectivityManager cm = (ConnectivityManager) MyTinkerApplicationLike.getInstance().getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A null active network means there is no connection. Any active type other than mobile,
		// for example Ethernet, is reported as WIFI.
		if (info != null) {
			if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
				type = NetworkType.MOBILE;
			} else {
				type = NetworkType.WIFI;
			}
		} else {
			type = NetworkType.NoNetwork;
		}
		return type;
	}

	// 获取UserAgent，必须在UI线程中调用
	@MainThread
	public static String getUserAgent(Context context) {
		String userAgent = "";
		try {
			// Before KitKat there is no static default user agent, so a throwaway WebView is built
			// to read its settings; that is why the method is pinned to the main thread.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
				userAgent = new WebView(context).getSettings().getUserAgentString();
			} else {
				userAgent = WebSettings.getDefaultUserAgent(context);
			}
		} catch (Exception e) {
			e.printStackTrace();
			userAgent = "";
		}

		try {
			// URL encoding turns spaces into + and turns slashes and parentheses into %-escapes,
			// so the value can be placed in a query string.
			userAgent = URLEncoder.encode(userAgent, "utf-8");
		} catch (UnsupportedEncodingException e) {
			userAgent = "";
			e.printStackTrace();
		}
		return userAgent;
	}

	public static String getDeviceUserAgent() {
		return System.getProperty("http.agent");
	}

	class Ip {
		public String ip;
	}

	// 通过公共接口获取外网IP，失败时返回空字符串
	@WorkerThread
	public static String getIp() {
		String ipUrl = "http://www.taobao.com/help/getip.php";
		Reader reader = null;
		HttpClient httpClient = new DefaultHttpClient();
		try {
			HttpGet httpRequest = new HttpGet();
			httpRequest.setURI(new URI(ipUrl));
			HttpResponse response = httpClient.execute(httpRequest);

			InputStream stream = response.getEntity().getContent();
			reader = new InputStreamReader(stream);
			// Reads until end of stream, at most 1024 chars. An empty stream gives an empty
			// string, which Gson cannot map to an object, so the method falls through to "".
			char[] result = new char[1024];
			int len = 0;
			int n;
			while (len < result.length && (n = reader.read(result, len, result.length - len)) != -1) {
				len += n;
			}
			String string = new String(result, 0, len);
			string = string.replace("ipCallback(", "").replace(")", "");

			Ip ip = new Gson().fromJson(string, Ip.class);
			LogUtil.logi("Carl", "[ToolNetwork]  getIp  ip.ip:" + ip.ip);
			return ip.ip;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
			// Shutting down the connection manager releases the client's connections on every
			// path, including the error path.
			httpClient.getConnectionManager().shutdown();
		}

		return "";
	}

}
