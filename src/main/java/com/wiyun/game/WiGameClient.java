package com.wiyun.game;

import android.os.Bundle;

/**
 * Callback base class whose methods do nothing, so subclasses override only what they need.
 * Callbacks arrive on the main thread.
 */
public class WiGameClient {
	/**
	 * Indicates the user has signed in.
	 * 
	 * @param msgId
	 *            the id of the message that brought the news
	 * @param extra
	 *            more about it, or null
	 */
	public void wiGameDidLogin(int msgId, Bundle extra) {
	}

	/**
	 * Indicates the sign-in ended without a user.
	 * 
	 * @param msgId
	 *            the id of the message that brought the news
	 * @param error
	 *            the error description, or null when the user cancelled
	 * @param extra
	 *            more about it, or null
	 */
	public void wiGameDidNotLogin(int msgId, String error, Bundle extra) {
	}
}
