/*
 * Callback that receives a download status together with the ItemDownloadInfo it concerns.
 */
package framework.resource;

import framework.constants.DownloadStatus;

public interface DownloadCompletedListener {
	boolean postDownload(DownloadStatus status,ItemDownloadInfo iteminfo);

}
