package com.wiyun.game;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row child views kept as the view tag so reused rows skip lookups.
 */
public class ViewHolder {
	ImageView screenshotView;
	TextView nameView;
	TextView descView;
	TextView timeView;

	protected ViewHolder() {
	}
}
