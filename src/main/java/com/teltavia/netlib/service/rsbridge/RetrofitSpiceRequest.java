/*
 * Base class for Retrofit-backed requests. spiceLoadDataFromNetwork clears the routing and
 * signature entries left in innerRequest by an earlier run and lets the subclass fill parameters.
 * It then gets a Call from fetchCall, resolves an address from the "channel" parameter, stores it
 * under "_baseUrl" and only then executes synchronously. A null Call returns the preset
 * responseBody wrapped as a successful Response. The multipart helpers build a shared requestBody
 * map of file and text parts for PartMap-style calls.
 */
package com.teltavia.netlib.service.rsbridge;

import com.teltavia.netlib.service.RequestMap;
import com.teltavia.netlib.spice.core.exception.NetworkException;
import com.teltavia.netlib.spice.core.request.SpiceRequest;
import com.teltavia.netlib.util.Tool;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 请求基类
 */
@SuppressWarnings({"unchecked","JavaDoc"})
public abstract class RetrofitSpiceRequest<T,R> extends SpiceRequest<Response> {

	// When this stays null, RetrofitSpiceService falls back to the interface class registered with
	// NetManager when it injects the service.
	private Class<R> retrofitedInterfaceClass = null;

	protected boolean isCanceled = false;

	/**
	 * 未生成call时作为请求结果返回的值
	 */
	protected Object responseBody;

	public Object getResponseBody() {
		return responseBody;
	}

	public void setResponseBody(Object responseBody) {
		this.responseBody = responseBody;
	}

	public void setCanceled(boolean canceled) {
		isCanceled = canceled;
	}

	/**
	 * 需要Retrofit注解PartMap 传递的netMap
	 */
	protected HashMap<String, RequestBody> requestBody;

	// Each call replaces requestBody with a fresh map, so parts added earlier are discarded. An
	// invalid path or a missing file yields an empty map.
	protected Map<String, RequestBody> fillInPartParameter(String key, String path){
		requestBody = new HashMap<String, RequestBody>();
		if(!Tool.isEffective(path)){
			return requestBody;
		}
		File file = new File(path);
		if(file.exists()){
			createFileBodies(key, path, file);
		}
		return requestBody;
	}

	// Suffixes count only the files that exist: key "img" with paths [missing, b, c] gives "img0"
	// for b and "img1" for c.
	protected Map<String, RequestBody> fillInPartParameter(String key, List<String> strings){
		requestBody = new HashMap<String, RequestBody>();
		if(!Tool.isEffective(strings)){
			return requestBody;
		}
		int cur = 0;
		for(String path : strings){
			File file = new File(path);
			if(file.exists()){
				createFileBodies(key + cur, path, file);
				cur++;
			}
		}
		return requestBody;
	}

	protected void createFileBodies(String keyNmae, String path, File file){
		RequestBody partBody;
		if(requestBody == null){
			requestBody = new HashMap<>();
		}
		partBody = RequestBody.create(MediaType.parse("image/*"), file);
		requestBody.put(keyNmae + "\"; filename=\"" + getFileName(path) + "\"", partBody);
	}

	// Returns the last '/'-separated segment. "/a.jpg" splits into ["", "a.jpg"] and returns
	// "a.jpg", but "a.jpg" with no slash gives one element and returns "".
	protected static String getFileName(String path){
		if(Tool.isEffective(path)) {
			String[] arry = path.split("/");
			if (arry.length > 1) {
				return arry[arry.length - 1];
			}
		}
		return "";
	}

	// Unlike fillInPartParameter, this adds to any existing map. Call it after the file helpers to
	// keep their parts; equal keys overwrite earlier parts.
	protected Map<String, RequestBody> convertToRequestBody( RequestMap map ) {
		RequestBody partBody;
		if(requestBody == null) {
			requestBody = new HashMap<String, RequestBody>();
		}

		for(Map.Entry<String, String> entry : map.entrySet()){
			partBody = RequestBody.create(MediaType.parse("multipart/form-data"),  entry.getValue());
			requestBody.put(entry.getKey(), partBody);
		}
		return this.requestBody;
	}

	/**
	 * 保留请求参数
	 */
	public RequestMap innerRequest = new RequestMap();
	/**
	 * 不需要签名的参数
	 */
	protected RequestMap unSignRequest = new RequestMap();

	/**
	 * url地址
	 */
	private String httpBaseUrl;

	/**
	 * 填充参数
	 */
	protected abstract void fillInParameter(RequestMap requestMap);

	/**
	 * 根据渠道id返回地址
	 */
	public abstract String filledInRequestAddress(String cid);

	/**
	 * 生成call
	 */
	protected abstract Call fetchCall(RequestMap requestMap);

	/**
	 * 请求service接口
	 */
	private R service;

	/**自定义缓存结果**/
	private Response mCacheResults;
	/**
	 * 是否为cache请求
	 */
	private boolean isCacheRequest = false;

	public RetrofitSpiceRequest(){
		super(Response.class);
	}

	public RetrofitSpiceRequest(Class<R> clz){
		super(Response.class);
		this.retrofitedInterfaceClass = clz;
	}

	protected R getApi() {
		return getService();
	}

	protected void onResponseCallBack(T result){

	}

	@Override
	public Response spiceLoadDataFromNetwork() throws Exception {
		// innerRequest is public, so it can be nulled from outside; it is recreated before use.
		if( innerRequest == null ){
			innerRequest = new RequestMap();
		}

		//移除上次请求留下的_baseUrl和sign参数
		innerRequest.remove("_baseUrl");

		// Together with the "_baseUrl" removal above, this runs before fillInParameter so values
		// from an earlier execution of the same request object don't carry into this one.
		innerRequest.remove("sign");

		//填充参数
		fillInParameter(innerRequest);

		//进行api调用
		Call call = fetchCall(innerRequest);

		if(call != null) {
			// A canceled request that already has a Call never executes and falls through to
			// return null.
			if(!isCanceled) {
				//根据渠道id获取地址
				String url = filledInRequestAddress(innerRequest.get("channel"));
				// An empty address throws before any network traffic. Otherwise it is added to the
				// map that UrlInterceptor scans for "_baseUrl".
				if(Tool.isEffective(url)) {
					innerRequest.put("_baseUrl", url);
				} else {
					//地址无效
					throw new IllegalArgumentException("address error");
				}
				Response response = call.execute();
				//请求失败时抛出异常
				if(response == null || !response.isSuccessful()){
					// A null or non-2xx response becomes a NetworkException that carries the
					// response, so it reaches the listener's failure path.
					throw new NetworkException("SERVICE_INVALID", response);
				}
				onResponseCallBack((T) response.body());
				return response;
			}
		}else {
			//未生成call时返回预设的结果
			if(responseBody != null) {
				// With no Call and no preset body, execution reaches the final null return.
				return Response.success(responseBody);
			}
		}
		return null;
	}

	public Class<R> getRetrofitedInterfaceClass() {
		return retrofitedInterfaceClass;
	}

	public R getService() {
		return service;
	}

	public void setService(R service) {
		this.service = service;
	}

	public String getHttpBaseUrl() { return httpBaseUrl; }

	public void setHttpBaseUrl(String httpBaseUrl) { this.httpBaseUrl = httpBaseUrl; }

	public boolean isCacheRequest() { return isCacheRequest; }

	public void setCacheRequest(boolean cacheRequest) { this.isCacheRequest = cacheRequest; }

	public void setIsCacheRequest(boolean isCacheRequest) { this.isCacheRequest = isCacheRequest; }

	public Response getmCacheResults() {
		return mCacheResults;
	}

	public void setmCacheResults(Response mCacheResults) {
		this.mCacheResults = mCacheResults;
	}
}
