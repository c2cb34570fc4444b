package com.wiyun.game.model.entity;

import java.io.Serializable;

/**
 * A screenshot, shown full size by its URL.
 */
public class Screenshot implements Serializable {
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
