package com.wiyun.game.model.entity;

import org.json.JSONObject;

/**
 * An authentication method.
 */
public class AuthMethod {
	private String type;
	private String name;
	private String authMethod;
	
	/**
	 * Create an instance from a json object.
	 * @param json
	 * @return
	 */
	public static AuthMethod fromJson(JSONObject json) {
		AuthMethod authMethod = new AuthMethod();
		authMethod.setType(json.optString("type"));
		authMethod.setName(json.optString("name"));
		authMethod.setAuthMethod(json.optString("auth_method"));

		return authMethod;
	}
	
	/**
	 * Get the auth type in text.
	 */
	public String getType() {
		return type;
	}
	/**
	 * Set the auth type in text.
	 */
	public void setType(String type) {
		this.type = type;
	}
	/**
	 * Set the user-friendly name of this auth method.
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * Set the user login method.
	 * @param authMethod
	 */
	public void setAuthMethod(String authMethod) {
		this.authMethod = authMethod;
	}
	
	
}
