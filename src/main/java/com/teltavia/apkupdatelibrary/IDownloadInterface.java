package com.teltavia.apkupdatelibrary;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The download service's interface, in the shape AIDL generates. DownloadService returns a Stub
 * from onBind and MyDownloadManager turns the binder back with Stub.asInterface. The service runs
 * in the app's own process, so the local object itself is handed over; there is no proxy for
 * another process.
 */
public interface IDownloadInterface extends IInterface {

    abstract class Stub extends Binder implements IDownloadInterface {
        private static final String DESCRIPTOR = "com.teltavia.apkupdatelibrary.IDownloadInterface";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * The interface behind a binder of this process, or null for null or a foreign binder.
         */
        public static IDownloadInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IDownloadInterface) {
                return (IDownloadInterface) iin;
            }
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    /**
     * Sets the callback told of progress, end and failure, and starts the download the service was
     * started with.
     */
    void registerCallback(IDownloadCallBack callback) throws RemoteException;

    /**
     * Drops the callback and stops the service.
     */
    void unregisterCallback(IDownloadCallBack callback) throws RemoteException;

    void startDownloading(String url, int dowloadType, String title, String downloadRawDir, String fileName, String md5, boolean isExternalStorage, boolean showNotification) throws RemoteException;

    void onChange(int status) throws RemoteException;
}
