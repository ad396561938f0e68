/*
 * Extends the SDK's application class and, right after the parent's setup, starts WebViewService
 * when the process starts.
 */
package com.torlatec.yingyongbao;

import android.content.Intent;

import com.suyutech.h5.cache.library.WebViewService;

public class GameApplication extends com.lwwxuc.GameApplication {
	@Override
	public void onCreate() {
		super.onCreate();
		preInitService();
	}

	void preInitService(){

		startService(new Intent(this, WebViewService.class));
	}
}
