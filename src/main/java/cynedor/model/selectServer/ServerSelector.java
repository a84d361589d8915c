/*
 * Helpers for choosing a server address: they build the initial two groups, flatten the addresses
 * of all later groups into one list, and draw addresses at random, removing each one so repeated
 * draws try every address once.
 */
package cynedor.model.selectServer;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import cynedor.model.ServerGroup;
import cynedor.model.ServerInfo;
import cynedor.model.ServerInfo.IPAddress;

public class ServerSelector {

	public static final int RECENT_SERVER_GROUP_INDEX = 0;
	public static final int RECOMMEND_SERVER_GROUP_INDEX = 1;



	/**
	 * Pairs with PickFirstRandomServerInfo, which shrinks the list on each draw.
	 */
	public boolean hasNextAddress(List<IPAddress> ips)
	{
		if (ips.size() > 0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Removes the chosen address from the caller's list and returns null once it is empty.
	 */
	public ServerInfo.IPAddress PickFirstRandomServerInfo(
			List<ServerInfo.IPAddress> ips) {
		ServerInfo.IPAddress result = null;
		
		if(ips.size() == 0){
			result = null;
		}else{
			Random random = new Random();
			int index = random.nextInt();
			// Remainder is taken before abs, so it stays below size: nextInt -7 with 3 addresses
			// gives -1, then index 1.
			index = Math.abs(index % ips.size());
			
			result = ips.get(index);
			ips.remove(index);
		}
		
		return result;
	}


	public List<ServerGroup> BuildServerInfos() {


		List<ServerGroup> serverInfos = new LinkedList<ServerGroup>();
		
		ServerGroup recentGroup = new ServerGroup();
		recentGroup.mGroupName = "最近访问";
		
		ServerGroup recommendGroup = new ServerGroup();
		recentGroup.mGroupName = "推荐";
		
		
		// the order of servers is important!
		serverInfos.add(recommendGroup);
		serverInfos.add(recentGroup);

		return serverInfos;
	}

	/**
	 * Skips indices 0 and 1; returns null for null or empty input but an empty list when only
	 * those two groups exist.
	 */
	public List<IPAddress> AllAdress(List<ServerGroup> serverInfos) {
		List<IPAddress> result = new ArrayList<IPAddress>();

		if (serverInfos == null || serverInfos.size() == 0) {
			result = null;
		} else {
			// the first two groups are the ones built by BuildServerInfos
			for (int i = 2; i < serverInfos.size(); i++) {
				ServerGroup serverGroup = serverInfos.get(i);

				if (serverGroup == null || serverGroup.mServers == null) {
					continue;
				}

				for (ServerInfo serverInfo : serverGroup.mServers) {
					if (serverInfo.addresses == null) {
						continue;
					}

					for (IPAddress iAddress : serverInfo.addresses) {
						result.add(iAddress);
					}
				}
			}
		}

		return result;
	}

	/**
	 * Returns a new list holding the same address objects, or null for a null server or one with
	 * no addresses.
	 */
	public List<IPAddress> AdressInServerInfo(ServerInfo serverInfo) {
		List<IPAddress> result = new LinkedList<IPAddress>();

		if (serverInfo == null || serverInfo.addresses.size() == 0) {
			result = null;
		} else {
			for (IPAddress iAddress : serverInfo.addresses) {
				result.add(iAddress);
			}
		}

		return result;
	}
	

}
