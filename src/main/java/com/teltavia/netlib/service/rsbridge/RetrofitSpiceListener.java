/*
 * Turns a request's Retrofit Response into typed callbacks. A response with a body is cast to T
 * and passed to onBaseSuccess. A missing body, a failed cast or a request failure goes to
 * onBaseFailed, and a no-network failure outside cache mode goes to onNoNetwork. Each listener is
 * bound through setRequest to one RetrofitSpiceRequest. A cache delivery stores its response on
 * that request, so a later network delivery with an equal body is dropped instead of being
 * reported twice.
 */
package com.teltavia.netlib.service.rsbridge;

import android.util.Log;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.teltavia.netlib.spice.core.exception.NoNetworkException;
import com.teltavia.netlib.spice.core.request.listener.RequestListener;

import retrofit2.Response;

/**
 * 请求listener
 */
public abstract class RetrofitSpiceListener<T> implements RequestListener<Response> {

	protected boolean isLoading = true; //是否有loading效果

	protected boolean isCacheRequest = false;//是否有cache 请求

	protected RetrofitSpiceRequest mRequest;

	public void setCacheRequest(boolean isCacheRequest){
		this.isCacheRequest = isCacheRequest;
	}

	public RetrofitSpiceRequest getRequest() {
		return mRequest;
	}

	public void setRequest(RetrofitSpiceRequest mRequest) {
		this.mRequest = mRequest;
	}

	public void setLoading(boolean isLoading) {
		this.isLoading = isLoading;
	}

	@Override
	public void onRequestSuccess(Response response) {
		if( mRequest == null ){
			return;
		}
		// Locking on the shared request stops the cache store and the equality check below from
		// interleaving when the two deliveries arrive on different threads.
		synchronized (mRequest) {
			if (response != null && response.body() != null) {
				if(isCacheRequest){
					mRequest.setmCacheResults(response);
				} else {
					// The comparison uses the body type's equals, so only bodies equal by that
					// method count as a repeat; the request's stored cache result is left in
					// place.
					if( mRequest.getmCacheResults() != null && mRequest.getmCacheResults().body().equals(response.body()) ) {
						Log.e("RetrofitSpiceListener", "same result don't return");

						return;
					}
				}
				try {
					// Because T is erased, this cast checks nothing itself; a mismatch surfaces as
					// a ClassCastException from the subclass's typed override and is caught below.
					onBaseSuccess((T) response.body(),response);
				} catch( ClassCastException castExc ){
					if( !isCacheRequest ) {
						Log.e("RetrofitSpiceListener", "SpiceException(Constant.CAST_INVALID)");

						onBaseFailed(new SpiceException("CAST_INVALID"));
					} else {

						Log.e("RetrofitSpiceListener", "SpiceException(Constant.CACHE_INVALID)");
						onBaseFailed(new SpiceException("CACHE_INVALID"));
					}
				} finally {
					// Cache mode lasts for a single body-bearing delivery, so the next delivery is
					// treated as a network result and compared against the stored cache response.
					isCacheRequest = false;
				}
			} else {
				if( !isCacheRequest ) {
					onBaseFailed(new SpiceException("CAST_INVALID"));
				} else {
					onBaseFailed(new SpiceException("CACHE_INVALID"));
					isCacheRequest = false;
				}
			}
		}
	}

	@Override
	public void onRequestFailure(SpiceException spiceException) {
		// A cache lookup that fails with NoNetworkException is reported through onBaseFailed, not
		// onNoNetwork.
		if (spiceException instanceof NoNetworkException && !isCacheRequest) {
			onNoNetwork();
		} else {
			onBaseFailed(spiceException);
		}
	}

	public abstract void onBaseSuccess(T result,Response response);

	public abstract void onNoNetwork();

	public void onBaseFailed(SpiceException spiceException){

	}
}
