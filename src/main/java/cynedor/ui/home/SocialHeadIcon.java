/*
 * Pairs a head icon flag, defaulting to zero, with the icon's URL string.
 */
package cynedor.ui.home;

class SocialHeadIcon {
	public int headIconFlag = 0;
	public String headIconUrl;
	
	public SocialHeadIcon(int headIconFlag , String headIconUrl) {
		this.headIconFlag = headIconFlag;
		this.headIconUrl = headIconUrl;
	}
}
