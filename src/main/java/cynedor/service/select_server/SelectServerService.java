/*
 * Singleton service that fetches the server list (IDC list) and per-server character info over the
 * shared SocketWrapper, and keeps a UI-facing list of server groups. ReadAllServerInfo_Local_InUI
 * builds the groups from the local file and the stored recent-server titles. A background
 * ExeLoadAllInfoThread then works on deep copies of those groups. Unless a list was already
 * obtained, it sends the local list's MD5 to random addresses until one answers, and a non-empty
 * reply is written to the SD card. It then asks each distinct server title for character info. The
 * observer callbacks store each reply and set an atomic flag that the sending method waits on.
 * Results are posted to the UI thread, which patches mServerInfos_UI under mCopyServerInfLocker
 * and syncs Settings.
 */
package cynedor.service.select_server;

import android.content.Context;
import android.content.SharedPreferences;

import framework.constants.CNativeEventID;
import framework.constants.Config;
import framework.constants.enums.SocketCnntCode;
import framework.net.SocketWrapper;
import framework.net.selectserver.CEventVersionIDCRequest;
import framework.net.selectserver.CEventVersionIDCResult;
import framework.net.selectserver.CEventVersionMobileCharRequest;
import framework.net.selectserver.CEventVersionMobileCharResult;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.log4j.Logger;

import cynedor.app.XApplication;
import cynedor.constants.Sex;
import cynedor.constants.SharedPreferenceName;
import cynedor.model.ServerGroup;
import cynedor.model.ServerInfo;
import cynedor.model.selectServer.IdcListManager;
import cynedor.model.selectServer.ServerSelector;
import cynedor.observer.AllNetObvs;
import cynedor.observer.ISelectServerObv;
import cynedor.service.Char.CharService;
import cynedor.service.IService;
import cynedor.service.Settings;
import cynedor.service.impl.BaseFunc;
import cynedor.ui.component.UIExecuter;

/**
 * Acts as its own network observer: the constructor registers it so that replies arrive in the
 * onVersion...Recv callbacks below.
 */
public class SelectServerService implements IService, ISelectServerObv {
	
	/**
	 * Volatile so the unsynchronized null check in Ins sees a fully built instance; CreateIns
	 * repeats the check under the class lock so only one instance is created.
	 */
	private static volatile SelectServerService sInstance = null;
	
	private SelectServerService() {
		AllNetObvs.getIns().getSelectServerObvMgr().RegObv(this);
		mServerSelector = new ServerSelector();
	}
	
	private static final Logger logger = Logger.getLogger("h3d_select_server");
	
	public static SelectServerService Ins() {
		if (sInstance == null)
			CreateIns();
		return sInstance;
	}
	
	private synchronized static void CreateIns() {
		if (sInstance == null)
			sInstance = new SelectServerService();
	}
		
	public interface INotifyUI_ServerInfoChanged {
		public void TriggerServerInfosChanged(); //called when server infos has changed
	}
	
	/**
	 * Posted to the UI thread only after a new list was written to the SD card; it just calls the
	 * listener.
	 */
	class ReadIdclListFromFile implements Runnable {
		@Override
		public void run() {
			if (mIdclistChanged != null)
				mIdclistChanged.TriggerServerInfosChanged();
		}		
	}
	
	/**
	 * UI-thread task that replaces every entry with the same title, in every group, by the
	 * returned ServerInfo, then syncs Settings. It holds mCopyServerInfLocker so a background deep
	 * copy never sees a half-replaced list, and it does nothing after logout has nulled the list.
	 */
	class UpdateServerInfoRunnale implements Runnable {
		ServerInfo server = null;
		
		@Override
		public void run() {
			if (server != null) {
				mCopyServerInfLocker.lock();
				try {
				if (mServerInfos_UI == null)
					return;
			
				for (ServerGroup group: mServerInfos_UI) {
					// The index is kept by hand because the for-each loop gives no position; set
					// replaces in place, so the list size does not change during iteration.
					int i= 0;
					
					for (ServerInfo info: group.mServers) {
						if (info.title.equals(server.title))
							group.mServers.set(i, server);
						
						i++;
					}
				}
				
				CheckSexNeedChange(server);
				
				} finally {
				mCopyServerInfLocker.unlock();
				}
			}
		}
	}
	
	/**
	 * Serialises the whole load thread with GetServerInfo_NotUI, so the two never drive the shared
	 * socket at the same time.
	 */
	private static final ReentrantLock mLoadServerInflocker = new ReentrantLock();
	/**
	 * Guards the replacement, clearing and copying of mServerInfos_UI and mRecentServers_InUI.
	 */
	private static final ReentrantLock mCopyServerInfLocker = new ReentrantLock();
	/**
	 * Guards mLoadingThread, so starting and cancelling cannot interleave.
	 */
	private static final ReentrantLock mStartThreadLocker = new ReentrantLock();
	
	private ExeLoadAllInfoThread mLoadingThread;
	
	/**
	 * Each flag is reset before a request and set to true by the matching callback; afterwards, a
	 * false flag means no reply arrived.
	 */
	private AtomicBoolean mGetServerIdcListLocker = new AtomicBoolean(false); 
	private AtomicBoolean mGetServerCharInfoLocker = new AtomicBoolean(false);
		
	/**
	 * Set once any server answered the list request, even with an unchanged list; later thread
	 * runs then skip straight to the character queries.
	 */
	private boolean mIdcListLoaded = false;
	
	private INotifyUI_ServerInfoChanged mIdclistChanged = null;
	private INotifyUI_ServerInfoChanged mProxyInfoChanged = null;
	
	private ServerSelector mServerSelector = null;
	/**
	 * null means no reply; an empty string is treated as "the local list is current" (EQUAL).
	 */
	private String mServerReturnIdcList = null;
	private IdcListManager mIdcListManager = new IdcListManager();	
	/**
	 * Replaced wholesale by ReadLocalIdcList_InUI and set to null by ClearServerInfos_UI, which is
	 * why readers check for null.
	 */
	private List<ServerGroup> mServerInfos_UI = new ArrayList<ServerGroup>();	
	
	private List<String> mRecentServers_InUI = null;
	
	/**
	 * The ServerInfo currently being queried. The character callback writes into this same object,
	 * so a query's result is the caller's own info, updated.
	 */
	private ServerInfo mServerReturnedServerInfo = null;
	
	/**
	 * These three group names are looked up in the parsed list, and their servers are merged into
	 * the zone-list group.
	 */
	private static final String sGroupDoubleName = "双线"; 
	private static final String sGroupTelecomName = "电信";  		
	private static final String sGroupUnicomName = "联通";
	private static final String sGroupZoneListName = "大区列表";
	
	public void SetNotifyIdclistChanged(INotifyUI_ServerInfoChanged l) {
		mIdclistChanged = l;
	}
	
	public void SetNotifyProxyChanged(INotifyUI_ServerInfoChanged l) {
		mProxyInfoChanged = l;
	}

	@Override
	public void logout() {
		
	}
	
	@Override
	public void onVersionIDCResultRecv(CEventVersionIDCResult ev) {
		// Only stores the reply and raises the flag; SendMD5_Sync_NotUI, which is waiting, picks
		// up the value.
		logger.info("recv idcList from server:"+ev.mIdcInfo);
		mServerReturnIdcList = ev.mIdcInfo;
		
		mGetServerIdcListLocker.set(true);
	}
	
	@Override
	public void onVersionMobileCharResultRecv(CEventVersionMobileCharResult ev) {
		// Writes into whatever GetOneProxyInfoFromServer_Sync_NotUI set beforehand; an empty
		// char_name means the account has no character on that server.
		mServerReturnedServerInfo.available = 1;
		
		if (ev.char_name.equals(""))
			mServerReturnedServerInfo.hasChar = false;
		else
			mServerReturnedServerInfo.hasChar = true;
		
		mServerReturnedServerInfo.sex = ev.char_sex; 
		
		mServerReturnedServerInfo.setCEventVersionMobileCharResult(ev);
		
		mGetServerCharInfoLocker.set(true);
	}
	
	//the return value means if send idclist md5 success or not.... 
	private boolean SendMD5_Sync_NotUI(ServerInfo.IPAddress info) throws InterruptedException {
		// Reset before reconnecting, so a true left over from an earlier reply cannot pass for
		// this one.
		mGetServerIdcListLocker.set(false);
		
		SocketWrapper.getIns().P_Discnnt_Sync_WithInterrupt();
		if (!SocketWrapper.getIns().P_Connect_Sync_WithInterrupt(0L, info.host, info.port)) {
			logger.error("Cant connect server:"+info.host+":"+info.port);
			return false;
		}
		
		CEventVersionIDCRequest ev = new CEventVersionIDCRequest();
		ev.mIdcMd5 = mIdcListManager.getMD5();
		
		SocketCnntCode rt = SocketWrapper.getIns().P_SendEvent_WithInterrupt(CNativeEventID.NativeVersionIDCRequestEvent, ev);
		logger.debug("send idclist md5:"+ev.mIdcMd5);
		// Any send code that ShouldWaiting rejects counts as a failure, with no wait.
		if (!SocketCnntCode.ShouldWaiting(rt))
			return false;
		
		BaseFunc.WaitingWithInterrupt(mGetServerIdcListLocker);
		// A connect failure, a send failure or a timeout all leave mServerReturnIdcList null,
		// because getIDCListFromOneServer_Sync_NotUI clears it first.
		if (!mGetServerIdcListLocker.get()) {
			logger.error(info.host+" port:"+info.port+":wait for idcList time out");
			return false;
		}
		
		return true;
	}
	
	enum IDCListRetCode {
		NOT_GET,
		EQUAL,
		NOT_EQUAL
	}
	
	//NOT_EQUAL means a new idclist was written to the local file
	private IDCListRetCode getIDCListFromOneServer_Sync_NotUI(ServerInfo.IPAddress info) throws InterruptedException {
		// SendMD5's boolean is ignored: a null mServerReturnIdcList after the call already covers
		// every failure and yields NOT_GET.
		if (info == null)
			return IDCListRetCode.NOT_GET;
		
		logger.debug("try get idclist from："+info.host+" port:"+info.port);
		
		mServerReturnIdcList = null;
		SendMD5_Sync_NotUI(info);
		
		if (mServerReturnIdcList == null) {
			logger.error("Server return String is null!");
			return IDCListRetCode.NOT_GET;
		}
		
		if (mServerReturnIdcList.equals("")) 
			return IDCListRetCode.EQUAL;
		else {
			logger.debug("write new idclist to local file");
			
			// When Config.IS_RE_WRITE_IDCLIST is false, a changed list is reported as EQUAL, so
			// nothing is written and the UI is not notified.
			if (Config.IS_RE_WRITE_IDCLIST) { 
				mIdcListManager.deleteSdCardFile();
				mIdcListManager.WriteDataToSdCard(mServerReturnIdcList);
				
				return IDCListRetCode.NOT_EQUAL;
			} else
				return IDCListRetCode.EQUAL;
		}
	}
	
	/**
	 * Rebuilds the groups from the local file, then reorders them: all other groups keep their
	 * order, followed by one new zone-list group holding the double-line, telecom and unicom
	 * servers, in that order. For example, [A, double(s1), B, telecom(s2)] becomes [A, B, zone(s1,
	 * s2)].
	 */
	private void ReadLocalIdcList_InUI() {
        mServerInfos_UI = mServerSelector.BuildServerInfos(); //build servers...
        mIdcListManager.parseFile_InUI(mServerInfos_UI,true);  //parse idclist...
        // Copied first, because clear empties the very list object that was parsed into.
        List<ServerGroup> tmpServerGroupList = new ArrayList<ServerGroup>(mServerInfos_UI);
            
        mServerInfos_UI.clear();		
		
        ServerGroup doubleGroup = ServerGroup.FindGroup(tmpServerGroupList, sGroupDoubleName);
        ServerGroup telecomGroup = ServerGroup.FindGroup(tmpServerGroupList, sGroupTelecomName);
        ServerGroup unicomGroup = ServerGroup.FindGroup(tmpServerGroupList, sGroupUnicomName);  
        
        for (ServerGroup group: tmpServerGroupList) { 
        	if (group != doubleGroup && group != telecomGroup && group != unicomGroup)
        		mServerInfos_UI.add(group);   
        }
        
        ServerGroup zoneGroup = new ServerGroup();
        zoneGroup.mGroupName = sGroupZoneListName; 
        mergerGroup(doubleGroup, zoneGroup);
        mergerGroup(telecomGroup, zoneGroup);
        mergerGroup(unicomGroup, zoneGroup);
        
        if (zoneGroup != null) 
        	mServerInfos_UI.add(zoneGroup);
	}
	
	/**
	 * A group that FindGroup did not find (null) contributes nothing.
	 */
	private void mergerGroup(ServerGroup src, ServerGroup dst) {        
    	if (src != null) {
	        	dst.addServerInfoList(src.mServers);
	    }
	}
		
	/**
	 * Blocks the caller, interrupting repeatedly until the thread has exited. Clearing
	 * mLoadingThread under the lock then lets StartLoadAllInfoFromServer_EveryThread create a
	 * fresh thread.
	 */
	public void CancelLoadAllInfo_NotUI() {
		mStartThreadLocker.lock();
		
		if (mLoadingThread == null) {
			mStartThreadLocker.unlock();
			return;
		}
		
		mLoadingThread.interrupt();
		while(mLoadingThread.isAlive())
		{
			mLoadingThread.interrupt();
		}
		mLoadingThread.mThreadNeedStart.set(false);
		
		mLoadingThread = null;
		
		logger.info("Cancel load all version info");
		mStartThreadLocker.unlock();
	}
	
	//starts the loading thread unless one has already been started and not cancelled
	public void StartLoadAllInfoFromServer_EveryThread() {
		mStartThreadLocker.lock();
		
		// A thread that has finished is still non-null, so later calls do nothing until the load
		// is cancelled.
		if (mLoadingThread == null) {
			mLoadingThread = new ExeLoadAllInfoThread();
			logger.error("load idclist thread started!");
			mLoadingThread.start();
		}
		
		mStartThreadLocker.unlock();
	}
	
	private void getIdcListFromServer_Sync_NotUI() throws InterruptedException {
		logger.info("start load idclist from server");
		
		// Works on a copy, so the UI thread can replace mServerInfos_UI while network calls run.
		List<ServerGroup> tmpServerInfos = this.DeepCopyServerInfos_EeveryThread();
		
		if (tmpServerInfos == null)
			return;
		
		List<ServerInfo.IPAddress> tmpInfos = mServerSelector.AllAdress(tmpServerInfos); 
		// Candidate addresses are drawn from all groups; NOT_GET moves on to the next one, and any
		// answer ends the loop.
		while (mServerSelector.hasNextAddress(tmpInfos)) {
			if (Thread.interrupted())
				throw new InterruptedException();
			
			ServerInfo.IPAddress nextAddress = mServerSelector.PickFirstRandomServerInfo(tmpInfos);
			IDCListRetCode rt = getIDCListFromOneServer_Sync_NotUI(nextAddress);
			
			if (rt == IDCListRetCode.NOT_GET)
				continue;
			else {
				mIdcListLoaded = true;
				
				// Only a newly written file triggers a UI refresh; EQUAL leaves the current groups
				// as they are.
				if (rt == IDCListRetCode.NOT_EQUAL)
					UIExecuter.Ins().PostRunable(new ReadIdclListFromFile());
				break;
			}
		}
	}

	private CEventVersionMobileCharRequest makeCharRequest() {
		// The request carries CharService.currentQQ, a fixed client version string, the login key
		// and the device model.
		CEventVersionMobileCharRequest charRequest = new CEventVersionMobileCharRequest();

		charRequest.accid = CharService.currentQQ;//current uin
		charRequest.current_version = "0.5.1.9.2";
		charRequest.skey = CharService.Ins().getLoginKey();
		charRequest.current_model = CharService.Ins().getCurrModel();
		logger.info("current phone model: " + charRequest.current_model);
 
		return charRequest;
	}
	
	private boolean SendCharRequest_Sync(ServerInfo.IPAddress address) throws InterruptedException
	{
		if(address == null) {
			logger.error("sendCharRequest address is null");
			return false;
		}
			
		logger.debug("try charResult："+address.host+" port:"+address.port);
		// Reset before reconnecting for the same reason as in SendMD5_Sync_NotUI; the return value
		// is true only if onVersionMobileCharResultRecv ran.
		mGetServerCharInfoLocker.set(false);
		
		SocketWrapper.getIns().P_Discnnt_Sync_WithInterrupt();
		if (!SocketWrapper.getIns().P_Connect_Sync_WithInterrupt(0L, address.host, address.port)) {
			logger.error("failed to connect to:"+address.host+" port:"+address.port);
			return false;
		};
		
		CEventVersionMobileCharRequest charRequest = makeCharRequest();
		
		SocketCnntCode rt = SocketWrapper.getIns().P_SendEvent_WithInterrupt(CNativeEventID.MobileVersionCharRequestEvent, charRequest);
		logger.debug("send versiong char event.");
		if (!SocketCnntCode.ShouldWaiting(rt))
			return false;
		
		BaseFunc.WaitingWithInterrupt(mGetServerCharInfoLocker);
		if (!mGetServerCharInfoLocker.get()) {
			logger.error("failed to get charResult from:"+address.host+" port:"+address.port);
			return false;
		}
		
		return true;
	}
	
	/**
	 * Tries the addresses of this one server in random order and returns mServerReturnedServerInfo
	 * after the first reply; returns null if every address fails.
	 */
	private ServerInfo LoadOneProxyInfoFromServer_Sync_NotUI(ServerInfo info) throws InterruptedException	{
		List<ServerInfo.IPAddress> oneServerIPs = mServerSelector.AdressInServerInfo(info);
		
		while (mServerSelector.hasNextAddress(oneServerIPs)) {
			if (Thread.interrupted())
				throw new InterruptedException();
			
			ServerInfo.IPAddress tmpAddress = mServerSelector.PickFirstRandomServerInfo(oneServerIPs);
			if (SendCharRequest_Sync(tmpAddress))
				return mServerReturnedServerInfo;
		}

		return null;
	}
	
	public void logout_InUI() {
		ClearServerInfos_UI();
	}
	
	/**
	 * Flattens all groups into one list with unique titles, keeping the first occurrence. A server
	 * listed in both the zone list and the recent group is therefore queried only once.
	 */
	private Vector<ServerInfo> MakeProxyInfoList_NotUI(List<ServerGroup> allInfos) { 
		Vector<ServerInfo> rt = new Vector<ServerInfo>();
		
		if (allInfos != null) {
			for (ServerGroup serverGroup: allInfos) {			
				for (ServerInfo info: serverGroup.mServers) {
					AddServerInfToQueue(info, rt);
				}
			}
		}
		
		return rt;
	}
	
	/**
	 * Linear scan by title; for example, adding "s1" to [s1, s2] leaves the list unchanged.
	 */
	private void AddServerInfToQueue(ServerInfo servreInfo, Vector<ServerInfo> serverInfosList) {
		for (ServerInfo inf: serverInfosList)
			if (servreInfo.title.equals(inf.title))
				return;
		
		serverInfosList.add(servreInfo);
	}
	
	private void GetAllProxyInfoFromServer_Sync() throws InterruptedException
	{
		List<ServerGroup> allInfos = DeepCopyServerInfos_EeveryThread();	
		Vector<ServerInfo> allServers = MakeProxyInfoList_NotUI(allInfos);
		
		// One query per distinct title, in group order; an interrupt is checked between servers.
		for (ServerInfo inf: allServers) {
			if (Thread.interrupted())
				throw new InterruptedException();
		
			GetOneProxyInfoFromServer_Sync_NotUI(inf);
		}
	}
	
	private void GetOneProxyInfoFromServer_Sync_NotUI(ServerInfo info) throws InterruptedException
	{
		if (info == null)
			return;
		
		// Must be set before the request, so the callback fills this object.
		mServerReturnedServerInfo = info;
		
		// On success the updated object is handed to the UI thread, which copies it into every
		// group that lists this title.
		ServerInfo curServerInfo = LoadOneProxyInfoFromServer_Sync_NotUI(info);
		if (curServerInfo != null) {
			UpdateServerInfoRunnale task = new UpdateServerInfoRunnale();
			task.server = curServerInfo;
			UIExecuter.Ins().PostRunable(task);
		}
	}
	
	/**
	 * Reconciles the stored per-account Settings with the server's answer. Both "no character":
	 * nothing to do. Only the server has one: mark it and store its sex. Only Settings has one:
	 * clear it. Both have one: update only a differing sex. The listener is called only when
	 * something was written.
	 */
	private void CheckSexNeedChange(ServerInfo server) {
		boolean hasRole = Settings.HasChar(server.title, CharService.currentQQ);
		
		if (!hasRole && !server.hasChar)
			return;
		
		if (!hasRole && server.hasChar) {
			Settings.SetHasChar(server.title, CharService.currentQQ, true);
			Settings.SetCharSex(server.title, CharService.currentQQ, server.sex);
		} else if (hasRole && !server.hasChar) {
			Settings.SetHasChar(server.title, CharService.currentQQ, false);
			Settings.SetCharSex(server.title, CharService.currentQQ, server.sex);
		}
		else {
			Sex setting = Settings.FindCharSex(server.title, CharService.currentQQ);
			
			if (setting == server.sex)
				return;
			
			Settings.SetCharSex(server.title, CharService.currentQQ, server.sex);
		}
		
		if (mProxyInfoChanged != null)
			mProxyInfoChanged.TriggerServerInfosChanged();
	}
	
	/**
	 * Holds mCopyServerInfLocker across all three steps, so no copy sees the groups without the
	 * recent group.
	 */
	public void ReadAllServerInfo_Local_InUI() {
		mCopyServerInfLocker.lock();
		
		ReadLocalIdcList_InUI();
		ReadRecentServersFromFile_InUI();
		AddRecentToServerInf_InUI();
		
		mCopyServerInfLocker.unlock();
	}
	
	private void AddRecentToServerInf_InUI() {
		ServerGroup group = ServerGroup.FindGroup(mServerInfos_UI, "最近访问");
		
		if (group == null) {
			ServerGroup newGroup = new ServerGroup();
			newGroup.mGroupName = "最近访问";
			mServerInfos_UI.add(newGroup);
			
			group = newGroup;
		}
		
		// Titles are looked up in groups from index 2 on; titles no longer present in those groups
		// are skipped.
		for (int i = 0; i < mRecentServers_InUI.size(); ++i) {
			ServerInfo info = FindServerInfo_EveryThread(mRecentServers_InUI.get(i), mServerInfos_UI);
			
			if (info != null)
				group.mServers.add(info);
		}
	}
	
	public ServerInfo getRecentServerInfo_EveryThread() {
		if (mRecentServers_InUI == null || mRecentServers_InUI.size() == 0)
			return null;
		
		return FindServerInfo_EveryThread(mRecentServers_InUI.get(0), mServerInfos_UI);
    }
	
	/**
	 * Takes the title of the first recommended entry and returns the matching object from groups
	 * at index 2 or later, not the recommended group's own entry.
	 */
	public ServerInfo getRecommendServerInfo_EveryThread() {
		if (mServerInfos_UI == null)
			return null;
		
		ServerGroup recommendGroup = ServerGroup.FindGroup(mServerInfos_UI, "推荐");
		
		if (recommendGroup == null || recommendGroup.mServers == null || recommendGroup.mServers.size() == 0 || recommendGroup.mServers.get(0) == null)
			return null;
		
		return FindServerInfo_EveryThread(recommendGroup.mServers.get(0).title, mServerInfos_UI);
	}
	
	/**
	 * Preference is the most recent server, then the first recommended one, then the first server
	 * of the zone list.
	 */
	public ServerInfo getDefaultServerInfo_EveryThread() {
		// Each getter runs twice when it succeeds, once to test and once to return.
		if (this.getRecentServerInfo_EveryThread() != null)
			return getRecentServerInfo_EveryThread();
		
		if (this.getRecommendServerInfo_EveryThread() != null)
			return this.getRecommendServerInfo_EveryThread();
		
		// Last resort: the first server of the merged zone-list group, or null if that group is
		// missing or empty.
		ServerGroup zoneGroup = mServerInfos_UI == null ? null : ServerGroup.FindGroup(mServerInfos_UI, sGroupZoneListName);
		if (zoneGroup == null || zoneGroup.mServers == null || zoneGroup.mServers.size() <= 0)
			return null;
		
		return zoneGroup.mServers.get(0);
	}
	
	public List<String> getGroupTitles_InUI() {
		List<String> titles = new LinkedList<String>();
		
		for (ServerGroup group: mServerInfos_UI) 
			titles.add(group.mGroupName);
		
		return titles;
	}
	
	/**
	 * Searches only groups from index 2 onward and returns the first title match in list order, or
	 * null.
	 */
	private ServerInfo FindServerInfo_EveryThread(String serverName, List<ServerGroup> serverInfos) {
		for (int i = 2; i < serverInfos.size(); i++) {
			ServerGroup group = serverInfos.get(i);
		
			for (ServerInfo info: group.mServers) {
				if (info.title.equals(serverName))
					return info;
			}
		}
		
		return null;
	}
	
	public ServerInfo GetServerInfo_UI(String name) {
		// Searches a fresh copy rather than mServerInfos_UI itself.
		List<ServerGroup> allInfos = Ins().DeepCopyServerInfos_EeveryThread();
		
		ServerInfo info = Ins().FindServerInfo_EveryThread(name, allInfos);
		
		return info;
	}
	
	public ServerInfo GetServerInfo_NotUI(String name) {
		// Waits for any running load thread. If the server has no proxy address yet, it is queried
		// here on the calling thread; an interrupt is swallowed, and the info is returned either
		// way, filled in only if a reply came.
		mLoadServerInflocker.lock();
		
		List<ServerGroup> allInfos = DeepCopyServerInfos_EeveryThread();
		if (allInfos == null) {
			mLoadServerInflocker.unlock();
			return null;
		}
		
		ServerInfo info = FindServerInfo_EveryThread(name, allInfos);
		if (info == null) {
			mLoadServerInflocker.unlock();
			return null;
		}
		
		if (info.HasProxyAddress()) {
			mLoadServerInflocker.unlock();
			return info;
		}
	
		try {
			GetOneProxyInfoFromServer_Sync_NotUI(info);
		} catch (InterruptedException e) {
		}
		
		mLoadServerInflocker.unlock();
		return info;
	}
	
	private void ReadRecentServersFromFile_InUI() {
		// Loaded once per login; ClearServerInfos_UI sets it back to null so the next account
		// reads its own preferences.
		if (mRecentServers_InUI == null) {
			
			long qq = CharService.currentQQ;
			Context context = XApplication.getAppContext();
			SharedPreferences recentServerSP = context.getSharedPreferences(SharedPreferenceName.SERVER + String.valueOf(qq), Context.MODE_PRIVATE);
			String recentServersStr = recentServerSP.getString("recentServers", "");
			
			// An empty stored string splits into [""], which the length check drops; "a,b" gives
			// [a, b].
			String[] strArray = recentServersStr.split(",");
			mRecentServers_InUI = new LinkedList<String>();
			
			for (String str: strArray) {
				if (str.length() > 0)
					mRecentServers_InUI.add(str);
			}
		}
	}
	
	/**
	 * Moves the name to the front: recording b in [a, b, c] gives [b, a, c], which is saved as
	 * "b,a,c". No length limit is applied.
	 */
	public void recordRecentServer_InUI(String name) {
		if (mRecentServers_InUI == null)
			ReadRecentServersFromFile_InUI();
		
		for (int i = 0; i < mRecentServers_InUI.size(); i++) {
			if (mRecentServers_InUI.get(i).equals(name)) {
				mRecentServers_InUI.remove(i);
				break;
			}
		}
		
		mRecentServers_InUI.add(0, name);
		
		String serversStr = "";
		
		for (int i = 0; i < mRecentServers_InUI.size(); i++) {
			serversStr += mRecentServers_InUI.get(i)+",";
		}
		
		if (serversStr.endsWith(","))
			serversStr = serversStr.substring(0, serversStr.length()-1); //remove last ","
		
		long qq = CharService.currentQQ;
		Context context = XApplication.getAppContext();
		SharedPreferences recentServerSP = context.getSharedPreferences(SharedPreferenceName.SERVER + String.valueOf(qq), Context.MODE_PRIVATE);
		recentServerSP.edit().putString("recentServers", serversStr).commit();
	}
		
	/**
	 * Returns null after logout; otherwise each group is copied through ServerGroup.DeepCopy while
	 * the list is locked.
	 */
	public List<ServerGroup> DeepCopyServerInfos_EeveryThread() {
		mCopyServerInfLocker.lock();
		
		if (mServerInfos_UI == null) {
			mCopyServerInfLocker.unlock();
			return null;
		}
		
		List<ServerGroup> rt = new LinkedList<ServerGroup> ();
		
		for (ServerGroup infos: mServerInfos_UI)
			rt.add(infos.DeepCopy());
		
		mCopyServerInfLocker.unlock();
		return rt;
	}
	
	private void ClearServerInfos_UI(){
		mCopyServerInfLocker.lock();
		
		mServerInfos_UI = null;
		mRecentServers_InUI = null;
		
		mCopyServerInfLocker.unlock();
	}
	
	class ExeLoadAllInfoThread extends Thread {
		/**
		 * Cleared by CancelLoadAllInfo_NotUI; run checks it only once, at the start.
		 */
		public AtomicBoolean mThreadNeedStart = new AtomicBoolean(true); //ensure cancel this thread.
		
		@Override
		public void run() {
			try {
				if (!mThreadNeedStart.get())
					return;
				
				logger.info("get version info started!");
				// The unlock comes after the catch, so the lock is released whether the load
				// finished or was interrupted.
				mLoadServerInflocker.lock();
				
				if (!mIdcListLoaded)
					getIdcListFromServer_Sync_NotUI();
				
				GetAllProxyInfoFromServer_Sync();
			} catch (InterruptedException e) {
			}
			
			logger.info("get version info finished!");
			mLoadServerInflocker.unlock();
		}
	}
}
