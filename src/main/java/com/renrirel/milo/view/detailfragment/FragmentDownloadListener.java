/*
 * Download listener that only updates the fragment's own UI: failure resets the button to ready,
 * progress moves the progress bar, and success marks the button done. Unlike DownloadTaskListener,
 * it shows no warning and notifies no callback.
 */
package com.renrirel.milo.view.detailfragment;

import com.renrirel.milo.network.tasks.download.DownloadStatus;
import com.renrirel.milo.network.tasks.download.DownloadTask.StoreDownloadTaskListener;

final class FragmentDownloadListener implements StoreDownloadTaskListener {
	final DetailFragment fragment;
	
	FragmentDownloadListener(DetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onFailure() {
		fragment.setDownloadButtonUI(DownloadStatus.ready);
	}

	@Override
	public final void onProgress(int progress) {
		fragment.progressBar.setProgress(progress);
	}

	@Override
	public final void onSuccess() {
		fragment.setDownloadButtonUI(DownloadStatus.done);
	}
}
