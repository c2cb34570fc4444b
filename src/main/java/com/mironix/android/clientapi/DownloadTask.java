/*
 * Runs on the background thread that initialize starts and reports each step back to the UI thread
 * by posting to the client's Handler. It first posts the status it finds, which is STARTED. It
 * then downloads the APK through a new FileManager, records OK or FAILED with a status message and
 * posts that status. Last it posts DownloadResultHandler, even after an exception. Because the
 * Handler runs posts in order, listeners hear the outcome before the install dialog appears.
 */
package com.mironix.android.clientapi;

import com.mironix.android.clientapi.impl.FileManager;

final class DownloadTask implements Runnable
{
    private MironixClient client;

    DownloadTask(final MironixClient client)
    {
        this.client = client;
    }

    public final void run()
    {
        client.handler.post(new ListenerNotifier(client, client.downloadStatus));
        try
        {
            client.fileManager = new FileManager(client);
            if (client.fileManager.downloadApk(client.apkName) == true)
            {
                client.downloadStatus = MironixClient.DownloadStatus.DOWNLOAD_STATUS_OK;
                client.statusMessage = "Mironix Application downloaded successfully!";
                client.handler.post(new ListenerNotifier(client, client.downloadStatus));
            }
            else
            {
                client.downloadStatus = MironixClient.DownloadStatus.DOWNLOAD_STATUS_FAILED;
                client.statusMessage = client.fileManager.getErrorMessage();
                client.handler.post(new ListenerNotifier(client, client.downloadStatus));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            client.downloadStatus = MironixClient.DownloadStatus.DOWNLOAD_STATUS_FAILED;
            client.statusMessage = e.getLocalizedMessage();
            client.handler.post(new ListenerNotifier(client, client.downloadStatus));
        }
        client.handler.post(new DownloadResultHandler(client));
    }
}
