package com.wiyun.game.model.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.wiyun.game.model.Item;

import org.json.JSONObject;

/**
 * An item as the server offers it for sale, with the count the user picks.
 */
public class GameResult extends Item implements Parcelable {
	/**
	 * The most the user may buy at once; 0 or less means no limit of its own.
	 */
	private int maxCount;

	public static final Parcelable.Creator CREATOR = new GameResultCreator();

	public GameResult() {
	}

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	public GameResult(Parcel in) {
		id = in.readString();
		type = in.readInt();
		name = in.readString();
		count = in.readInt();
		alias = in.readString();
		honor = in.readInt();
		coins = in.readInt();
		attachmentId = in.readString();
		iconUrl = in.readString();
		description = in.readString();
		maxCount = in.readInt();
		in.readMap(getProperties(), null);
	}

	/**
	 * Returns null when id is absent or empty.
	 */
	public static GameResult fromJson(JSONObject json) {
		String id = json.optString("id");
		if (TextUtils.isEmpty(id)) {
			return null;
		}
		GameResult result = new GameResult();
		result.id = id;
		result.type = json.optInt("type");
		result.name = json.optString("name");
		result.alias = json.optString("alias");
		result.honor = json.optInt("honor");
		result.coins = json.optInt("coins");
		result.attachmentId = json.optString("attachment_id");
		result.iconUrl = json.optString("icon");
		result.description = json.optString("description");
		result.maxCount = json.optInt("max_count");
		return result;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(id);
		out.writeInt(type);
		out.writeString(name);
		out.writeInt(count);
		out.writeString(alias);
		out.writeInt(honor);
		out.writeInt(coins);
		out.writeString(attachmentId);
		out.writeString(iconUrl);
		out.writeString(description);
		out.writeInt(maxCount);
		out.writeMap(getProperties());
	}

	public int getMaxCount() {
		return maxCount;
	}

	/**
	 * Set the count to buy.
	 */
	public void setCount(int count) {
		this.count = count;
	}
}
