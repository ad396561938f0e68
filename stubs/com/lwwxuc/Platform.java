// Stand-in for the channel SDK (com.lwwxuc), which no registry serves: only what the app calls.
package com.lwwxuc;

import com.lwwxuc.notifier.ExitNotifier;
import com.lwwxuc.notifier.InitNotifier;
import com.lwwxuc.notifier.LoginNotifier;
import com.lwwxuc.notifier.LogoutNotifier;
import com.lwwxuc.notifier.PayNotifier;
import com.lwwxuc.notifier.SwitchAccountNotifier;

/**
 * Keeps the notifiers that Sdk, User and Payment answer to.
 */
public class Platform {
	private static final Platform INSTANCE = new Platform();

	boolean isLandScape;
	InitNotifier initNotifier;
	LoginNotifier loginNotifier;
	LogoutNotifier logoutNotifier;
	SwitchAccountNotifier switchAccountNotifier;
	PayNotifier payNotifier;
	ExitNotifier exitNotifier;

	public static Platform getInstance() {
		return INSTANCE;
	}

	public void setIsLandScape(boolean isLandScape) {
		this.isLandScape = isLandScape;
	}

	public Platform setInitNotifier(InitNotifier notifier) {
		initNotifier = notifier;
		return this;
	}

	public Platform setLoginNotifier(LoginNotifier notifier) {
		loginNotifier = notifier;
		return this;
	}

	public Platform setLogoutNotifier(LogoutNotifier notifier) {
		logoutNotifier = notifier;
		return this;
	}

	// 替身不切换账号，只保存通知，真实SDK在切换账号时调用它
	public Platform setSwitchAccountNotifier(SwitchAccountNotifier notifier) {
		switchAccountNotifier = notifier;
		return this;
	}

	public SwitchAccountNotifier getSwitchAccountNotifier() {
		return switchAccountNotifier;
	}

	public Platform setPayNotifier(PayNotifier notifier) {
		payNotifier = notifier;
		return this;
	}

	public Platform setExitNotifier(ExitNotifier notifier) {
		exitNotifier = notifier;
		return this;
	}

	// 替身没有自己的退出对话框
	public boolean isShowExitDialog() {
		return false;
	}
}
