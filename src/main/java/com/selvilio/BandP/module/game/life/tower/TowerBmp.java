/*
 * Holds one tower's animation frame bitmaps, its attack bitmaps and its drawn width and height.
 */
package com.selvilio.BandP.module.game.life.tower;

import android.graphics.Bitmap;

/**
 * 记录图片资源和图形尺寸
 */
public class TowerBmp {
	//动画帧图片
	public Bitmap[][] bmps;
	//攻击图片
	public Bitmap[] attack;
	//图形尺寸
	public int xSpan;
	public int ySpan;
}
