/*
 * Downloads an apk named by the caller into the root of external storage, from the download host
 * picked by the client's "mironix_running_type" param, and answers true or false. On failure the
 * reason is kept for getErrorMessage, and getFileName returns the name of the latest request
 * whether or not it succeeded.
 */
package com.mironix.android.clientapi.impl;

import android.os.Environment;

import com.mironix.android.clientapi.MironixClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the payment app's apk from the store's download server to external storage.
 */
public class FileManager
{
    private MironixClient client;
    private String        fileName     = null;
    private String        errorMessage = "";

    public FileManager(final MironixClient client)
    {
        this.client = client;
    }

    public boolean downloadApk(final String apkName)
    {
        fileName = apkName;
        HttpURLConnection connection = null;
        try
        {
            // The param must hold an enum constant's name such as "LIVE"; a missing or unknown
            // name makes valueOf throw, which the catch below turns into a false result.
            MironixCommonData.URLSource source = MironixCommonData.URLSource.valueOf((String) client.getParams().get("mironix_running_type"));
            connection = (HttpURLConnection) new URL(source.getDownloadUrl(apkName)).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
            {
                errorMessage = "Download of " + apkName + " failed: HTTP " + connection.getResponseCode();
                return false;
            }
            InputStream in = connection.getInputStream();
            // An existing file of the same name is overwritten.
            OutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), apkName));
            try
            {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0;)
                {
                    out.write(buffer, 0, n);
                }
            }
            finally
            {
                out.close();
                in.close();
            }
            return true;
        }
        catch (Exception e)
        {
            errorMessage = "Download of " + apkName + " failed: " + e;
            return false;
        }
        finally
        {
            // The connection is still null when valueOf or the URL throws before it is opened.
            if (connection != null)
            {
                connection.disconnect();
            }
        }
    }

    public String getErrorMessage()
    {
        return errorMessage;
    }

    public String getFileName()
    {
        return fileName;
    }
}
