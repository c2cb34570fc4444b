/*
 * Holds a user's profile, extending User with app points, score, signature, sharing flags, device
 * fields and a push token. It can be built from JSON or passed between Android components as a
 * Parcelable. fromJson fills it from a server record. writeToParcel and the Parcel constructor
 * must write and read the same fields in the same order, and UserProfileCreator, exposed as
 * CREATOR, calls that constructor.
 */
package com.wiyun.game.model.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.wiyun.game.model.User;

import org.json.JSONObject;

/**
 * The entity for user profile.
 */
public class UserProfile extends User implements Parcelable {
	private int appPoint;
	private String pushToken;
	private int score;
	private String signature;
	/**
	 * Both sharing flags start true, and fromJson also defaults them to true when the keys are
	 * absent, so sharing stays on unless the server sends false.
	 */
	private boolean shareLocation = true;
	private boolean shareStatus = true;
	private boolean hasUsablePassword;
	private String platform;
	private String locale;
	private String model;
	private String brand;

	/**
	 * Android locates this static field by the name CREATOR when unparceling. Renaming it stops
	 * UserProfile from being read back from a Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new UserProfileCreator();

	@Override
	public int describeContents() {
		// 0 tells Android that the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Fields go out in a fixed order that the Parcel constructor mirrors field for field.
		// Adding or moving a write without the same change there shifts every later read.
		// pushToken, locale and the inherited lastSentTime are not written, so they come back null
		// or 0 after a round trip.
		out.writeString(userId);
		out.writeString(username);
		out.writeInt(point);
		out.writeInt(coins);
		out.writeInt(appPoint);
		out.writeString(avatar);
		// Booleans travel as ints, 1 for true and 0 for false.
		out.writeInt(shareLocation ? 1 : 0);
		out.writeInt(shareStatus ? 1 : 0);
		out.writeInt(hasUsablePassword ? 1 : 0);
		out.writeInt(friendsCount);
		out.writeInt(appCount);
		out.writeInt(myFriend ? 1 : 0);
		out.writeString(lastAppName);
		out.writeString(lastAppId);
		out.writeInt(status);
		out.writeString(signature);
		out.writeInt(pendingFriendCount);
		out.writeInt(pendingSharingCount);
		out.writeInt(pendingChallengeCount);
		out.writeInt(pendingCurrentChallengeCount);
		out.writeInt(unreadMessageCount);
		out.writeInt(noticeCount);
		// lat and lon are written as doubles in the middle of the ints, so the reader must use
		// readDouble at exactly these two positions.
		out.writeDouble(lat);
		out.writeDouble(lon);
		out.writeInt(score);
		out.writeString(platform);
		out.writeString(brand);
		out.writeString(model);
		// female is written last, after the device strings, and is read last by the constructor.
		out.writeInt(female?1:0);
	}

    public UserProfile() {
    }

    /**
     * Field initializers run before this body, so shareLocation and shareStatus are briefly true
     * and are then overwritten by the parcel values.
     */
    public UserProfile(Parcel in) {
        userId = in.readString();
        username = in.readString();
        point = in.readInt();
        coins = in.readInt();
        appPoint = in.readInt();
        avatar = in.readString();
        // Only the value 1 reads as true; 0 or any other int gives false.
        shareLocation = in.readInt() == 1;
        shareStatus = in.readInt() == 1;
        hasUsablePassword = in.readInt() == 1;
        friendsCount = in.readInt();
        appCount = in.readInt();
        myFriend = in.readInt() == 1;
        lastAppName = in.readString();
        lastAppId = in.readString();
        status = in.readInt();
        signature = in.readString();
        pendingFriendCount = in.readInt();
        pendingSharingCount = in.readInt();
        pendingChallengeCount = in.readInt();
        pendingCurrentChallengeCount = in.readInt();
        unreadMessageCount = in.readInt();
        noticeCount = in.readInt();
        lat = in.readDouble();
        lon = in.readDouble();
        score = in.readInt();
        platform = in.readString();
        brand = in.readString();
        model = in.readString();
        female = in.readInt()==1;
    }
	
	/**
	 * Returns null when user_id is missing or empty. Otherwise every key is optional, with 0,
	 * false or the empty string for absent values. The exceptions are the sharing flags, which
	 * default to true, and brand and model, which default to "unknown".
	 */
	public static UserProfile fromJson(JSONObject json) {
		UserProfile profile = new UserProfile();
		
		String userId = json.optString("user_id");
		if (TextUtils.isEmpty(userId)) {
			profile = null;
		} else {
			profile.setUserId(userId);
			profile.setUsername(json.optString("username"));
			profile.setPoint(json.optInt("point"));
			profile.setCoins(json.optInt("coins"));
			profile.setAppPoint(json.optInt("app_point"));
			profile.setAvatar(json.optString("avatar"));
			profile.setShareLocation(json.optBoolean("share_location", true));
			profile.setShareStatus(json.optBoolean("share_status", true));
			profile.setAppCount(json.optInt("app_count"));
			profile.setFriendsCount(json.optInt("friends_count"));
			profile.setMyFriend(json.optBoolean("is_my_friend"));
			profile.setLastAppName(json.optString("last_app_name"));
			profile.setLastAppId(json.optString("last_app_id"));
			profile.setStatus(json.optInt("status"));
			profile.setPendingFriendCount(json.optInt("pending_friend_count"));
			profile.setPendingSharingCount(json.optInt("pending_sharing_count"));
			profile.setPendingChallengeCount(json.optInt("pending_challenge_count"));
			profile.setPendingCurrentChallengeCount(json.optInt("pending_current_challenge_count"));
			profile.setUnreadMessageCount(json.optInt("unread_message_count"));
			profile.setNoticeCount(json.optInt("notice_count"));
			// has_usable_password defaults to false, so isBound and isHasUsablePassword both
			// report false for a record without the key.
			profile.setHasUsablePassword(json.optBoolean("has_usable_password"));
			profile.setLat(json.optDouble("lat", 0));
			profile.setLon(json.optDouble("lon", 0));
			profile.setScore(json.optInt("score"));
			profile.setPlatform(json.optString("platform"));
			profile.setBrand(json.optString("brand", "unknown"));
			profile.setModel(json.optString("model", "unknown"));
			profile.setFemale("F".equalsIgnoreCase(json.optString("gender")));
		}
		
		return profile;
	}
	
	/**
	 * @hide
	 * @param lon
	 */
	public void setLon(double lon) {
		this.lon = lon;
	}

	/**
	 * @hide
	 * @param unreadMessageCount
	 */
	public void setUnreadMessageCount(int unreadMessageCount) {
		this.unreadMessageCount = unreadMessageCount;
	}

	/**
	 * 
	 * @hide
	 * @param lastSentTime
	 */
	public void setLastSentTime(long lastSentTime) {
		// Assigns an inherited field that neither fromJson nor the parcel methods read or write.
		this.lastSentTime = lastSentTime;
	}

	/**
	 * @hide
	 * @param avatar
	 */
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	/**
	 * @hide
	 * @param shareLocation
	 */
	public void setShareLocation(boolean shareLocation) {
		this.shareLocation = shareLocation;
	}
	
	/**
	 * Check if the user has shared location on.
	 * @return
	 */
	public boolean isShareLocation() {
		return shareLocation;
	}

	/**
	 * @hide
	 * @param lat
	 */
	public void setLat(double lat) {
		this.lat = lat;
	}

	/**
	 * @hide
	 * @param friendsCount
	 */
	public void setFriendsCount(int friendsCount) {
		this.friendsCount = friendsCount;
	}

	/**
	 * @hide
	 * @param lastAppName
	 */
	public void setLastAppName(String lastAppName) {
		this.lastAppName = lastAppName;
	}

	/**
	 * @hide
	 * @param shareStatus
	 */
	public void setShareStatus(boolean shareStatus) {
		this.shareStatus = shareStatus;
	}

	/**
	 * Check if the user has shared pulic status.
	 * @return
	 */
	public boolean isShareStatus() {
		return shareStatus;
	}

	/**
	 * Get the status.
	 * @return
	 */
	public int getStatus() {
		return status;
	}

	/**
	 * @hide
	 * @param appCount
	 */
	public void setAppCount(int appCount) {
		this.appCount = appCount;
	}

	/**
	 * @hide
	 * @param lastAppId
	 */
	public void setLastAppId(String lastAppId) {
		this.lastAppId = lastAppId;
	}

	/**
	 * @hide
	 * @param myFriend
	 */
	public void setMyFriend(boolean myFriend) {
		this.myFriend = myFriend;
	}

	/**
	 * @hide
	 * @param status
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Check if the user has a usable password.
	 * @return
	 */
	public boolean isHasUsablePassword() {
		return hasUsablePassword;
	}

	/**
	 * Check if the account is bound to an email or name with a password, so it can be signed in
	 * on another device.
	 */
	public boolean isBound() {
		// Returns the same flag as isHasUsablePassword; there is no separate binding field.
		return hasUsablePassword;
	}
	
	/**
	 * @hide
	 * @param platform
	 */
	public void setPlatform(String platform) {
		this.platform = platform;
	}

	/**
	 * @hide
	 * @param hasUsablePassword
	 */
	public void setHasUsablePassword(boolean hasUsablePassword) {
		this.hasUsablePassword = hasUsablePassword;
	}

	/**
	 * Get the score.
	 * @return
	 */
	public int getScore() {
		return score;
	}

	/**
	 * @hide
	 * @param appPoint
	 */
	public void setAppPoint(int appPoint) {
		this.appPoint = appPoint;
	}

	/**
	 * Get the push token.
	 * @return
	 */
	public String getPushToken() {
		return pushToken;
	}

	/**
	 * @hide
	 * @param pushToken
	 */
	public void setPushToken(String pushToken) {
		// pushToken is not set by fromJson and is not parceled, so it keeps whatever this setter
		// last stored on this instance.
		this.pushToken = pushToken;
	}

	/**
	 * Set the score.
	 */
	public void setScore(int score) {
		this.score = score;
	}

	/**
	 * locale is filled neither by fromJson nor by the parcel code, so it stays null until this
	 * setter is called.
	 */
	public void setLocale(String locale) {
		this.locale = locale;
	}

	/**
	 * Get the locale.
	 */
	public String getLocale() {
		return locale;
	}
	
	/**
	 * Set the coins.
	 * @param coins
	 */
	public void setCoins(int coins) {
		this.coins = coins;
	}

	/**
	 * @hide
	 * @param brand
	 */
	public void setBrand(String brand) {
		this.brand = brand;
	}

	/**
	 * Set the point.
	 * @param point
	 */
	public void setPoint(int point) {
		this.point = point;
	}

	/**
	 * @hide
	 * @param model
	 */
	public void setModel(String model) {
		this.model = model;
	}

	/**
	 * @hide
	 * @param noticeCount
	 */
	public void setNoticeCount(int noticeCount) {
		this.noticeCount = noticeCount;
	}

	/**
	 * @hide
	 * @param userId
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * @hide
	 * @param pendingChallengeCount
	 */
	public void setPendingChallengeCount(int pendingChallengeCount) {
		this.pendingChallengeCount = pendingChallengeCount;
	}

	/**
	 * @hide
	 * @param username
	 */
	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * @hide
	 * @param pendingCurrentChallengeCount
	 */
	public void setPendingCurrentChallengeCount(int pendingCurrentChallengeCount) {
		this.pendingCurrentChallengeCount = pendingCurrentChallengeCount;
	}

	/**
	 * @hide
	 * @param pendingFriendCount
	 */
	public void setPendingFriendCount(int pendingFriendCount) {
		this.pendingFriendCount = pendingFriendCount;
	}

	/**
	 * @hide
	 * @param pendingSharingCount
	 */
	public void setPendingSharingCount(int pendingSharingCount) {
		this.pendingSharingCount = pendingSharingCount;
	}

	/**
	 * @hide
	 * @param female
	 */
	public void setFemale(boolean female) {
		this.female = female;
	}

}
