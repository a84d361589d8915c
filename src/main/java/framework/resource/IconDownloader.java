/*
 * Background task that makes sure an icon file exists locally, downloading it over HTTP when it is
 * missing or empty. executeTask records its outcome in status. postExecution passes status, the
 * file, the image listener and the tag to the IconDownloadListener, then calls notify on this
 * task's monitor. Each executeTask call checks and downloads once, with no retry.
 */
package framework.resource;

import framework.constants.DownloadStatus;
import framework.thread.HashedTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.log4j.Logger;

public class IconDownloader extends HashedTask
{

	private static final Logger logger = Logger.getLogger(IconDownloader.class);

	private String siteUrl = "";
	private String md5 = "";
	/**
	 * Stays RESOURCE_DOWNLOADING until executeTask ends, so isDownloading is true only before
	 * then.
	 */
	private DownloadStatus status = DownloadStatus.RESOURCE_DOWNLOADING;
	private IconDownloadListener listener;
	private File iconFile;
	ImageLoadListener mImgLoadListener;
	Object mTag;

	public IconDownloader(String siteUrl, String filename, IconDownloadListener listener, ImageLoadListener imgListener, Object tag)
	{
		this.siteUrl = siteUrl;

		this.listener = listener;
		iconFile = new File(filename);
		mImgLoadListener = imgListener;
		mTag = tag;
	}


	public boolean isCheckMD5()
	{
		return (md5 != null && md5.length() != 0);
	}


	@Override
	public void executeTask()
	{
		try
		{
			// A non-empty file counts as done, with no network access and no content check.
			if (iconFile.exists() && (iconFile.length() > 0))
			{
				status = DownloadStatus.RESOURCE_OK;
				return;
			}

			File parent = iconFile.getParentFile();
			if (!parent.exists())
				parent.mkdirs();

			iconFile.createNewFile();

			// One download into the empty file just made; an empty answer leaves it empty, deleted
			// below. An IOException goes to the catch below, with an error status.
			downloadFile(iconFile);

			if (iconFile.length() == 0)	// Invalid file
				iconFile.delete();

			// Set even when the empty file was just deleted, so the listener may get RESOURCE_OK
			// with no file present.
			status = DownloadStatus.RESOURCE_OK;
		}
		catch (Exception e)
		{
			if (e != null)
			{
				e.printStackTrace();
				logger.error("DownloadIcon error: " + e.getMessage());
			}

			// Any failure from directory creation, file creation or the download ends here.
			status = DownloadStatus.RESOURCE_DOWNLOAD_ERROR;
		}

		logger.debug("ExecuteTask DONE");
	}


	public boolean isDownloading()
	{
		return status == DownloadStatus.RESOURCE_DOWNLOADING;
	}


	@Override
	public void postExecution()
	{
		// Object.notify requires holding this object's lock; it wakes one thread waiting on this
		// task after the listener has run.
		synchronized (this)
		{
			listener.postDownload(status, iconFile, mImgLoadListener, mTag);
			logger.debug(iconFile + " downloaded.  \nStatus in postExecution" + status);
			logger.debug("will notify " + this);
			notify();
		}
	}


	@Override
	public void preExecution()
	{

	}

	// Call this function to download file
	private void downloadFile(File file) throws IOException
	{
		URL url = new URL(siteUrl);	// url to download
		HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();
		InputStream input = null;
		FileOutputStream output = null;
		try
		{
			input = httpConnection.getInputStream();
			output = new FileOutputStream(file);

			byte b[] = new byte[1024];
			int num;
			// Copies in 1024-byte chunks until read returns 0 or -1.
			while ((num = input.read(b)) > 0)
			{
				output.write(b, 0, num);
			}
		}
		finally
		{
			// Output is closed first; the finally still closes input and disconnects if that close
			// throws.
			try
			{
				if (output != null)
					output.close();
			}
			finally
			{
				if (input != null)
					input.close();
				httpConnection.disconnect();
			}
		}
	}

}
