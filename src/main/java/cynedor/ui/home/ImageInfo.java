/*
 * Plain holder pairing an image url and flag with blog and pstid ids, set by its constructor.
 */
package cynedor.ui.home;

class ImageInfo {
	public int bitmapFlag;
	public String url;
	public long blogid;
	public long pstid;

	public ImageInfo(int bitmapFlag, String url, long blogid, long pstid) {
		this.bitmapFlag = bitmapFlag;
		this.url = url;
		this.blogid = blogid;
		this.pstid = pstid;
	}

	public ImageInfo() {
		super();
	}
}
