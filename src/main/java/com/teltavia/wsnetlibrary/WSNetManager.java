/*
 * Keeps one shared WebSocket setup in static fields. Builder.init checks for a response factory,
 * builds an OkHttp client with millisecond read and write timeouts, creates and initializes the
 * request runner, and constructs the manager, whose constructor copies the URL, context and client
 * into statics. startServer opens the link with connectId and chatSource headers. sendMessage
 * stamps a msgId before handing a request to the runner, and listeners are registered with the
 * runner by tag. init must run first, because every other method goes through the runner it
 * creates.
 */
package com.teltavia.wsnetlibrary;

import android.content.Context;

import com.teltavia.wsnetlibrary.request.GeneralWSSRequest;
import com.teltavia.wsnetlibrary.request.RequestRunnerImp;
import com.teltavia.wsnetlibrary.request.listener.RequestListener;
import com.teltavia.wsnetlibrary.response.ResponseFactory;
import com.teltavia.wsnetlibrary.util.WSLogUtil;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * WebSocket请求管理类
 */
public class WSNetManager {

	private static final String TAG = "WSS";

	private static WSNetManager wsNetManager;
	private static RequestRunnerImp requestRunnerImp;
	//连接建立地址
	private static String baseUrl;
	//上下文
	private static Context context;
	private static OkHttpClient client;

	@SuppressWarnings("WeakerAccess")
	public static final class Builder { // Builder标记为public, 仅用于开发者使用，用于引用baseUrl、连接超时、读入超时和读出超时
		private String baseUrl;
		private int readTimeOut;
		private int writeTimeOut;
		private boolean shouldLoging;
		private ResponseFactory responseFactory;
		private Context context;
		OkHttpClient client;
		//不设置的话，默认不会输出wss日志；ResponseFactory不能为空；
		public Builder() {  }

		public Builder loging(boolean shouldLoging){
			this.shouldLoging = shouldLoging;
			return this;
		}

		public Builder baseUrl(String baseUrl) {
			this.baseUrl = baseUrl;
			return this;
		}

		/**
		 * Timeouts are in milliseconds, and one left unset stays 0, which OkHttp treats as no
		 * timeout.
		 */
		public Builder readTimeOut(int readTimeOut){
			this.readTimeOut = readTimeOut;
			return this;
		}

		public Builder writeTimeOut(int writeTimeOut){
			this.writeTimeOut = writeTimeOut;
			return this;
		}

		public Builder context(Context context){
			this.context = context;
			return this;
		}

		public Builder responseFactory(ResponseFactory responseFactory){
			this.responseFactory = responseFactory;
			return this;
		}

		/**
		 * 初始化设置
		 * @return
		 */
		public WSNetManager init(){
			// The response factory is the only option checked here; a missing context is caught
			// later, when startServer logs it and returns without connecting.
			if(responseFactory == null){
				throw new RuntimeException("please set response factory");
			}

			WSLogUtil.setEnableLog(shouldLoging);
			client = new OkHttpClient.Builder()
					.readTimeout(readTimeOut, TimeUnit.MILLISECONDS)
					.writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS).build();

			requestRunnerImp = new RequestRunnerImp(context,responseFactory);
			requestRunnerImp.init(client);
			wsNetManager = new WSNetManager(this);
			return wsNetManager;
		}
	}

	/**
	 * 开启WS连接
	 * @param connectId
	 */
	public static void startServer(String connectId) {
		if (null == context) {
			WSLogUtil.logd(TAG, "context==null ");
			return;
		}
		Request request = new Request.Builder()
				.url(baseUrl)
				.addHeader("connectId", connectId)
				.addHeader("chatSource", "ANDROID")
				.build();

		requestRunnerImp.start(context, request);
	}

	/**
	 * 关闭WS连接
	 *
	 * @param request
	 */
	public void stopServer(GeneralWSSRequest request) {
		// Sends the close request with a random UUID as its msgId and no task listener, so no
		// per-request callback follows.
		sendMessage(request, "" + UUID.randomUUID(), null);
	}

	/**
	 * 建立连接监听器
	 * @param tag
     * @param requestListener
     */
	public static void addListener(String tag, RequestListener requestListener) {
		// The listener receives the shared manager so it can send through it; that manager is null
		// until init has run.
		requestListener.setWSManager(wsNetManager);
		requestRunnerImp.addListener(tag, requestListener);
	}

	/**
	 * 删除连接监听器
	 * @param listenerName
     */
	public static void removeListener(String listenerName) {
		requestRunnerImp.removeListener(listenerName);
	}

	/**
	 * 关闭连接
	 */
	public static void clsWSSLink() {
		requestRunnerImp.shouldStop();
	}

	/**
	 * 发送请求
	 *
	 * @param request request
	 */
	public static void sendMessage(GeneralWSSRequest request, String tag, RequestListener requestListener) {
		// The tag becomes the request's msgId, which is the key the notifier uses to find and
		// remove this request's task listener on failure or reply.
		request.getRequest().put("msgId", tag);
		requestRunnerImp.executeRequest(request, requestListener);
	}


	private WSNetManager(Builder builder) {
		baseUrl = builder.baseUrl;
		context = builder.context;
		client = builder.client;
	}
}
