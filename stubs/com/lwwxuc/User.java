// Stand-in for the channel SDK (com.lwwxuc), which no registry serves: only what the app calls.
package com.lwwxuc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.lwwxuc.entity.GameRoleInfo;
import com.lwwxuc.entity.UserInfo;

/**
 * Sign-in is a plain dialog with one account field; the name given is both the uid and the user
 * name.
 */
public class User {
	private static final User INSTANCE = new User();

	private GameRoleInfo roleInfo;
	private boolean createRole;

	public static User getInstance() {
		return INSTANCE;
	}

	public void login(Activity activity) {
		final EditText account = new EditText(activity);
		account.setHint("账号");
		new AlertDialog.Builder(activity)
				.setTitle("登录")
				.setView(account)
				.setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String name = account.getText().toString().trim();
						if (name.isEmpty()) {
							Platform.getInstance().loginNotifier.onFailed("账号不能为空", null);
						} else {
							Platform.getInstance().loginNotifier.onSuccess(new UserInfo(name, name));
						}
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Platform.getInstance().loginNotifier.onCancel();
					}
				})
				.show();
	}

	public void logout(Activity activity) {
		Platform.getInstance().logoutNotifier.onSuccess();
	}

	// 保存最近一次上报的角色信息，isCreate为true表示创角
	public void setGameRoleInfo(Activity activity, GameRoleInfo info, boolean isCreate) {
		roleInfo = info;
		createRole = isCreate;
	}

	public GameRoleInfo getGameRoleInfo() {
		return roleInfo;
	}

	public boolean isCreateRole() {
		return createRole;
	}
}
