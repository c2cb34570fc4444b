/*
 * Maps one purchase record from JSON to a Purchase. It requires a non-empty id and reads status,
 * amount, creation time and text fields with the usual optional defaults.
 */
package com.wiyun.game.model.entity;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * The purchase
 */
public class Purchase {
	private String id;
	private float amount;
	private int status;
	private long createTime;
	private String detail;
	private String name;
	private String comment;
	
	/**
	 * Create an instance from JSONObject.
	 * @param json
	 * @return
	 */
	public static Purchase fromJson(JSONObject json) {
		String id = json.optString("id");
		// Checked before allocating, so a missing or empty id returns null without building
		// anything.
		if (TextUtils.isEmpty(id)) {
			return null;
		}

		Purchase result = new Purchase();
		result.setId(id);
		result.setStatus(json.optInt("status"));
		result.setDetail(json.optString("detail"));
		result.setName(json.optString("name"));
		// optDouble without a fallback yields NaN for a missing amount, and the float cast keeps
		// it NaN. A present value such as 9.99 is narrowed to the nearest float.
		result.setAmount((float)json.optDouble("amount"));
		result.setCreateTime(json.optLong("create_time"));
		result.setComment(json.optString("comment"));
		
		return result;
	}

	public void setId(String id) {
		this.id = id;
	}
	public void setAmount(float amount) {
		this.amount = amount;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
}
