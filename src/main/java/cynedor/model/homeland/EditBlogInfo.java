/*
 * Holds the text and picture path of a blog being edited. Both start as empty strings, and the
 * setters store whatever is given, null included.
 */
package cynedor.model.homeland;

public class EditBlogInfo {
	private String mContent = "";
	private String mPicPath = "";

	public void setmContent(String content) {
		mContent = content;
	}

	public String getmContent() {
		return mContent;
	}

	public void setmPicPath(String path) {
		mPicPath = path;
	}

	public String getmPicPath() {
		return mPicPath;
	}

}
