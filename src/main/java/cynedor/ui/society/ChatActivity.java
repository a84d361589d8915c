/*
 * Runs one chat screen, chosen by the chat type in the launching intent: a private or lover chat,
 * a guild, family or friend-channel chat, or official notices. onCreate loads the latest page of
 * stored messages into listItems and builds the pull-to-refresh list. onResume re-reads the
 * intent, rebuilds the adapter and registers a ChatMsgHandler with the MessageCenter so that
 * incoming messages are appended live. Sending stores the message as SENDING, registers it with
 * MsgManager, whose callback later writes the final status to the database and the row, and hands
 * it to the MessageCenter on a background task. Pulling down at the top prepends older pages, and
 * the header buttons open a player card or the society screen after pushing an FgtManager entry
 * that reopens this chat on return.
 */
package cynedor.ui.society;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.h3d.qqx52.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import framework.constants.Config;
import framework.gif.zGifMgr;
import framework.net.clan.CMobileClanInfo;
import framework.net.guild.CMobileGuildSimpleInfo;
import framework.net.social.friend.CMobileContactGetContactListResEvent;
import framework.net.social.friend.CMobileContactNotifyContactInfoChangeEvent;
import framework.net.social.friend.CMobileContactNotifyPlayerOnOffEvent;

import java.sql.Timestamp;
import java.util.Collections;
import java.util.List;

import cynedor.app.XApplication;
import cynedor.constants.enums.ChatType;
import cynedor.constants.enums.LoverRelationStatus;
import cynedor.constants.enums.SendResult;
import cynedor.constants.enums.SendStatus;
import cynedor.db.DBHelper;
import cynedor.db.DbService;
import cynedor.model.CharInf;
import cynedor.model.db.chat.ChatMsg;
import cynedor.model.db.chat.ChatPlayer;
import cynedor.notification.MessageCenter;
import cynedor.service.Char.CharService;
import cynedor.service.Chat.ChatService;
import cynedor.service.Clan.ClanService;
import cynedor.service.guild.GuildService;
import cynedor.service.impl.GlobalStateService;
import cynedor.service.servertime.ServerTimeService;
import cynedor.service.social.SocialService;
import cynedor.service.sound.SoundService;
import cynedor.ui.AbstractFragmentActivity;
import cynedor.ui.card.CardActivity;
import cynedor.ui.component.OnClickListener_Locker;
import cynedor.ui.component.UILocker;
import cynedor.ui.component.UiHeaderLayout;
import cynedor.ui.component.dialog.CustomDialog;
import cynedor.ui.component.dialog.LoadingDialog;
import cynedor.ui.component.message.MessageStruct;
import cynedor.ui.component.message.MsgManager;
import cynedor.ui.faceKeyword.FaceConversionUtils;
import cynedor.ui.faceKeyword.FaceKeywordView;
import cynedor.ui.manage.FgtManager;
import cynedor.ui.manage.FgtStatusStruct;
import cynedor.ui.manage.FromWhere;
import cynedor.ui.society.adapter.ChatMsgViewAdapter;
import cynedor.utils.ExitUtil;
import cynedor.utils.MobileUtils;
import cynedor.utils.UiUtils;
import cynedor.constants.CharacterDefine;
import cynedor.constants.ColorDefine;
import cynedor.constants.SocietyFrom;

/**
 * 
 * 类名：聊天Activity<br/>
 * 功能：聊天,继承AbstractFragmentActivity<br/>
 * 
 */
public class ChatActivity extends AbstractFragmentActivity implements View.OnClickListener,AdapterView.OnItemLongClickListener {

	/**
	 * refreshDataAndListView replaces this on every resume, so ChatMsgHandler, which keeps the
	 * adapter it was built with, is rebuilt right after it.
	 */
	private ChatMsgViewAdapter adapter;	//ListZiew的adapter
	/**
	 * Messages of this conversation, oldest first. The adapter and ChatMsgHandler share this list
	 * by reference, so adding to it and calling notifyDataSetChanged is what updates the screen.
	 * It is loaded only once, while still null, in initData.
	 */
	private List<ChatMsg> listItems;
	private MessageCenter messageCenter;
	private PullToRefreshListView listView;
	/**
	 * Id of the other party, read from the OTHER_PSTID extra; for MOBILE_SYSTEM chats refreshHead
	 * overwrites it with the official id.
	 */
	private long otherPstid;
	private String otherNickname = "";
	
	private long selfPstid; // 自己的角色id
	/**
	 * Intent extra keys. The BackToPrevious callbacks in this class rebuild a ChatActivity intent
	 * with them, and onResume reads CHAT_TYPE, OTHER_PSTID and OTHER_NICKNAME from every intent.
	 */
	public static String IS_BACK = "is_back";
	public static String CHAT_TYPE = "chat_type";
	public static String OTHER_PSTID = "other_pstid";
	public static String OTHER_NICKNAME = "other_nickname";

	private CharInf self; // 自己角色的信息
	private UiHeaderLayout header;
	private ChatType chatType;// 聊天类型
	private LoadingDialog loadingDialog;
	/**
	 * Rebuilt in each onResume from the current list, view, adapter, peer and chat type.
	 */
	private ChatMsgHandler handler;	//生成之后, 注册到MessageCenter, 得到消息后回调handleMessage()
	/**
	 * The same key is used for the registrations in onStart and onResume.
	 */
	private final String handlerKeyString = "ChatActivityHandler";
	private XApplication xapp;
	private RelativeLayout chatLayout,mRlPullListview;
	private ImageView mIvFuzhuView;
	private Context mContext;
	private FaceKeywordView keyword;
	private ChatHeadImageClickListener headImageClickListener; // 头像
	private ColorMatrixColorFilter grayColorFilter;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_new);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mContext = getApplicationContext();
		chatLayout = (RelativeLayout)findViewById(R.id.chat_activity);
		chatLayout.setOnClickListener(this);
		mRlPullListview = (RelativeLayout)findViewById(R.id.rl_pull_listview);
		mRlPullListview.setOnClickListener(this);

		// The character info must already be loaded in CharService; its Pstid becomes selfPstid,
		// which is used to query, filter and stamp messages.
		self = CharService.Ins().getCharInf();
		selfPstid = self.Pstid;

		xapp = (XApplication) getApplication();
		messageCenter = xapp.getMessageCenter();

		Intent intent = getIntent();

		Bundle b = intent.getExtras();

		if (b != null) {
			otherPstid = b.getLong(OTHER_PSTID, 0);
			otherNickname = b.getString(OTHER_NICKNAME);
			
			if(otherNickname == null || otherNickname.length() == 0)
				otherNickname = "其他玩家";
			
			// Opening the conversation clears its unread count.
			ChatService.Ins().updateUnreadChatMessageNumber(otherPstid, 0);

			int chatT = b.getInt(CHAT_TYPE, 0);
			chatType = ChatType.toChatType(chatT);
		}

		// refreshHead switches on chatType, so it must run after chatType is read from the extras.
		refreshHead();

		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}

		// initData dismisses this dialog at its end; the dialog is reused later while a player
		// card loads.
		loadingDialog = new LoadingDialog(ChatActivity.this, "加载中，请稍候");
		loadingDialog.show();

		// Tapping a head image in a message row shows the loading dialog and fetches that player's
		// card in the background; CardLoadTask dismisses the dialog and opens the card screen when
		// it finishes.
		headImageClickListener = new ChatHeadImageClickListener() { // 这里处理点击之后的事
			@Override
			public void onClick(long pstid) {
				loadingDialog.show();
				CardLoadTask loadTask = new CardLoadTask();
				loadTask.execute(pstid);
			}
		};
		// Must run after headImageClickListener is set, because the adapter built in initData
		// takes it.
		initData();
		keyword = (FaceKeywordView)findViewById(R.id.chat_keyword);
		// The input view hands the finished text to sendMsg.
		keyword.setLisenter(new FaceKeywordView.FaceKeywordLisenter() {
			@Override
			public void sendMessage(String content) {
				sendMsg(content);
			}
		});
	}
	
	/**
	 * Leaves the chat: finishes the activity, removes it from the ExitUtil activity list and pops
	 * the FgtManager navigation stack.
	 */
	private void backLogic() {
		ChatActivity.this.finish();
		ExitUtil.getInstance().remove(ChatActivity.this);
		FgtManager.Ins().Pop();		
	}
	
	@Override
	public void onBackPressed() {		
		// Back leaves only when neither the face panel nor the keyword panel is showing; otherwise
		// this method does nothing with the press.
		if(keyword == null || (!keyword.isFaceView() && !keyword.isKeywordView())){
			backLogic();
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		zGifMgr.Ins().StopGif();
		SoundService.Ins().PauseMusic(this);
		// Clearing the count again here keeps messages that arrived while the chat was in front
		// from staying counted as unread.
		ChatService.Ins().updateUnreadChatMessageNumber(otherPstid, 0);		
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so that onResume, which reads all its settings from getIntent(),
		// switches to the conversation it names.
		setIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		UILocker.Ins().UnLockUI("ChatContactItems");
		XApplication app = (XApplication) this.getApplication();
		Intent intent = this.getIntent();
		// Re-reads the peer and the chat type on every resume, so a chat reopened through
		// onNewIntent shows the new peer. getExtras() must be non-null here.
		otherPstid = intent.getExtras().getLong(OTHER_PSTID, 0);
		otherNickname = intent.getExtras().getString(OTHER_NICKNAME);
		if(otherNickname == null || otherNickname.length() == 0)
			otherNickname = "其他玩家";
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Treats position as one ahead of the listItems index: position 3 gives index 2,
				// and position 0 is clamped to 0. onContextItemSelected copies that entry.
				// Returning false lets the long press go on to the context menu registered for the
				// list.
				contextMenuListItem = position-1;
				contextMenuListItem = (contextMenuListItem < 0) ? 0 : contextMenuListItem;
				return false;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Tapping a row puts a click listener on that row's view; later taps on it hide
				// the face and keyword panel.
				if (view != null) {
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							keyword.hideView(false);
						}
					});
				}
			}
		});
		
		int chatT = intent.getExtras().getInt(CHAT_TYPE, 0);
		chatType = ChatType.toChatType(chatT);
		header.invalidate();
		SoundService.Ins().ResumeMusic(this);
		refreshHead();
		// Rebuilds the adapter before the handler below is created, so the handler gets the
		// adapter that is attached to the list.
		refreshDataAndListView();

		// A new handler on each resume picks up otherPstid and chatType from a possibly new
		// intent; it shows only messages that belongChat accepts for these.
		handler = new ChatMsgHandler(selfPstid, otherPstid, chatType, listItems, listView, adapter);
		app.getMessageCenter().registerChattingMsgHandler(handlerKeyString, handler);

		// 舞团聊天时监听退出舞团通知
		if(chatType == ChatType.GUILD && mGuildMemberChangeCallback == null) {
			mGuildMemberChangeCallback = new GuildService.IGuildMemberChangeCallback() {
				@Override
				public void refreshGuildUI() {
				}

				@Override
				public void quitGuild() {
					if(ChatActivity.this != null) {
						// The quit dialog appears only when this chat is the last activity in
						// ExitUtil's list. Confirming it closes the chat and opens
						// SocietyActivity.
						Activity curActivity = ExitUtil.getInstance().getLastActivity();
						if(curActivity == ChatActivity.this) {
							CustomDialog dialog = new CustomDialog.Builder(ChatActivity.this)
							.setTitle("提示信息")
							.setMessage("您已退出舞团!")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialoginterface, int which) {
									dialoginterface.dismiss();
									
									ChatActivity.this.finish();
									Intent intent = new Intent(mContext,SocietyActivity.class);
									ChatActivity.this.startActivity(intent);
								}
							}).create();
							dialog.show();
						}
					}
				}//end quitGuild()
			};//end new IGuildMemberChangeCallback
			GuildService.Ins().regGuildMemberChangeCallback(mGuildMemberChangeCallback);
		}

		// Registered once. It redraws the rows on player on/off notices, and onDestroy removes it.
		regContactListCallback();
		//恋人情侣在线检查
		if (chatType==ChatType.LOVER){
			// Warns on entering a lover chat if the partner is offline; sendMsg repeats the check
			// on each send.
			loverTypeCheckSend();
		}
	}
	@Override
	protected void onDestroy() {
		// Unregisters the guild and contact callbacks so the services stop calling into this
		// finished activity.
		super.onDestroy();
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		if(mGuildMemberChangeCallback != null) {
			GuildService.Ins().removeGuildMemberChangeCallback(mGuildMemberChangeCallback);
			mGuildMemberChangeCallback = null;
		}

		if(mContactListCallback != null) {
			SocialService.Ins().removeContactListCallBack((mContactListCallback));
			mContactListCallback = null;
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		XApplication app = (XApplication) this.getApplication();
		// On the first start, handler is still null because onResume builds it afterwards. Later
		// starts re-register the handler from the previous resume, and onResume then registers a
		// fresh one under the same key.
		app.getMessageCenter().registerChattingMsgHandler(handlerKeyString,handler);
	}

	@Override
	protected void onStop() {
		super.onStop();

	}	

	/**
	 * Loads the latest page of this conversation from the database when listItems is null, then
	 * sets up the pull-to-refresh list so the newest message sits at the bottom.
	 */
	public void initData() {
		if (listItems == null) {
			DBHelper dbHelper = DbService.Ins().getDbHelper();
			ChatType realChatType = chatType;
			// Lover chats are queried as PRIVATE, the same type that sendMsg stores lover messages
			// with.
			if(chatType == ChatType.LOVER)		{			
				realChatType = ChatType.PRIVATE;
			}
			Timestamp stamp = ServerTimeService.Ins().GetCurServerTime();
			// The page is anchored at the current server time and comes back newest-first, hence
			// the reverse below.
			listItems = dbHelper.getChatMsgEntityListByPage(self.Pstid, otherPstid, otherPstid, realChatType, stamp); // listItems为上次存在的记录
			Collections.reverse(listItems); // 反向排序，按照时间从小到大排序

		}
		listView = (PullToRefreshListView)findViewById(R.id.listview);
		// Stacking from the bottom keeps the latest message in view, and pulling at the top runs
		// GetDataTask to prepend older messages.
		listView.getRefreshableView().setStackFromBottom(true);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setSelected(false);
		listView.setOnRefreshListener( new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh( PullToRefreshBase<ListView> refreshView) {
				new GetDataTask().execute();

			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			}
		});

		// The adapter is created here only when it is missing; onResume replaces it anyway through
		// refreshDataAndListView.
		if(adapter == null) {
			adapter = new ChatMsgViewAdapter(this, listItems, selfPstid, otherPstid, chatType, headImageClickListener);
			setAdapterHideListener();
			listView.setAdapter(adapter);
		}
		adapter.notifyDataSetChanged();
		listView.setSelection(listView.getCount() - 1);
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		// The context menu's chat_copy item copies the message at contextMenuListItem.
		registerForContextMenu(listView);
	}
	
	private ChatMsgViewAdapter.HideSyskeyBoardOrFaceGridViewListener mHideListener = null;
	/**
	 * Creates the hide listener once and attaches it to whichever adapter is current, so it must
	 * run after adapter is assigned.
	 */
	private void setAdapterHideListener(){
		if(mHideListener == null) {				
			mHideListener = new ChatMsgViewAdapter.HideSyskeyBoardOrFaceGridViewListener() {
				@Override
				public void hide() {
					keyword.hideView(false);
				}
			};
		}
		adapter.setHideListener(mHideListener);
	}
	
	@Override
	public void onClick(View v) {
		if(v == chatLayout || v == mRlPullListview || v == mIvFuzhuView || v == listView){ // 所有点击头部和listview之外的地方都隐藏掉自定义表情控件
			keyword.hideView(false);
		}
	}

	// 发送文本数据和图文混排数据
	private void sendMsg(String contString) {
		// 是否是黑名单
		if(SocialService.Ins().isBlack(otherPstid)) {
			// Blacklisted peers are refused before anything is stored or sent.
			Toast.makeText(this, "不能与黑名单聊天", Toast.LENGTH_SHORT).show();
			return;
		}

		//对输入字数做个超出提示
		if(contString != null && contString.length() > Config.CHAT_INPUT_TEXT_MAX_LENGTH){
			// Over-long input is rejected whole with a message rather than trimmed. The limit is
			// checked on the raw text, before face codes are converted.
			UiUtils.showMsg(this, "您输入的文字已经超出"+Config.CHAT_INPUT_TEXT_MAX_LENGTH+"个，请删减部分文字");
			return;
		}
		
		// Face markers are converted to the server format. An empty result sends nothing and
		// leaves the input box as it is.
		String s = FaceConversionUtils.faceConverterToServer(contString); // 对表情数据
		if (s.length() > 0) {
			ChatMsg entity = new ChatMsg();
			entity.setMsgSenderName("我");
			Timestamp tm = ServerTimeService.Ins().GetCurServerTime();
			entity.setMsgTime(tm);
			entity.setMsgContent(s);
			entity.setMsgTargetPstid(otherPstid);
			if(entity.getSourceType() == ChatType.LOVER) {
				entity.setSourceType(ChatType.PRIVATE);
			}

			// Sets the target name, source type and source id for each chat type. Private and
			// lover chats go out as PRIVATE to otherNickname, guild and family chats use the
			// current guild or clan id, and the friend channel uses its default channel id. If the
			// guild or clan info is missing, source type and id are not set here.
			switch(chatType) {
			case PRIVATE:
			case LOVER:
				entity.setMsgTargetName(otherNickname);
				entity.setSourceType(ChatType.PRIVATE);
				break;
			case GUILD: {
				entity.setMsgTargetName("舞团");

				CMobileGuildSimpleInfo guildInfo = GuildService.Ins().getGuildInf();
				if(guildInfo != null) {
					entity.setSourceId(guildInfo.guildId);
					entity.setSourceType(ChatType.GUILD);
				}
				break;
			}
			case FAMILY: {
				entity.setMsgTargetName("家族");
				CMobileClanInfo clanInfo = ClanService.Ins().getClanInfo();
				if(clanInfo != null) {
					entity.setSourceType(ChatType.FAMILY);
					entity.setSourceId(clanInfo.clanId);
				}
				break;
			}
			case FRIEND_CHANNEL: {
				entity.setMsgTargetName("好友聊天");
				entity.setSourceType(ChatType.FRIEND_CHANNEL);
				entity.setSourceId(CharacterDefine.DEFAULT_FRIEND_CHANNEL_ID);
			
				break;
			}
			default:
				entity.setMsgTargetName("未知");
				entity.setSourceType(ChatType.ERROR);
				entity.setSourceId(0);
			}
			
			// Repeats the offline-lover warning on every send; the message is still sent.
			loverTypeCheckSend();

			entity.setMsgSenderPstid(selfPstid);
			entity.setMsgSenderName(self.Nick);
			entity.setDeleted(false);
			// Each message starts as SENDING; SendMsgTask and the MsgManager callback set the
			// later status.
			entity.setSendStatus(SendStatus.SENDING);

			// Messages containing /roll are neither stored nor added to the list, so they get no
			// database id here. They still go through MsgManager and SendMsgTask.
			if(!entity.getMsgContent().contains("/roll")) {
				DBHelper dbHelper = DbService.Ins().getDbHelper();
				// The database id becomes msgId, which SendMsgTask uses to look the message up in
				// the MsgManager queue.
				long msgId = dbHelper.insertChatMsg(entity, selfPstid);
				entity.setMsgId(msgId);
				ChatService.Ins().saveRelation(entity);
				listItems.add(entity); 
			}
			
			adapter.notifyDataSetChanged(); // 发送之后，界面也刷新
			listView.onRefreshComplete();
			listView.setSelection(listView.getCount() - 1);
			// The result callback is registered before the send task starts, so it is in place
			// when the message reaches the MessageCenter.
			regMsgToManager(entity);

			SendMsgTask sendMsgTask = new SendMsgTask(); // 异步发送到服务器
			sendMsgTask.execute(entity);
			
			// The input is cleared only after a non-empty message was built.
			keyword.resetmEditText();
		}
	}

	//发消息任务队列一个结构体类似Http Req - Rslt
	private void regMsgToManager(final ChatMsg msg){
		// Wraps the message with callbacks that MsgManager calls with the server's send result or
		// on cancel. Both paths end by saving the status to the database and redrawing that row.
		MessageStruct msgStruct = new MessageStruct();
		msgStruct.setmChatMsg(msg);

		msgStruct.SetCancelFunc(new MsgManager.IDoSendFunc(){
			@Override
			public void onRecvSendRslt(int result) {
				// Takes the target id from the message itself, which sendMsg set to otherPstid for
				// every chat type.
				long otherPstid = msg.getMsgTargetPstid();
				
				if(!msg.getMsgContent().contains("/roll")) {
					// The friend's last-message preview is updated whatever the result, except for
					// /roll commands.
					SocialService.Ins().updateFrirendLastMsg(otherPstid, msg.getMsgContent(), msg.getMsgTime());
				}
				
				// Maps the integer result to a SendResult. Only CHAT_OK marks the message SENT;
				// every other case marks it NOT_SEND.
				SendResult sendResult = SendResult.toSendStatus(result);
				switch(sendResult)
				{
				case CHAT_OK:
				{
					msg.setSendStatus(SendStatus.SENT);
					// A stranger who received the message is marked online in the contact data,
					// while CHAT_OFFLINE below marks the peer offline.
					if(ChatService.Ins().isStranger(otherPstid))
					{
						ChatService.Ins().updateContactPlayerOnOff(otherPstid, true, false);
					}
					break;
				}
				case CHAT_OFFLINE:
				{
					ChatService.Ins().updateContactPlayerOnOff(otherPstid, false, false);
					
					msg.setSendStatus(SendStatus.NOT_SEND);
					// Toasts appear only while the app is not in the background.
					if (!MobileUtils.isBackground(ChatActivity.this)) {
						UiUtils.ShowTotast(mContext, "该玩家已经下线, 发送失败!", 100);
					}
					break;
				}
				case CHAT_MASKCHAT:
				{
					msg.setSendStatus(SendStatus.NOT_SEND);
					if (!MobileUtils.isBackground(ChatActivity.this)) {
						UiUtils.ShowTotast(mContext, "您已经被GM禁言了!", 100);
					}		
					break;
				}
				case CHAT_GUILD_MASKCHAT:
				{
					msg.setSendStatus(SendStatus.NOT_SEND);
					if (!MobileUtils.isBackground(ChatActivity.this)) {
						UiUtils.ShowTotast(mContext, "您已经被舞团禁言了!", 100);
					}		
					break;
				}
				case CHAT_CLAN_MASKCHAT:
				{
					msg.setSendStatus(SendStatus.NOT_SEND);
					if (!MobileUtils.isBackground(ChatActivity.this)) {
						UiUtils.ShowTotast(mContext, "您已经被家族禁言了!", 100);
					}		
					break;
				}
				case CHAT_NO_GROUP:
				{
					msg.setSendStatus(SendStatus.NOT_SEND);
					// For group chats, sourceId holds the guild or clan id set in sendMsg. The
					// matching service is told that the player left, and the chat is replaced by
					// the society screen; the status is still saved below.
					long targetId = msg.getSourceId();
					
					if(msg.getSourceType() == ChatType.FAMILY) {
						UiUtils.showMsg(mContext, "您已退出家族!");
						ClanService.Ins().onQuitClan(targetId);
					} else if(msg.getSourceType() == ChatType.GUILD) {
						UiUtils.showMsg(mContext, "您已退出舞团!");
						GuildService.Ins().onQuitGuild(targetId);
					}					
					ChatActivity.this.finish();
					Intent intent = new Intent(mContext,SocietyActivity.class);		
					ChatActivity.this.startActivity(intent);
					break;
				}
				default:
				{
					msg.setSendStatus(SendStatus.NOT_SEND);
					break;
				}
				}

				// Saves the final status and redraws the row, even after the finish() in the
				// CHAT_NO_GROUP case.
				DBHelper dbHelper = DbService.Ins().getDbHelper();
				dbHelper.updateChatMsgForSend(msg);	

				adapter.refreshItem(msg);
				adapter.notifyDataSetChanged(); // 发送之后，界面也刷新
				listView.onRefreshComplete();
				listView.setSelection(listView.getCount() - 1);		
			}

			@Override
			public void cancelMessage() {
				// A cancelled message is treated as failed: it is saved as NOT_SEND and its row is
				// redrawn.
				msg.setSendStatus(SendStatus.NOT_SEND);
				DBHelper dbHelper = DbService.Ins().getDbHelper();
				dbHelper.updateChatMsgForSend(msg);	

				adapter.refreshItem(msg);
				adapter.notifyDataSetChanged(); // 发送之后，界面也刷新
				listView.onRefreshComplete();
				listView.setSelection(listView.getCount() - 1);			
			}

		});

		MsgManager.Ins().addMsgStruct_UI(msgStruct);
	}

	/**
	 * Index into listItems of the last long-pressed row; it stays 0 until a row is long-pressed.
	 */
	private int contextMenuListItem = 0;

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case R.id.chat_copy: {
			ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			// Copies the text of the long-pressed message to the clipboard.
			cmb.setText(listItems.get(contextMenuListItem).getMsgContent());
			break;
		}
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Stores the raw position, without the one-row shift that the listener set in onResume
		// applies.
		contextMenuListItem = position;
		return false;
	}
	/**
	 * 刷新头部显示
	 * 
	 */
	private void refreshHead() {
		//处理灰度模式
		ColorMatrix cm = new ColorMatrix();       
		// Saturation 0 gives a grayscale filter, stored in grayColorFilter.
		cm.setSaturation(0);   
		grayColorFilter = new ColorMatrixColorFilter(cm);  
		
		TextView title = null;
		title = (TextView)findViewById(R.id.header_txt);

		// Sets the title for each chat type: the peer's name for private and lover chats, the
		// current guild or clan name with a fallback, fixed text for the friend channel, and for
		// MOBILE_SYSTEM the official colour, with otherPstid replaced by the official id.
		switch (chatType) {
		case PRIVATE:
		case LOVER:
			title.setText("和" + otherNickname + "聊天中");
			break;
		case GUILD: {
			CMobileGuildSimpleInfo guildInfo = GuildService.Ins().getGuildInf();
			String guildName = "您的舞团";
			if(guildInfo != null)
				guildName = guildInfo.guildName;

			title.setText(guildName);
			break;
		}
		case FAMILY: {
			CMobileClanInfo clanInfo = ClanService.Ins().getClanInfo();
			String clanName = "您的家族";
			if(clanInfo != null)
				clanName = clanInfo.name;
			
			title.setText(clanName);	
			break;
		}	
		case FRIEND_CHANNEL: {
			title.setText("好友聊天");				
			break;
		}	
		case MOBILE_SYSTEM:
			otherPstid = CharacterDefine.OFFICIAL_PSTID;
			title.setText("官方公告");
			title.setTextColor(ColorDefine.OFFICIAL_NEWS);
			break;
		}

		// 动态添加头部标题
		title.invalidate();

		// 设置点击事件
		header = (UiHeaderLayout) findViewById(R.id.top);
		// The header copies the title text, so the switch above must set it first.
		header.setTitle(title.getText().toString());
		header.setLeftBtnVisible(true);
		header.setLeftButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Follows the same rule as onBackPressed.
				if(keyword == null || (!keyword.isFaceView() && !keyword.isKeywordView())){
					backLogic();
				}
			}
		});
		
		// Official-notice chats get no right button. Private and lover chats open the peer's card,
		// and the other chat types open the society screen.
		if (chatType != ChatType.MOBILE_SYSTEM){
			header.setRightBtnVisible(true);
			header.setRightImageSource(R.drawable.default_person);
			header.setRightText("");
			header.setRightBtnSize(40, 40);
			if(chatType == ChatType.PRIVATE || chatType == ChatType.LOVER) {
				header.setRightButtonClickListener(new OnClickListener_Locker() {
					@Override
					public void onClick_CanLock(View v) {
						// Locks the UI under chatCard; CardLoadTask unlocks it in onPostExecute
						// whatever the result.
						UILocker.Ins().LockUI("chatCard");
						// showEx calls goon to start the card fetch, and cancelling does nothing
						// here.
						loadingDialog.showEx(new LoadingDialog.IGoOnOperate() {
							@Override
							public void goon() {
								new CardLoadTask().execute(otherPstid);
							}

							@Override
							public void onCancel() {	
							}

						});
					}
				});			
			}else {
				header.setRightButtonClickListener(new OnClickListener_Locker() {
					@Override
					public void onClick_CanLock(View v) {
						UILocker.Ins().LockUI("chatCard");
						setRightClickForClanGuild();
					}
				});
			}
		}else{
			header.setRightBtnVisible(false);
		}
		header.invalidate();
	}//end void refreshHead()

	/**
	 * Pushes an FgtManager entry whose BackToPrevious reopens this chat, records where the society
	 * screen was opened from, and then starts SocietyActivity. For chat types other than guild,
	 * family and friend channel, no entry is pushed, but SocietyActivity still opens.
	 */
	private void setRightClickForClanGuild() {
		// 打开社会中心二级界面, 并登记返回聊天界面的处理
		FromWhere fromWhere = FromWhere.PRIVATECHAT;
		FgtStatusStruct currentFgt = new FgtStatusStruct();
		if(chatType == ChatType.GUILD) {
			fromWhere = FromWhere.GUILDCHAT;		
			currentFgt.setFrom(fromWhere);
			currentFgt.SetSwitchFunc(new FgtManager.DoSwitchToPre() {

				@Override
				public void BackToPrevious(FgtStatusStruct fsstruct) {
					Intent intent = null;
					intent = new Intent(getApplicationContext(), ChatActivity.class);
					intent.putExtra(IS_BACK, true);
					intent.putExtra(CHAT_TYPE, ChatType.GUILD.value);
					// The guild is read when the user comes back, not now, so the reopened chat
					// uses the guild current at that moment.
					CMobileGuildSimpleInfo guild = GuildService.Ins().getGuildInf();
					intent.putExtra(OTHER_PSTID, guild.guildId);
					intent.putExtra(OTHER_NICKNAME, "舞团");
					startActivity(intent);	
				}	
			});
			FgtManager.Ins().PushUIElement(currentFgt);
			GlobalStateService.Ins().setSocietyFrom(SocietyFrom.GUILD);
		} else if(chatType == ChatType.FAMILY) {
			fromWhere = FromWhere.CLANCHAT;			
			currentFgt.setFrom(fromWhere);
			currentFgt.SetSwitchFunc(new FgtManager.DoSwitchToPre() {

				@Override
				public void BackToPrevious(FgtStatusStruct fsstruct) {
					Intent intent = null;

					intent = new Intent(getApplicationContext(), ChatActivity.class);
					intent.putExtra(IS_BACK, true);
					intent.putExtra(CHAT_TYPE, ChatType.FAMILY.value);
					CMobileClanInfo clan = ClanService.Ins().getClanInfo();
					intent.putExtra(OTHER_PSTID, clan.clanId);
					intent.putExtra(OTHER_NICKNAME, "家族");
					startActivity(intent);	
				}	
			});
			FgtManager.Ins().PushUIElement(currentFgt);
			GlobalStateService.Ins().setSocietyFrom(SocietyFrom.CLAN);
		} else if(chatType == ChatType.FRIEND_CHANNEL){
			fromWhere = FromWhere.FRIEND_CHANNEL;			
			currentFgt.setFrom(fromWhere);
			currentFgt.SetSwitchFunc(new FgtManager.DoSwitchToPre() {

				@Override
				public void BackToPrevious(FgtStatusStruct fsstruct) {
					Intent intent = null;

					intent = new Intent(getApplicationContext(), ChatActivity.class);
					intent.putExtra(IS_BACK, true);
					intent.putExtra(CHAT_TYPE, ChatType.FRIEND_CHANNEL.value);
					intent.putExtra(OTHER_PSTID, ChatType.FRIEND_CHANNEL.value);
					intent.putExtra(OTHER_NICKNAME, "好友聊天");
					startActivity(intent);	
				}	
			});
			FgtManager.Ins().PushUIElement(currentFgt);
			GlobalStateService.Ins().setSocietyFrom(SocietyFrom.FRIEND_CHANNEL);
		}

		//前面已加过currentFgt到FgtManager中, 所以这里直接startActivity.
		Intent intent = new Intent(this, SocietyActivity.class);
		startActivity(intent);		
	}
	
	private GuildService.IGuildMemberChangeCallback mGuildMemberChangeCallback = null;
	private SocialService.IGetContactListCallBack mContactListCallback = null;

	/**
	 * Being static, it holds no implicit reference to the activity, only the list, view and
	 * adapter passed in. onResume creates it on the main thread, so handleMessage runs there.
	 */
	public static class ChatMsgHandler extends Handler {

		long selfPstid;
		long otherPstid;
		ChatType chatType;
		List<ChatMsg> listItems;
		PullToRefreshListView listView;
		ChatMsgViewAdapter adapter;

		public ChatMsgHandler(long selfPstid, long otherPstid,ChatType chatType, List<ChatMsg> listItems,
				PullToRefreshListView listView, ChatMsgViewAdapter adapter) {

			this.selfPstid = selfPstid;
			this.otherPstid = otherPstid;
			this.chatType = chatType;
			this.listItems = listItems;
			this.listView = listView;
			this.adapter = adapter;
		}

		@Override
		public void handleMessage(Message msg) {
			// Only what == 0 is handled, with a ChatMsg in obj; messages that belongChat rejects
			// for this conversation are ignored.
			switch (msg.what) {
				case 0: {
					ChatMsg chatMsg = (ChatMsg) msg.obj;
					if(chatMsg.belongChat(selfPstid, otherPstid, chatType)) {
						// listItems is the same list the adapter shows, so adding to it and
						// notifying puts the new message at the bottom.
						if(listItems != null) {
							listItems.add(chatMsg);
						}
	
						if(adapter != null) {
							adapter.refreshItem(chatMsg);
							adapter.notifyDataSetChanged();
							listView.setSelection(listView.getCount() - 1);
						}
						
						if(listView != null) {
							listView.onRefreshComplete();
						}
					}
					break;
				}
			
			}
		}
	}

	/**
	 * Hands the message to the MessageCenter off the main thread; onPostExecute runs back on the
	 * main thread.
	 */
	private class SendMsgTask extends AsyncTask<Object, Void, ChatMsg> { // 发送消息

		@Override
		protected ChatMsg doInBackground(Object... params) {

			if (params.length == 0)
				return null;
			ChatMsg msg = (ChatMsg) params[0];

			messageCenter.sendMessage(msg);
			
			return msg;
		}

		@Override
		protected void onPostExecute(ChatMsg result) {
			super.onPostExecute(result);
			// Only while MsgManager still holds the message id in its queue is the message marked
			// SENDING and its row refreshed; otherwise the status set by the MsgManager callback
			// is left alone.
			if(MsgManager.Ins().msgIsInQueue(result.getMsgId())) //加入发送队列成功了就更新消息界面
			{
				result.setSendStatus(SendStatus.SENDING);
				
				DBHelper dbHelper = DbService.Ins().getDbHelper();
				dbHelper.updateChatMsgForSend(result);	

				adapter.refreshItem(result);
				adapter.notifyDataSetChanged(); // 界面也刷新
				listView.onRefreshComplete();
				listView.setSelection(listView.getCount() - 1);					
			}
		}
	}

	/**
	 * Fetches a player's card info in the background; a result of -1 from sendGetCardInfo counts
	 * as failure.
	 */
	private class CardLoadTask extends AsyncTask<Long, Integer, Integer>{
		private long cardPstid;
		@Override
		protected Integer doInBackground(Long... params) {
			// cardPstid keeps the requested id for onPostExecute. It can differ from otherPstid
			// when a head image in a group chat was tapped.
			cardPstid = params[0];
			return CharService.Ins().sendGetCardInfo(params[0]);
		}
		@Override   
		protected void onPostExecute(Integer nRet) { 
			// Dismisses the dialog and unlocks chatCard whatever the result, so a failed fetch
			// does not leave the UI locked.
			if(loadingDialog != null) {
				loadingDialog.dismiss();
			}
			
			if(listView != null) {
				listView.onRefreshComplete();
			}
			
			UILocker.Ins().UnLockUI("chatCard");
			// Nothing opens when the player is no longer logged in.
			if(CharService.Ins().IsLogin())
			{
				if(nRet != -1) {
					FromWhere fromWhere = FromWhere.PRIVATECHAT;
					FgtStatusStruct currentFgt = new FgtStatusStruct();
					currentFgt.setFrom(fromWhere);
					// The pushed entry reopens this chat with the current type, peer and nickname
					// when the user returns from the card screen.
					currentFgt.SetSwitchFunc(new FgtManager.DoSwitchToPre() {

						@Override
						public void BackToPrevious(FgtStatusStruct fsstruct) {
							Intent intent = null;

							intent = new Intent(getApplicationContext(), ChatActivity.class);
							intent.putExtra(IS_BACK, true);
							intent.putExtra(CHAT_TYPE, chatType.value);
							intent.putExtra(OTHER_PSTID, otherPstid);
							intent.putExtra(OTHER_NICKNAME, otherNickname);

							startActivity(intent);	
						}	
					});
					FgtManager.Ins().PushUIElement(currentFgt);

					Intent intent = new Intent(mContext,CardActivity.class);
					intent.putExtra("pstid", cardPstid);		
					startActivity(intent);
				} else {
					UiUtils.showMsg(mContext,"信息获取失败，请检查网络后重试...");
				}
			}
		}
	}
	
	/**
	 * Passed to the adapter, which calls it with the pstid of the head image tapped in a message
	 * row.
	 */
	public interface ChatHeadImageClickListener {
		public void onClick(long pstid);
	}
	
	
	/**
	 * Loads the page of messages older than the earliest one shown, anchored at its time, or at
	 * server time when the list is empty.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, List<ChatMsg>> { //下拉刷新聊天记录
		@Override
		protected List<ChatMsg> doInBackground(Void... params) {

			// 获取更早的数据，以当前最早一条消息的时间为参照，没有消息时用服务器时间
			Timestamp msgTime = ServerTimeService.Ins().GetCurServerTime();
			if (listItems != null && listItems.size() > 0) {
				ChatMsg msg = listItems.get(0);
				msgTime = msg.getMsgTime();
			}
			// 这里把msgpstid直接设置为otherPstid
			DBHelper dbHelper = DbService.Ins().getDbHelper();
			// Runs the page query that initData uses, then reverses the page to oldest-first
			// before prepending it.
			List<ChatMsg> msgList = dbHelper.getChatMsgEntityListByPage(selfPstid, otherPstid, otherPstid, chatType,msgTime);
			Collections.reverse(msgList);			
			return msgList;
		}

		@Override
		protected void onPostExecute(List<ChatMsg> list) {

			if (list != null && list.size() > 0) {
				// Inserting at index 0 keeps the list oldest-first. An empty page leaves the list
				// unchanged, but the refresh animation still ends.
				listItems.addAll(0, list); // 添加到聊天记录最前面
			}
			adapter.notifyDataSetChanged(); // 刷新界面展示
			listView.onRefreshComplete();
		}
	}
	/**
	 * Builds a new adapter over the same listItems on each resume so it picks up the current
	 * otherPstid and chatType, and attaches the hide listener again.
	 */
	private void refreshDataAndListView(){
		adapter = new ChatMsgViewAdapter(this, listItems, selfPstid, otherPstid, chatType, headImageClickListener);
		setAdapterHideListener();
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged(); // 刷新界面展示
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		registerForContextMenu(listView);		
	}
	
	private void regContactListCallback()
	{
		// Only the on/off notice does anything: it redraws the rows so that online state updates.
		// The other events are ignored.
		if(mContactListCallback == null){
			mContactListCallback = new SocialService.IGetContactListCallBack()
			{
	
				@Override
				public void OnGetContactList(
						CMobileContactGetContactListResEvent inf) {
					
				}
	
				@Override
				public void OnNotifyPlayerOnOff(
						CMobileContactNotifyPlayerOnOffEvent inf) {
					if(adapter != null)
						adapter.notifyDataSetChanged();
	
				}
	
				@Override
				public void OnNotifyContactInfo(
						CMobileContactNotifyContactInfoChangeEvent inf) {
					
				}
	
				@Override
				public void OnRefPlayerList() {
					
				}
			};
			
			SocialService.Ins().RegGetContactListCallBack(mContactListCallback);
		}
	}
	
	/**
	 * 与恋人（情侣）聊天时，如果对方不在线，提示对方无法接收消息
	 */
	private void loverTypeCheckSend() {
		// Warns only when the relation with otherPstid is a couple and the lover list is not
		// empty. The online flag checked is that of the first entry in the lover list.
		List<ChatPlayer> loverList = SocialService.Ins().getMyLoverList();
		int LoveStatus = SocialService.Ins().getLoverRelationStatus(otherPstid);
		if(LoveStatus==LoverRelationStatus.LRT_Couple.value&&loverList.size() != 0){
			ChatPlayer p = loverList.get(0);
			if(!p.isOnline) {
				UiUtils.ShowTotast(this, "您的伴侣当前不在线,无法接收您的消息!", 300);
			}
		}
	}
	
	
	
}
