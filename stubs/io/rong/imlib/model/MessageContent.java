package io.rong.imlib.model;

/**
 * Stand-in for RongCloud's chat message base (its SDK is not served): a message's content with
 * the sender's user info. Only what the app's message views call.
 */
public abstract class MessageContent {
	private UserInfo userInfo;

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}
}
