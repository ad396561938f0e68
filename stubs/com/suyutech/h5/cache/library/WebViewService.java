// Replacement for the H5 cache library (com.suyutech.h5.cache.library), which no registry serves.
package com.suyutech.h5.cache.library;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.tencent.smtt.sdk.QbSdk;

/**
 * Started as the process starts: pre-initialises the X5 engine so that the game's web view opens
 * sooner.
 */
public class WebViewService extends Service {

	@Override
	public void onCreate() {
		super.onCreate();
		QbSdk.initX5Environment(getApplicationContext(), new QbSdk.PreInitCallback() {
			@Override
			public void onCoreInitFinished() {
			}

			@Override
			public void onViewInitFinished(boolean isX5) {
				Log.d("ZQB", "X5内核初始化完成, isX5=" + isX5);
			}
		});
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
