/*
 * Contract for checking network availability and permissions against a context.
 */
package com.teltavia.wsnetlibrary.networkstate;

import android.content.Context;

public interface NetworkStateChecker {
	/**
	 * 检测网络状态
	 *
	 * @return 网络状态
	 */
	boolean isNetworkAvailable(Context context);

	void checkPermissions(Context context);
}
