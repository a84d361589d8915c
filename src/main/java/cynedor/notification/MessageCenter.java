/*
 * Receives chat and social events from the network observer, turns each chat event into a stored
 * ChatMsg, pushes it to registered UI Handlers and raises Android status-bar notifications.
 * OnChatMessageReceive filters, caches or de-duplicates the raw message, saves it through
 * DbService and passes it to dealMsg. dealMsg appends it to a per-type pending list, which
 * buildNotification reads when the app is in the background. The pending lists grow until one of
 * the clear methods empties them, so notification counts cover everything since the last clear. A
 * single instance is created with the first Context passed in and registers itself as message
 * observer on construction; three switches set by the UI decide whether a notification is posted
 * and whether it adds sound or vibration.
 */
package cynedor.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.widget.RemoteViews;

import com.h3d.qqx52.R;

import framework.constants.CEventID;
import framework.net.SocketWrapper;
import framework.net.bag.CBaseResultSerialable;
import framework.net.chat.CMobileChatMessage;
import framework.net.chat.CMobileChatRequest;
import framework.net.clan.CMobileClanInfo;
import framework.net.clan.CMobileClanMemberInfo;
import framework.net.guild.CMobileGuildSimpleInfo;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

import cynedor.app.XApplication;
import cynedor.constants.enums.ChatType;
import cynedor.constants.enums.SendStatus;
import cynedor.db.DBHelper;
import cynedor.db.DbService;
import cynedor.model.CharInf;
import cynedor.model.db.chat.ChatMsg;
import cynedor.model.db.chat.ChatPlayer;
import cynedor.model.db.chat.SocialEvent;
import cynedor.observer.AllNetObvs;
import cynedor.observer.IMessageObv;
import cynedor.service.Char.CharService;
import cynedor.service.Chat.ChatService;
import cynedor.service.Clan.ClanService;
import cynedor.service.guild.GuildService;
import cynedor.service.servertime.ServerTimeService;
import cynedor.ui.award.AwardCenterActivity;
import cynedor.ui.component.message.MsgManager;
import cynedor.ui.guaji.GuajiMainActivity;
import cynedor.ui.society.SocietyActivity;
import cynedor.ui.ticket.TicketBankActivity;
import cynedor.utils.MobileUtils;
import cynedor.utils.StringUtil;
import cynedor.constants.CharacterDefine;

/**
 * 声音, 震动, 信息提示都在中心
 */

@SuppressLint("SimpleDateFormat")
public class MessageCenter implements IMessageObv
{
	/**
	 * Bit tested against showFlag in OnChatMessageReceive; a message from self with this bit set
	 * and no "/roll" in its content is dropped.
	 */
	private static final int CMSF_MOBILE_MSG = 8;
	private static final int NOTIFICATION_NAME = R.string.notification_name;
	private static final int NOTIFICATION_ICON = R.drawable.icon_small;
	/**
	 * FLAG_AUTO_CANCEL removes the notification when the user taps it.
	 */
	private static final int NOTIFICATION_FLAG = Notification.FLAG_AUTO_CANCEL;
	/**
	 * Defaults start as lights only; sound and vibration bits are OR-ed in afterwards, according
	 * to the user switches.
	 */
	private static final int NOTIFICATION_DEFAULTS = Notification.DEFAULT_LIGHTS;
	private static final int LED_ARGB = 0xFF0000FF;
	/**
	 * LED on time in milliseconds, so 5000 keeps the light on for 5 seconds.
	 */
	private static final int LED_ON_MS = 5000;
	/**
	 * Created lazily by getInstance and kept, so the Context from the first call is the one used
	 * from then on.
	 */
	private static MessageCenter instance;
	private NotificationManager mgr;
	/**
	 * Used for string lookups, the RemoteViews package name, PendingIntents and the background
	 * check in dealMsg.
	 */
	private Context context;
	
	
	private Logger logger = Logger.getLogger(MessageCenter.class);
	
	/**
	 * Pending private messages keyed by sender pstid; the map size is the sender count shown in
	 * the PRIVATE summary text.
	 */
	private Map<Long,List<ChatMsg>> normalMsgMap = new ConcurrentHashMap<Long, List<ChatMsg>>();
	
	/**
	 * Each of these lists holds pending messages of one type; buildNotification shows the last
	 * element and, for some types, the list size as a count.
	 */
	private List<ChatMsg> loverMsgList = new LinkedList<ChatMsg>();
	
	private List<ChatMsg> guildMsgList = new LinkedList<ChatMsg>();
	
	private List<ChatMsg> familyMsgList = new LinkedList<ChatMsg>();
	
	private List<ChatMsg> systemMsgList = new LinkedList<ChatMsg>();
	
	private List<ChatMsg> friendChannalList = new LinkedList<ChatMsg>();
	
	/**
	 * Handler registries keyed by a caller-chosen ID. registerChattingMsgHandler replaces a
	 * handler already under that ID, while the other two keep the first one.
	 */
	private Map<String, Handler> mChattingMsgHandlers = new HashMap<String, Handler>();
	private Map<String, Handler> mSocialEventHandlers = new HashMap<String, Handler>();
	private Map<String, Handler> mChattingPlayerHandlers = new HashMap<String, Handler>();
	
	/**
	 * All switches start false, so no notify method posts anything until setNewMsgRemind(true) is
	 * called.
	 */
	private boolean mbNewMsgRemind = false; //是否弹出消息提示
	private boolean mbRemindSound = false; //是否有声音
	private boolean mbRemingShake = false; //是否有震动
	
	/**
	 * Registering as observer here is what makes OnChatMessageReceive, OnSocialMessageReceive and
	 * onChatMessageRespReceive get called.
	 */
	private MessageCenter(Context context)
	{
		this.context = context;
		mgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		MsgManager.Ins().startRunTask();
		// 自己注册
		AllNetObvs.getIns().getMessageObvMgr().RegObv(this);
	}
	/**
	 * 提示新消息的设置
	 */
	public void setNewMsgRemind(boolean bRemindMsg){
		mbNewMsgRemind = bRemindMsg;
	}
	//获取设置
	public boolean getNewMsgRemind(){
		return mbNewMsgRemind;
	}
	/**
	 * 是否有声音
	 */
	public void setRemindSound(boolean bSound){
		mbRemindSound = bSound;
	}
	/**
	 * 是否有震动
	 */
	public void setRemindShake(boolean bShake){
		mbRemingShake = bShake;
	}
	/**
	 * 取得实例
	 * @param context
	 * @return
	 */
	public static MessageCenter getInstance(Context context)
	{
		// Later calls ignore their context argument and return the existing instance.
		if(instance == null)
		{
			instance = new MessageCenter(context);
		}
		return instance;
	}
	/**
	 * 注册监听者
	 * @param ID
	 * @param handler
	 */
	public void registerChattingMsgHandler(String ID, Handler handler) {
		if (this.mChattingMsgHandlers != null) {
			this.mChattingMsgHandlers.put(ID, handler);
		}
	}
	/**
	 * 取消注册监听者
	 * @param ID
	 */
	public void unregisterChattingMsgHandler(String ID) {
		if (this.mChattingMsgHandlers != null) {
			if (this.mChattingMsgHandlers.containsKey(ID)) {
				this.mChattingMsgHandlers.remove(ID);
			}
		}
	}
	/**
	 * 注册好友监听者
	 * @param ID
	 * @param handler
	 */
	public void registerSocialEventHandler(String ID, Handler handler) {
		if (this.mSocialEventHandlers != null) {
			// A duplicate ID keeps the handler already stored; to swap handlers, unregister the ID
			// first.
			if (!this.mSocialEventHandlers.containsKey(ID)) {
				this.mSocialEventHandlers.put(ID, handler);
			}
		}
	}
	/**
	 * 取消注册好友监听者
	 * @param ID
	 */
	public void unregisterSocialEventHandler(String ID) {
		if (this.mSocialEventHandlers != null) {
			if (this.mSocialEventHandlers.containsKey(ID)) {
				this.mSocialEventHandlers.remove(ID);
			}
		}
	}
	/**
	 * 注册好友监听者
	 * @param ID
	 * @param handler
	 */
	public void registerChattingPlayerHandler(String ID, Handler handler) {
		if (mChattingPlayerHandlers != null) {
			if (!mChattingPlayerHandlers.containsKey(ID)) {
				mChattingPlayerHandlers.put(ID, handler);
			}
		}
	}
	/**
	 * 取消注册好友监听者
	 * @param ID
	 */
	public void unregisterChattingPlayerHandler(String ID) {
		if (mChattingPlayerHandlers != null) {
			if (mChattingPlayerHandlers.containsKey(ID)) {
				mChattingPlayerHandlers.remove(ID);
			}
		}
	}
	/**
	 * 消息通知
	 * @param chatType
	 */
	public void notifyMsg(ChatType chatType)
	{
		// 检测当前设置是否弹出新消息通知提示
		if(!mbNewMsgRemind){
			return;
		}
		// Returns null when the type has no pending message, which skips posting.
		Notification notification = buildNotification(chatType);
		if(notification != null)
		{
			// The notification id is the ChatType value, so each type has one slot; cancelling
			// first makes the repost appear as a new alert instead of a silent update.
			mgr.cancel(chatType.value);
			// 检测当前设置是否需要声音
			if(mbRemindSound){
				notification.defaults |= Notification.DEFAULT_SOUND;
			}
			// 检测当前设置是否需要震动
			if(mbRemingShake){
				notification.defaults |= Notification.DEFAULT_VIBRATE;
			}
			
			mgr.notify(chatType.value, notification);
		}
	}
	
	/**
	 * 只用于点劵
	 */
	public void notifyMsgForTicket(String expireDate, int avail)
	{
		// 检测当前设置是否弹出新消息通知提示
		if(!mbNewMsgRemind){
			return;
		}
		
		// Ticket, Guaji and award notifications each use their own ChatType id, so they never
		// replace a chat notification.
		Notification notification = buildNotificationForTicket(expireDate, avail);
		if(notification != null)
		{
			mgr.cancel(ChatType.TICKET_BANK.value);
			notificationSoundVibrateSet(notification);
			
			mgr.notify(ChatType.TICKET_BANK.value, notification);
		}
	}
	/**
	 * 只用于自动战斗
	 */
	public void notifyMsgForGuaji()
	{
		// 检测当前设置是否弹出新消息通知提示
		if(!mbNewMsgRemind){
			return;
		}
		
		Notification notification = buildNotificationForGuaji();
		if(notification != null)
		{
			mgr.cancel(ChatType.GUAJI.value);
			notificationSoundVibrateSet(notification);
			
			mgr.notify(ChatType.GUAJI.value, notification);
		}
	}
	
	//申置声音及震动
	private void notificationSoundVibrateSet(Notification notification){
			// 检测当前设置是否需要声音
		if(mbRemindSound){
			notification.defaults |= Notification.DEFAULT_SOUND;
		}
		// 检测当前设置是否需要震动
		if(mbRemingShake){
			notification.defaults |= Notification.DEFAULT_VIBRATE;
		}
	}
	
	/**
	 * 领奖中心专用
	 */
	public void notifyMsgForAwardCenter(String strTitle, String strText)
	{
		// 检测当前设置是否弹出新消息通知提示
		if(!mbNewMsgRemind){
			return;
		}
		
		Notification notification = buildNotificationForAward(strTitle, strText);
		if(notification != null)
		{
			mgr.cancel(ChatType.AWARD_CENTER.value);
			notificationSoundVibrateSet(notification);
			
			mgr.notify(ChatType.AWARD_CENTER.value, notification);
		}
	}
	
	
	
	/**
	 * 取消消息通知
	 * @param chatType
	 */
	public void cancelMsg(ChatType chatType)
	{
		// Only hides the notification; the pending lists stay, so the next notifyMsg still counts
		// those messages.
		mgr.cancel(chatType.value);
	}
	
	/**
	 * 构建通知
	 * @param chatType
	 * @return
	 */
	private Notification buildNotification(ChatType chatType)
	{
		// Icon, ticker text and timestamp; flags and defaults are then reset, so notifyMsg must OR
		// in sound and vibration after this returns.
		Notification notification = new Notification(
						NOTIFICATION_ICON, 
						context.getString(NOTIFICATION_NAME), 
						System.currentTimeMillis());
		
		notification.flags = NOTIFICATION_FLAG;
		notification.defaults  = NOTIFICATION_DEFAULTS;
		notification.ledARGB   = LED_ARGB; 
		notification.ledOnMS   = LED_ON_MS; 
		
		String text = "";
		String title = "";
		String time = "";
		// Decides at the end whether the fully built notification is returned or null.
		boolean isNotify = false;
		
		switch(chatType)
		{
		
			case GUILD:
				if(guildMsgList.size() > 0){
					isNotify = true;
				}
				// The newest pending message is the last element, since dealMsg appends.
				int idx = guildMsgList.size()-1;
				ChatMsg msg = guildMsgList.get(idx);
				CMobileGuildSimpleInfo gInf = GuildService.Ins().getGuildInf();
				if (gInf==null) {
					title ="来自舞团的聊天消息";
					text = msg.getMsgSenderName() +  "："+"“"+msg.getMsgContent()+"”";
				}else {
					title ="来自"+gInf.guildName+"舞团的聊天消息";
					text = msg.getMsgSenderName() +  "："+"“"+msg.getMsgContent()+"”";
				}
				// 24-hour format, e.g. 14:05 for a message at 2:05 pm.
				DateFormat shortFormat = new SimpleDateFormat("HH:mm");
				time = shortFormat.format(msg.getMsgTime());
								
				break;
				
			case FAMILY:
				
				if(familyMsgList.size() > 0){
					isNotify = true;
				}
				idx = familyMsgList.size()-1;
				msg = familyMsgList.get(idx);
				CMobileClanInfo cInf = ClanService.Ins().getClanInfo();
				// When the sender is found in the clan, the clan title goes in parentheses after
				// the name.
				CMobileClanMemberInfo senderClanInfo = ClanService.Ins().getClanMemberInfo(msg.getMsgSenderPstid()); 
				if(cInf == null)
				{
					title ="来自家族的聊天消息";
				}else{
					title ="来自"+cInf.name+"家族的聊天消息";
				}
				
				if(senderClanInfo==null){
					text = msg.getMsgSenderName() +  "："+"“"+msg.getMsgContent()+"”";
				}else
				{
					text = msg.getMsgSenderName() + "("+senderClanInfo.title +  ")："+"“"+msg.getMsgContent()+"”";
				}
				shortFormat = new SimpleDateFormat("HH:mm");
				time = shortFormat.format(msg.getMsgTime());
				
				break;
			
			case MOBILE_SYSTEM:
				
				if(systemMsgList.size() > 0){
					isNotify = true;
				}
				idx = systemMsgList.size()-1;
				msg = systemMsgList.get(idx);
				title = "炫舞时代官方公告";
				// The content goes through StringUtil.replaceTextScript, then Html.fromHtml;
				// toString keeps only the plain text, because the RemoteViews text is set as a
				// String.
				text =Html.fromHtml(StringUtil.replaceTextScript( msg.getMsgContent())).toString();
				shortFormat = new SimpleDateFormat("HH:mm");
				time = shortFormat.format(msg.getMsgTime());
				
				break;
			case LOVER:
				
				if(loverMsgList.size() > 0){
					isNotify = true;
				}
				idx = loverMsgList.size()-1;
				msg = loverMsgList.get(idx);
				// Title is sender name plus pending count, e.g. name "A" with 3 pending lover
				// messages gives "A(3条新信息)".
				title = msg.getMsgSenderName().concat("(").concat(loverMsgList.size()+"条新信息").concat(")");
				text = msg.getMsgContent();
				shortFormat = new SimpleDateFormat("HH:mm");
				time = shortFormat.format(msg.getMsgTime());
				break;
			case PRIVATE:
				// One sender shows that sender's last message and count; several senders show a
				// summary, e.g. two senders with 2 and 3 messages gives "2个联系人发来5条消息"; an empty
				// map gives no notification.
				isNotify = true;
				if(normalMsgMap.size() == 1){
					List<ChatMsg> list = normalMsgMap.values().iterator().next();
					if(list.size() > 0)
					{
						idx = list.size() - 1;
						msg = list.get(idx);
						title = msg.getMsgSenderName().concat("(").concat(list.size()+"条新信息").concat(")");
						text = msg.getMsgContent();
						shortFormat = new SimpleDateFormat("HH:mm");
						time = shortFormat.format(msg.getMsgTime());
					}
				}else if(normalMsgMap.size() > 0){
					// The summary leaves time empty, so the time view is blank.
					title = context.getString(R.string.notification_name);
					int num = 0;
					for(List<ChatMsg> list : normalMsgMap.values())
					{
						num += list.size();
					}
					text = normalMsgMap.size()+"个联系人发来"+num+"条消息";
				}else {
					isNotify = false;
				}
				
				break;
			case FRIEND_CHANNEL:
				
				if(friendChannalList.size() > 0){
					isNotify = true;
				}
				idx = friendChannalList.size() -1;
				msg = friendChannalList.get(idx);
				title = msg.getMsgSenderName().concat("(").concat(friendChannalList.size()+"条新信息").concat(")");
				text = msg.getMsgContent();
				shortFormat = new SimpleDateFormat("HH:mm");
				time = shortFormat.format(msg.getMsgTime());
				break;
			// Any other type leaves isNotify false and makes the method return null.
			default:
				break;
		}
			
		// Same layout and tap handling as notificationSet, but tapping always opens
		// SocietyActivity.
		RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification_layout);
		
		contentView.setImageViewResource(R.id.notification_image, R.drawable.app_icon);
		contentView.setTextViewText(R.id.notification_title, title);
		contentView.setTextViewText(R.id.notification_text, text);
		contentView.setTextViewText(R.id.notification_time, time);
		
		notification.contentView = contentView;
		Intent notificationIntent = new Intent(Intent.ACTION_MAIN);
		notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		notificationIntent.setClass(context, SocietyActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		PendingIntent contextIntent = PendingIntent.getActivity(context, 0, notificationIntent,0);
		notification.contentIntent = contextIntent;
		notification.when = System.currentTimeMillis();
		// The notification is fully built before being discarded here when there is nothing to
		// show.
		if(!isNotify){
			notification = null;
		}
		return notification;
	}
	
	//点劵
	public Notification buildNotificationForTicket(String depositDate, int avail)
	{
		// The ticker string comes from the application context, while notificationSet uses the
		// context field for the layout and intent.
		Context context = XApplication.getAppContext();
		Notification notification = new Notification(R.drawable.icon_small, context.getString(R.string.notification_name), System.currentTimeMillis());
		
		String title = "炫舞时代";
		DateFormat shortFormat = new SimpleDateFormat("HH:mm");
		// Uses the server clock, whereas chat notifications show the time stored on the message.
		String time = shortFormat.format(ServerTimeService.Ins().GetCurServerTime());
		// depositDate is inserted exactly as given and avail as a decimal number.
		String text = "您在"+ depositDate + "存入点券银行的存款已经到期，额外收益为"+avail+"点券，" +
						"快去处理一下吧！";
		
		notificationSet(notification, title, text, time, TicketBankActivity.class);
		
		return notification;
	}
	
	//自动战斗
	public Notification buildNotificationForGuaji()
	{
		Context context = XApplication.getAppContext();
		Notification notification = new Notification(R.drawable.icon_small, context.getString(R.string.notification_name), System.currentTimeMillis());
		
		String title = "炫舞时代";
		DateFormat shortFormat = new SimpleDateFormat("HH:mm");
		String time = shortFormat.format(ServerTimeService.Ins().GetCurServerTime());
		String text = "您的探索秘境已经结束啦！";
		
		notificationSet(notification, title, text, time, GuajiMainActivity.class);
		
		return notification;
	}
	
	// 领取中心专用
	public Notification buildNotificationForAward(String strTitle, String strText)
	{
		Context context = XApplication.getAppContext();
		Notification notification = new Notification(R.drawable.icon_small, context.getString(R.string.notification_name), System.currentTimeMillis());
		
		// A null or empty title or text falls back to a fixed default string.
		String title = (strTitle==null || "".equals(strTitle))?"您当前有未领取的奖励":strTitle;
		String text = (strText==null || "".equals(strText))?"点我领取奖励":strText;
		
		// Empty time leaves the time view blank.
		String time = "";
		
		notificationSet(notification, title, text, time, AwardCenterActivity.class);
		
		return notification;
	}
	
	
	/**
	 * Shared setup for the ticket, Guaji and award notifications: resets flags, defaults and LED,
	 * fills the custom layout, and makes a tap open clazz.
	 */
	private void notificationSet(Notification notification, String title, String text, String time, @SuppressWarnings("rawtypes") Class clazz){
		
		notification.flags = NOTIFICATION_FLAG;
		notification.defaults  = NOTIFICATION_DEFAULTS;
		notification.ledARGB   = LED_ARGB; 
		notification.ledOnMS   = LED_ON_MS; 
		
		RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification_layout);
		
		contentView.setImageViewResource(R.id.notification_image, R.drawable.app_icon);
		contentView.setTextViewText(R.id.notification_title, title);
		contentView.setTextViewText(R.id.notification_text, text);
		contentView.setTextViewText(R.id.notification_time, time);
		
		notification.contentView = contentView;
		Intent notificationIntent = new Intent(Intent.ACTION_MAIN);
		notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		notificationIntent.setClass(context, clazz);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		PendingIntent contextIntent = PendingIntent.getActivity(context, 0, notificationIntent,0);
		notification.contentIntent = contextIntent;
		// Overwrites the timestamp given to the constructor with the current time.
		notification.when = System.currentTimeMillis();
		
	}
	
	/**
	 * 处理收到的消息: 保存联系人, 按类型记录待提示消息, 通知界面及弹出提示
	 * @param msg
	 */
	public void dealMsg(ChatMsg msg) 
	{
		//存储联系人
		ChatPlayer player = ChatService.Ins().saveRelation(msg);
		
		//陌生人发来消息时更新其在线状态
		if(ChatService.Ins().isStranger(msg.getMsgSenderPstid()))
		{
			// Marks the stranger as online before the message is dispatched.
			ChatService.Ins().updateContactPlayerOnOff(msg.getMsgSenderPstid(), true, false);
		}
		
		//按类型记录待提示的消息
		switch (msg.getSourceType()) {
			case PRIVATE:
				// Gets or creates the sender's list; put is needed so a newly created list enters
				// the map, e.g. a first message from pstid 42 creates list [msg] under key 42.
				List<ChatMsg> list = normalMsgMap.get(msg.getMsgSenderPstid());
				if(list == null)
				{
					list = new LinkedList<ChatMsg>();
				}
				list.add(msg);
				normalMsgMap.put(msg.getMsgSenderPstid(), list);
				break;
			case LOVER:
				loverMsgList.add(msg);
				break;
			case GUILD:
				guildMsgList.add(msg);
				break;
			case FAMILY:
				familyMsgList.add(msg);
				break;
			case MOBILE_SYSTEM:
				systemMsgList.add(msg);
				break;
			case FRIEND_CHANNEL:
				friendChannalList.add(msg);
				break;
			default:
				break;
		}
		
		//有联系人列表监听时更新联系人列表,否则更新聊天消息界面
		if(mChattingPlayerHandlers != null && mChattingPlayerHandlers.size() != 0){
			Collection<Handler> c = mChattingPlayerHandlers.values();
			Iterator<Handler> it = c.iterator();
			while (it.hasNext()) {
				Handler handler = it.next();
				handler.obtainMessage(0, player).sendToTarget(); 
			}
		}else if(mChattingMsgHandlers != null && mChattingMsgHandlers.size() != 0){
			Collection<Handler> c = mChattingMsgHandlers.values();
			Iterator<Handler> it = c.iterator();
			while (it.hasNext()) {
				Handler handler = it.next();
				// Here each handler gets what 0 with the ChatMsg itself as obj.
				handler.obtainMessage(0, msg).sendToTarget(); 
			}
		}
		
		// Notifications are raised only in the background; foreground messages still pile up in
		// the pending lists.
		if(MobileUtils.isBackground(context)){
			notifyMsg(msg.getSourceType());
		}
	}
	
	/**
	 * 取得聊天信息
	 */
	@Override
	public void OnChatMessageReceive(CMobileChatMessage orgMsg) 
	{
		logger.info("track recv msg pop tip: MessageCenter:OnChatMessageReceive (" +
				orgMsg.senderNickname + ": " + orgMsg.msgContent + ").");
		
		ChatMsg msg = new ChatMsg();
		// The current character; its Pstid is compared with the sender and used as owner for the
		// database insert.
		CharInf self = CharService.Ins().getCharInf();
		
		// 过滤自己发的手机消息(掷骰消息除外)
		if (!(orgMsg.senderPstid == self.Pstid && 
				(orgMsg.showFlag & CMSF_MOBILE_MSG) != 0 &&
				!orgMsg.msgContent.contains("/roll"))) {

			//未登陆时先缓存
			if (self.Pstid == 0 || !ServerTimeService.Ins().isServerTimeRecv()) 
			{
				// Before login or before server time arrives, the raw message is cached and
				// returned before any conversion or storage.
				CharService.Ins().addCacheMsg(orgMsg);
				return;
			}
			
			// 系统消息
			if (orgMsg.senderPstid == -1) {
				// Sender -1 is replaced before the database query, so the lookup matches system
				// messages stored under OFFICIAL_PSTID.
				orgMsg.senderPstid = CharacterDefine.OFFICIAL_PSTID;
				DBHelper dbHelper = DbService.Ins().getDbHelper();
				Timestamp timestamp = ServerTimeService.Ins().GetCurServerTime();
				// Reads the first page of stored MOBILE_SYSTEM messages; one with identical
				// content causes the new one to be dropped.
				List<ChatMsg> existMsgs = dbHelper.getChatMsgEntityListByPage(self.Pstid, orgMsg.senderPstid, 0,
						ChatType.MOBILE_SYSTEM, timestamp);
				if (existMsgs != null && existMsgs.size() > 0) {
					// 进一步确保系统消息只显示一次
					for (ChatMsg localMsg : existMsgs) {
						if (localMsg.getMsgContent().equals(orgMsg.msgContent)) {
							return;
						}
					}
				}
			}
			msg.setMsgContent(orgMsg.msgContent);
			
			//掷骰消息
			if(orgMsg.msgContent.contains("/roll"))
			{
				// For a roll, the content becomes "[nick]" plus the extended text; when that text
				// is null the raw content stays and isRoll is not set.
				String extContent = orgMsg.ext_content.convertToString();
				if(extContent != null) 
				{
					msg.setMsgContent("["+orgMsg.senderNickname+"]"+extContent);
					msg.setIsRoll(true);
				}
			}
			// The time is taken from the server clock at receipt, not from the event.
			msg.setMsgTime(ServerTimeService.Ins().GetCurServerTime());
			msg.setMsgSenderPstid(orgMsg.senderPstid);
			msg.setMsgSenderName(orgMsg.senderNickname);
			
			// receiver_id 0 makes the current character the target.
			if (orgMsg.receiver_id==0) {
				msg.setMsgTargetPstid(self.Pstid);
				msg.setMsgTargetName(self.Nick);
			}else
			{
				msg.setMsgTargetPstid(orgMsg.receiver_id);
				msg.setMsgTargetName(orgMsg.receiver_nick);
			}

			// Source id is 0 for PRIVATE and LOVER, the fixed friend channel id for
			// FRIEND_CHANNEL, and guild_id otherwise; checkClanAndGuildChange compares it for
			// FAMILY and GUILD.
			if (orgMsg.msgType==ChatType.PRIVATE.value||orgMsg.msgType==ChatType.LOVER.value) {
				msg.setSourceId(0);
			}else {
				if (orgMsg.msgType==ChatType.FRIEND_CHANNEL.value) {
					msg.setSourceId(CharacterDefine.DEFAULT_FRIEND_CHANNEL_ID);//相当于常量
				}else{
					msg.setSourceId(orgMsg.guild_id);
				}
			}
			msg.setSourceType(ChatType.toChatType(orgMsg.msgType));
			msg.setDeleted(false);
			msg.setSendStatus(SendStatus.SENT);
			
			// Only messages that pass the clan and guild check are stored and dispatched; the id
			// returned by the insert becomes the message id.
			if (!checkClanAndGuildChange(msg)) {
				//存入数据库,并获取插入成功的数据记录id
				long msgId = DbService.Ins().getDbHelper().insertChatMsg(msg, self.Pstid);
				msg.setMsgId(msgId);
				//逻辑处理
				dealMsg(msg);
			}
		}
	}

	@Override
	public void OnSocialMessageReceive(SocialEvent event) 
	{
		// Each registered social handler gets the event as obj with what 0.
		if(mSocialEventHandlers != null && mSocialEventHandlers.size() != 0)
		{
			Collection<Handler> c = mSocialEventHandlers.values();
			Iterator<Handler> it = c.iterator();
			while (it.hasNext()) {
				Handler handler = it.next();
				handler.obtainMessage(0, event).sendToTarget(); 
			}
		}
	}

	@Override
	public void onChatMessageRespReceive(CBaseResultSerialable result)
	{
		//回执
		long msgId = result.id;
		
		// result.id is the msgId that sendMessage put into the request, which lets MsgManager
		// match the receipt to the sent message.
		MsgManager.Ins().dealMsgResult_UI(msgId, result.result);
	}
	
	//发送消息到服务器
	public void sendMessage(ChatMsg msg)
	{
		// A null message sends nothing.
		if(msg == null) return;
		CMobileChatRequest req = new CMobileChatRequest();
		req.channelId = 0;
		req.chatMsg = msg.getMsgContent();
		req.msgType = msg.getSourceType().value;
		req.receiverId = msg.getMsgTargetPstid();
		// The local database id travels with the request so the receipt can be matched in
		// onChatMessageRespReceive.
		req.msgId = msg.getMsgId();

		SocketWrapper.getIns().P_SendMobileEvent(CEventID.MobileChatSendChatMessageEvent, req);
	}
	
	public void clearAllNotificationMessages()
	{
		// Empties pending data only; visible notifications stay until
		// cancelAllNotificationMessages or cancelMsg hides them.
		if(familyMsgList != null )
			familyMsgList.clear();
		if(loverMsgList != null)
			loverMsgList.clear();
		if(guildMsgList != null)
			guildMsgList.clear();
		if(systemMsgList != null)
			systemMsgList.clear();
		if(normalMsgMap != null)
			normalMsgMap.clear();
		if(friendChannalList != null)
			friendChannalList.clear();
	}
	public void cancelAllNotificationMessages()
	{
		// getInstance returns the existing instance; TICKET_BANK, GUAJI and AWARD_CENTER are not
		// listed, so those notifications stay visible.
		getInstance(context).cancelMsg(ChatType.BIGHORN);
		getInstance(context).cancelMsg(ChatType.ERROR);
		getInstance(context).cancelMsg(ChatType.FAMILY);
		getInstance(context).cancelMsg(ChatType.GM);
		getInstance(context).cancelMsg(ChatType.GUILD);
		getInstance(context).cancelMsg(ChatType.LOVER);
		getInstance(context).cancelMsg(ChatType.MOBILE_SYSTEM);
		getInstance(context).cancelMsg(ChatType.PEERAGE);
		getInstance(context).cancelMsg(ChatType.PRIVATE);
		getInstance(context).cancelMsg(ChatType.PUBLIC);
		getInstance(context).cancelMsg(ChatType.SMALLHORN);
		getInstance(context).cancelMsg(ChatType.SYSTEM);
		getInstance(context).cancelMsg(ChatType.FRIEND_CHANNEL);
	}
	public void clearNotificationMessages(ChatType chatType)
	{
		// Any type other than the five named here, PRIVATE included, clears the private message
		// map.
		if(chatType == ChatType.FAMILY){
			if(familyMsgList != null)
				familyMsgList.clear();
		}
		else if(chatType == ChatType.GUILD) {
			if(guildMsgList != null)
				guildMsgList.clear();
		}
		else if(chatType == ChatType.LOVER) {
			if(loverMsgList != null)
				loverMsgList.clear();
		}
		else if(chatType == ChatType.MOBILE_SYSTEM) {
			if(systemMsgList != null)
				systemMsgList.clear();
		}
		else if(chatType == ChatType.FRIEND_CHANNEL) {
			if(friendChannalList != null)
				friendChannalList.clear();
		}
		else
			if(normalMsgMap != null)
				normalMsgMap.clear();
	}
	
	/**
	 * 检测氏族与舞团的变化
	 * @return
	 */
	private boolean checkClanAndGuildChange(ChatMsg msg)
	{
		// True means the message is dropped by the caller without storage or dispatch.
		boolean ret = false;
		if(msg.getSourceType() == ChatType.FAMILY)
		{
			//未加入氏族
			CMobileClanInfo clanInfo = ClanService.Ins().getClanInfo();
			// When not in a clan, or the clan id is 0, family messages are dropped.
			if(clanInfo == null || clanInfo.clanId == 0){
				return true;
			}
			//已加入氏族,如果和当前加入的氏族信息不一致
			ChatPlayer p = ChatService.Ins().getClanPlayer();
			if(p != null)
			{
				// A source id differing from the clan contact's pstid triggers onQuitClan with
				// that pstid and drops the message; without a clan contact the message is kept.
				if(msg.getSourceId() != p.pstid)
				{
					ClanService.Ins().onQuitClan(p.pstid);
					ret = true;
				}
			}
		}else if(msg.getSourceType() == ChatType.GUILD)
		{
			//未加入舞团
			CMobileGuildSimpleInfo guildInfo = GuildService.Ins().getGuildInf();
			if(guildInfo == null || guildInfo.guildId == 0){
				return true;
			}
			//已加入舞团,如果和当前加入的舞团信息不一致
			ChatPlayer p = ChatService.Ins().getGuildPlayer();
			if(p != null)
			{
				// Same rule for guilds: a mismatch triggers onQuitGuild and drops the message.
				if(msg.getSourceId() != p.pstid)
				{
					GuildService.Ins().onQuitGuild(p.pstid);
					ret = true;
				}
			}
		}
		// Types other than FAMILY and GUILD always return false here.
		return ret;
	}
}
