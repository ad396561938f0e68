// Stand-in for the channel SDK (com.lwwxuc), which no registry serves: only what the app calls.
package com.lwwxuc;

import android.app.Activity;

import com.lwwxuc.entity.GameRoleInfo;
import com.lwwxuc.entity.OrderInfo;

/**
 * As a billing stand-in it answers unpaid; only a test's own call to setPaid makes it answer
 * paid.
 */
public class Payment {
	private static final Payment INSTANCE = new Payment();

	private boolean paid;
	private OrderInfo order;
	private GameRoleInfo roleInfo;

	public static Payment getInstance() {
		return INSTANCE;
	}

	public void pay(Activity activity, OrderInfo order, GameRoleInfo roleInfo) {
		this.order = order;
		this.roleInfo = roleInfo;
		if (paid) {
			Platform.getInstance().payNotifier.onSuccess("SDK" + System.currentTimeMillis(),
					order.getCpOrderID(), order.getExtrasParams());
		} else {
			Platform.getInstance().payNotifier.onFailed(order.getCpOrderID(), "未支付", null);
		}
	}

	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	public OrderInfo getOrder() {
		return order;
	}

	public GameRoleInfo getRoleInfo() {
		return roleInfo;
	}
}
