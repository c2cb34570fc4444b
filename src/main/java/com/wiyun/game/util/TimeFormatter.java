package com.wiyun.game.util;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Date;

/**
 * Formats a time in the user's date format, and with the time of day if asked.
 */
public class TimeFormatter {
	private boolean withTime;

	public TimeFormatter(boolean withTime) {
		this.withTime = withTime;
	}

	public String format(Context context, long time) {
		Date date = new Date(time);
		String text = DateFormat.getDateFormat(context).format(date);
		if (withTime) {
			text += " " + DateFormat.getTimeFormat(context).format(date);
		}
		return text;
	}
}
