// Stand-in for the channel SDK (com.lwwxuc), which no registry serves: only what the app calls.
package com.lwwxuc;

import android.app.Activity;
import android.content.Intent;

/**
 * Init and exit answer at once on the calling thread; the lifecycle calls have nothing to do here.
 */
public class Sdk {
	private static final Sdk INSTANCE = new Sdk();

	public static Sdk getInstance() {
		return INSTANCE;
	}

	public void init(Activity activity, String productCode, String productKey) {
		Platform.getInstance().initNotifier.onSuccess();
	}

	public void exit(Activity activity) {
		Platform.getInstance().exitNotifier.onSuccess();
	}

	public void onCreate(Activity activity) {
	}

	public void onStart(Activity activity) {
	}

	public void onRestart(Activity activity) {
	}

	public void onPause(Activity activity) {
	}

	public void onResume(Activity activity) {
	}

	public void onStop(Activity activity) {
	}

	public void onDestroy(Activity activity) {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}
}
