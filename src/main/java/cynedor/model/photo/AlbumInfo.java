/*
 * Holds one album's name, cover picture path and cached cover bitmap, and looks up its picture
 * count in the shared AlbumManager.
 */
package cynedor.model.photo;

import android.graphics.Bitmap;

import java.util.List;

public class AlbumInfo {
	private String mFirstPath;
	private String mName;
	private Bitmap mBitmap = null;
	
	public Bitmap getmBitmap() {
		return mBitmap;
	}

	public void setmBitmap(Bitmap mBitmap) {
		this.mBitmap = mBitmap;
	}

	public String getmName() {
		return mName;
	}

	public void setmName(String mName) {
		this.mName = mName;
	}

	public String getmFirstPath() {
		return mFirstPath;
	}

	public void setmFirstPath(String mFirstPath) {
		this.mFirstPath = mFirstPath;
	}

	
	public int getPicturesNum(){
		List<PictureInfo> list = AlbumManager.getIns().getByAlbumName(getmName());
		// An album the manager has no list for counts as zero pictures.
		return (list == null ? 0 : list.size());
	}
	
	public String getShowAlbumName(){
		String albumName = getmName();
		// Drops everything from the last separator on, so "Camera________1" shows as "Camera",
		// then cuts names over 11 characters to 11 plus "...".
		if (albumName.contains(AlbumManager.ALBUM_NAME_DIF)) {
			albumName = albumName.substring(0,albumName.lastIndexOf(AlbumManager.ALBUM_NAME_DIF));
		} 
		
		if (albumName.length() > 11){
			albumName = albumName.substring(0,11);
			albumName += "...";
		}
		
		return albumName;
	}
}
