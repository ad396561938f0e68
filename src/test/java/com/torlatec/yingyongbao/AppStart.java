/*
 * Drives a whole app start the way the launcher would. The service the application started is
 * created and given one start command. The launcher intent's activity is launched, then the
 * activity it starts next. That activity's permission request, if any, is answered before the
 * looper drains. Both launches go through launch, which resolves the activity class from the
 * intent's component by reflection.
 */
package com.torlatec.yingyongbao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

/**
 * Plays Android's part for the README's start command: from the launcher icon it starts what the
 * app asks for, answers the permission request as a user would, and lets the main looper run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Robolectric only records the started service and never runs it, so it is built and given
		// a start command by hand.
		Intent service = shadowOf(app).getNextStartedService();
		Robolectric.buildService((Class<? extends Service>) Class.forName(service.getComponent().getClassName()), service)
				.create().startCommand(0, 1);
		Activity splash = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		Activity activity = launch(shadowOf(splash).getNextStartedActivity());
		PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		if (request != null) {
			shadowOf(app).grantPermissions(request.requestedPermissions);
			int[] granted = new int[request.requestedPermissions.length];
			java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
			// Granting in the shadow alone does not notify the activity, so its callback is called
			// here with one granted code per permission.
			activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@SuppressWarnings("unchecked")
	private static Activity launch(Intent intent) throws ClassNotFoundException {
		// setup runs create, start, postCreate, resume and visible in turn, so the activity is
		// fully shown before the looper runs.
		Activity activity = Robolectric.buildActivity(
				(Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
		// 让主线程的消息（如闪屏计时）跑完
		shadowOf(Looper.getMainLooper()).runToEndOfTasks();
		return activity;
	}
}
