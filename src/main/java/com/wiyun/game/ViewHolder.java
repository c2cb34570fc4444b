package com.wiyun.game;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row child views kept as the view tag so reused rows skip lookups.
 */
public class ViewHolder {
	/** The kind of row these views belong to */
	int type;
	ImageView screenshotView;
	ImageView portraitView;
	TextView nameView;
	TextView descView;
	TextView timeView;
	TextView hintView;
	TextView honorView;

	protected ViewHolder() {
	}
}
