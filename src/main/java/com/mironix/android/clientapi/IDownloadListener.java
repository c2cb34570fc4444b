package com.mironix.android.clientapi;

/**
 * Told on the main UI thread of each change of the payment app's download status.
 */
public interface IDownloadListener
{
    void onDownloadStatusChanged(MironixClient.DownloadStatus status);
}
