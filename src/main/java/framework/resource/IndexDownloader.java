/*
 * Background task that fetches an index file over HTTP and, when an expected MD5 is given,
 * verifies it. executeTask either keeps an existing file that passes the check or creates the file
 * and downloads into it, retrying on checksum mismatch, and records the outcome in status.
 * postExecution passes status and the file to the IndexDownloadListener, then calls notify on this
 * task's monitor. A null or empty MD5 turns all checking off.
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

import cynedor.utils.FileUtils;

public class IndexDownloader extends HashedTask
{

	private static final Logger logger = Logger.getLogger(IndexDownloader.class);
	/**
	 * Upper bound on downloads per executeTask when an MD5 is being checked.
	 */
	private static final int MAX_TRY_COUNT = 5;
	
	private String siteUrl = "";
	private String md5 = "";
	private DownloadStatus status = DownloadStatus.RESOURCE_DOWNLOADING;
	private IndexDownloadListener listener;
	private File indexFile;
		
	
	
	public IndexDownloader(String siteUrl, String filename, String md5, IndexDownloadListener listener) 
	{
		this.siteUrl = siteUrl;
		if(md5 != null){
			// Lowercased so it compares equal to the lowercased digest computed after each
			// download.
			this.md5 = md5.toLowerCase();
		}
		
		this.listener = listener;
		indexFile = new File( filename);
		setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() 
		{			
			@Override
			public void uncaughtException(Thread thread, Throwable ex) 
			{
				logger.error("", ex);
			}
		});
	}
	
	
	public boolean isCheckMD5()
	{
		return (md5!=null && md5.length()!=0);
	}
	
	
	@Override
	public void executeTask() 
	{
		try
		{		
			// An existing file is reused when its MD5 matches, or unchecked when no MD5 was given.
			// The listener gets RESOURCE_OK in postExecution, as after a download.
			if( indexFile.exists() && ( (isCheckMD5() && FileUtils.getFileMD5( indexFile ).equals( md5)) || !isCheckMD5()))
			{
				status = DownloadStatus.RESOURCE_OK;
				return;
			}
			
			File parent = indexFile.getParentFile();
			if( ! parent.exists() )
				parent.mkdirs();			
			indexFile.createNewFile();
			
			String fileMD5 = "";
			boolean checkMD5 = isCheckMD5();
			if (checkMD5)
			{
				// Retry until the checksum matches or the attempts run out
				for (int tryCount = 0; tryCount ++ < MAX_TRY_COUNT && 
						(fileMD5.length() == 0 || !fileMD5.equals( md5 )); )
				{
					downloadFile( indexFile);
					fileMD5 = FileUtils.getFileMD5( indexFile).toLowerCase();
				}
			}
			else
			{
				downloadFile( indexFile);
			}
			
			// When the retries run out, the file is deleted and the throw goes to the catch, which
			// sets RESOURCE_DOWNLOAD_ERROR.
			if (checkMD5 &&  !fileMD5.equals( md5) )
			{
				if( indexFile.exists() )
					indexFile.delete();		// Invalid file
				
				throw new Exception( "File Download ERROR ! md5 checksum not equals, expect " + md5 + 
						", but " + fileMD5);
			}
			
			// Without an MD5, any completed download, even an empty one, ends as RESOURCE_OK.
			status = DownloadStatus.RESOURCE_OK;
		}
		catch (Exception e)
		{
			if( e != null)
			{
				e.printStackTrace();
				logger.error("DownloadIndex error: " + e.getMessage());
			}

			status = DownloadStatus.RESOURCE_DOWNLOAD_ERROR;
		}
		
		System.out.println( "ExecuteTask DONE");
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
		synchronized( this)
		{
			listener.postDownload(status, indexFile);
			logger.info( indexFile + " downloaded.  \nStatus in postExecution" + status);
			notify();
		}
	}
	
	
	@Override
	public void preExecution() 
	{

	}

	// Call this function to download file 
    private void downloadFile( File file) throws IOException
    {
        URL url = new URL( siteUrl);	// url to download
        HttpURLConnection httpConnection = (HttpURLConnection)url.openConnection(); 
        InputStream input = null;
        FileOutputStream output = null;
        try
        {
            input = httpConnection.getInputStream();
            output = new FileOutputStream( file);
            
            byte b[] = new byte[1024];
            int num;
            
            while ((num=input.read(b))>0)
            {
                output.write(b, 0, num);
            }
        }
        finally
        {
            // Nested finally blocks close output, then input, then disconnect, so each step runs
            // even if an earlier close throws.
            try
            {
                if (output != null)
                    output.close();
            }
            finally
            {
                try
                {
                    if (input != null)
                        input.close();
                }
                finally
                {
                    httpConnection.disconnect();
                }
            }
        }
    }
	
}
