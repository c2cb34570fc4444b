/*
 * Activity with a message, a progress bar and a cancel button, for downloading a blob. onCreate
 * reads "blob_url", "message" and "use_tmp_file" from the intent, and onPostCreate starts a daemon
 * BlobDownloadThread given this activity. downloadBlob copies a response body in 4096-byte chunks
 * into a byte buffer, a file, or both. It posts BlobProgressUpdater to the UI thread after each
 * chunk unless progress is hidden. The cancel button and onDestroy set flags that the loop checks
 * between chunks, stopping it with false.
 */
package com.wiyun.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;

public class DownloadBlob extends Activity implements View.OnClickListener {
    String blobUrl;
    String message;
    boolean cancelled;
    boolean useTempFile;

    TextView messageView;
    ProgressBar progressBar;

    int totalBytes;
    int downloadedBytes;
    /**
     * Once set by hideProgress, the loop stops counting bytes and posting progress updates.
     */
    boolean progressHidden;
    private boolean destroyed;

    /**
     * Returns true only when the stream ends, i.e. read returns -1. It returns false for null
     * content, cancel, destroy, or any exception while reading or writing. Either target may be
     * null; with both null the body is read and dropped.
     */
    final boolean downloadBlob(HttpResponse resp, ByteArrayOutputStream bos, File localFile) {
        final byte[] data = new byte[4096];
        final InputStream is;
        try {
            is = resp.getEntity().getContent();
        } catch (final IOException e) {
            // sneakyThrow never returns, so this rethrows the IOException unchecked instead of
            // returning false.
            throw sneakyThrow(e);
        }
        if (is == null) {
            return false;
        }
        FileOutputStream fos = null;
        try {
            if (localFile != null) {
                if (!localFile.getParentFile().exists()) {
                    localFile.getParentFile().mkdirs();
                }
                fos = new FileOutputStream(localFile);
            }
            // the first pass writes nothing and reports the initial progress
            int len = 0;
            while (len != -1) {
                if (bos != null) {
                    bos.write(data, 0, len);
                }
                if (fos != null) {
                    fos.write(data, 0, len);
                }
                // Checked after the chunk is written, so the file keeps what was written before
                // the stop.
                if (destroyed || cancelled) {
                    if (fos != null) {
                        fos.close();
                    }
                    return false;
                }
                if (!progressHidden) {
                    downloadedBytes += len;
                    runOnUiThread(new BlobProgressUpdater(this));
                }
                len = is.read(data);
            }
        } catch (final Exception e) {
            return false;
        } finally {
            // Runs on every exit, closing the file even if the loop already closed it.
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (final Exception e) {
            }
        }

        return true;
    }

    static void hideProgress(DownloadBlob blob) {
        blob.progressHidden = true;
    }

    static void postStateUpdate(DownloadBlob blob) {
        blob.runOnUiThread(new BlobStateUpdater(blob));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceHelper.getId("wy_b_cancel")) {
            cancelled = true;
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(ResourceHelper.getLayout("wy_activity_download_blob"));

        final Intent i = getIntent();
        blobUrl = i.getStringExtra("blob_url");
        message = i.getStringExtra("message");
        useTempFile = i.getBooleanExtra("use_tmp_file", false);

        progressBar = (ProgressBar) findViewById(ResourceHelper.getId("wy_pb_download"));
        messageView = (TextView) findViewById(ResourceHelper.getId("wy_tv_progress_hint"));
        messageView.setText(message);
        final Button cancelButton = (Button) findViewById(ResourceHelper.getId("wy_b_cancel"));
        cancelButton.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        final Thread t = new BlobDownloadThread(this);
        // As a daemon, the thread does not keep the process alive.
        t.setDaemon(true);
        t.setName("Blob Download Thread");
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call site, so the compiler accepts throwing
        // any Throwable.
        throw (T) thrown;
    }
}
