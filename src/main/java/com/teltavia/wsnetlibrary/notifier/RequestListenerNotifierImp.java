/*
 * Delivers WebSocket events to listeners on the Android main thread. Each notify method packs its
 * arguments and a NotifyType into a ResultRunnable and posts it to a main-looper handler, and run
 * then picks the callbacks by type. Service listeners get broadcasts, while task listeners, keyed
 * by msgId, get one result each and are then removed. Incoming text is parsed into a response by
 * the ResponseFactory on the calling thread, before the hand-off.
 */
package com.teltavia.wsnetlibrary.notifier;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.teltavia.wsnetlibrary.exception.WSExcetption;
import com.teltavia.wsnetlibrary.request.GeneralWSSRequest;
import com.teltavia.wsnetlibrary.request.listener.RequestListener;
import com.teltavia.wsnetlibrary.response.GeneralWSSResponse;
import com.teltavia.wsnetlibrary.response.ResponseFactory;
import com.teltavia.wsnetlibrary.util.WSLogUtil;

import java.util.Map;

import okhttp3.Response;

/**
 * 请求监听器通知器的实现
 */
public class RequestListenerNotifierImp implements RequestListenerNotifier {

	private final String TAG = "WSS";
	/**
	 * Bound to the main looper, so every listener callback below runs on the UI thread, whichever
	 * thread reported the event.
	 */
	private final Handler handlerResponse = new Handler(Looper.getMainLooper());
	private ResponseFactory factory;

	public RequestListenerNotifierImp(ResponseFactory factory) {
		super();
		this.factory = factory;
	}

	private void post(Runnable r) {
		// Posting at the current uptime queues the runnable behind messages already due, so events
		// run in the order they were reported.
		handlerResponse.postAtTime(r, SystemClock.uptimeMillis());
	}


	@Override
	public void notifyListenersOfRequestSuccess(String result, Map<String, RequestListener> rserviceListeners, Map<String, RequestListener> taskListeners) {
		// Parsing happens here on the caller's thread; a null bean is caught only later in run,
		// which logs it and drops it.
		GeneralWSSResponse res = factory.createBean(result);
		post(new ResultRunnable(rserviceListeners, taskListeners, res, NotifyType.REQUESTRECEIVE));
	}

	@Override
	public void notifyListenersOfRequestRecieveSuccess(String msgId, Map<String, RequestListener> taskListeners) {
		post(new ResultRunnable(taskListeners, msgId, NotifyType.SENDREQEUSTRESPONSE));

	}

	@Override
	public void notifyListenersOfRequestFail(GeneralWSSRequest wsRequest,
			WSExcetption exception, Map<String, RequestListener> rserviceListeners, Map<String, RequestListener> taskListeners) {
		post(new ResultRunnable(wsRequest, rserviceListeners, taskListeners, exception, NotifyType.REQUESTSEND));
	}

	@Override
	public void notifyListenersOfRequestOpen(Map<String, RequestListener> rserviceListeners,
			WSExcetption wsException,int openType) {
		// openType is one of the OpenSuccessType values and reaches onLinkOpenSuccess unchanged;
		// it is ignored when an exception is given.
		post(new ResultRunnable(rserviceListeners, wsException, NotifyType.LINKOPEN, openType));
	}

	@Override
	public void notifyListenersOfRequestClose(int code,String msg, Map<String, RequestListener> rserviceListeners) {
		post(new ResultRunnable(code, msg,rserviceListeners, NotifyType.LINKCLS));
	}

	@Override
	public void notifyListenersOfWssFailure(Response response,
			WSExcetption wsException, Map<String, RequestListener> rserviceListeners, Map<String, RequestListener> taskListeners) {
		// The OkHttp response is not forwarded, so listeners see only the exception.
		post(new ResultRunnable(rserviceListeners, taskListeners, wsException, NotifyType.FAIL));
	}

	/**
	 * Selects the branch in ResultRunnable.run, and each notify method uses exactly one of these
	 * values.
	 */
	interface NotifyType{
		int REQUESTRECEIVE = 0;
		int LINKOPEN = 1;
		int LINKCLS = 2;
		int FAIL = 3;
		int REQUESTSEND = 4;
		int SENDREQEUSTRESPONSE = 5;
	}

	public interface OpenSuccessType{
		int FIRSTTIME = 1;
		int SECONDTIME = 2;
	}


	/**
	 * Holds one event. Each constructor fills only the fields its type needs and leaves the rest
	 * null or 0, and run reads those fields.
	 */
	private static class ResultRunnable implements Runnable {

		private final String TAG = "WSS";
		private Map<String, RequestListener> rserviceListeners = null;
		private Map<String, RequestListener> taskListenerList = null;
		private int requestType = NotifyType.REQUESTRECEIVE;
		private WSExcetption wsExcetption;
		private GeneralWSSResponse result;
		private GeneralWSSRequest wsRequest;
		private int linkOpenType;
		private int code;
		/**
		 * Holds the close reason for LINKCLS and the msgId for SENDREQEUSTRESPONSE.
		 */
		private String text;

		/**
		 * Used for parsed replies; it sets no exception, so run takes the success callbacks for
		 * this event.
		 */
		public ResultRunnable(Map<String, RequestListener> rserviceListeners,
							  Map<String, RequestListener> taskListeners,
							  GeneralWSSResponse result,
							  int requestType) {
			this.result = result;
			this.rserviceListeners = rserviceListeners;
			this.taskListenerList = taskListeners;
			this.requestType = requestType;
		}

		public ResultRunnable(Map<String, RequestListener> rserviceListeners,
							  Map<String, RequestListener> taskListeners,
							  WSExcetption wsExcetption,
							  int requestType) {
			this.wsExcetption = wsExcetption;
			this.rserviceListeners = rserviceListeners;
			this.taskListenerList = taskListeners;
			this.requestType = requestType;
		}

		//request fail
		public ResultRunnable(GeneralWSSRequest wsRequest,
							  Map<String, RequestListener> rserviceListeners,
							  Map<String, RequestListener> taskListeners,
							  WSExcetption wsExcetption,
							  int requestType) {
			this.wsRequest = wsRequest;
			this.wsExcetption = wsExcetption;
			this.rserviceListeners = rserviceListeners;
			this.taskListenerList = taskListeners;
			this.requestType = requestType;
		}

		//service
		public ResultRunnable(Map<String, RequestListener> rserviceListeners,
							  WSExcetption wsException,
							  int requestType, int linkOpenType) {
			this.rserviceListeners = rserviceListeners;
			this.wsExcetption = wsException;
			this.requestType = requestType;
			this.taskListenerList = null;
			this.linkOpenType = linkOpenType;
		}

		/**
		 * Used for link close; code and text are the close status and reason that are handed to
		 * onLinkCls.
		 */
		public ResultRunnable(int code, String msg,Map<String, RequestListener> rserviceListeners,
				int requestType ) {
			this.rserviceListeners = rserviceListeners;
			this.requestType = requestType;
			this.taskListenerList = null;
			this.code = code;
			this.text = msg;
		}

		//request receive
		public ResultRunnable(Map<String, RequestListener> taskListeners, String msgId, int requestType){
			this.text = msgId;
			this.taskListenerList = taskListeners;
			this.requestType = requestType;
		}
		@Override
		public void run() {
			// This reports only whether an exception is attached, not the event type.
			WSLogUtil.logv(TAG, "Notifying  messageListener of message "
					+ (wsExcetption==null ? "success" : "failure"));
			WSLogUtil.logv(TAG, "Notifying "
					+ (rserviceListeners != null ? rserviceListeners.size():0));
			WSLogUtil.logv(TAG, "Notifying "
					+ (taskListenerList != null ? taskListenerList.size():0));
			switch (requestType) {
				case NotifyType.REQUESTSEND:
					// When a sent request fails, only the task listener registered under that
					// request's msgId is told, and it is then removed so a later lookup by that id
					// finds nothing. The lock is taken on the service map, not the task map.
					if (rserviceListeners == null) {
						WSLogUtil.loge("rserviceListeners == null");
						break;
					}
					synchronized (rserviceListeners) {
						if (wsExcetption != null &&
								wsRequest != null &&
								wsRequest.getRequest().get("msgId") != null) {
							String msgId = (String) wsRequest.getRequest().get("msgId");
							// 请求失败时，把请求队列里面的Id去除
							if ( taskListenerList.get(msgId) != null) {
								taskListenerList.get(msgId).onRequestFailure(wsExcetption);
								taskListenerList.remove(msgId);
							}
						}
					}
					break;

				case NotifyType.REQUESTRECEIVE:
					if (rserviceListeners == null) {
						WSLogUtil.loge("rserviceListeners == null");
						break;
					}

					if(result == null){
						WSLogUtil.loge("result is null");
						break;
					}

					// 如果是绑定
					if (result.getChatType() != null && result.getChatType().contains("LINK")){
						synchronized (taskListenerList) {
							WSLogUtil.logd("WSS", "REQUESTRECEIVE::messageListeners");
							if (wsExcetption == null) {
								if(null != taskListenerList.get(result.getMsgId())){
									taskListenerList.get(result.getMsgId()).onRequestSuccess(result);
								}
							} else {
								if(null != taskListenerList.get(result.getMsgId())){
									taskListenerList.get(result.getMsgId()).onRequestFailure(wsExcetption);
								}
							}
							// The entry is removed even when no listener was found, which makes
							// each task listener one-shot.
							taskListenerList.remove(result.getMsgId());
						}
					} else{
						// Holding the map's monitor while iterating stops other code that
						// synchronizes on the same map from changing it mid-loop.
						synchronized (rserviceListeners) {
							WSLogUtil.logd("WSS", "REQUESTRECEIVE::serviceListeners");
							for (Map.Entry<String, RequestListener> entryRlistener : rserviceListeners.entrySet()) {
								RequestListener rlistener = entryRlistener.getValue();
								if (rlistener != null) {
									WSLogUtil.logv(TAG, "Notifying ::" + rlistener.getClass().getSimpleName());
									if (wsExcetption == null) {
										rlistener.onRequestSuccess(result);
									} else {
										rlistener.onRequestFailure(wsExcetption);
									}
								}
							}
						}

					}
					break;

				case NotifyType.LINKOPEN:
					if (rserviceListeners == null) {
						WSLogUtil.loge("rserviceListeners == null");
						break;
					}

					synchronized (rserviceListeners) {
						for (Map.Entry<String, RequestListener> entryRlistener : rserviceListeners
								.entrySet()) {
							RequestListener rlistener = entryRlistener
									.getValue();
							if (rlistener != null) {
								WSLogUtil.logv(TAG, "Notifying ::" + rlistener.getClass().getSimpleName());
								if(wsExcetption == null){
									WSLogUtil.logd("WSS", "LINKOPEN SUCCESS::serviceListeners");
									rlistener.onLinkOpenSuccess(linkOpenType);
								}else{
									WSLogUtil.logd("WSS", "LINKOPEN FAIL::serviceListeners");
									rlistener.onLinkOpenFail(wsExcetption);
								}
							}
						}
					}
					break;

				case NotifyType.LINKCLS:
					if (rserviceListeners == null) {
						WSLogUtil.loge("rserviceListeners == null");
						break;
					}

					synchronized (rserviceListeners) {
						WSLogUtil.logd("WSS", "LINKCLS::serviceListeners");
						for (Map.Entry<String, RequestListener> entryRlistener : rserviceListeners
								.entrySet()) {
							RequestListener rlistener = entryRlistener
									.getValue();
							if (rlistener != null) {
								WSLogUtil.logv(TAG, "Notifying ::" + rlistener.getClass().getSimpleName());
								// Every service listener gets the same close code and reason text.
								rlistener.onLinkCls(code,text);
							}
						}
					}
					break;

				case NotifyType.FAIL:
					// Only service listeners hear about a link failure; task listeners stay
					// registered and get no callback.
					if (rserviceListeners == null) {
						WSLogUtil.loge("rserviceListeners == null");
						break;
					}

					synchronized (rserviceListeners) {
						WSLogUtil.logd("WSS", "FAIL::serviceListeners");
						for (Map.Entry<String, RequestListener> entryRlistener : rserviceListeners
								.entrySet()) {
							RequestListener rlistener = entryRlistener
									.getValue();
							if (rlistener != null) {
								WSLogUtil.logv(TAG, "Notifying ::" + rlistener.getClass().getSimpleName());
								rlistener.onRequestFailure(wsExcetption);
							}
						}
					}
					break;
				case NotifyType.SENDREQEUSTRESPONSE:
					// No service map is checked in this branch. The response is built from the
					// msgId alone, so the task listener receives a bean whose only field set here
					// is that id, and the listener is removed afterwards.
					if(text == null){
						WSLogUtil.loge("result is null");
						break;

					}
					result = new GeneralWSSResponse();
					result.setMsgId(text);
					if(taskListenerList.get(result.getMsgId()) != null)
						taskListenerList.get(result.getMsgId()).onRequestSuccess(result);
					taskListenerList.remove(result.getMsgId());
					break;
			}

		}
	}
}
