package com.mironix.android.clientapi.impl;

public class MironixCommonData
{
    /**
     * Servers the client runs against; the name is handed on as "mironix_running_type".
     */
    public static enum URLSource
    {
        LIVE("download.mironix.com");

        private final String downloadHost;

        private URLSource(final String downloadHost)
        {
            this.downloadHost = downloadHost;
        }

        public String getDownloadUrl(final String apkName)
        {
            return "http://" + System.getProperty("host." + downloadHost, downloadHost) + "/mironix/" + apkName;
        }
    }
}
