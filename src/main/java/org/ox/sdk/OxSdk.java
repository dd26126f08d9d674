/*
 * Lazily created singleton that gates SDK use behind an asynchronous initialization and routes
 * later requests through a task scheduler. init checks its arguments, starts the storage and auth
 * services and a periodic log task, then submits an InitTask whose callback sets the initializing
 * and initialized flags and passes the result to the caller. submitRequest stores each request in
 * Storage under a generated id and submits a TimeoutRequest. notifyResult later pairs that stored
 * request with its stored result and delivers both through the callback saved by init. release
 * shuts down the scheduler and queue, clears storage and the API map, and resets the flags.
 */
package org.ox.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.util.HashMap;
import java.util.Map;

import org.util.PeriodicTask;
import org.util.RequestQueue;
import org.util.IdGenerator;
import org.util.TaskScheduler;
import org.json.JSONObject;
import org.ox.auth.AuthManager;
import org.ox.sdk.log.Logger2;
import org.ox.sdk.storage.Storage;
import org.ox.sdk.storage.Prefs;
import org.ox.sdk.util.JsonUtil;
import org.ox.sdk.util.DeviceInfo;
import org.ox.sdk.util.NetworkUtils;
import org.ox.sdk.util.code.CodeUtils;
import org.ox.sdk.thread.InitTask;
import org.ox.sdk.thread.TimeoutRequest;
import org.ox.sdk.core.logfile.FileLogSink;
import org.ox.base.OxRequest;
import org.ox.base.ResultCallback;
import org.ox.base.RequestResult;

/**
 * sdk管理类
 */
public class OxSdk {
  /**
   * Created on the first getInstance call under the class lock and kept afterwards; release does
   * not clear it.
   */
  private static OxSdk instance;
  private RequestQueue requestQueue;
	/**
	 * Default of 3000 ms; setTimeout replaces it, and submitRequest falls back to it when a
	 * request's own timeout is too small.
	 */
	private int timeoutMillis = 3 * 1000;                //sdk超时时间
  private String cachedToken = "";
  private String baseUrl = "";                     //请求网络的host
  /**
   * Volatile so that flag writes made inside the init callback are visible to threads calling init
   * and submitRequest.
   */
  private volatile boolean initializing = false;
  private volatile boolean initialized = false;
  /**
   * 0 before any init, 2 while init runs, 1 after a success code, 3 after any other response.
   */
  private int initState = 0;                   //初始化当前状态
  private Context appContext = null;
  /**
   * Saved by init and used by notifyResult; release sets it to null, so results that arrive later
   * are dropped.
   */
  private ResultCallback resultCallback = null;
  /**
   * Filled by loadApiMap: defaults first, then server entries, which overwrite defaults with the
   * same key.
   */
  private HashMap<String, Object> apiMap = new HashMap<>();          //请求API集合

  /**
   * 构造函数
   */
	private OxSdk() {
	  //初始化任务调度器
    TaskScheduler.init(1);
    // The scheduler is started once, when the singleton is built, and runs until release shuts it
    // down.
    TaskScheduler.getInstance().start();
  }

	/**
   * 获取实例
   * @return instance 返回实例
   */
	public static synchronized  OxSdk getInstance() {
	  if (null == instance) {
	    instance = new OxSdk();
    }
    return instance;
  }

	/**
   * 设置请求host
   * @param baseUrl
   */
  public void setBaseUrl(final String baseUrl) {
    this.baseUrl = baseUrl;
  }

	/**
   * 获取超时时间
   * @return
   */
  public int getTimeout() {
		return timeoutMillis;
	}

  /**
   * 设置超时时间
   */
	public void setTimeout(int timeout) {
		// Values under 100 are taken as seconds and anything still under 1000 ms falls back to
		// 3000; e.g. 5 becomes 5000, 500 becomes 3000 and 2500 is kept.
		if (timeout < 100) {
			timeout = timeout * 1000;
		}
		if (timeout < 1000) {
      this.timeoutMillis = 3000;
    } else {
			this.timeoutMillis = timeout;
    }
	}

	public void clearPhoneScript() {
	  // Also called by release.
	  Storage.getInstance().remove("oxPhoneScript");
  }

	public void setDebug(final boolean debug) {
	  Logger2.setDebug(debug);
	  AuthManager.getInstance().setDebug(debug);
  }

	public String getAesKey() {
	  return (String) Storage.getInstance().get("aes_key");
  }

	public void setInitializing(boolean initializing) {
		this.initializing = initializing;
	}

	/**
   * 是否初始化完成
   * @return
   */
	public boolean isInitialized() {
		return initialized;
	}

	/**
   * 设置是否初始化完成
   * @param initialized
   */
	public void setInitialized(boolean initialized) {
		this.initialized = initialized;
	}

	/**
   * 获取Context 上下文
   * @return
   */
	public Context getContext() {
		return this.appContext;
	}

	/**
   * 返回某个API的接口
   * @param servicesName api Key
   * @return api value
   */
	public String getApiUrl(String servicesName) {
	  // An unknown key still returns null after the warning, so callers must handle null.
	  String url = (String) apiMap.get(servicesName);
	  if (TextUtils.isEmpty(url)) {
      Logger2.warn("url services", servicesName + " : Non-existent network services");
    }
	  return url;
  }

	/**
   * 初始化入口
   * @param context 上下文
   * @param oxRequest 初始化参数 key
   * @param resultCallback 结果回调
   * @return
   */
	public int init(Context context, OxRequest oxRequest, ResultCallback resultCallback) {
    // 参数校验
    if ((context instanceof Activity || context instanceof Application) && null != resultCallback && null != oxRequest
        && null != oxRequest.getStrData()) {
      // init
      this.resultCallback = resultCallback;
      // Reached only for an Activity or Application context with a non-null callback, request and
      // request data; other input returns -45040. Only the application context is kept, so the
      // singleton does not hold an Activity.
      this.appContext = context.getApplicationContext();
      // The callback and context above are replaced even when this call is then rejected because
      // an init is already running.
      if (initializing) {
        return Integer.valueOf("-45041");
      }

      // A completed init is not repeated; the callback is not invoked in this case.
      if (initialized) {
        return Integer.valueOf(1);
      }
      // Storage must be initialized here because startInit writes to it. This runs on every call
      // that passes the flag checks, so a retry after a failed init enqueues another log task.
      initServices();
      startInit(oxRequest, this.resultCallback);
      // 0 only means init was submitted; the outcome arrives through the callback.
      return 0;
    } else {
      return Integer.valueOf("-45040");
    }
  }

	/**
   * 初始化各种服务
   */
	private void initServices() {
	  Storage.getInstance().init(appContext);
    AuthManager.getInstance().init(appContext);
    PeriodicTask periodicTask = new PeriodicTask(new FileLogSink(), "debug_log", null, 300000L);
    enqueueRequest(periodicTask);
  }

  /**
   * 初始化
   * @param oxRequest
   * @param resultCallback
   */
  private void startInit(final OxRequest oxRequest, final ResultCallback resultCallback) {
    // Set before submitting, so a concurrent init is rejected and submitRequest accepts requests
    // while init is still running.
    initializing = true;
    initialized = false;
    initState = 2;

    Storage.getInstance().putRequest("app_init_params", oxRequest);
		InitTask initThread = new InitTask(oxRequest, new ResultCallback() {
			@Override
			public void onResult(RequestResult requestResult) {
			  // Cleared first, so a failed init can be retried.
			  initializing = false;
        JSONObject responseJson = JsonUtil.toJson((Object) requestResult.getResultData());
        // Success only when the response JSON has code "00000"; a missing code or any other value
        // gives state 3.
        if ("00000".equals(responseJson.optString("code"))) {
          initialized = true;
          initState = 1;

          // Auth is told before the caller's callback, and only on success.
          AuthManager.getInstance().onInitialized();
        } else {
          initState = 3;
        }
        // The caller gets the raw result for both success and failure.
        resultCallback.onResult(requestResult);
      }
		});
		TaskScheduler.getInstance().submit(initThread);
	}

	/**
   * 请求网络
   * @param oxRequest
   * @return
   */
  public int submitRequest(OxRequest oxRequest) {
    int code;
    // Checks run in order: not started gives -45042, a missing action type gives -45040, and more
    // than one pending scheduler task gives -45043.
    if (!initialized && !initializing) {
      code = Integer.valueOf("-45042");
    } else if (oxRequest.getActionType() == null) {
      code = Integer.valueOf("-45040");
    } else if (TaskScheduler.getInstance().getPendingCount() > 1){
      code = Integer.valueOf("-45043");
    } else {
      // The request is stored under this id so that notifyResult can find it when the result comes
      // back.
      String requestId = "" + IdGenerator.nextId();
      Storage.getInstance().putRequest(requestId, oxRequest);
      int timeout = oxRequest.getTimeout();
      // Same scaling as setTimeout, but small values fall back to the SDK timeout instead of 3000;
      // e.g. 0 becomes timeoutMillis and 8 becomes 8000.
      if (timeout < 100) {
        timeout = timeout * 1000;
      }
      if (timeout < 1000) {
        timeout = timeoutMillis;
      }
      TimeoutRequest timeoutRequest = new TimeoutRequest(requestId, timeout);
      TaskScheduler.getInstance().submit(timeoutRequest);
      // 0 only means the request was queued; the result is delivered later by notifyResult.
      code = 0;
    }
    return code;
  }

  /**
   * 装入API
   * @param jsonObject json
   */
  public void loadApiMap(final JSONObject jsonObject) {
	  try {
	    // Any exception is logged and swallowed, which keeps whatever entries were already added.
	    loadDefaultApiMap();
      if (null != jsonObject) {
        Map<String, Object> map = JsonUtil.jsonToMap(jsonObject);
        this.apiMap.putAll(map);
      }
    } catch (Exception e) {
      Logger2.warnException("apiMap", "", e);
    }
  }

  /**
   * 装入默认API
   */
  private void loadDefaultApiMap() {
	  // Defaults are loaded only into an empty map, so a second load keeps the earlier server
	  // entries and adds new ones.
	  if (apiMap.isEmpty()) {
      // The default path table is stored as Base64 JSON and decoded without line wrapping.
      String stJson = new String(Base64.decode("eyJwYXRoX3ZlcmlmeV9ieV9zYWkiOiJcL3JlcVwvYXBpXC9jbGllbnRcL1Nka1wvdmVyaWZ5QnlTYWkiLCJwYXRoX3ZlcmlmeV9ieV9zbXNfc3RhcnQiOiJcL3JlcVwvYXBpXC9jbGllbnRcL1Nka1wvdmVyaWZ5QnlTbXNTdGFydCIsInBhdGhfY2xpZW50X2xvZyI6IlwvcmVxXC9hcGlcL2NsaWVudFwvTG9nXC91cGxvYWRMb2ciLCJwYXRoX3JlZyI6IlwvcmVxXC9hcGlcL2NsaWVudFwvU2RrXC9yZWciLCJwYXRoX2ZldGNoX2NvbmZpZyI6IlwvcmVxXC9hcGlcL2NsaWVudFwvU2RrXC9mZXRjaENvbmZpZyIsInBhdGhfc2Vjb25kX251bWJlcl9jaGVjayI6IlwvcmVxXC9hcGlcL2NsaWVudFwvU2RrXC9zZWNvbmROdW1iZXJDaGVjayIsInBhdGhfY3JlYXRlX2FjY2Vzc190b2tlbiI6IlwvcmVxXC9hcGlcL2NsaWVudFwvU2RrXC9jcmVhdGVBY2Nlc3NUb2tlbiIsInBhdGhfdmVyaWZ5X2J5X3ZvaWNlX2NoZWNrIjoiXC9yZXFcL2FwaVwvY2xpZW50XC9TZGtcL3ZlcmlmeUJ5Vm9pY2VDaGVjayIsInBhdGhfZmV0Y2hfb25lX2tleV9jb25maWciOiJcL3JlcVwvYXBpXC9jbGllbnRcL1Nka1wvZmV0Y2hPbmVLZXlDb25maWciLCJwYXRoX3ZlcmlmeV9ieV9vbmVfa2V5IjoiXC9yZXFcL2FwaVwvY2xpZW50XC9TZGtcL3ZlcmlmeUJ5T25lS2V5IiwicGF0aF92ZXJpZnlfYnlfbmFtZV9pZF9tb2IiOiJcL3JlcVwvYXBpXC9jbGllbnRcL1Nka1wvdmVyaWZ5QnlOYW1lSWROb01vYmlsZSIsInBhdGhfdmVyaWZ5X2J5X25hbWVfaWQiOiJcL3JlcVwvYXBpXC9jbGllbnRcL1Nka1wvdmVyaWZ5QnlOYW1lSWRObyIsInBhdGhfZ2V0X3RlbF9ieV9vcGVyYXRvciI6IlwvcmVxXC9hcGlcL2NsaWVudFwvU2RrXC9nZXRUZWxCeU9wZXJhdG9yIiwicGF0aF91cGxvYWRfbG9nX2ZpbGUiOiJcL3JlcVwvYXBpXC9jbGllbnRcL0xvZ1wvdXBsb2FkTG9nIiwicGF0aF9iaW5kX3RlbCI6IlwvcmVxXC9hcGlcL2NsaWVudFwvU2RrXC9iaW5kVGVsIiwicGF0aF9uZXR3b3JrX2NoZWNrIjoiXC9yZXFcL2FwaVwvY2xpZW50XC9OZXR3b3JrXC9jaGVjayIsInBhdGhfY2hlY2tfZmFjdG9yM19uYW1lX2lkX21vYiI6IlwvcmVxXC9hcGlcL2NsaWVudFwvU2RrXC92ZXJpZnlCeU5hbWVJZE5vTW9iaWxlIiwicGF0aF9jaGVja19mYWN0b3IyX25hbWVfaWQiOiJcL3JlcVwvYXBpXC9jbGllbnRcL1Nka1wvdmVyaWZ5QnlOYW1lSWRObyIsInBhdGhfc2RrX2luaXQiOiJcL3JlcVwvYXBpXC9jbGllbnRcL0RldmVsb3BlclwvaW5pdCIsInBhdGhfdmVyaWZ5X2J5X3ZvaWNlX3N0YXJ0IjoiXC9yZXFcL2FwaVwvY2xpZW50XC9TZGtcL3ZlcmlmeUJ5Vm9pY2VDb2RlU3RhcnQiLCJwYXRoX3ZlcmlmeV9ieV9zbXNfY2hlY2siOiJcL3JlcVwvYXBpXC9jbGllbnRcL1Nka1wvdmVyaWZ5QnlTbXNDaGVjayIsInBhdGhfY29tbWFuZF9wdXNoIjoiXC9yZXFcL2FwaVwvY2xpZW50XC9Db21tYW5kXC9jb21tYW5kUHVzaCIsInBhdGhfdmVyaWZ5X2RldmVsb3BlciI6IlwvcmVxXC9hcGlcL2NsaWVudFwvRGV2ZWxvcGVyXC92ZXJpZnkiLCJwYXRoX3ZlcmlmeV9ieV9zZWNvbmRfbnVtYmVyX2NoZWNrIjoiXC9yZXFcL2FwaVwvY2xpZW50XC9TZGtcL3NlY29uZE51bWJlckNoZWNrIn0=",
          Base64.NO_WRAP));
      Map map = JsonUtil.parseMap(stJson);
      // If parsing fails and returns null, no defaults are added.
      if (null != map) {
        apiMap.putAll(map);
      }
    }
  }

	public String buildUrl(final String path) {
		// The path is appended to baseUrl as is; with baseUrl still empty, "/x" gives
		// "/x?version=2.3.5".
		return baseUrl + path + "?version=2.3.5";
	}

  public String getDeviceUuid() {
    // Generated once, persisted in Prefs and reused on later calls.
    String uuid = Prefs.getString("dev_uuid", null);
    if (TextUtils.isEmpty(uuid)) {
      uuid = CodeUtils.createUuid();
      Prefs.putString("dev_uuid", uuid);
    }
    return uuid;
  }

  /**
   * 请求队列 入队
   * @param periodicTask
   */
  private void enqueueRequest(PeriodicTask periodicTask) {
	  // The queue is created lazily and started only if it is not already running, so later calls
	  // just add tasks.
	  if (null == this.requestQueue) {
	    this.requestQueue = new RequestQueue();
    }
    this.requestQueue.add(periodicTask);
	  if (!requestQueue.isRunning()) {
      this.requestQueue.start();
    }
  }

  /**
   * 释放Sdk
   */
  public void release() {
    // Cleared first, so notifyResult stops delivering results during and after teardown.
    resultCallback = null;
    clearPhoneScript();
    Storage.getInstance().clear();
    apiMap.clear();
    // Only the scheduler is shut down; the singleton stays in place for reuse.
    if (TaskScheduler.getInstance().isRunning()) {
      TaskScheduler.getInstance().shutdown();
    }
    if (requestQueue != null && requestQueue.isRunning()) {
      requestQueue.stop();
    }
    // Reset so that init can run again.
    initialized = false;
    initializing = false;
  }

  /**
   * 通知结果回调
   * @param requestId
   */
  public void notifyResult(final String requestId) {
    try {
      // A callback is made only when the callback, request and result are all present; otherwise
      // the stored entries stay.
      OxRequest oxRequest = Storage.getInstance().getRequest(requestId);
      JSONObject responseJson = Storage.getInstance().getResult(requestId);
      if (resultCallback != null && oxRequest != null && responseJson != null) {
        RequestResult requestResult = new RequestResult();
        requestResult.setActionType(oxRequest.getActionType());
        requestResult.setResultData(responseJson.toString());
        requestResult.setRequest(oxRequest);
        resultCallback.onResult(requestResult);
        // Entries are removed only after the callback returns; if it throws, the catch logs the
        // exception and they remain.
        Storage.getInstance().removeRequest(requestId);
        Storage.getInstance().removeResult(requestId);
      }
    } catch (Exception e) {
      e.printStackTrace();
      Logger2.logException("notifyResult", "Exception", e);
    }
  }

  public String getDeviceInfo() {
		return NetworkUtils.getInfo(appContext);
  }

  public JSONObject getExtraInfo() {
    return DeviceInfo.getInfo(appContext);
  }

  public static void addCommonParams(Map<String, Object> params) {
    // Static, so the singleton must already exist and init must have set its context.
    params.put("extra", DeviceInfo.getInfo(instance.appContext));
    params.put("app_token", Storage.getInstance().get("appToken"));
	  params.put("uid", Storage.getInstance().get("uid"));
	  params.put("app_id", Storage.getInstance().get("app_id"));
    params.put("version", "2.3.5");
    params.put("os_type", "a");

    // time_diff must be stored as a Long; the cast unboxes it.
    params.put("temp_code", CodeUtils.createTempCode("2.3.5", String.valueOf(Storage.getInstance().get("app_id")), (long)Storage.getInstance().get("time_diff")));
  }
}
