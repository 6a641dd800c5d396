package io.rong.imlib.model;

/**
 * Stand-in for RongCloud's user info: the sender's id and name.
 */
public class UserInfo {
	private final String userId;
	private final String name;

	public UserInfo(String userId, String name) {
		this.userId = userId;
		this.name = name;
	}

	public String getUserId() {
		return userId;
	}

	public String getName() {
		return name;
	}
}
