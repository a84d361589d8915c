/*
 * Callback receiving an index download's status and the local file.
 */
package framework.resource;

import framework.constants.DownloadStatus;

import java.io.File;

public interface IndexDownloadListener {

	public boolean postDownload(DownloadStatus status, File file);

}
