/*
 * Total and online counts for recent contacts, friends and guild members.
 */
package cynedor.model;

public class ContactBaseInfo {
	public int recentAll;
	public int recentOnline;
	
	public int friendAll;
	public int friendOnline;
	
	public int guildAll;
	public int guildOnline;
	
}
