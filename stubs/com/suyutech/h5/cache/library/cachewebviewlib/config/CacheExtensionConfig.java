// Replacement for the H5 cache library (com.suyutech.h5.cache.library), which no registry serves.
package com.suyutech.h5.cache.library.cachewebviewlib.config;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The file extensions that are cached: the game's static resources, not html pages.
 */
public class CacheExtensionConfig {
	private final Set<String> extensions = new HashSet<>(Arrays.asList(
			"js", "css", "json", "txt", "xml", "atlas", "fnt", "bin",
			"png", "jpg", "jpeg", "gif", "webp", "bmp", "ico", "svg",
			"mp3", "ogg", "wav", "m4a", "mp4",
			"ttf", "otf", "woff", "woff2"));

	public boolean canCache(String extension) {
		return extensions.contains(extension.toLowerCase());
	}
}
