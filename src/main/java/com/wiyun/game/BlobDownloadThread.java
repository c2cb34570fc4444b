package com.wiyun.game;

import android.content.Intent;

import com.wiyun.game.common.RequestSender;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;

import org.apache.http.HttpResponse;

/**
 * Fetches DownloadBlob's blobUrl, into a temporary file when useTempFile or else into memory. When
 * it is whole, the broadcast com.wiyun.game.BLOB_DOWNLOADED hands it on: "blob_url", and the data
 * in "blob" or the file's path in "file". The screen closes either way.
 */
class BlobDownloadThread extends Thread {
	private DownloadBlob blob;

	BlobDownloadThread(DownloadBlob blob) {
		this.blob = blob;
	}

	@Override
	public void run() {
		HttpResponse resp = null;
		try {
			resp = RequestSender.get(blob.blobUrl);
			if (resp.getStatusLine().getStatusCode() == 200) {
				blob.totalBytes = (int) resp.getEntity().getContentLength();
				// of unknown length: no progress to show
				if (blob.totalBytes <= 0) {
					DownloadBlob.hideProgress(blob);
				}
				DownloadBlob.postStateUpdate(blob);

				File file = blob.useTempFile ? File.createTempFile("blob", null, blob.getCacheDir()) : null;
				ByteArrayOutputStream bos = file == null ? new ByteArrayOutputStream() : null;
				if (blob.downloadBlob(resp, bos, file)) {
					Intent intent = new Intent("com.wiyun.game.BLOB_DOWNLOADED");
					intent.putExtra("blob_url", blob.blobUrl);
					if (file != null) {
						intent.putExtra("file", file.getPath());
					} else {
						intent.putExtra("blob", bos.toByteArray());
					}
					blob.sendBroadcast(intent);
				}
			}
		} catch (IOException e) {
		} finally {
			// a download stopped halfway gives its connection up
			try {
				if (resp instanceof Closeable) {
					((Closeable) resp).close();
				}
			} catch (IOException e) {
			}
		}
		blob.finish();
	}
}
