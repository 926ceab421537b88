/*
 * Relays download events for one theme. Each event first updates the fragment's button or progress
 * bar, then goes on to the fragment's downloadStatusCallback with the fragment's themeIndex, which
 * is read when the event arrives.
 */
package com.renrirel.milo.view.detailfragment;

import com.renrirel.milo.network.helper.NetworkStatusUtils;
import com.renrirel.milo.network.tasks.download.DownloadStatus;
import com.renrirel.milo.network.tasks.download.DownloadTask.StoreDownloadTaskListener;

final class DownloadTaskListener implements StoreDownloadTaskListener {
	final DownloadClickListener clickListener;

	DownloadTaskListener(DownloadClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public final void onFailure() {
		// On failure the button goes back to ready and the network warning shows, which matches
		// the no-network path in DownloadClickListener.
		clickListener.fragment.setDownloadButtonUI(DownloadStatus.ready);
		NetworkStatusUtils.networkWarningDialog(clickListener.fragment.context, false);
		clickListener.fragment.downloadStatusCallback.onFailure(clickListener.fragment.themeIndex);

	}

	@Override
	public final void onProgress(int progress) {
		clickListener.fragment.progressBar.setProgress(progress);
		clickListener.fragment.downloadStatusCallback.onProgress(clickListener.fragment.themeIndex, progress);
	}

	@Override
	public final void onSuccess() {
		clickListener.fragment.setDownloadButtonUI(DownloadStatus.done);
		clickListener.fragment.downloadStatusCallback.onSuccess(clickListener.fragment.themeIndex);
	}
}
