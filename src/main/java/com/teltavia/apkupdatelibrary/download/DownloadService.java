/*
 * Bound service that downloads a file to downloadRawDir/fileName and reports progress, completion
 * and failure through an IDownloadCallBack. Download parameters come from startDownloading or from
 * onStartCommand extras. startUpdate starts a background thread that uses the system
 * DownloadManager when the downloads provider is enabled and isExternalStorage is set, and a plain
 * HttpURLConnection stream otherwise. On the DownloadManager path, progress arrives through a
 * ContentObserver and completion through an ACTION_DOWNLOAD_COMPLETE receiver. That path switches
 * to HTTP when the request is still pending after a minute or reports failure, and the static
 * isDownloadRunning flag keeps startUpdate from starting a second run while it is set.
 */
package com.teltavia.apkupdatelibrary.download;

import android.app.DownloadManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.teltavia.apkupdatelibrary.IDownloadCallBack;
import com.teltavia.apkupdatelibrary.IDownloadInterface;
import com.teltavia.apkupdatelibrary.crash.ApkUpdateCrashHandler;
import com.teltavia.apkupdatelibrary.tools.DownloadLogUtil;
import com.teltavia.apkupdatelibrary.tools.Tool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

public class DownloadService extends Service {
    private final String TAG = "AppUpdate.DownloadService";

    /**
     * Watched by DownloadChangeObserver with notifyForDescendants set, so a change to any single
     * download row under this URI also fires onChange.
     */
    private final Uri CONTENT_URI = Uri.parse("content://downloads/my_downloads");

    /**
     * One id serves every notify and the final cancel, so each HTTP progress update replaces the
     * same notification.
     */
    private static final int NOTIFICATION_ID = 0;
    /**
     * Set by enqueue in goDownloadManagerDownload; the completion receiver, the one-minute timer
     * and queryDownloadStatus all read it.
     */
    private long downloadid;
    /**
     * 下载网络类型
     */
    private int dowloadType;

    private String fileUrl;
    private String fileName;
    private String downloadRawDir;
    private String fileMd5;
    private boolean isExternalStorage;
    private boolean showNotification;
    private DownloadManager downloadManager;

    private IDownloadCallBack callback;
    private BroadcastReceiver downloadManagerReceiver;

    private DownloadChangeObserver downloadObserver;
    /**
     * Static, so it is shared across service instances in the process. It is set in startUpdate
     * and cleared by onStartCommand, onDestroy, the completion receiver and a finished HTTP
     * download.
     */
    private static boolean isDownloadRunning;

    /**
     * Each HTTP read returns at most 10 KiB, so a 10 MB file takes about 1000 reads.
     */
    private static final int BUFFER_SIZE = 10 * 1024;

    /**
     * Both registerCallback and startDownloading call startUpdate. Whichever runs first starts the
     * worker with the fields as they stand when the thread reads them, and the other returns at
     * once while isDownloadRunning is true.
     */
    private Binder mBinder = new IDownloadInterface.Stub(){
        @Override
        public void registerCallback(IDownloadCallBack callback) throws RemoteException {
            DownloadLogUtil.logi(TAG, "registerCallback");
            DownloadService.this.callback = callback;
            //初始化崩溃处理
            ApkUpdateCrashHandler.getInstance().init(DownloadService.this, callback);
            startUpdate();
        }

        @Override
        public void unregisterCallback(IDownloadCallBack callback) throws RemoteException {
            DownloadLogUtil.logi(TAG, "unregisterCallback");
            // This is the same condition startUpdate uses to choose the DownloadManager path, the
            // only path that registers the receiver and the observer.
            if (canDownloadState() && isExternalStorage) {
                if (downloadManagerReceiver != null) {
                    unregisterReceiver(downloadManagerReceiver);
                    downloadManagerReceiver = null;
                }
                if (downloadObserver != null) {
                    getContentResolver().unregisterContentObserver(downloadObserver);
                }
            }
            DownloadService.this.callback = null;
            // onDestroy follows and releases anything still registered.
            stopSelf();
        }

        @Override
        public void startDownloading(String url, int dowloadType, String title, String downloadRawDir, String fileName, String md5, boolean isExternalStorage, boolean showNotification) throws RemoteException {
            DownloadLogUtil.logi(TAG, "startDownloading");
            //下载类型2只允许wifi下载
            DownloadService.this.fileUrl = url;
            DownloadService.this.dowloadType = dowloadType;
            DownloadService.this.downloadRawDir = downloadRawDir;
            DownloadService.this.isExternalStorage = isExternalStorage;
            DownloadService.this.fileName = fileName;
            DownloadService.this.fileMd5 = md5;
            DownloadService.this.isExternalStorage = isExternalStorage;
            DownloadService.this.showNotification = showNotification;
            startUpdate();
        }

        @Override
        public void onChange(int status) throws RemoteException {

        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        DownloadLogUtil.logi(TAG, "onBind");
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DownloadLogUtil.logi(TAG, "onStartCommand");
        // A sticky restart delivers a null intent; the fields are left as they are.
        if (intent == null) return START_STICKY;
        // Clears a run flag left over from earlier in the process, so the next startUpdate is not
        // blocked.
        isDownloadRunning = false;
        fileUrl = intent.getStringExtra("downloadUrl");
        //下载类型2只允许wifi下载
        dowloadType = intent.getIntExtra("dowloadType", 2);
        fileName = intent.getStringExtra("fileName");
        downloadRawDir = intent.getStringExtra("downloadRawDir");
        fileMd5 = intent.getStringExtra("fileMd5");
        // Defaulting to true means the DownloadManager path is taken whenever the downloads
        // provider is enabled.
        isExternalStorage = intent.getBooleanExtra("isExternalStorage", true);
        showNotification = intent.getBooleanExtra("showNotification", true);

        return START_STICKY;
    }

    /**
     * Looks up the single row for the id and returns true only when its status is
     * STATUS_SUCCESSFUL. A missing row or any other status gives false, and the status and reason
     * are logged.
     */
    private boolean validDownload(long downloadId) {
        boolean success = false;
        DownloadLogUtil.logi(TAG, "Checking download status for id: " + downloadId);

        //Verify if download is a success
        Cursor c = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                success = true;
                DownloadLogUtil.logi(TAG, "Download STATUS_SUCCESSFUL");
            } else {
                DownloadLogUtil.logi(TAG, "Download not correct, status [" + status + "] " + "reason [" + c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON)) + "]");
            }
        }
        c.close();

        return success;
    }

    @Override
    public void onDestroy() {
        DownloadLogUtil.logi(TAG, "onDestroy");
        // The receiver is nulled after unregistering so it is not unregistered twice if cleanup
        // runs again.
        if (downloadManagerReceiver != null) {
            unregisterReceiver(downloadManagerReceiver);
            downloadManagerReceiver = null;
        }
        if (downloadObserver != null) {
            getContentResolver().unregisterContentObserver(downloadObserver);
        }
        isDownloadRunning = false;
        super.onDestroy();
    }

    /**
     * Being synchronized makes the check and the set of the flag atomic, so two concurrent callers
     * cannot both get past it. The work runs on a new thread because both paths do blocking
     * network, file or system-service calls.
     */
    private synchronized void startUpdate() {
        if (isDownloadRunning) return;
        isDownloadRunning = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                isDownloadRunning = true;
                DownloadLogUtil.logi(TAG, "startUpdate::canDownloadState:" + canDownloadState());
                DownloadLogUtil.logi(TAG, "downloadRawDir:" + downloadRawDir);
                if (canDownloadState() && isExternalStorage) {
                    goDownloadManagerDownload();
                } else {
                    goHttpDownload();
                }

            }
        }).start();

    }

    /**
     * The receiver is registered before enqueue so that a completion broadcast cannot arrive
     * before anyone is listening. downloadManager is assigned here, and validDownload and
     * queryDownloadStatus depend on it.
     */
    private void goDownloadManagerDownload() {
        DownloadLogUtil.logi(TAG, "goDownloadManagerDownload");
        downloadManagerReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The broadcast's own download-id extra is not read. The status of this service's
                // downloadid decides whether onFinish is sent, and a failed status sends nothing
                // here.
                isDownloadRunning = false;
                try {
                    DownloadLogUtil.logi(TAG, "onReceive::downloadid:" + downloadid);
                    if (validDownload(downloadid)) {
                        if (null != callback) {
                            callback.onFinish(downloadid, fileMd5, downloadRawDir, fileName);
                        }
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        };
        registerReceiver(downloadManagerReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

        Uri uri = Uri.parse(fileUrl);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // dowloadType is passed straight through as the network-type bitmask.
        request.setAllowedNetworkTypes(dowloadType);

        // With the notification on, it stays visible during the download and after it completes.
        // With it off, the download is also hidden from the Downloads UI.
        if (showNotification) {
            request.setVisibleInDownloadsUi(true);
            request.setTitle("应用正在更新。");
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        } else {
            request.setVisibleInDownloadsUi(false);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        }
        File downloadFile = new File(downloadRawDir, fileName);
        DownloadLogUtil.loge("downloadRawDir::" + downloadRawDir + ",fileName::" + fileName);
        File parentFile = new File(downloadRawDir);
        // The folder is created first so the destination URI points into an existing directory.
        if (!(parentFile.exists() && parentFile.isDirectory())) {
            parentFile.mkdirs();
        }
        request.setDestinationUri(Uri.fromFile(downloadFile));
        request.allowScanningByMediaScanner();
        try {
            DownloadLogUtil.loge(TAG, "goDownloadManagerDownload enqueue");
            downloadid = downloadManager.enqueue(request);
            // Example: the request is enqueued at t=0 and is still STATUS_PENDING at t=60 s. The
            // entry is removed and goHttpDownload runs on the timer thread. A status of
            // STATUS_FAILED leads to the same switch inside queryDownloadStatus.
            final Timer timer = new Timer();
            //1分钟后如果仍在等待，改走http下载
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The check runs once, and cancelling lets the Timer's thread end.
                    timer.cancel();
                    DownloadLogUtil.logi(TAG, "download time running");
                    int status = queryDownloadStatus();
                    if (status == DownloadManager.STATUS_PENDING) {
                        DownloadLogUtil.logi(TAG, "download manager pending long time go http download");
                        downloadManager.remove(downloadid);
                        goHttpDownload();
                    }

                }
            }, 60 * 1000);
            DownloadLogUtil.loge(TAG, "goDownloadManagerDownload enqueue after");
            // With a null Handler, onChange runs on the thread that delivers the notification
            // instead of on a Looper.
            downloadObserver = new DownloadChangeObserver(null);
            getContentResolver().registerContentObserver(CONTENT_URI, true, downloadObserver);
        } catch (Exception e) {
            DownloadLogUtil.loge(TAG, "goDownloadManagerDownload error");
            e.printStackTrace();
            goHttpDownload();
        }
    }

    /**
     * Runs on the startUpdate worker, on the timer thread, or on the observer's thread after a
     * DownloadManager failure. It streams the response body to the target file and reports
     * whole-percent progress.
     */
    private void goHttpDownload() {

        DownloadLogUtil.logi(TAG, "goHttpDownload");
        int networkType = Tool.getNetworkType(DownloadService.this);
        // When only Wi-Fi is allowed, the download goes ahead only if Tool.getNetworkType returns
        // 0 or 1. Otherwise the method returns without calling the callback.
        if (0 != networkType && 1 != networkType && dowloadType == DownloadManager.Request.NETWORK_WIFI) {
            DownloadLogUtil.logi(TAG, "goHttpDownload download type is only wifi but net is 4g, return");
            return;
        }
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(DownloadService.this);
        String appName = getString(getApplicationInfo().labelRes);
        int icon = getApplicationInfo().icon;
        builder.setContentTitle(appName).setSmallIcon(icon);
        FileOutputStream fos = null;
        InputStream is = null;
        File file = null;
        try {
            //创建文件夹
            File parentFile = new File(downloadRawDir);
            if (!(parentFile.exists() && parentFile.isDirectory())) {
                parentFile.mkdirs();
            }
            file = new File(downloadRawDir, fileName);

            URL url = new URL(fileUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setDoOutput(false);
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);

            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");

            // Asking for the identity encoding keeps the body uncompressed, so the bytes read
            // match getContentLength and the percentage comes out right.
            conn.setRequestProperty("Accept-Encoding", "identity");
            conn.connect();

            // getContentLength gives an int, here widened to long, so the multiply below is done
            // in long arithmetic.
            long max = conn.getContentLength();
            long downLoadSize = 0;
            is = conn.getInputStream();
            fos = new FileOutputStream(file);
            byte[] bufferBytes = new byte[BUFFER_SIZE];
            int hasReadLen = 0, progress = 0, lastProgress = 0;
            while ((hasReadLen = is.read(bufferBytes)) != -1) {
                downLoadSize += hasReadLen;
                fos.write(bufferBytes, 0, hasReadLen);
                // Example: 2,048,000 of 10,240,000 bytes gives 2,048,000 * 100 / 10,240,000 = 20.
                progress = (int) (downLoadSize * 100 / max);

                // 只在进度变化时更新通知和回调
                if (progress != lastProgress) {
                    if (showNotification) {
                        builder.setContentText("正在下载" + ":" + progress + "%")
                                .setProgress(100, progress, false);
                        // FLAG_IMMUTABLE is required for PendingIntents when targeting Android 12
                        // and later.
                        builder.setContentIntent(PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                        notificationManager.notify(NOTIFICATION_ID, builder.build());
                    }
                    if (null != callback) {
                        callback.OnProgressChanged(progress, fileMd5);
                    }
                }
                lastProgress = progress;

            }
            isDownloadRunning = false;
            if (null != callback) {
                // This path passes 1 as the id, while the DownloadManager path passes the enqueue
                // id.
                callback.onFinish(1, fileMd5, downloadRawDir, fileName);
            }
            notificationManager.cancel(NOTIFICATION_ID);

        } catch (Exception e) {
            DownloadLogUtil.loge(TAG, e.getMessage());
            DownloadLogUtil.loge(TAG, "download apk file error::");
            if (null != callback) {
                try {
                    callback.onFail(-2, fileMd5);
                    if (null != file) {
                        file.delete();
                    }
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                }
            }
        } finally {
            // The streams are closed in finally on both success and failure, and errors from close
            // are ignored.
            if (null != fos) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }

    }

    /**
     * 查询当前设备的下载组件的状态状态
     *
     * @return true 正常 false 异常
     */
    private boolean canDownloadState() {
        // getApplicationEnabledSetting throws IllegalArgumentException for an unknown package, and
        // that is caught, so a missing provider also gives false. The default and enabled states
        // give true.
        boolean downLoadState = false;
        try {
            int state = this.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
            if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED ||
                    state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED ||
                    state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER) {
                downLoadState = false;
            } else {
                downLoadState = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return downLoadState;
    }

    /**
     * Reads this download's row, sends its percentage to the callback, and on STATUS_FAILED
     * removes the entry and starts the HTTP path. Returns the row's status, or -1 when there is no
     * row. Both the observer and the one-minute timer call it.
     */
    private int queryDownloadStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadid);
        Cursor c = downloadManager.query(query);
        if (c != null && c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            int columnReason = c.getColumnIndex(DownloadManager.COLUMN_REASON);
            int columnTitle = c.getColumnIndex(DownloadManager.COLUMN_TITLE);
            int columnTotal = c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
            int columnCurrent = c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
            String title = c.getString(columnTitle);
            int allSize = c.getInt(columnTotal);
            int currentSize = c.getInt(columnCurrent);
            // 100L forces long math, since 25,000,000 * 100 overflows int. Example: 5,000,000 of
            // 20,000,000 bytes gives 25.
            int progress = (int) (currentSize * 100L / allSize);
            try {

                if (null != callback) {
                    callback.OnProgressChanged(progress, fileMd5);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            int reason = c.getInt(columnReason);
            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                    DownloadLogUtil.logi(TAG, "STATUS_PAUSED");
                    break;
                case DownloadManager.STATUS_PENDING:
                    DownloadLogUtil.logi(TAG, "STATUS_PENDING");
                    break;
                case DownloadManager.STATUS_RUNNING:
                    DownloadLogUtil.logi(TAG, "STATUS_RUNNING");
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    DownloadLogUtil.logi(TAG, "下载完成::downloadid:" + downloadid + ",progress:" + progress);
                    break;
                case DownloadManager.STATUS_FAILED:
                    DownloadLogUtil.loge("STATUS_FAILED, download fail");
                    downloadManager.remove(downloadid);
                    // goHttpDownload runs on whichever thread called this, either the observer's
                    // or the timer's.
                    goHttpDownload();
                    break;
            }
            c.close();
            return status;
        }

        // The cursor is closed on the no-row path too, before -1 is returned.
        if (c != null) c.close();
        return -1;
    }

    /**
     * 下载过程监听，监听下载进度
     */
    class DownloadChangeObserver extends ContentObserver {

        public DownloadChangeObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            // Every change notification sets dowloadType to NETWORK_WIFI. The request already
            // enqueued keeps its own network types, but a later switch to goHttpDownload then
            // applies its Wi-Fi-only check.
            if (dowloadType != DownloadManager.Request.NETWORK_WIFI) {
                dowloadType = DownloadManager.Request.NETWORK_WIFI;
            }
            // This call is what sends progress to the callback and starts the HTTP fallback when
            // the download has failed.
            int status = queryDownloadStatus();
        }
    }


}
