package com.wiyun.game;

/**
 * Shows the bytes DownloadBlob has so far.
 */
class BlobProgressUpdater implements Runnable {
	private DownloadBlob blob;

	BlobProgressUpdater(DownloadBlob blob) {
		this.blob = blob;
	}

	public void run() {
		blob.progressBar.setProgress(blob.downloadedBytes);
	}
}
