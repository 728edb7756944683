/*
 * AppDownloadUtil calls all three from its download thread, so an implementation has to post any
 * UI work to the main thread.
 */
package com.nortator.update;

/**
 * Shows a download's progress: progressBegin, then updateProgress up to 100, then progressFinish.
 */
public interface ProgressHandler {
	void updateProgress(String sTitle, int nProgress);

	void progressBegin(String sTitle, boolean bHideProgress);

	void progressFinish();
}
