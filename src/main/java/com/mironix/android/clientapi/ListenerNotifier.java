/*
 * Delivers the status captured at construction, not the client's current one, to each registered
 * listener while holding the listener Vector's lock. The static notifyingListeners flag is raised
 * for the whole loop and cleared in finally; ListenerRemover polls that flag before it removes
 * anything.
 */
package com.mironix.android.clientapi;

import android.util.Log;

/** This class notify IDownloadListener from main UI Thread */
final class ListenerNotifier implements Runnable
{
    private MironixClient         client;
    private MironixClient.DownloadStatus status;

    ListenerNotifier(final MironixClient client, final MironixClient.DownloadStatus status)
    {
        this.client = client;
        this.status = status;
    }

    public final void run()
    {
        if (client.listeners != null)
        {
            try
            {
                client.notifyingListeners = true;
                synchronized (client.listeners)
                {
                    for (IDownloadListener listener : client.listeners)
                    {
                        // An exception from one listener ends the loop, so the listeners after it
                        // miss this status.
                        listener.onDownloadStatusChanged(status);
                        Log.d(client.LOG_TAG, "listener notified");
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                client.notifyingListeners = false;
            }
        }
    }
}
