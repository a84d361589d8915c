/*
 * Callback receiving an icon download's status and file, plus the image listener and tag passed
 * through.
 */
package framework.resource;

import framework.constants.DownloadStatus;

import java.io.File;

public interface IconDownloadListener {
    boolean postDownload(DownloadStatus status, File file, ImageLoadListener imgListener, Object tag);
}
