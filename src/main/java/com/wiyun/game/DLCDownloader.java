package com.wiyun.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;

/**
 * Activity that downloads DLC files and shows the download progress.
 */
public class DLCDownloader extends Activity implements View.OnClickListener {
    boolean cancelled;
    boolean useTempFile;
    String[] dlcIds;
    String[] aliases;

    boolean downloadAborted;

    TextView detailView;

    TextView titleView;

    ProgressBar progressBar;

    int downloadedBytes;

    int chunkSize;

    /**
     * Safe to call from the download thread because the update runs on the UI thread.
     */
    static void postStateUpdate(DLCDownloader downloader) {
        downloader.runOnUiThread(new DlcStateUpdater(downloader));
    }

    /**
     * Streams the response into localFile in 4096-byte chunks. Returns false if there is no
     * content stream, on cancel or abort, or on any read or write error; the last two delete the
     * partial file. An IOException from getContent is rethrown unchecked.
     */
    final boolean downloadToFile(HttpResponse resp, File localFile) {
        final byte[] data = new byte[4096];
        final InputStream is;
        try {
            is = resp.getEntity().getContent();
        } catch (final IOException e) {
            throw sneakyThrow(e);
        }
        if (is == null) {
            return false;
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(localFile);
            // the first pass writes nothing and reports the initial progress
            int len = 0;
            while (len != -1) {
                fos.write(data, 0, len);
                // Checked only after each chunk is written, so cancelling takes effect at the next
                // chunk boundary.
                if (downloadAborted || cancelled) {
                    fos.flush();
                    fos.close();
                    localFile.delete();
                    return false;
                }
                downloadedBytes += len;
                // One progress update is posted per chunk, as well as once before the first read.
                runOnUiThread(new DlcProgressUpdater(this));
                len = is.read(data);
            }
            // a failure while finishing the file does not fail the download
            try {
                fos.flush();
                fos.close();
            } catch (final Exception ee) {
            }
        } catch (final Exception e) {
            localFile.delete();
            return false;
        } finally {
            // Closes again on every path; errors from close are ignored.
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (final Exception ee) {
            }
        }

        return true;
    }

    @Override
    public void onClick(View view) {
        // Sets the flag polled by the download loop, so the worker stops at its next chunk.
        if (view.getId() == ResourceHelper.getId("wy_button")) {
            cancelled = true;
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(ResourceHelper.getLayout("wy_activity_dlc_downloader"));

        final Intent i = getIntent();
        dlcIds = i.getStringArrayExtra("dlc_ids");
        aliases = i.getStringArrayExtra("alias_array");
        useTempFile = i.getBooleanExtra("use", false);

        titleView = (TextView) findViewById(ResourceHelper.getId("wy_text"));
        detailView = (TextView) findViewById(ResourceHelper.getId("wy_text2"));

        progressBar = (ProgressBar) findViewById(ResourceHelper.getId("wy_progress"));

        final Button cancelButton = (Button) findViewById(ResourceHelper.getId("wy_button"));
        cancelButton.setOnClickListener(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Started after onCreate so the views it updates already exist. As a low-priority daemon,
        // it does not keep the process alive.
        final Thread t = new DlcDownloadThread(this);
        t.setDaemon(true);
        t.setName("Blob Download Thread");
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
