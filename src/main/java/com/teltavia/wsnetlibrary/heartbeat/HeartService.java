/*
 * A bound Android service that hands out its own instance through a binder so a client can
 * register a heartbeat callback. Each later start command then calls that callback once, and does
 * nothing if no callback is set yet.
 */
package com.teltavia.wsnetlibrary.heartbeat;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class HeartService extends Service {

	IHeartServiceCallback heartServiceCallback;

	public void setCallback(IHeartServiceCallback heartServiceCallback) {
		this.heartServiceCallback = heartServiceCallback;
	}
	
	public class HeartServiceBinder extends Binder {
		public HeartService getService() {
			return HeartService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {

		// A new binder is made on each bind, but every one returns this same service instance.
		return new HeartServiceBinder();
	}
	
	@Override
    public void onCreate() {

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (heartServiceCallback != null) {
            heartServiceCallback.sendHeartBeat();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public interface IHeartServiceCallback {

        void sendHeartBeat();

    }
}
