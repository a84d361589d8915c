/*
 * Plain holder pairing an AlbumInfo with a position and a current number, with no logic of its
 * own.
 */
package cynedor.model.photo;

public class AlbumLoadImageCallBack {
	public int mCurNum;
	public AlbumInfo mInfo;
	public int mPosition;
	
	public AlbumInfo getmInfo() {
		return mInfo;
	}
	public void setmInfo(AlbumInfo mInfo) {
		this.mInfo = mInfo;
	}
	public int getmCurNum() {
		return mCurNum;
	}
	public void setmCurNum(int mCurNum) {
		this.mCurNum = mCurNum;
	}
	public int getmPosition() {
		return mPosition;
	}
	public void setmPosition(int mPosition) {
		this.mPosition = mPosition;
	}		
}
