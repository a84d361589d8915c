/*
 * Callbacks for a social contacts screen: one boolean-returning handler per section tap, plus back
 * navigation.
 */
package cynedor.ui.society;

public interface ChatContactsListener {
	public boolean OnMyFriendsClicked();
	public boolean OnClanClicked();
	public boolean OnGroupsClicked();
	public boolean OnRecentsClicked();
	public boolean OnBlacklistClicked();
	public boolean OnFriendChannelClicked();
	
	public void back();
}
