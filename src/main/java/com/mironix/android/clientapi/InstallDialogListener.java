/*
 * Handles the OK button of the install dialog. It finds the downloaded APK in external storage
 * under the name the client's FileManager reports and asks the system to open it as a package
 * archive. Whether the file exists is only logged; the install intent is sent either way, and any
 * failure is printed and dropped.
 */
package com.mironix.android.clientapi;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;

/**
 * Installs the downloaded apk from external storage.
 */
final class InstallDialogListener implements DialogInterface.OnClickListener
{
	private MironixClient client;

	InstallDialogListener(final MironixClient client)
	{
		this.client = client;
	}

	public final void onClick(final DialogInterface dialog, final int whichButton)
	{
		try
		{
			Intent i = new Intent();
			File sdcardDir = Environment.getExternalStorageDirectory();
			String appFullPath = "file://" + sdcardDir + "/" + client.fileManager.getFileName();
			File fileAddress = new File(sdcardDir, client.fileManager.getFileName());

			if (fileAddress.exists())
				Log.d("FILE_EXISTS", appFullPath + " length = " + fileAddress.length());
			else
				Log.d("FILE_NOT_THERE", "" + appFullPath);
			Log.v("FILE_PATH", "" + fileAddress.getAbsolutePath());

			i.setAction(Intent.ACTION_VIEW);
			i.setDataAndType(Uri.parse("file://" + fileAddress.getAbsolutePath()), "application/vnd.android.package-archive");
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			// A negative request code makes startActivityForResult behave like startActivity, so
			// no result comes back to the activity.
			client.activity.startActivityForResult(i, -1);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
