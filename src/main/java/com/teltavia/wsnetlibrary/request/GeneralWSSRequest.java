/*
 * Base for requests sent over the socket. Each request carries a RequestMap of parameters, which a
 * subclass completes in fillInParameter when fillGeneralParameter runs, and the runner stores the
 * Future of its queued send here.
 */
package com.teltavia.wsnetlibrary.request;

import java.util.concurrent.Future;

public abstract class GeneralWSSRequest {
	// Reference to the dispatched future
	private Future<?> future;
	protected RequestMap request = new RequestMap(); // 请求参数
	
	public Future<?> getFuture() {
		return future;
	}
	
	public RequestMap getRequest() {
		return request;
	}

	public void setRequest(RequestMap request) {
		this.request = request;
	}
	
	public void setFuture(Future<?> future) {
		this.future = future;
	}

	/**
	 * 填充参数
	 */
	public void fillGeneralParameter(){
		fillInParameter(request);
	}
	
	/**
	 * 依据实例
	 * @param request
	 */
	protected abstract void fillInParameter(RequestMap request);
}
