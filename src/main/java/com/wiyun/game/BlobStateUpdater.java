package com.wiyun.game;

/**
 * Sets DownloadBlob's progress bar up for the download: its size, or indeterminate when the size
 * isn't known.
 */
class BlobStateUpdater implements Runnable {
	private DownloadBlob blob;

	BlobStateUpdater(DownloadBlob blob) {
		this.blob = blob;
	}

	public void run() {
		blob.progressBar.setIndeterminate(blob.progressHidden);
		if (!blob.progressHidden) {
			blob.progressBar.setMax(blob.totalBytes);
		}
		blob.messageView.setText(blob.message);
	}
}
