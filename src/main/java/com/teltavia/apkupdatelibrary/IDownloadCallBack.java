package com.teltavia.apkupdatelibrary;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * What the download service reports to MyDownloadManager, in the shape AIDL generates; used
 * within the app's process only, like IDownloadInterface.
 */
public interface IDownloadCallBack extends IInterface {

    abstract class Stub extends Binder implements IDownloadCallBack {
        private static final String DESCRIPTOR = "com.teltavia.apkupdatelibrary.IDownloadCallBack";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * The callback behind a binder of this process, or null for null or a foreign binder.
         */
        public static IDownloadCallBack asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IDownloadCallBack) {
                return (IDownloadCallBack) iin;
            }
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    /**
     * The file dir/fileName is complete; downloadId is the system DownloadManager's id, or 1 for a
     * download of the service's own.
     */
    void onFinish(long downloadId, String fileMd5, String dir, String fileName) throws RemoteException;

    void onFail(int errorCode, String fileMd5) throws RemoteException;

    /**
     * progress in percent.
     */
    void OnProgressChanged(int progress, String fileMd5) throws RemoteException;

    /**
     * The service's process crashed; the text is the stack trace.
     */
    void OnProgramCrash(String url) throws RemoteException;
}
