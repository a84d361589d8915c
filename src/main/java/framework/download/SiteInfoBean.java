package framework.download;

/**
 * What SiteFileFetch downloads: the file's URL, where it goes locally and into how many parts
 * the download is split.
 */
public class SiteInfoBean {
	private String mSiteURL;

	private String mFilePath;

	private int mSplitter;

	public SiteInfoBean(String siteURL, String filePath, int splitter) {
		mSiteURL = siteURL;
		mFilePath = filePath;
		mSplitter = splitter;
	}

	public String getSiteURL() {
		return mSiteURL;
	}

	public String getFilePath() {
		return mFilePath;
	}

	public int getSplitter() {
		return mSplitter;
	}
}
