/*
 * Runs on the UI thread after DownloadTask posts it through the client's Handler, and acts on the
 * client's download status as it stands at that moment. A failed download is only logged with the
 * FileManager's error text. A successful one opens a dialog that cannot be cancelled, and its only
 * button hands control to InstallDialogListener to start the install. Any other status does
 * nothing.
 */
package com.mironix.android.clientapi;

import android.app.AlertDialog;
import android.util.Log;
import android.text.TextUtils;

import com.mironix.android.clientapi.impl.Languages;

import java.util.Locale;

final class DownloadResultHandler implements Runnable
{
    private MironixClient client;

    DownloadResultHandler(final MironixClient client)
    {
        this.client = client;
    }

    public final void run()
    {
        try
        {
            switch (client.downloadStatus)
            {
                case DOWNLOAD_STATUS_FAILED:
                    Log.e("DOWNLAOD ERROR", "Download error, " + client.fileManager.getErrorMessage());
                    break;
                case DOWNLOAD_STATUS_OK:
                    String currentLanguage = Locale.getDefault().getLanguage();
                    String message = Languages.getText("installMessage",
                    		currentLanguage);
                    String okText = Languages.getText("ok", currentLanguage);
                    // Only the message is checked; when it is empty, both texts switch to the
                    // defaults together, so the message and the button label never mix languages.
                    if (TextUtils.isEmpty(message))
                    {
                        message = Languages.getDefaultText("installMessage");
                        okText = Languages.getDefaultText("ok");
                    }
                    try
                    {
                    	new AlertDialog.Builder(client.activity).setMessage(message)
                        .setPositiveButton(okText, new InstallDialogListener(client)).setCancelable(false)
                        .show();
                    }
                    catch(Exception e)
                    {
                    	e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
