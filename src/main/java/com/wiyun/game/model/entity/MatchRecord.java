/*
 * Builds a player's match record from JSON. The player part comes from
 * PlayerInfo.fromMatchRecordJson on the same object, and the win, loss, tie and reject counts plus
 * the win and loss points are read directly.
 */
package com.wiyun.game.model.entity;

import org.json.JSONObject;

public class MatchRecord {
	private PlayerInfo player;
	private int winCount;
	private int lossCount;
	private int tieCount;
	private int rejectCount;
	private int winPoint;
	private int lossPoint;
	
	/**
	 * Returns null when the player parser does. Otherwise every count and point defaults to 0 when
	 * its key is missing or not a number.
	 */
	public static MatchRecord fromJson(JSONObject json) {
		PlayerInfo player = PlayerInfo.fromMatchRecordJson(json);
		if (player == null) {
			return null;
		}
		MatchRecord result = new MatchRecord();
		result.setPlayer(player);
		result.setWinCount(json.optInt("win_count"));
		result.setLossCount(json.optInt("loss_count"));
		result.setTieCount(json.optInt("tie_count"));
		result.setRejectCount(json.optInt("reject_count"));
		result.setWinPoint(json.optInt("win_point"));
		result.setLossPoint(json.optInt("loss_point"));
		
		return result;
	}
	
	public void setWinCount(int winCount) {
		this.winCount = winCount;
	}

	public void setPlayer(PlayerInfo player) {
		this.player = player;
	}
	
	public void setLossCount(int lossCount) {
		this.lossCount = lossCount;
	}
	public void setTieCount(int tieCount) {
		this.tieCount = tieCount;
	}
	public void setRejectCount(int rejectCount) {
		this.rejectCount = rejectCount;
	}
	public void setWinPoint(int winPoint) {
		this.winPoint = winPoint;
	}
	public void setLossPoint(int lossPoint) {
		this.lossPoint = lossPoint;
	}

	
	
}
