// Replacement for the H5 cache library (com.suyutech.h5.cache.library), which no registry serves.
package com.suyutech.h5.cache.library;

import android.content.Context;

import com.suyutech.h5.cache.library.cachewebviewlib.WebViewCacheInterceptorInst;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * The game's web view: JavaScript on, resource requests handed to the interceptor, finished pages
 * reported to the listener given to its Builder.
 */
public class X5CacheSdkWebView extends WebView {

	public X5CacheSdkWebView(Context context) {
		super(context);
		getSettings().setJavaScriptEnabled(true);
		setWebViewClient(new WebViewClient() {
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
				return WebViewCacheInterceptorInst.getInstance().interceptRequest(url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				WebViewCacheInterceptorInst.getInstance().onPageFinished(view, url);
			}
		});
	}
}
