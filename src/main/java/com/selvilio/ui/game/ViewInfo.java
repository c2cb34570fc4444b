/*
 * Screen layout for the game view: fixed rectangles and points for buttons and counters, plus a
 * 9×5 battle grid and eight tool slots. The static block only allocates the grid and slot arrays,
 * and the package-private constructor fills them, so a ViewInfo must be constructed before they
 * are read. The grid arrays are indexed [column][row].
 */
package com.selvilio.ui.game;

import android.graphics.Point;
import android.graphics.Rect;

public class ViewInfo {
	public static int[][] battlePoints;
	public static Rect battleArea;
	public static Rect pause, shop;
	public static Rect changeLevelRect, replayRect;
	public static Point goldsPoint;
	public static Point numsGoldPoint;
	public static Point numsRMBPoint;// RMB
	public static Rect[][] battleRects;// 地图分割矩形块
	public static Point[][] center;// 地图坐标中心点
	public static Point[][] leftbottom;// 左下角坐标点
	public static Rect[] toolRects;// 卡片位置

	static {
		// Each row is {left, top, right, bottom}, and the rows widen towards the bottom of the
		// screen.
		battlePoints = new int[][] { { 105, 105, 710, 180 },// 第一行
				{ 100, 180, 715, 255 },// 第二行
				{ 90, 255, 720, 325 }, { 80, 325, 730, 405 },
				{ 70, 405, 735, 475 } };
		battleArea = new Rect(105, 105, 735, 475);
		shop = new Rect(652, 0, 725, 70);
		pause = new Rect(735, 4, 800, 74);
		changeLevelRect = new Rect(607, 120, 800, 200);
		replayRect = new Rect(607, 220, 800, 300);
		goldsPoint = new Point(652, 64);
		numsGoldPoint = new Point(680, 60);
		numsRMBPoint = new Point(680, 93);
		battleRects = new Rect[9][5];
		center = new Point[9][5];
		leftbottom = new Point[9][5];
		toolRects = new Rect[8];
	}

	ViewInfo() {
		for (int i = 0; i < 5; i++) {
			// Each row is split into nine equal columns. For row 0, (710 − 105) / 9 ≈ 67.2, so
			// column 1 spans x 172 to 239 and its centre is (205, 142).
			float unitWidth = (battlePoints[i][2] - battlePoints[i][0]) / 9.0f;
			for (int j = 0; j < 9; j++) {
				battleRects[j][i] = new Rect(battlePoints[i][0]
						+ (int) (unitWidth * j), battlePoints[i][1],
						battlePoints[i][0] + (int) (unitWidth * (j + 1)),
						battlePoints[i][3]);
				center[j][i] = new Point(battleRects[j][i].left
						+ (battleRects[j][i].right - battleRects[j][i].left)
						/ 2, battleRects[j][i].top
						+ (battleRects[j][i].bottom - battleRects[j][i].top)
						/ 2);
				leftbottom[j][i] = new Point(battleRects[j][i].left,
						battleRects[j][i].bottom);
			}
		}
		// toolPositions and the tool sizes are instance fields initialised before this body runs;
		// slot 0 becomes (−11, 1, 94, 101).
		for (int i = 0; i < 8; i++) {
			toolRects[i] = new Rect(toolPositions[i][0], toolPositions[i][1],
					toolPositions[i][0] + toolWidth, toolPositions[i][1]
							+ toolHeight);
		}
	}
	private Point origin = new Point(100, 0);// 原始坐标

	private int toolWidth = 105, toolHeight = 100;// 代表工具的图形大小。

	private int[][] toolPositions = new int[][] { { -11, 1 }, { 71, 1 },
			{ 153, 1 }, { 235, 1 }, { 317, 1 }, { 399, 1 }, { 481, 1 },
			{ 563, 1 } };
}
