// Replacement for the H5 cache library (com.suyutech.h5.cache.library), which no registry serves.
package com.suyutech.h5.cache.library.cachewebviewlib;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.suyutech.h5.cache.library.cachewebviewlib.config.CacheExtensionConfig;
import com.suyutech.h5.cache.library.listener.onX5PageFinishedListener;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Answers the game's static resources from the app's assets, the disk cache or the network, in
 * that order; every other request gets null so that the web view loads it itself.
 */
public class WebViewCacheInterceptor {
	private final Builder builder;
	private final File cacheDir;
	private volatile String pageUrl;
	private volatile String userAgent;

	WebViewCacheInterceptor(Builder builder) {
		this.builder = builder;
		cacheDir = new File(builder.context.getCacheDir(), builder.cachePath);
		cacheDir.mkdirs();
	}

	void loadUrl(String pageUrl, String userAgent) {
		this.pageUrl = pageUrl;
		this.userAgent = userAgent;
	}

	void onPageFinished(WebView webView, String url) {
		builder.pageFinishedListener.onX5PageFinished(webView, url);
	}

	WebResourceResponse interceptRequest(String url) {
		String extension = MimeTypeMap.getFileExtensionFromUrl(url);
		if (!builder.extensionConfig.canCache(extension)) {
			return null;
		}
		String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
		// CDN地址下的资源先从assets中读取
		if (url.startsWith(builder.urlCdn + "/")) {
			String path = Uri.parse(url.substring(builder.urlCdn.length())).getPath();
			try {
				InputStream asset = builder.context.getAssets().open(builder.assetsDir + path);
				log("assets", url);
				return new WebResourceResponse(mimeType, null, asset);
			} catch (IOException ignored) {
			}
		}
		File file = new File(cacheDir, key(url));
		try {
			boolean cached = file.exists();
			if (!cached) {
				fetch(url, file);
			}
			InputStream data = new FileInputStream(file);
			if (cached) {
				log("disk", url);
			} else {
				trim();
			}
			return new WebResourceResponse(mimeType, null, data);
		} catch (IOException e) {
			log("none (" + e + ")", url);
			return null;
		}
	}

	// 从网络下载并写入磁盘缓存
	private void fetch(String url, File file) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setRequestProperty("User-Agent", userAgent);
			connection.setRequestProperty("Referer", pageUrl);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			File part = new File(cacheDir, file.getName() + ".part");
			try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) != -1; ) {
					out.write(buffer, 0, n);
				}
			}
			if (!part.renameTo(file)) {
				throw new IOException("cannot write " + file);
			}
			log("network", url);
		} finally {
			connection.disconnect();
		}
	}

	// 超出缓存大小时删除最旧的文件
	private void trim() {
		File[] files = cacheDir.listFiles();
		long total = 0;
		for (File f : files) {
			total += f.length();
		}
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.compare(a.lastModified(), b.lastModified());
			}
		});
		for (int i = 0; total > builder.cacheSize && i < files.length; i++) {
			total -= files[i].length();
			files[i].delete();
		}
	}

	void clearCache() {
		File[] files = cacheDir.listFiles();
		// 系统清理应用缓存时目录本身也可能已被删除
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}

	private static String key(String url) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException | IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private void log(String from, String url) {
		if (builder.debug) {
			Log.d("ZQB", "缓存(" + from + "): " + url);
		}
	}

	public static class Builder {
		final Context context;
		String cachePath;
		long cacheSize;
		String urlCdn;
		String assetsDir;
		onX5PageFinishedListener<?> pageFinishedListener;
		boolean debug;
		CacheExtensionConfig extensionConfig;

		public Builder(Context context) {
			this.context = context.getApplicationContext();
		}

		public Builder setCachePath(String cachePath) {
			this.cachePath = cachePath;
			return this;
		}

		public Builder setCacheSize(long cacheSize) {
			this.cacheSize = cacheSize;
			return this;
		}

		public Builder setUrlCdn(String urlCdn) {
			this.urlCdn = urlCdn;
			return this;
		}

		// assets下的目录，CDN地址之后的路径接在它后面
		public Builder setAssetsDir(String assetsDir) {
			this.assetsDir = assetsDir;
			return this;
		}

		public Builder setX5OnPageFinishedListener(onX5PageFinishedListener<?> listener) {
			this.pageFinishedListener = listener;
			return this;
		}

		public Builder setDebug(boolean debug) {
			this.debug = debug;
			return this;
		}

		public void setCacheExtensionConfig(CacheExtensionConfig extensionConfig) {
			this.extensionConfig = extensionConfig;
		}
	}
}
