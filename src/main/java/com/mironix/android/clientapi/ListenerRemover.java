/*
 * Removes one listener on its own thread once no notification is running, polling the shared
 * notifyingListeners flag every 50 ms; an interruption is ignored and the wait simply continues.
 */
package com.mironix.android.clientapi;

import android.util.Log;

final class ListenerRemover implements Runnable
{
    private MironixClient client;
    private IDownloadListener   listener;

    ListenerRemover(final MironixClient client, final IDownloadListener listener)
    {
        this.client = client;
        this.listener = listener;
    }

    public final void run()
    {
        while (client.notifyingListeners == true)
        {
            try
            {
                Thread.sleep(50);
            }
            catch (Exception e)
            {}
        }

        client.listeners.remove(listener);
        Log.d(client.LOG_TAG, "download listener removed");
    }
}
