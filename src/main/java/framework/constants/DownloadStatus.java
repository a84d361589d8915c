/*
 * Enumerates resource download outcomes, each with a signed code and a user-facing message, and
 * converts codes back to constants.
 */
package framework.constants;

public enum DownloadStatus {
	
	RESOURCE_DOWNLOADING(1,"正在下载"),
	RESOURCE_OK(0,"资源已准备就绪"), 
	RESOURCE_DOWNLOAD_ERROR(-1, "资源下载失败"),
	RESOURCE_ID_ERROR(-2, "无此资源"),
	RESOURCE_NOTENOUGH_SPACE_ERROR(-3,"磁盘空间不足，无法下载资源"),
	RESOURCE_ID_NOT_IN_INDEX_FILE(-4,"资源下载失败");
	
	public int value;
	public String desc;
	
	DownloadStatus(int i,String des){
		value = i;
		desc = des;
	}
	
	
	/**
	 * Only 1 down to -4 match; any other number, such as 2 or -5, returns null, so callers must
	 * check before reading desc.
	 */
	public static DownloadStatus toWorkerStatus(int i){
		switch(i){
		
			case 1:
				return RESOURCE_DOWNLOADING;
			case 0:
				return RESOURCE_OK;
			case -1:
				return RESOURCE_DOWNLOAD_ERROR;
			case -2:
				return RESOURCE_ID_ERROR;
			case -3:
				return RESOURCE_NOTENOUGH_SPACE_ERROR;
			case -4:
				return RESOURCE_ID_NOT_IN_INDEX_FILE;
			default:
				return null;
		
		}
		
	}

}
