package com.wiyun.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.wiyun.game.common.RequestSender;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

import org.apache.http.HttpResponse;

/**
 * Fetches DLCDownloader's files one after the other from the platform's file URLs, each into a
 * file named after its alias: in the cache folder when useTempFile, else in the app's "dlc"
 * folder. The screen closes when all are in (with their paths as its result), on the first
 * failure, or when cancelled.
 */
class DlcDownloadThread extends Thread {
	private DLCDownloader downloader;

	DlcDownloadThread(DLCDownloader downloader) {
		this.downloader = downloader;
	}

	@Override
	public void run() {
		File dir = downloader.useTempFile ? downloader.getCacheDir() : downloader.getDir("dlc",
				Context.MODE_PRIVATE);
		String[] paths = new String[downloader.dlcIds.length];
		boolean done = true;
		for (int i = 0; i < paths.length && done; i++) {
			downloader.currentIndex = i;
			downloader.downloadedBytes = 0;
			HttpResponse resp = null;
			try {
				resp = RequestSender.get(RequestSender.getBaseUrl() + "/file/" + downloader.dlcIds[i]);
				done = resp.getStatusLine().getStatusCode() == 200;
				if (done) {
					downloader.totalBytes = (int) resp.getEntity().getContentLength();
					DLCDownloader.postStateUpdate(downloader);
					File file = new File(dir, downloader.aliases[i]);
					done = downloader.downloadToFile(resp, file);
					paths[i] = file.getPath();
				}
			} catch (IOException e) {
				done = false;
			} finally {
				// a download stopped halfway gives its connection up
				try {
					if (resp instanceof Closeable) {
						((Closeable) resp).close();
					}
				} catch (IOException e) {
				}
			}
		}
		if (done) {
			downloader.setResult(Activity.RESULT_OK, new Intent().putExtra("alias_array",
					downloader.aliases).putExtra("path_array", paths));
		}
		downloader.finish();
	}
}
