package com.wiyun.game;

/**
 * Shows which DLC DLCDownloader is fetching, and sets the progress bar up for its size.
 */
class DlcStateUpdater implements Runnable {
	private DLCDownloader downloader;

	DlcStateUpdater(DLCDownloader downloader) {
		this.downloader = downloader;
	}

	public void run() {
		downloader.titleView.setText(String.format(ResourceHelper.getString("wy_label_downloading_dlc_x_of_y"),
				downloader.currentIndex + 1, downloader.dlcIds.length));
		downloader.detailView.setText(downloader.aliases[downloader.currentIndex]);
		downloader.progressBar.setIndeterminate(downloader.totalBytes <= 0);
		downloader.progressBar.setMax(downloader.totalBytes);
		downloader.progressBar.setProgress(0);
	}
}
