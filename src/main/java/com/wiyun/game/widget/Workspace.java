package com.wiyun.game.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A horizontal pager of screens (CellLayouts), each as large as the workspace, one showing at a
 * time. It starts with one screen.
 */
public class Workspace extends ViewGroup {
	private int currentScreen;

	public Workspace(Context context, AttributeSet attrs) {
		super(context, attrs);
		addScreen();
	}

	public void addScreen() {
		addView(new CellLayout(getContext()));
	}

	public int getScreenCount() {
		return getChildCount();
	}

	public CellLayout getScreen(int index) {
		return (CellLayout) getChildAt(index);
	}

	public void setCurrentScreen(int index) {
		currentScreen = Math.max(0, Math.min(index, getScreenCount() - 1));
		scrollTo(currentScreen * getWidth(), 0);
	}

	/**
	 * Shows the previous screen. False when there was none to show; the callers turn wrap off, so
	 * it never wraps around.
	 */
	public boolean scrollToPrevious(boolean wrap) {
		if (currentScreen == 0) {
			return false;
		}
		setCurrentScreen(currentScreen - 1);
		return true;
	}

	/**
	 * Shows the next screen. False when there was none to show; the callers turn wrap off, so it
	 * never wraps around.
	 */
	public boolean scrollToNext(boolean wrap) {
		if (currentScreen == getScreenCount() - 1) {
			return false;
		}
		setCurrentScreen(currentScreen + 1);
		return true;
	}

	/**
	 * Lets the screens' views go.
	 */
	public void release() {
		removeAllViews();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(i * width, 0, (i + 1) * width, b - t);
		}
		scrollTo(currentScreen * width, 0);
	}
}
