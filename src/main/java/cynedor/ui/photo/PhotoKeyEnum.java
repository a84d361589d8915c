/*
 * Pairs each photo screen key with a fixed screen-name string, which getmName returns.
 */
package cynedor.ui.photo;

public enum PhotoKeyEnum {
	album("AlbumActivity"),
	pictures("PicturesActivity"),
	photo("PhotoFragment"),
	pictureEdit("PictureEditActivity"),
	photoEdit("PhotoEditActivity"),
    homeUpload("HomeUploadFragment"),
	boardImages("BoardIamgeListFragment");
	private String mName;
	
	private PhotoKeyEnum(String name) {
		mName = name;
	}
	
	public String getmName() {
		return mName;
	}
	
}
