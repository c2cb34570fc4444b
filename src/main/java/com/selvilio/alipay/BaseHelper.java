/*
 * Shows an alert with an icon, title, message and one button that just closes it.
 */
package com.selvilio.alipay;

import android.app.Activity;
import android.app.AlertDialog;

public class BaseHelper {

	public static void showDialog(Activity context, String title, String message, int icon) {
		new AlertDialog.Builder(context).setIcon(icon).setTitle(title).setMessage(message)
				.setPositiveButton("确定", null).show();
	}
}
