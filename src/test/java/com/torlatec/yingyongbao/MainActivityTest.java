/*
 * Tests MainActivity under Robolectric through its web view. Helpers build the activity with the
 * two phone permissions granted or denied, find the game WebView inside the content layout, call
 * the h5_sdk bridge as the page would, and read back the javascript: URLs the activity loads. Each
 * test follows one flow: launch, permissions, sign-in, pay, role reports, environment query, back
 * key, lifecycle or resource cache. It then checks what reached the SDK singletons, the ZQB log
 * tag or the page. Those singletons keep their state from test to test, which is why tearDown
 * clears the paid flag.
 */
package com.torlatec.yingyongbao;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.EditText;

import com.lwwxuc.Payment;
import com.lwwxuc.Platform;
import com.lwwxuc.User;
import com.lwwxuc.entity.GameRoleInfo;
import com.lwwxuc.entity.OrderInfo;
import com.lwwxuc.entity.UserInfo;
import com.suyutech.h5.cache.library.WebViewService;
import com.sun.net.httpserver.*;

import java.io.*;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private static final String GAME_URL = "https://cdn.game-host.example/llmzqb/quick/yybtmld_index.html";
	/**
	 * These are the permissions the activity is expected to ask for. create grants or denies both
	 * together, and initWaitsForPermissionsThenLoadsGame checks that the request holds exactly
	 * these two.
	 */
	private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE};
	/**
	 * A role report in single-quoted JSON with one %s for roleLevel, so the reports in
	 * roleReportsReachSdk differ only in level.
	 */
	private static final String ROLE = "{'zoneId':'1','zoneName':'一区','roleName':'张三','roleId':'r1',"
			+ "'roleLevel':'%s','vip':'2','balance':'300','partyId':'p1','partyName':'青龙','roleCreateTime':'1700000000'}";

	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	/**
	 * findWebView gives null while the layout has no child, so after create(false) this stays null
	 * until the permission answer arrives.
	 */
	private WebView webView;

	@After
	public void tearDown() {
		// Payment.getInstance() hands every test the same object, so a paid flag set by
		// payReachesSdkWithOrderFields would otherwise make later pay calls succeed.
		Payment.getInstance().setPaid(false);
	}

	@Test
	public void launchStartsServiceThenSplashOpensMain() {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof GameApplication);
		assertEquals(WebViewService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());

		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
		// Nothing is started before the delayed tasks run, so the move to MainActivity comes from
		// posted work, not from onCreate itself.
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).runToEndOfTasks();
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void initWaitsForPermissionsThenLoadsGame() {
		create(true);
		// With both permissions already granted, no request is made and the game loads at once.
		assertNull(shadowOf(activity).getLastRequestedPermission());
		assertNotNull(shadowOf(webView).getJavascriptInterface("h5_sdk"));
		String url = shadowOf(webView).getLastLoadedUrl();
		assertTrue(url, url.startsWith(GAME_URL + "?v="));
		// This skips GAME_URL and the three characters ?v=. A URL ending in ?v=5000 gives 5000,
		// which lies inside the range checked next.
		int v = Integer.parseInt(url.substring(GAME_URL.length() + 3));
		assertTrue(url, v >= 1000 && v <= 1000999);

		// Both answers must end in a loaded game, so a denial must not block the page.
		for (int answer : new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}) {
			create(false);
			assertNull(webView);
			PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
			assertEquals(1, request.requestCode);
			assertEquals(2, request.requestedPermissions.length);
			// The request code must be 1. Both permissions get the same answer in each round.
			activity.onRequestPermissionsResult(1, request.requestedPermissions, new int[] {answer, answer});
			webView = findWebView();
			assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith(GAME_URL));
		}
	}

	@Test
	public void finishedPageSetsTitleAndOpensSignIn() {
		start();
		String url = shadowOf(webView).getLastLoadedUrl();
		// Robolectric loads nothing and never fires onPageFinished, so it is called directly. The
		// activity should then take the URL as its title and open the sign-in dialog.
		shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
		assertEquals(url, activity.getTitle());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void signInSendsLoginDataAndRetriesUntilSuccess() throws Exception {
		start();
		shadowOf(webView).getWebViewClient().onPageFinished(webView, GAME_URL);
		AlertDialog empty = ShadowAlertDialog.getLatestAlertDialog();
		// OK with an empty name must fail and bring up a fresh dialog. assertNotSame proves a
		// retry rather than the old dialog staying on screen.
		signIn("", AlertDialog.BUTTON_POSITIVE);
		AlertDialog cancelled = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(empty, cancelled);
		assertTrue(cancelled.isShowing());
		// Cancel must also bring back a new dialog. Neither failure may send a callFromSDK URL to
		// the page.
		signIn("", AlertDialog.BUTTON_NEGATIVE);
		assertNotSame(cancelled, ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(shadowOf(webView).getLastLoadedUrl().contains("callFromSDK"));

		// A non-empty name succeeds, and the page must get a Logined call carrying the name as
		// userid plus the fixed channel fields.
		signIn("alice", AlertDialog.BUTTON_POSITIVE);
		JSONObject login = lastCallFromSDK();
		assertEquals("Logined", login.getString("callTag"));
		assertEquals("alice", login.getString("userid"));
		assertEquals("quick_tmld", login.getString("channel"));
		assertEquals("1", login.getString("sdkversion"));
		assertEquals("0", login.getString("subChannel"));

		// The switch-account notifier the activity registered is fired by hand. It must send the
		// page new login data with the new user id.
		Platform.getInstance().getSwitchAccountNotifier().onSuccess(new UserInfo("bob", "bob"));
		idle();
		assertEquals("bob", lastCallFromSDK().getString("userid"));
	}

	@Test
	public void logoutFromPageReloadsIt() {
		start();
		page("Logout", "");
		assertEquals(1, shadowOf(webView).getReloadInvocations());
	}

	@Test
	public void payReachesSdkWithOrderFields() {
		start();
		// In this order JSON, count and amount are numbers, not strings. The assertions map
		// cpOrderNo to cpOrderID, subject to goodsName and extradata to extrasParams.
		String order = "{'zoneId':'1','zoneName':'一区','roleName':'张三','roleId':'r1','roleLevel':'10','vip':'2',"
				+ "'balance':'300','partyName':'青龙','cpOrderNo':'cp-1','goodsId':'g6','subject':'60元宝',"
				+ "'count':60,'amount':6,'extradata':'x'}";
		page("Pay", order);
		OrderInfo info = Payment.getInstance().getOrder();
		assertArrayEquals(new Object[] {"cp-1", "g6", "60元宝", 60, 6, "x"}, new Object[] {info.getCpOrderID(),
				info.getGoodsID(), info.getGoodsName(), info.getCount(), info.getAmount(), info.getExtrasParams()});
		GameRoleInfo role = Payment.getInstance().getRoleInfo();
		assertArrayEquals(new String[] {"1", "一区", "张三", "r1", "10", "2", "300", "青龙"}, new String[] {role.getServerID(),
				role.getServerName(), role.getGameRoleName(), role.getGameRoleID(), role.getGameUserLevel(),
				role.getVipLevel(), role.getGameBalance(), role.getPartyName()});
		// Unpaid, the order must be logged under ZQB as failed, with the cp order id and a message
		// that \S+ requires to be non-blank.
		assertTrue(logged("支付失败: cpOrderID:cp-1 message:\\S+"));

		Payment.getInstance().setPaid(true);
		page("Pay", order);
		assertTrue(logged("支付成功: sdkOrderID:\\S+ cpOrderID:cp-1"));

		// pay stores the order it is given, so keeping the same object proves that an order
		// without vip never reached Payment.pay.
		info = Payment.getInstance().getOrder();
		page("Pay", order.replace("'vip':'2',", ""));
		assertSame(info, Payment.getInstance().getOrder());
	}

	@Test
	public void roleReportsReachSdk() {
		start();
		// ReportCreate must store the role with the create flag set and every field, including
		// partyId and roleCreateTime, which the pay test does not check.
		page("ReportCreate", String.format(ROLE, "10"));
		GameRoleInfo role = User.getInstance().getGameRoleInfo();
		assertTrue(User.getInstance().isCreateRole());
		assertArrayEquals(new String[] {"1", "一区", "张三", "r1", "10", "2", "300", "p1", "青龙", "1700000000"},
				new String[] {role.getServerID(), role.getServerName(), role.getGameRoleName(), role.getGameRoleID(),
						role.getGameUserLevel(), role.getVipLevel(), role.getGameBalance(), role.getPartyId(),
						role.getPartyName(), role.getRoleCreateTime()});

		// ReportLogin stores the role with the create flag cleared.
		page("ReportLogin", String.format(ROLE, "11"));
		assertFalse(User.getInstance().isCreateRole());
		assertEquals("11", User.getInstance().getGameRoleInfo().getGameUserLevel());
		page("ReportCreate", String.format(ROLE, "11"));
		// levelup after a ReportCreate must clear the create flag again and store the new level.
		page("levelup", String.format(ROLE, "12"));
		assertFalse(User.getInstance().isCreateRole());
		assertEquals("12", User.getInstance().getGameRoleInfo().getGameUserLevel());
		role = User.getInstance().getGameRoleInfo();
		// A report without partyId must be dropped, leaving the earlier object stored.
		page("levelup", String.format(ROLE, "13").replace("'partyId':'p1',", ""));
		assertSame(role, User.getInstance().getGameRoleInfo());
	}

	@Test
	public void envirParamGoesBackToPage() throws Exception {
		start();
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		// 4294967296 bytes is 4 × 1024³, or 4 GiB. The page must get this total back as a decimal
		// string under the key memery.
		memory.totalMem = 4294967296L;
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
		page("getEnvirParam", "");
		JSONObject env = lastCallFromSDK();
		assertEquals("getEnvirParam", env.getString("callTag"));
		assertEquals("4294967296", env.getString("memery"));
		assertEquals("1", env.getString("isMic"));
		assertEquals("4", env.getString("offset"));
		assertEquals("唐门六道", env.getString("title"));
		assertEquals("quick_tmld_logo", env.getString("syLogo"));
	}

	@Test
	public void backGoesBackOrConfirmsExit() {
		start();
		// When the page has history, back must step back in the web view and show no dialog.
		shadowOf(webView).setCanGoBack(true);
		activity.onBackPressed();
		assertEquals(1, shadowOf(webView).getGoBackInvocations());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		shadowOf(webView).setCanGoBack(false);
		activity.onBackPressed();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否退出游戏?", shadowOf(confirm).getMessage());
		// The dialog delivers button clicks through a main-thread handler message, so idle must
		// run before isFinishing is checked. Negative keeps the activity, and positive finishes
		// it.
		confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pauseResumeAndDestroyReachPage() {
		start();
		controller.pause();
		// Pause and resume must reach the page's sound manager as javascript: URLs.
		assertEquals("javascript:SoundManager.instance.pause()", shadowOf(webView).getLastLoadedUrl());
		controller.resume();
		assertEquals("javascript:SoundManager.instance.resume()", shadowOf(webView).getLastLoadedUrl());
		// Destroy must take the web view out of the layout and destroy it. The field still holds
		// the old view, so wasDestroyCalled can be checked.
		controller.pause().stop().destroy();
		assertNull(findWebView());
		assertTrue(shadowOf(webView).wasDestroyCalled());
	}

	@Test
	public void cacheAnswersFromAssetsNetworkAndDisk() throws Exception {
		create(true);
		String page = shadowOf(webView).getLastLoadedUrl();
		// No server is running yet, so this body must come from data inside the app.
		assertEquals("{\"hero\":1}", read(intercept("https://cdn.game-host.example/llmzqb/res/hero.json?v=3")));
		// The page itself is not intercepted. Null lets the web view fetch it on its own.
		assertNull(intercept(GAME_URL));

		final Map<String, String> headers = new HashMap<>();
		// Port 0 lets the system choose a free port, which is read back through getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				// Records the headers the cache sends, to compare them with the web view's user
				// agent and the page URL.
				headers.put("User-Agent", exchange.getRequestHeaders().getFirst("User-Agent"));
				headers.put("Referer", exchange.getRequestHeaders().getFirst("Referer"));
				byte[] body = "var a = 1;".getBytes("UTF-8");
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			}
		});
		server.start();
		String script = "http://127.0.0.1:" + server.getAddress().getPort() + "/js/main.js";
		// A sparse file older than the rest, as large as MainActivity's cap, has to go on the next write.
		File old = new File(new File(activity.getCacheDir(), "wdpt_cache"), "old");
		try (RandomAccessFile f = new RandomAccessFile(old, "rw")) {
			// 900 × 1024 × 1024 = 943,718,400 bytes. setLength makes that length without writing
			// any data.
			f.setLength(900L * 1024 * 1024);
		}
		old.setLastModified(0);
		try {
			// The first request misses the disk, so the body comes from the server. The finally
			// block stops the server even if the assertion fails.
			assertEquals("var a = 1;", read(intercept(script)));
		} finally {
			server.stop(0);
		}
		assertEquals(webView.getSettings().getUserAgentString(), headers.get("User-Agent"));
		assertEquals(page, headers.get("Referer"));
		// The new entry pushed the cache over its cap, so the oldest file is gone. The second
		// request must be answered from disk, because the server has stopped.
		assertFalse(old.exists());
		assertEquals("var a = 1;", read(intercept(script)));

		// A new MainActivity clears the cache as it starts.
		create(true);
		// With the server stopped and the disk entry removed, nothing can answer the request, so
		// it gives null.
		assertNull(intercept(script));
	}

	private void create(boolean permitted) {
		// Permissions are set on the shadow application before the build, because the activity
		// checks them during create. Only create runs here, and start adds start, resume and
		// visible.
		if (permitted) {
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
		} else {
			shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PERMISSIONS);
		}
		controller = Robolectric.buildActivity(MainActivity.class).create();
		activity = controller.get();
		webView = findWebView();
	}

	private void start() {
		create(true);
		controller.start().resume().visible();
	}

	private WebView findWebView() {
		// The content view's first child is the activity's layout. Its first child, when there is
		// one, is the X5 WebView, whose getView gives the android.webkit.WebView that Robolectric
		// shadows.
		ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		if (layout.getChildCount() == 0) {
			return null;
		}
		return (WebView) ((com.tencent.smtt.sdk.WebView) layout.getChildAt(0)).getView();
	}

	private void page(String tag, String content) {
		((MainActivity.JavaScriptInterface) shadowOf(webView).getJavascriptInterface("h5_sdk")).callFromJS(tag, content);
		idle();
	}

	private void signIn(String name, int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(name);
		dialog.getButton(button).performClick();
		idle();
	}

	private JSONObject lastCallFromSDK() throws Exception {
		String url = shadowOf(webView).getLastLoadedUrl();
		String prefix = "javascript:callFromSDK('";
		assertTrue(url, url.startsWith(prefix) && url.endsWith("')"));
		// Removes the prefix and the trailing quote and parenthesis, which are 2 characters.
		// javascript:callFromSDK('{"a":1}') leaves {"a":1}.
		return new JSONObject(url.substring(prefix.length(), url.length() - 2));
	}

	private static boolean logged(String regex) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ZQB")) {
			// String.matches needs the whole message to match, not just a part of it.
			if (item.msg.matches(regex)) {
				return true;
			}
		}
		return false;
	}

	private WebResourceResponse intercept(String url) {
		// Calls the client the activity set, so the cache path runs with no real page load.
		return shadowOf(webView).getWebViewClient().shouldInterceptRequest(webView, url);
	}

	private static String read(WebResourceResponse response) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InputStream in = response.getData()) {
			byte[] buffer = new byte[1024];
			for (int n; (n = in.read(buffer)) != -1; ) {
				out.write(buffer, 0, n);
			}
		}
		// The stream is read in full and closed before the bytes are decoded as UTF-8.
		return out.toString("UTF-8");
	}

	private static void idle() {
		// Runs only the main-looper tasks already due. Delayed ones such as a splash timer stay
		// queued, unlike runToEndOfTasks.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
