// Replacement for the H5 cache library (com.suyutech.h5.cache.library), which no registry serves.
package com.suyutech.h5.cache.library.cachewebviewlib;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;

/**
 * The one interceptor that the game's web view uses; null until init.
 */
public class WebViewCacheInterceptorInst {
	private static final WebViewCacheInterceptorInst INSTANCE = new WebViewCacheInterceptorInst();

	private WebViewCacheInterceptor interceptor;

	public static WebViewCacheInterceptorInst getInstance() {
		return INSTANCE;
	}

	public void init(WebViewCacheInterceptor.Builder builder) {
		interceptor = new WebViewCacheInterceptor(builder);
	}

	// 记录网页地址和UA，供下载资源时使用，本身不加载
	public void loadUrl(String pageUrl, String userAgent) {
		interceptor.loadUrl(pageUrl, userAgent);
	}

	public WebResourceResponse interceptRequest(String url) {
		return interceptor.interceptRequest(url);
	}

	public void onPageFinished(WebView webView, String url) {
		interceptor.onPageFinished(webView, url);
	}

	// init之前没有缓存可清
	public void clearCache() {
		if (interceptor != null) {
			interceptor.clearCache();
		}
	}
}
