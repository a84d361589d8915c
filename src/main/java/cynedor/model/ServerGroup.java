/*
 * Groups server entries under a name and lets callers find a group by name within a list of
 * groups, or duplicate a group along with a copy of each entry; new groups start named
 * ServerInfo.RECENT.
 */
package cynedor.model;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public  class ServerGroup {

    public List<ServerInfo> mServers=new LinkedList<ServerInfo>();

    public String mGroupName = ServerInfo.RECENT;

    public static ServerGroup FindGroup(
            List<ServerGroup> allInfos,
            String groupName)
    {
        Iterator<ServerGroup> iterator = allInfos.iterator();
        while(iterator.hasNext())
        {
            ServerGroup g = iterator.next();
            if(g.mGroupName.equals(groupName))
                return g;
        }

        // Reached when the list is empty or no group's name matches.
        return null;
    }

    public  ServerGroup DeepCopy()
    {
        ServerGroup rt=new ServerGroup();
        rt.mGroupName =this.mGroupName;

        for(ServerInfo si:this.mServers)
        {
            rt.mServers.add(si.CopyDeep());
        }

        return rt;
    }

    public void addServerInfoList(List<ServerInfo> l){
        if(l != null){
            mServers.addAll(l);
        }
    }

}
