// Stand-in for the channel SDK (com.lwwxuc), which no registry serves: only what the app calls.
package com.lwwxuc;

public class Extend {
	private static final Extend INSTANCE = new Extend();

	public static Extend getInstance() {
		return INSTANCE;
	}

	// 替身的子渠道类型
	public int getChannelType() {
		return 0;
	}
}
