/*
 * Counter that steps currentNum from 0 to totalNum minus 1 and wraps to 0; with totalNum 3 it
 * yields 1, 2, 0, 1 from the start.
 */
package com.selvilio.BandP.module.game.life;

/**
 * 循环计数器.
 */
public class CycleCount {
	public int totalNum; // 总数
	public int currentNum; // 当前数目

	CycleCount(int totalNum) {
		this.totalNum = totalNum;
		this.currentNum = 0;
	}

	public int getCurrentCount() {
		return currentNum;
	}

	public void next() {
		if (currentNum != totalNum - 1) {

			currentNum++;
		} else {

			currentNum = 0;
		}
	}
}
