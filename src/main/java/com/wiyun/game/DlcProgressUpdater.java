package com.wiyun.game;

/**
 * Shows the bytes DLCDownloader has of the current DLC.
 */
class DlcProgressUpdater implements Runnable {
	private DLCDownloader downloader;

	DlcProgressUpdater(DLCDownloader downloader) {
		this.downloader = downloader;
	}

	public void run() {
		downloader.progressBar.setProgress(downloader.downloadedBytes);
	}
}
