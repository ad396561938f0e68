// Stand-in for the channel SDK (com.lwwxuc), which no registry serves: only what the app calls.
package com.lwwxuc.entity;

public class UserInfo {
	private final String uid;
	private final String userName;

	public UserInfo(String uid, String userName) {
		this.uid = uid;
		this.userName = userName;
	}

	public String getUID() {
		return uid;
	}

	public String getUserName() {
		return userName;
	}
}
