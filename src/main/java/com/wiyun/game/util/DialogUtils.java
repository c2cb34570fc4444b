package com.wiyun.game.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

/**
 * Builds the platform's alert dialogs: a title, a message, a confirm and a cancel button (a
 * button text of 0 leaves that button out). The listener hears which one ended the dialog.
 */
public class DialogUtils {
	public interface OnDialogListener {
		void onDialogConfirm(int id);

		void onDialogCancel(int id);
	}

	public static Dialog createAlertDialog(Activity activity, final int id, int icon,
			String title, String message, int confirmText, int cancelText,
			final OnDialogListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity)
				.setIcon(icon).setTitle(title).setMessage(message)
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						listener.onDialogCancel(id);
					}
				});
		if (confirmText != 0) {
			builder.setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					listener.onDialogConfirm(id);
				}
			});
		}
		if (cancelText != 0) {
			builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					listener.onDialogCancel(id);
				}
			});
		}
		return builder.create();
	}
}
