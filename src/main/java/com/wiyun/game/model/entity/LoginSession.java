/*
 * Parses the server's login response into a LoginSession, treating the session key as the one
 * required field. Everything else is copied straight from JSON keys with defaults, and the
 * comma-separated last_app_platform string is split into an array. fromJson fills the object
 * through its public setters, and the getters expose the parsed values.
 */
package com.wiyun.game.model.entity;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * User login session.
 */
public class LoginSession {
	private String userId;
	private String username;
	private int point;
	private String avatar;
	private String lastAppId;
	private String lastAppName;
	private String sessionKey;
	private String bindMobile;
	private String bindEmail;
	private String itemsSig;
	private String platform;
	private String[] lastAppPlatforms;
	private long lastLogin;
	private String brand;

	/**
	 * Create an instance from a json object.
	 * @param json
	 * @return
	 */
	public static LoginSession fromJson(JSONObject json) {
		// The instance is allocated first and then discarded when session_key is missing or empty.
		// In that case the method returns null, and callers must check for it.
		LoginSession result = new LoginSession();

		String sessionKey = json.optString("session_key");
		if (TextUtils.isEmpty(sessionKey)) {
			result = null;
		} else {
			result.setUserId(json.optString("user_id"));
			result.setUsername(json.optString("username"));
			result.setPoint(json.optInt("point"));
			result.setAvatar(json.optString("avatar"));
			result.setLastAppId(json.optString("last_app_id"));
			result.setLastAppName(json.optString("last_app_name"));
			result.setSessionKey(sessionKey);
			result.setBindEmail(json.optString("bind_email"));
			result.setBindMobile(json.optString("bind_mobile"));
			result.setItemsSig(json.optString("items_sig"));
			result.setPlatform(json.optString("platform"));
			// brand falls back to "unknown" when the key is absent, while the other string keys
			// fall back to the empty string.
			result.setBrand(json.optString("brand", "unknown"));
			result.setLastLogin(json.optLong("last_login"));
			// Without a last_app_platform key, the platform list defaults to the single entry
			// "android".
			final String p = json.optString("last_app_platform", "android");
			// A value without a comma, such as "ios", becomes a one-element array, while
			// "android,ios" splits into ["android", "ios"]. String.split drops trailing empty
			// strings, so "android," gives just ["android"].
			if (p.indexOf(',') == -1) {
				result.setLastAppPlatforms(new String[] { p });
			} else {
				result.setLastAppPlatforms(p.split(","));
			}
		}

		return result;
	}

	/**
	 * Non-empty for any instance made by fromJson, since that method returns null otherwise;
	 * setSessionKey can still replace it.
	 */
	public String getSessionKey() {
		return sessionKey;
	}

	public void setPoint(int point) {
		this.point = point;
	}

	public void setLastLogin(long lastLogin) {
		this.lastLogin = lastLogin;
	}

	public void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}

	public void setLastAppPlatforms(String[] lastAppPlatforms) {
		this.lastAppPlatforms = lastAppPlatforms;
	}

	/**
	 * Get the user ID.
	 * @return
	 */
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * Get the username.
	 * @return
	 */
	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * Get the score.
	 * @return
	 */
	public int getPoint() {
		return point;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	/**
	 * Get the avatar.
	 */
	public String getAvatar() {
		return avatar;
	}

	public void setLastAppName(String lastAppName) {
		this.lastAppName = lastAppName;
	}

	/**
	 * Get the last played app's name.
	 * @return
	 */
	public String getLastAppName() {
		return lastAppName;
	}

	public void setLastAppId(String lastAppId) {
		this.lastAppId = lastAppId;
	}

	/**
	 * Get the last played app's ID.
	 * @return
	 */
	public String getLastAppId() {
		return lastAppId;
	}

	public void setBindMobile(String bindMobile) {
		this.bindMobile = bindMobile;
	}

	/**
	 * Get the bound mobile phone number.
	 */
	public String getBindMobile() {
		return bindMobile;
	}

	public void setBindEmail(String bindEmail) {
		this.bindEmail = bindEmail;
	}

	/**
	 * Get the bound email address.
	 */
	public String getBindEmail() {
		return bindEmail;
	}

	public void setItemsSig(String itemsSig) {
		this.itemsSig = itemsSig;
	}

	/**
	 * @hide
	 * @return
	 */
	public String getItemsSig() {
		return itemsSig;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	/**
	 * Get the platform in text.
	 * @return
	 */
	public String getPlatform() {
		return platform;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	/**
	 * @hide
	 * @return
	 */
	public String getBrand() {
		return brand;
	}

	/**
	 * @hide
	 * @return the lastLogin
	 */
	public long getLastLogin() {
		return lastLogin;
	}
}
