/*
 * Six image-load sources, each holding a name string returned by getmName. Use that string rather
 * than name(), since the two spellings differ.
 */
package cynedor.model.homeland.enums;

public enum LoadImageFromWhere {
	HOMEBLOGFRAGMENT("HomeBlogFragment"),//首页的图片加载
	HOMEONEHOMEFRAGMENT("HomeOneHomeFragment"), // 八卦的图片加载
	HOMEABOUTMEFRAGMENT("HomeAboutMeFragment"), //好友的图片加载
	HOMEONESELFfRAGMENT("HomeOneselfFragment"),
	IMAGEDETAILFRAGEMENT("ImageDetailFragment"),
	BLOGDETAILFRAGMENT("BlogDetailFragment");

	private String mName;

	private LoadImageFromWhere(String name) {
		this.mName = name;
	}

	public String getmName() {
		return mName;
	}

}
