// Stand-in for the channel SDK (com.lwwxuc), which no registry serves: only what the app calls.
package com.lwwxuc;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Fills the window with the background colour, then calls onSplashStop once after the splash
 * time.
 */
public abstract class GameSplashActivity extends Activity {
	public static final long SPLASH_TIME = 1500;

	public abstract int getBackgroundColor();

	public abstract void onSplashStop();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = new View(this);
		view.setBackgroundColor(getBackgroundColor());
		setContentView(view);
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				onSplashStop();
			}
		}, SPLASH_TIME);
	}
}
