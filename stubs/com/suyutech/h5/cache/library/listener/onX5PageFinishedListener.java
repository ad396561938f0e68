// Replacement for the H5 cache library (com.suyutech.h5.cache.library), which no registry serves.
package com.suyutech.h5.cache.library.listener;

import com.tencent.smtt.sdk.WebView;

public interface onX5PageFinishedListener<T> {
	void onX5PageFinished(WebView webView, String url);
}
