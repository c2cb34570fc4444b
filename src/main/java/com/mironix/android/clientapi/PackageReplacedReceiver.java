/*
 * Receives package-replaced broadcasts once addDownloadListener registers it, and raises the
 * client's packageReplaced flag when the broadcast's data string contains a fixed package name.
 * Because the test is a substring match, any package whose name includes that text also matches.
 */
package com.mironix.android.clientapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * calisan bir apk guncelleniyor mu diye dinleyen receiver
 */
final class PackageReplacedReceiver extends BroadcastReceiver
{
    private MironixClient client;

    PackageReplacedReceiver(final MironixClient client)
    {
        this.client = client;
    }

    public final void onReceive(Context context, Intent intent)
    {
        Log.e(client.LOG_TAG, "package replaced broadcast message received action: " + intent.getAction() + " data: " + intent.getDataString());
        if (intent.getDataString().contains("com.mindmatics.mironix4android"))
        {
            client.packageReplaced = true;
        }
    }
}
