/*
 * Parses a saved-game record from JSON into this SavedGame subclass, whose setters write the
 * inherited fields directly.
 */
package com.wiyun.game.model.entity;

import android.text.TextUtils;

import com.wiyun.game.model.SavedGame;

import org.json.JSONObject;

public class SavedGameEntry extends SavedGame {

	public static SavedGameEntry fromJson(JSONObject json) {
		SavedGameEntry result = new SavedGameEntry();

		String id = json.optString("id");
		// A missing or empty id makes the result null.
		if (TextUtils.isEmpty(id)) {
			result = null;
		} else {
			result.setId(id);
			// name passes an explicit "" fallback, which matches the plain optString default used
			// for the other string keys. blob is stored as the JSON string as given.
			result.setName(json.optString("name", ""));
			result.setDescription(json.optString("description"));
			result.setSaveTime(json.optLong("save_time"));
			result.setImage(json.optString("image"));
			result.setBlob(json.optString("blob"));
		}
		return result;
	}

	public void setSaveTime(long saveTime) {
		this.saveTime = saveTime;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setBlob(String blob) {
		this.blob = blob;
	}
}
