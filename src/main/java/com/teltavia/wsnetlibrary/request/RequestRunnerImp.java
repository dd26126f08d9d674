/*
 * Keeps one okhttp WebSocket connection and sends requests over it. start opens the socket
 * asynchronously and binds HeartService, whose callback sends pings; on open, a repeating alarm
 * starts HeartService and service listeners are told. executeRequest keys the caller's listener by
 * msgId and rejects the request when the runner is stopped or not yet open; otherwise it queues
 * the request on a single-thread executor, where processRequest fills the parameters and sends one
 * JSON text frame. Socket callbacks update isStopped and isOpen and notify the two listener maps.
 * init must supply the OkHttpClient before start, and shouldStop closes the connection.
 */
package com.teltavia.wsnetlibrary.request;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.teltavia.wsnetlibrary.exception.WSExcetption;
import com.teltavia.wsnetlibrary.heartbeat.HeartService;
import com.teltavia.wsnetlibrary.networkstate.DefaultNetworkStateChecker;
import com.teltavia.wsnetlibrary.networkstate.NetworkStateChecker;
import com.teltavia.wsnetlibrary.notifier.RequestListenerNotifier;
import com.teltavia.wsnetlibrary.notifier.RequestListenerNotifierImp;
import com.teltavia.wsnetlibrary.request.listener.RequestListener;
import com.teltavia.wsnetlibrary.response.ResponseFactory;
import com.teltavia.wsnetlibrary.util.WSLogUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.ws.WebSocket;
import okhttp3.ws.WebSocketCall;
import okhttp3.ws.WebSocketListener;

import okio.Buffer;

/**
 * 具体处理类
 *
 */
public class RequestRunnerImp implements RequestRunner {
    private final String TAG = "WSS";
    private final Context applicationContext;
    private final NetworkStateChecker networkStateChecker;
    /**
     * Connection-level listeners keyed by the id given to addListener; they receive open, close,
     * failure and incoming-message notifications.
     */
    private final Map<String, RequestListener> mapServiceListener;
    /**
     * Per-request listeners keyed by the request's msgId. Both maps are synchronized maps touched
     * from caller, executor and socket callback threads.
     */
    private final Map<String, RequestListener> mapMessageListener;

    /**
     * Built from the ResponseFactory; every notification in this class goes through it rather than
     * calling listeners directly.
     */
    private final RequestListenerNotifier requestListenerNotifier;
    /**
     * Runs queued sends one at a time, so frames leave in the order executeRequest accepted them.
     */
    private ExecutorService executorService = null;
    /**
     * Binding to HeartService; on connect it installs the callback that pings over the current
     * socket.
     */
    private ServiceConnection mHeartConnection;

    private ExecutorService heartService = null;

    private OkHttpClient client;
    /**
     * Set only in onOpen and cleared by each start; while it is null, executeRequest rejects
     * requests with code 4.
     */
    private WebSocket mWebSocket;

    /**
     * Alarm and PendingIntent that periodically start HeartService; both are set in onOpen and
     * cancelled by shouldStop.
     */
    private AlarmManager am;
    private PendingIntent pendingIntent;
    /**
     * Starts true so the first start goes through; start sets it false, and shouldStop, onFailure
     * and onClose set it back to true.
     */
    private boolean isStopped = true;

    public WebSocket getmWebSocket() {
        return mWebSocket;
    }

    public Map<String, RequestListener> getMapServiceListener() {
        return mapServiceListener;
    }

    public Map<String, RequestListener> getMapMessageListener() {
        return mapMessageListener;
    }

    /**
     * True from onOpen until the next onFailure or onClose; start uses it to choose between arming
     * the open watchdog and reporting the existing connection.
     */
    private boolean isOpen = false;

    /**
     * Makes executeRequest and shouldStop mutually exclusive, so a request's isStopped check and
     * its submission cannot interleave with a stop; it is reentrant, so shouldStop can also be
     * called from an executor task.
     */
    private ReentrantLock executorLock;

    /**
     * Sets up the heartbeat binding, notifier and listener maps; the OkHttpClient arrives later
     * through init, and checkPermissions runs once here against the application context.
     */
    public RequestRunnerImp(Context applicationContext,
                            ResponseFactory rf) {

        mHeartConnection = new ServiceConnection() {

            @Override
            public void onServiceDisconnected(ComponentName name) {
                Log.d(TAG, "onServiceDisconnected");
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                Log.d(TAG, "onServiceConnected");
                HeartService s = ((HeartService.HeartServiceBinder) service).getService();
                s.setCallback(new HeartService.IHeartServiceCallback() {
                    @Override
                    public void sendHeartBeat() {
                        // Does nothing until onOpen has stored a socket.
                        if (mWebSocket == null)
                            return;
                        // sendPing is called on a new thread, off the service's calling thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // isStopped is re-checked inside the thread because a stop can
                                    // happen between scheduling and running.
                                    if (!isStopped) {
                                        Buffer b = new Buffer();
                                        b.write("ping".getBytes());
                                        // The ping payload is the four bytes of "ping"; onPong
                                        // recognises that echo and does not forward it.
                                        mWebSocket.sendPing(b);
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } catch (IllegalStateException e) {
                                    e.printStackTrace();
                                    // An IllegalStateException whose message contains "must call
                                    // close()" makes the runner stop itself, which cancels the
                                    // alarm, closes the socket and shuts down the executor.
                                    if (e.getMessage().contains("must call close()")) {
                                        shouldStop();
                                    }
                                }
                            }
                        }).start();
                    }
                });

            }
        };

        this.applicationContext = applicationContext;
        this.networkStateChecker = new DefaultNetworkStateChecker();
        executorLock = new ReentrantLock();
        this.requestListenerNotifier = new RequestListenerNotifierImp(rf);
        this.mapServiceListener = Collections.synchronizedMap(new HashMap<String, RequestListener>());
        this.mapMessageListener = Collections.synchronizedMap(new HashMap<String, RequestListener>());
        this.networkStateChecker.checkPermissions(applicationContext);
    }

    public void init(OkHttpClient client) {
        this.client = client;
    }

    /**
     * Synchronized on the runner, so two concurrent starts cannot both pass the isStopped check
     * and open two sockets.
     */
    public synchronized void start(final Context context, Request request) {
        // Already started, so no new socket is opened. If the socket is not open yet, each such
        // call arms another watchdog that stops the runner and reports code 6 if it is still
        // unopened; if it is open, service listeners get an open notification with 2 and no
        // exception.
        if (isStopped == false) {
            WSLogUtil.loge(TAG, "service has already started");
            // Takes the applicationContext monitor, the same one the watchdog takes before it
            // re-checks the flags.
            synchronized (applicationContext) {
                if (isOpen == false) {
                    WSLogUtil.logi(TAG, "wss service open watching timing start");
                    // The no-argument Handler binds to the calling thread's Looper, so on this
                    // path start must be called from a thread that has one.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (applicationContext) {
                                // Both flags are read again when the timer fires, so an onOpen or
                                // a stop in the meantime suppresses the failure report.
                                if (isOpen == false && isStopped == false) {
                                    WSLogUtil.loge(TAG, "wss service open fail");
                                    shouldStop();
                                    requestListenerNotifier.notifyListenersOfRequestOpen(mapServiceListener, new WSExcetption(6, "wss link open fail"), 0);
                                }
                            }
                        }
                    }, 10000);//如果10秒后没有连接建立则判定建立失败
                } else {
                    requestListenerNotifier.notifyListenersOfRequestOpen(mapServiceListener, null, 2);
                }
            }
            return;
        }
        // BIND_AUTO_CREATE creates HeartService if needed; onServiceConnected then installs the
        // ping callback.
        Intent intent = new Intent(context, HeartService.class);
        context.bindService(intent, mHeartConnection, Context.BIND_AUTO_CREATE);
        // The old socket is cleared before isStopped goes false, so executeRequest reports code 4
        // rather than sending on the previous socket until onOpen stores the new one.
        mWebSocket = null;
        isStopped = false;
        // A new executor is created on every start; the previous one is shut down first.
        if (executorService != null) {
            executorService.shutdown();
        }
        executorService = Executors.newSingleThreadExecutor();
        heartService = Executors.newSingleThreadScheduledExecutor();
        final Context finalContext = context;
        // enqueue returns at once, and the outcome arrives through the listener callbacks below.
        WebSocketCall.create(client, request).enqueue(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                WSLogUtil.loge(TAG, "onOpen: ");
                isOpen = true;
                mWebSocket = webSocket;
                Intent i = new Intent();
                i.setClass(finalContext, HeartService.class);
                pendingIntent = PendingIntent.getService(finalContext, 0, i, PendingIntent.FLAG_IMMUTABLE);
                am = (AlarmManager) finalContext.getSystemService(Context.ALARM_SERVICE);
                // Repeats from now every 60 * 1000 * 4 = 240000 ms, that is four minutes, and
                // wakes the device to start HeartService.
                am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 60 * 1000 * 4, pendingIntent);
                //WebSocket is open,并拿到链接通知Service
                requestListenerNotifier.notifyListenersOfRequestOpen(mapServiceListener, null, 1);
            }

            @Override
            public void onFailure(IOException e, Response response) {
                if (e != null)
                    WSLogUtil.loge(TAG, "onFailure: " + e.getMessage());
                // Once stopped, executeRequest fails new requests with code 3. isOpen is cleared
                // as well.
                isStopped = true;
                isOpen = false;
                if (response != null) {
                    WSLogUtil.loge(TAG, "onFailure: " + response.body() + "  " + response.toString());
                }
                // The code defaults to -1 when there is no HTTP response or its status is 0; for
                // example, a handshake rejected with 403 yields 403 inside a WSExcetption with
                // code 5, which is handed to both listener maps.
                int code = -1;
                if (response != null && response.code() != 0) {
                    code = response.code();
                }
                requestListenerNotifier.notifyListenersOfWssFailure(response, new WSExcetption(5, e, code), mapServiceListener, mapMessageListener);
                e.printStackTrace();
            }

            @Override
            public void onMessage(ResponseBody message) throws IOException {
                String result = "";
                // The whole frame is read as text before any listener runs.
                result = message.string();
                WSLogUtil.loge(TAG, "onMessage:  " + result);
                //news push is coming
                requestListenerNotifier.notifyListenersOfRequestSuccess(result, mapServiceListener, mapMessageListener);
                message.close();
            }

            @Override
            public void onPong(Buffer payload) {
                // A null payload is logged and otherwise ignored.
                if (payload == null) {
                    WSLogUtil.loge("onPong null");
                    return;
                }
                // Pong payloads are decoded as GBK.
                String text = payload.readString(Charset.forName("GBK"));
                WSLogUtil.logd(TAG, "onPong: " + text);
                // The heartbeat's own "ping" echo is dropped, and any other text goes to the
                // per-message listeners as a received reply.
                if (text != null && text != "") {
                    if (!text.equals("ping")) {
                        requestListenerNotifier.notifyListenersOfRequestRecieveSuccess(text, mapMessageListener);
                    } else {
                        WSLogUtil.logd("onPong receive ping");
                    }
                } else {
                    WSLogUtil.loge("onPong2 null");
                }
            }

            @Override
            public void onClose(int code, String reason) {
                WSLogUtil.loge(TAG, "onClose: " + "code::" + code);
                // A close from either side marks the runner stopped, so later executeRequest calls
                // fail with code 3 until start runs again.
                isStopped = true;
                isOpen = false;
                requestListenerNotifier.notifyListenersOfRequestClose(code, reason, mapServiceListener);
            }
        });
    }

    /**
     * True from start until shouldStop, onFailure or onClose sets isStopped.
     */
    public synchronized boolean isStarted() {
        return !isStopped;
    }

    /**
     * 发起请求
     *
     * @param request
     * @param listenerOnSocket
     */
    @Override
    public void executeRequest(GeneralWSSRequest request, RequestListener listenerOnSocket) {
        executorLock.lock();
        try {
            //添加监听
            mapMessageListener.put((String) request.getRequest().get("msgId"), listenerOnSocket);
            //出异常
            if (isStopped) {
                WSLogUtil.logd(TAG, "Dropping request : " + request + " as runner is stopped.");
                requestListenerNotifier.notifyListenersOfRequestFail(request, new WSExcetption(3, "WSS work SERVICE isStopped"), mapServiceListener, mapMessageListener);
                return;
            } else if (mWebSocket == null) {
                requestListenerNotifier.notifyListenersOfRequestFail(request, new WSExcetption(4, "WSS work SERVICE isStopped"), mapServiceListener, mapMessageListener);
                return;
            }
            //执行
            planRequestExecution(request);
        } finally {
            executorLock.unlock();
        }
    }

    /**
     * Runs on the executor thread. It checks the network first, failing with code 1, then fills
     * the parameters, serializes the whole RequestMap with Gson and sends it as a single text
     * frame; any exception during sending is reported as code 2.
     */
    protected void processRequest(final GeneralWSSRequest request) {
        final long time = System.currentTimeMillis();
        WSLogUtil.logd(TAG, "Processing request : "
                + request);
        // Check network availability.
        if (!this.networkStateChecker.isNetworkAvailable(applicationContext)) {
            WSLogUtil.logd(TAG, "Network is down.");
            // Notify failure.
            requestListenerNotifier.notifyListenersOfRequestFail(request, new WSExcetption(1, "net work is not available"), mapServiceListener, mapMessageListener);
            printRequestProcessingDuration(time, request);
            return;
        }
        try {
            WSLogUtil.logd(TAG, "Calling netwok request.");
            // Parameters are filled only here, after executeRequest has already keyed the
            // listener, so msgId must be in the map before executeRequest is called.
            request.fillGeneralParameter();
            // For example, a map holding msgId "7" and then type "a" becomes
            // {"msgId":"7","type":"a"}, because the LinkedHashMap keeps insertion order.
            String json = new Gson().toJson(request.getRequest());
            WSLogUtil.loge(TAG, "send message::" + json);
            mWebSocket.sendMessage(RequestBody.create(WebSocket.TEXT, json));
            WSLogUtil.logd(TAG, "Network request call ended.");
        } catch (IllegalStateException e) {
            requestListenerNotifier.notifyListenersOfRequestFail(request, new WSExcetption(2, e), mapServiceListener, mapMessageListener);
            e.printStackTrace();
            // Same stop rule as the heartbeat. shutdown() called from inside an executor task lets
            // that task finish and refuses later submissions.
            if (e.getMessage().contains("must call close()")) {
                shouldStop();
            }
            printRequestProcessingDuration(time, request);
        } catch (Exception se) {
            WSLogUtil.loge(TAG, "An exception occurred during request network execution :"
                    + se.getMessage());
            requestListenerNotifier.notifyListenersOfRequestFail(request, new WSExcetption(2, se), mapServiceListener, mapMessageListener);
            printRequestProcessingDuration(time, request);
            return;
        }
    }

    /**
     * Submits processRequest to the single-thread executor and stores the Future on the request;
     * executeRequest calls it under executorLock after its checks. The catches report code 2 for
     * anything processRequest lets escape, including exceptions thrown by listeners during its own
     * notifications.
     */
    protected void planRequestExecution(final GeneralWSSRequest request) {
        request.setFuture(executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    processRequest(request);
                } catch (IllegalStateException e) {
                    requestListenerNotifier.notifyListenersOfRequestFail(request, new WSExcetption(2, "planRequestExecution ERROR"), mapServiceListener, mapMessageListener);
                    e.printStackTrace();
                    if (e.getMessage().contains("must call close()")) {
                        shouldStop();
                    }
                } catch (Throwable se) {
                    WSLogUtil.logd(TAG, "An unexpected error occurred when processsing request %s" + request.toString());
                    requestListenerNotifier.notifyListenersOfRequestFail(request, new WSExcetption(2, "planRequestExecution ERROR"), mapServiceListener, mapMessageListener);
                }
            }
        }));
    }


    /**
     * 主动断开与长连接的连接时
     */
    public void shouldStop() {
        executorLock.lock();
        try {
            WSLogUtil.logd(TAG, "shouldStop");
            if (am != null)
                am.cancel(pendingIntent);
            if (mWebSocket != null) {
                try {
                    mWebSocket.close(4888, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            isStopped = true;
            if (executorService != null) {
                executorService.shutdown();
            }
            WSLogUtil.logd(TAG, "shouldStop finish");
        } finally {
            executorLock.unlock();
        }
    }

    /**
     * Same flag as isStarted, inverted, but read without the runner's monitor.
     */
    public boolean isStopped() {
        return isStopped;
    }

    /**
     * The given request processing duration as String.
     *
     * @param nbMillisec the duration
     * @return the processing duration as String
     */
    private static String getTimeString(long nbMillisec) {
        // %02d pads to at least two digits: 5 gives "05 ms" and 1234 gives "1234 ms".
        return String.format("%02d ms", nbMillisec);
    }

    /**
     * Logs the given request processing duration.
     *
     * @param startTimeInMillis    the start time in ms
     * @param request the request
     */
    private static void printRequestProcessingDuration(long startTimeInMillis,
                                                       GeneralWSSRequest request) {
        // Called only on processRequest's failure paths, so successful sends never log a duration.
        WSLogUtil.loge("WSS", "It tooks  " + getTimeString(System.currentTimeMillis() - startTimeInMillis)
                + ",to process request " + request.toString());
    }

    /**
     * 增加Service这边监听
     *
     * @param msgId
     * @param listener
     */
    public void addListener(String msgId, RequestListener listener) {
        mapServiceListener.put(msgId, listener);
    }

    /**
     * 移除Service这边监听
     *
     * @param msgId
     */
    public void removeListener(String msgId) {
        mapServiceListener.remove(msgId);
    }
}
