/*
 * Hosts the H5 game in an X5 web view and connects it to the channel SDK in both directions.
 * Startup runs in order: the notifiers are registered, then the SDK is initialised, either at once
 * or after the permission prompt. Its init success creates the web view and loads the game URL,
 * and the page-finished listener then calls login. A successful login sets logined, and the login
 * data reaches the page through callJS only once both logined and pageFinished are true. The page
 * calls back through the h5_sdk bridge, whose tags lead to logout, pay, role reporting and
 * environment queries; a logout reloads the page, which starts login again.
 */
package com.torlatec.yingyongbao;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;

import com.lwwxuc.Extend;
import com.lwwxuc.Payment;
import com.lwwxuc.Platform;
import com.lwwxuc.Sdk;
import com.lwwxuc.User;
import com.lwwxuc.entity.GameRoleInfo;
import com.lwwxuc.entity.OrderInfo;
import com.lwwxuc.entity.UserInfo;
import com.lwwxuc.notifier.ExitNotifier;
import com.lwwxuc.notifier.InitNotifier;
import com.lwwxuc.notifier.LoginNotifier;
import com.lwwxuc.notifier.LogoutNotifier;
import com.lwwxuc.notifier.PayNotifier;
import com.lwwxuc.notifier.SwitchAccountNotifier;
import com.suyutech.h5.cache.library.X5CacheSdkWebView;
import com.suyutech.h5.cache.library.cachewebviewlib.WebViewCacheInterceptor;
import com.suyutech.h5.cache.library.cachewebviewlib.WebViewCacheInterceptorInst;
import com.suyutech.h5.cache.library.cachewebviewlib.config.CacheExtensionConfig;
import com.suyutech.h5.cache.library.listener.onX5PageFinishedListener;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 程序的主Activity，包括游戏界面，以及所有的回调。
 *
 */
@SuppressLint("SimpleDateFormat")
public class MainActivity extends Activity {

	/**
	 * Null until the SDK's init success runs init(), and set back to null in onDestroy; refresh
	 * and the pause and resume hooks check for that.
	 */
	private X5CacheSdkWebView mWebView;// 游戏网页
	/**
	 * Full-screen horizontal container set as content in onCreate; init() adds the web view to it
	 * and onDestroy removes it.
	 */
	private LinearLayout layout;

	// 远程地址
	private String url = "https://cdn.game-host.example/llmzqb/quick/yybtmld_index.html";
	// SDK的productCode和productKey
	private String productCode = "YOUR_PRODUCT_CODE";
	private String productKey = "YOUR_PRODUCT_KEY";
	// 渠道改这里
	private String channel = "quick_tmld";
	private String channel2 = "quick_fshs";
	private String channel3 = "quick_qj";
	// 渠道名字，中文
	private String channelName = "唐门六道";
	private String channelName2 = "封神幻世";
	private String channelName3 = "七绝";
	// 区分多版本，用于切换不同渠道的，默认为1即可
	private String curchannel = "1";
	// CDN地址
	private String cdn = "https://cdn.game-host.example/llmzqb";
	// 缓存文件名字
	private String cache = "wdpt_cache";
	// 屏幕适配，根据刘海屏与挖孔的适配长度
	private int offset = 4;

	/**
	 * Set only by a successful login callback and never reset; together with pageFinished it gates
	 * sendLoginDataToJs.
	 */
	private Boolean logined = false;
	/**
	 * Set by the page-finished listener; it stays true across reloads because nothing clears it.
	 */
	private Boolean pageFinished = false;
	/**
	 * Passed to the SDK in onCreate; the activity locks itself to landscape there separately from
	 * this value.
	 */
	private Boolean isLandscape = true;
	/**
	 * Overwritten from the SDK on every login send and passed to the page as a string.
	 */
	private int subChannel=0;       // 子渠道

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 以下代码用于处理需要切换不同渠道版本的，如果不涉及不用管
		Log.d("ZQB", "开始初始化");
			// curchannel picks which channel and display-name pair replaces the defaults: "2"
			// takes the second pair, "3" the third, and any other value keeps the first; the
			// chosen pair later feeds the login data and getEnvirParam.
			if(curchannel=="2"){
				channel = channel2;
				channelName=channelName2;
			}
			else
			if(curchannel=="3"){
				channel = channel3;
				channelName=channelName3;
			}

		// 清除缓存
		WebViewCacheInterceptorInst.getInstance().clearCache();

		// 屏幕保持常亮
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// 设置游戏横屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// 隐藏标题栏
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		layout = new LinearLayout(getApplicationContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		// This follows requestWindowFeature, which Android accepts only before content is added to
		// the window.
		setContentView(layout, params);
		// 初始化缓存，并监听页面加载完成
		initViewCache();
		// 告知SDK屏幕方向
		Platform.getInstance().setIsLandScape(isLandscape);
		// 绑定所需事件通知
		initNotifiers();
		// Init starts here only if the phone-state and storage permissions are both already
		// granted; otherwise, or if the check throws, both are requested with request code 1 and
		// init starts in onRequestPermissionsResult. The notifiers are registered above, so the
		// init callback exists before either path runs.
		try {
			int phone = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);// 电话权限
			int storage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);// 存储权限
			if (phone == PackageManager.PERMISSION_GRANTED && storage==PackageManager.PERMISSION_GRANTED ) {
				Log.d("ZQB", "申请权限开始监听sdk信息");
				Sdk.getInstance().init(this, productCode,productKey);
       		} else {
				ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_PHONE_STATE,Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
       			}
		}catch (Exception e){
			ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_PHONE_STATE,Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
		}
		// Forwarded on every create, whether or not init has started yet.
		Sdk.getInstance().onCreate(this);
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Both branches call init, so the SDK is initialised even when the user denies the
		// request; only the first result is examined.
		if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			Sdk.getInstance().init(this, productCode,productKey);
		} else {
			Sdk.getInstance().init(this, productCode,productKey);
		}
	}
	// 初始化缓存
	public  void initViewCache(){
		// Configures the cache interceptor singleton: files go under the cache name, the size is
		// 900 * 1024 * 1024 = 943,718,400 bytes, the CDN prefix and the static assets directory
		// are set, and the page-finished listener below is handed to it.
		WebViewCacheInterceptor.Builder builder=new WebViewCacheInterceptor.Builder(this);
		builder.setCachePath(cache)
				.setCacheSize(900L*1024*1024)
				.setUrlCdn(cdn)
				.setAssetsDir("static")
				.setX5OnPageFinishedListener(pageFinishedListener)
				.setDebug(true);
		// A newly constructed config with no settings changed is passed to the builder.
		CacheExtensionConfig extension = new CacheExtensionConfig();
		builder.setCacheExtensionConfig(extension);
		// 初始化
		WebViewCacheInterceptorInst.getInstance().init(builder);
	}
	/**
	 * Runs on every finished load, including the reload after a logout, so each load both marks
	 * the page ready and starts an SDK login.
	 */
	private onX5PageFinishedListener<?> pageFinishedListener = new onX5PageFinishedListener<Object>() {
		@Override
		public void onX5PageFinished(WebView webView, String url) {
			// 设置标题
			setTitle(webView.getTitle());
			// 标记页面加载完成
			pageFinished = true;
			Log.d("ZQB", "页面加载完成");
			// 尝试登陆
			login();
		}
	};

	/**
	 * Registers all six callbacks on the platform singleton; init success is what creates the web
	 * view, and a failed or cancelled login or account switch loops back into login().
	 */
	private void initNotifiers() {
		Platform.getInstance()
				// 初始化完成回调，成功后加载游戏
				.setInitNotifier(new InitNotifier() {
					@Override
					public void onSuccess() {
						Log.d("ZQB", "初始化成功");
						init();
					}

					@Override
					public void onFailed(String message, String trace) {
						Log.d("ZQB", "初始化失败");
					}
				})
				// 登陆结果回调，登陆失败或取消时再次尝试登陆
				.setLoginNotifier(new LoginNotifier() {
					@Override
					public void onSuccess(UserInfo userInfo) {
						// A null user is ignored: logined keeps its old value and nothing is sent.
						if (userInfo != null) {
							Log.d("ZQB", "登陆成功" + "  UserID:" + userInfo.getUID()
									+ " UserName:" + userInfo.getUserName());
							// 标记登陆成功
							logined = true;
							// 登陆成功，给游戏发登陆数据
							sendLoginDataToJs(userInfo.getUID());
						}
					}

					@Override
					public void onFailed(String message, String trace) {
						Log.d("ZQB", "登陆失败:" + message);
						// Each failure or cancel calls login again, with no retry limit.
						login();
					}

					@Override
					public void onCancel() {
						Log.d("ZQB", "取消登陆");
						login();
					}
				})
				// 注销结果回调，刷新页面
				.setLogoutNotifier(new LogoutNotifier() {
					@Override
					public void onSuccess() {
						Log.d("ZQB", "注销成功");
						// The reload fires the page-finished listener again, which calls login, so
						// login starts again after either logout result.
						refresh();
					}

					@Override
					public void onFailed(String message, String trace) {
						Log.d("ZQB", "注销失败:" + message);
						refresh();
					}
				})
				// 切换账号回调
				.setSwitchAccountNotifier(
						new SwitchAccountNotifier() {
							@Override
							public void onSuccess(UserInfo userInfo) {
								// Sending depends on logined already being true from an earlier
								// login, because this callback does not set it.
								if (userInfo != null) {
									Log.d("ZQB", "切换账号成功" + "  UserID:"
											+ userInfo.getUID() + " UserName:"
											+ userInfo.getUserName());
									// 切换账号成功，给游戏发登陆数据
									sendLoginDataToJs(userInfo.getUID());
								}else {
									Log.d("ZQB", "切换账号成功"+"  userInfo:"+userInfo );
								}
							}

							@Override
							public void onFailed(String message, String trace) {
								Log.d("ZQB", "切换账号失败:" + message);
								login();
							}

							@Override
							public void onCancel() {
								Log.d("ZQB", "取消切换账号");
								login();
							}
						})
				// 支付结果回调，仅打印日志
				.setPayNotifier(new PayNotifier() {
					// Pay results are only logged; the page is not told through callJS.
					@Override
					public void onSuccess(String sdkOrderID, String cpOrderID,
										  String extrasParams) {// 支付成功
						Log.d("ZQB", "支付成功: sdkOrderID:" + sdkOrderID
								+ " cpOrderID:" + cpOrderID);
					}

					@Override
					public void onFailed(String cpOrderID, String message,
										 String trace) {// 支付失败
						Log.d("ZQB", "支付失败: cpOrderID:" + cpOrderID
								+ " message:" + message);
					}

					@Override
					public void onCancel(String cpOrderID) {// 支付取消
						Log.d("ZQB", "支付取消: cpOrderID:" + cpOrderID);
					}
				})
				// 退出游戏结果回调
				.setExitNotifier(new ExitNotifier() {
					@Override
					public void onSuccess() {
						// finish leads to onDestroy, which destroys the web view and forwards
						// onDestroy to the SDK.
						finish();
					}

					@Override
					public void onFailed(String message, String trace) {// 退出失败
						Log.d("ZQB", "退出失败：" + message);
					}
				});
	}


	// 创建网页并加载游戏地址
	private void init() {
		// Called only from the init success callback; it uses the application context and exposes
		// the bridge object to page script as h5_sdk.
		mWebView = new X5CacheSdkWebView(getApplicationContext());
		mWebView.addJavascriptInterface(new JavaScriptInterface(), "h5_sdk");
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// A weight of 1 with MATCH_PARENT lets the view fill the horizontal layout.
		params.weight = 1.0F;
		layout.addView(mWebView, params);
		mWebView.setVisibility(View.VISIBLE);
		// 随机版本号，避免CDN缓存
		String v = (new Random().nextInt(1000000) + 1000) + "";
		// 加载缓存页面
		mWebView.loadUrl(url +"?v=" + v);
		// v comes from nextInt(1000000) + 1000, so it lies in 1000..1000999; for example, nextInt
		// returning 42 gives url?v=1042, and that same string is logged and handed to the cache
		// interceptor.
		Log.d("ZQB", "游戏地址=" + url +"?v=" + v);
		// The same versioned URL and the web view's user agent go to the cache interceptor
		// singleton set up in initViewCache.
		WebViewCacheInterceptorInst.getInstance().loadUrl(url+"?v=" + v,mWebView.getSettings().getUserAgentString());
	}

	// 调起SDK登陆
	private void login() {
		Log.d("ZQB", "登录:login");
		// The result comes back through the LoginNotifier registered in initNotifiers.
		User.getInstance().login(this);
	}

	// 给游戏发送登陆数据
	private void sendLoginDataToJs(String userid) {
		// 需已登陆且页面已加载完成，否则js无法接收
		if (logined&&pageFinished) {
			// 登陆信息
			Map<String, String> content = new HashMap<>();
			// Example: with the default channel, user id u1 and channel type 0, callJS sends
			// {"userid":"u1","channel":"quick_tmld","sdkversion":"1","subChannel":"0","callTag":"Logined"},
			// with key order not fixed.
			content.put("userid", userid);
			content.put("channel", channel);
			content.put("sdkversion",""+1);
			// 子渠道类型
			subChannel = Extend.getInstance().getChannelType();
			content.put("subChannel", subChannel+"");
			// 调用js的登陆方法，并将信息发给js
			callJS("Logined", content);
		}
	}

	// 注销
	private void logout() {
		Log.d("ZQB", "注销:logout");
		// The result arrives at the LogoutNotifier, which reloads the page on either outcome.
		User.getInstance().logout(this);
	}

	// 网页刷新
	private void refresh() {
		Log.d("ZQB", "刷新:refresh");
		if (mWebView != null) {
			// post queues the reload on the view, since this is reached from the SDK's logout
			// callback.
			mWebView.post(new Runnable() {
				@Override
				public void run() {
					mWebView.reload();
				}
			});
		}
	}

	// SDK数据传回给js的方法
	private void callJS(final String tag,  Map<String, String> content) {
		// A null map is replaced; a map that is passed in is changed in place by adding callTag,
		// so the caller's map holds that key afterwards.
		if (content == null) {
			content = new HashMap<String, String>();
		}
		// 回调标识
		content.put("callTag", tag);
		JSONObject obj = new JSONObject(content);
		final String value = obj.toString();

		Log.d("ZQB", "callJS  tag="+tag+"  value="+value);
		// The load is posted to the view because callers include the JS bridge and SDK callbacks;
		// the JSON text goes inside single quotes as the only argument to the page's callFromSDK
		// function.
		mWebView.post(new Runnable() {
			@Override
			public void run() {
				mWebView.loadUrl("javascript:callFromSDK('" + value
						+ "')");
			}
		});

	}

	// 调用支付方法，content是由js传过来的json数据，转换为字段后传给SDK的支付方法
	private void pay(String content) {
		Log.d("ZQB", "充值" + content);
		// Role and order objects are filled from one parsed JSON object, so one payload must carry
		// both sets of keys.
		final GameRoleInfo info = new GameRoleInfo();
		final OrderInfo order = new OrderInfo();
		try {
			// 将页面信息转换为json结构
			JSONObject obj = new JSONObject(content);
			// getString and getInt throw JSONException on a missing key, so every key read here is
			// required and count and amount must be numbers; otherwise nothing is paid.
			info.setServerID(obj.getString("zoneId")); // 区服ID
			info.setServerName(obj.getString("zoneName")); // 区服名称
			info.setGameRoleName(obj.getString("roleName")); // 角色名称
			info.setGameRoleID(obj.getString("roleId")); // 角色ID
			info.setGameUserLevel(obj.getString("roleLevel")); // 角色等级
			info.setVipLevel(obj.getString("vip")); // vip等级
			info.setGameBalance(obj.getString("balance")); // 游戏货币余额
			info.setPartyName(obj.getString("partyName")); // 公会名称

			order.setCpOrderID(obj.getString("cpOrderNo"));// 订单号
			order.setGoodsID(obj.getString("goodsId"));// 商品id
			order.setGoodsName(obj.getString("subject"));// 商品名称
			order.setCount(obj.getInt("count"));// 数量
			order.setAmount(obj.getInt("amount"));// 总金额
			order.setExtrasParams(obj.getString("extradata"));// 透传参数

		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}

		// 支付
		Payment.getInstance().pay(this, order, info);
	}

	// 从页面传来的json数据转换出上报所需的角色信息
	private GameRoleInfo getReportParam(String content) throws JSONException {
		// Builds the role info shared by reportCreate, reportLogin and levelup; besides the role
		// keys pay reads, it also requires partyId and roleCreateTime, while the gender, power,
		// party-role, profession and friend-list fields are always the fixed values set below.
		final GameRoleInfo info = new GameRoleInfo();
		try {
			// All keys read below are required, the same as in pay; a missing one is thrown to the
			// caller and nothing is reported.
			JSONObject obj = new JSONObject(content);
			info.setServerID(obj.getString("zoneId")); // 区服ID
			info.setServerName(obj.getString("zoneName")); // 区服名称
			info.setGameRoleName(obj.getString("roleName")); // 角色名称
			info.setGameRoleID(obj.getString("roleId")); // 角色ID
			info.setGameUserLevel(obj.getString("roleLevel")); // 角色等级
			info.setVipLevel(obj.getString("vip")); // vip等级
			info.setGameBalance(obj.getString("balance")); // 游戏货币余额
			info.setGameUserLevel(obj.getString("roleLevel")); // 角色等级
			info.setPartyId(obj.getString("partyId")); // 公会id
			info.setPartyName(obj.getString("partyName")); // 公会名称
			info.setRoleCreateTime(obj.getString("roleCreateTime")); // 角色创建时间

			// 以下为固定值
			info.setGameRoleGender("男"); // 角色性别
			info.setGameRolePower("38"); // 角色战力
			info.setPartyRoleId("11"); // 角色公会id
			info.setPartyRoleName("帮主"); // 角色公会名称
			info.setProfessionId("38"); // 角色职业id
			info.setProfession("法师"); // 角色职业名称
			info.setFriendlist("无"); // 角色好友列表
		} catch (JSONException e) {
			// Rethrown unchanged, so each caller handles every failure itself.
			throw e;
		}
		return info;
	}


	// 创角上报,调用sdk方法
	private void reportCreate(String content) {
		// Passes true as the last argument, while reportLogin and levelup pass false and are
		// otherwise the same; any parse or SDK exception is printed and swallowed, and no error
		// goes back to the page.
		try {

			GameRoleInfo info = getReportParam(content);
			User.getInstance().setGameRoleInfo(
					this, info, true);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 登录角色上报,调用sdk方法
	private void reportLogin(String content) {
		try {
			GameRoleInfo info = getReportParam(content);
			User.getInstance().setGameRoleInfo(
					this, info, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	// 进入服务器，暂不处理
	private void enterServer(String content) {
	}
	// 角色等级提升
	private void levelup(String content) {
		try {
			// Same call as reportLogin, with false as the last argument.
			GameRoleInfo info = getReportParam(content);
			User.getInstance().setGameRoleInfo(
					this, info, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * @functionName: getEnvirParam
	 * @functionDescription: 向js返回环境参数（总内存、刘海屏偏移量、标题、logo等）
	 */
	private void getEnvirParam(String content) {
		// content is not used. The reply goes back through callJS with the tag getEnvirParam; with
		// the default channel, for example, it carries the title 唐门六道 and syLogo quick_tmld_logo,
		// with isMic fixed at 1 and offset sent as text.
		try {
			Map<String, String> params = new HashMap<String, String>();
			// Total memory is sent as a decimal string of bytes under the key memery.
			params.put("memery", getSystemTotalMemorySize());
			params.put("isMic","1");
			params.put("offset",offset+"");
			params.put("title",channelName+"");
			params.put("syLogo",channel+"_logo");
			callJS("getEnvirParam", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	* @Description:获取系统总内存
	*/
	@SuppressLint("NewApi")
	private String getSystemTotalMemorySize() {
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		MemoryInfo memoryInfo = new MemoryInfo();
		activityManager.getMemoryInfo(memoryInfo);
		// totalMem is the device's total RAM in bytes; the NewApi suppression covers that field's
		// minimum API level.
		return String.valueOf(memoryInfo.totalMem);
	}



	// 退出
	private void exitGame() {
		Log.d("ZQB", "退出:exitGame");
		// If the SDK shows its own exit dialog, exit is called at once; otherwise a local dialog
		// calls exit only from its positive button, and the negative button just closes it. The
		// activity finishes in ExitNotifier.onSuccess.
		if(Platform.getInstance().isShowExitDialog()){
			Sdk.getInstance().exit(this);
		}else{
			new AlertDialog.Builder(this)
					.setTitle("退出")
					.setMessage("是否退出游戏?")
					.setPositiveButton("确定",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Sdk.getInstance().exit(MainActivity.this);
						}
					})
					.setNegativeButton("取消", null)
					.show();
		}
	}


	// 返回键处理
	@Override
	public void onBackPressed() {
		try {
			// Back goes through web history first. Before init creates the web view the field is
			// null, so the call throws and the catch still leads to exitGame.
			if (mWebView.canGoBack()) {
				mWebView.goBack();
			} else {
				exitGame();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			exitGame();
		}
	}

	/**
	 * Exposed to page script as h5_sdk; the web view calls its method, which passes each request
	 * on to the activity's private methods.
	 */
	final class JavaScriptInterface {

		/**
		 * 供JS调用
		 * 
		 * @param callTag
		 *            调用tag
		 * @param content
		 *            内容JSON格式字符串
		 */
		@JavascriptInterface
		public void callFromJS(String callTag, String content) {
			Log.d("ZQB", "callFromJS:"+callTag+" "+content);
			// Tags are matched exactly and are case-sensitive; an unknown tag does nothing, and a
			// null callTag makes the string switch throw.
			switch (callTag) {
			
			case "Logout":// 注销
				logout();
				break;
				
			case "Pay":// 充值
				pay(content);
				break;
				
			case "levelup":// 角色升级
				levelup(content);
			    break;
			
			case "enterServer":// 进入服务器
				enterServer(content);
			    break;
			
			case "ReportCreate":// 创建角色
				reportCreate(content);
			    break;
			case "ReportLogin":// 角色登录
				reportLogin(content);
			    break;
			case "getEnvirParam":// 获取环境参数
			    getEnvirParam(content);
			    break;
			}
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		Sdk.getInstance().onStart(this);

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Sdk.getInstance().onRestart(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Sdk.getInstance().onPause(this);
		if (mWebView != null) {
			try {
				// Calls the page's sound manager; the catch covers Error only.
				mWebView.loadUrl("javascript:SoundManager.instance.pause()");// 暂停声音
			} catch (Error ignored) {
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Sdk.getInstance().onResume(this);
		if (mWebView != null) {
			try {
				// Mirrors onPause, resuming the page's sound.
				mWebView.loadUrl("javascript:SoundManager.instance.resume()");// 恢复声音
			} catch (Error ignored) {
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		Sdk.getInstance().onStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 移除并销毁网页
		if (mWebView != null) {
			// The view is detached from the layout before it is stopped and destroyed; setting the
			// field to null afterwards makes the null checks in refresh and the pause and resume
			// hooks skip it.
			layout.removeView(mWebView);
			try {
				mWebView.stopLoading();
				mWebView.removeAllViews();
				mWebView.clearHistory();
				mWebView.destroy();
			} catch (Throwable ignored) {
			}
			mWebView = null;
		}
		Sdk.getInstance().onDestroy(this);
	}

	private void clearCache(){
		// Same clearing call that onCreate makes before the cache is set up.
		WebViewCacheInterceptorInst.getInstance().clearCache();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Passed on unchanged to the SDK, like the other lifecycle hooks.
		Sdk.getInstance().onNewIntent(intent);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Sdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
	}
}
