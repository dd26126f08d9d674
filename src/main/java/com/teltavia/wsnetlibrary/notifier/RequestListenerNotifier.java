/*
 * Contract for routing WebSocket events to two listener maps: service listeners, which get
 * broadcasts such as open, close and failure, and task listeners keyed by message id, which get
 * the outcome of one request. The open and close methods take only the service map.
 */
package com.teltavia.wsnetlibrary.notifier;

import com.teltavia.wsnetlibrary.exception.WSExcetption;
import com.teltavia.wsnetlibrary.request.GeneralWSSRequest;
import com.teltavia.wsnetlibrary.request.listener.RequestListener;

import java.util.Map;

import okhttp3.Response;

/**
 * 请求监听器通知器
 */
public interface RequestListenerNotifier {
	void notifyListenersOfRequestSuccess(String result,
			Map<String, RequestListener> rserviceListeners, Map<String, RequestListener> taskListenerList);

	void notifyListenersOfRequestFail(GeneralWSSRequest wsRequest,
			WSExcetption exception, Map<String, RequestListener> rserviceListeners, Map<String, RequestListener> taskListenerList);

	void notifyListenersOfRequestOpen(Map<String, RequestListener> rserviceListeners,
			WSExcetption exception,int openType);

	void notifyListenersOfRequestClose(int code, String msg,
			Map<String, RequestListener> rserviceListeners);

	void notifyListenersOfWssFailure(Response response,
			WSExcetption exception, Map<String, RequestListener> rserviceListener, Map<String, RequestListener> taskListeners);

	void notifyListenersOfRequestRecieveSuccess(String reqeustId, Map<String, RequestListener> taskListenerList);
}
