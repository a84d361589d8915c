/*
 * Describes one game server and chooses which address a client connects to. When
 * Config.IS_SELECT_SERVER is off, askForARandomAddress always returns the first entry of
 * addresses. When it is on, the first call rebuilds proxy_addresses from the host list of the
 * attached event, starts at a random index and sets the in-progress flag. Later calls walk that
 * list round-robin through mCurrentAdressPos. setCEventVersionMobileCharResult must be called
 * before selection can yield an address.
 */
package cynedor.model;

import framework.constants.Config;
import framework.net.selectserver.CEventVersionMobileCharResult;
import framework.net.selectserver.CHostInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import cynedor.constants.Sex;

public class ServerInfo {
    /**
     * Default group name given to each new ServerGroup.
     */
    public static final String RECENT = "最近访问";
    public static final String RECOMMEND = "推荐";
    public String title;
    public boolean hasChar;
    public int available;
    public Sex sex;
    public String provider="";
    public String group = "";
    public int recommend=0;


    public List<IPAddress> addresses;
    /**
     * Built from the event's host list by ResetSelectAddressStatus, with each entry marked
     * available.
     */
    private List<IPAddress> proxy_addresses;

    private CEventVersionMobileCharResult gameServerInfoEvent = null;

    /**
     * Index of the proxy address that the next PickNextAddress call returns.
     */
    private int mCurrentAdressPos = 0;

    /**
     * True once a first random address has been handed out, which switches later calls to
     * sequential picks.
     */
    private boolean mbIsInSelectAddressProgress = false;


    public static class IPAddress {
        public int port;
        public String host;
        public boolean available = false;

        public IPAddress CopyDeep()
        {
            IPAddress rt=new IPAddress();
            rt.port=this.port;
            rt.host=this.host;
            rt.available=this.available;
            return rt;
        }
    }
    public  ServerInfo CopyDeep()
    {
        ServerInfo rt=new ServerInfo();
        rt.title=this.title;
        rt.hasChar=this.hasChar;
        rt.available=this.available;
        rt.sex=this.sex;
        rt.provider=this.provider;
        rt.group= this.group;
        if(this.addresses!=null) {
            rt.addresses = new LinkedList<IPAddress>();
            CopyDeep(this.addresses, rt.addresses);
        }
        if(this.proxy_addresses!=null) {
            rt.proxy_addresses=new LinkedList<IPAddress>();
            CopyDeep(this.proxy_addresses, rt.proxy_addresses);
        }
        rt.recommend= this.recommend;
        // The event reference is shared, not duplicated, while the position and progress flag are
        // copied so the copy continues the same rotation.
        rt.gameServerInfoEvent= this.gameServerInfoEvent;
        rt.mCurrentAdressPos= this.mCurrentAdressPos;
        rt.mbIsInSelectAddressProgress= this.mbIsInSelectAddressProgress;
        return rt;
    }

    private void CopyDeep(List<IPAddress> org,List<IPAddress> dest)
    {
        for(IPAddress ip:org)
        {
            dest.add(ip.CopyDeep());
        }
    }

    // Picks a random starting address; the following picks walk the list from there
    private IPAddress pickFirstAddress(List<IPAddress> addresses)
    {
        if(addresses == null || addresses.size() == 0)
        {
            return null;
        }
        mCurrentAdressPos = 0;
        Random rnd = new Random();
        int rndInt = rnd.nextInt();
        // The remainder lies between -(size-1) and size-1, so abs gives a valid index; e.g. rndInt
        // -7 with 3 entries gives -1, then index 1.
        mCurrentAdressPos = Math.abs(rndInt % addresses.size());
        IPAddress address = addresses.get(mCurrentAdressPos);
        // Moves the cursor past the chosen entry so that sequential picks continue after it.
        addCurrentAddressPos(mCurrentAdressPos);

        return address;
    }

    private void addCurrentAddressPos(int length){
        // Sets the cursor one past the given index and wraps it to 0 at the end of
        // proxy_addresses, e.g. index 2 of 3 becomes 0.
        mCurrentAdressPos = length + 1;
        if(mCurrentAdressPos >= proxy_addresses.size()){
            mCurrentAdressPos = 0;
        }
    }

    private void ResetSelectAddressStatus()
    {
        if(proxy_addresses==null) {
            proxy_addresses=new ArrayList<IPAddress>();
        }

        proxy_addresses.clear();
        mCurrentAdressPos = 0;
        // The flag is cleared here and is set again by askForARandomAddress only if a first
        // address is found.
        mbIsInSelectAddressProgress = false;
        if(gameServerInfoEvent != null) {
            for (CHostInfo hostInfo : gameServerInfoEvent.mobile_list.ListContent) {
                IPAddress address = new IPAddress();
                address.port = hostInfo.port;
                address.host = hostInfo.ip;
                address.available = true;
                proxy_addresses.add(address);
            }
        }
    }

    public void setCEventVersionMobileCharResult(CEventVersionMobileCharResult event)
    {
        gameServerInfoEvent = event;
    }

    public CEventVersionMobileCharResult getCEventVersionMobileCharResult(){
        return gameServerInfoEvent;
    }

    public IPAddress askForARandomAddress(){
        if (Config.IS_SELECT_SERVER == false) {
            return addresses.get(0);
        }

        if(mbIsInSelectAddressProgress == false){
            if(HasProxyAddress() == false){
                return null;
            }

            // Each new rotation rebuilds the proxy list from the current event and drops the
            // earlier entries.
            ResetSelectAddressStatus();
            IPAddress address = PickFirstRandomAddress();
            if(address != null){
                mbIsInSelectAddressProgress = true;
            }

            return address;
        }
        else{
            IPAddress returnAddress = PickNextAddress();
            return returnAddress;
        }
    }

    private IPAddress PickFirstRandomAddress(){
        if(gameServerInfoEvent == null || proxy_addresses.size() <= 0){
            return null;
        }
        else{
            return pickFirstAddress(proxy_addresses);
        }
    }

    public boolean HasProxyAddress(){
        if(Config.IS_SELECT_SERVER){
            // Checks the event's host list directly, since proxy_addresses is only filled once
            // selection starts.
            if(gameServerInfoEvent == null || gameServerInfoEvent.mobile_list.ListContent.size() == 0){
                return false;
            }
            else{
                return true;
            }
        }
        else{
            return true;
        }
    }

    private IPAddress PickNextAddress(){
        if(proxy_addresses == null || proxy_addresses.size() == 0){
            return null;
        }

        IPAddress mReturnAddress = null;
        if(mCurrentAdressPos < proxy_addresses.size()){
            mReturnAddress = proxy_addresses.get(mCurrentAdressPos);
            addCurrentAddressPos(mCurrentAdressPos);
        }
        else{
            addCurrentAddressPos(mCurrentAdressPos);
            mReturnAddress = proxy_addresses.get(mCurrentAdressPos);
            addCurrentAddressPos(mCurrentAdressPos);
        }
        return mReturnAddress;
    }
}
