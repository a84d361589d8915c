package cynedor.ui.society;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.h3d.qqx52.R;

import framework.constants.enums.ContactType;
import framework.constants.enums.SocketCnntCode;
import framework.net.SocketWrapper;
import framework.net.clan.CMobileClanInfo;
import framework.net.guild.CMobileGuildSimpleInfo;
import framework.net.social.friend.CMobileContactMessage;

import java.lang.ref.WeakReference;
import java.util.List;

import org.apache.log4j.Logger;

import cynedor.constants.GlobalUIState;
import cynedor.constants.LoginCode;
import cynedor.constants.enums.ChatType;
import cynedor.model.db.chat.ChatPlayer;
import cynedor.notification.MessageCenter;
import cynedor.service.Chat.ChatService;
import cynedor.service.Clan.ClanService;
import cynedor.service.guild.GuildService;
import cynedor.service.impl.BaseFunc;
import cynedor.service.impl.GlobalStateService;
import cynedor.service.impl.SyncOpException;
import cynedor.service.servertime.ServerTimeService;
import cynedor.service.social.SocialService;
import cynedor.service.sound.SoundService;
import cynedor.ui.AbstractFragmentActivity;
import cynedor.ui.component.UILocker;
import cynedor.ui.component.dialog.LoadingDialog;
import cynedor.ui.component.dialog.LoadingDialog.IGoOnOperate;
import cynedor.ui.main.MainActivity;
import cynedor.ui.manage.AnimType;
import cynedor.ui.manage.FgtManager;
import cynedor.ui.manage.FgtManager.DoSwitchToPre;
import cynedor.ui.manage.FgtStatusStruct;
import cynedor.ui.manage.FromWhere;
import cynedor.ui.society.SocialChattingFragment.SocialChattingFragmentListener;
import cynedor.ui.society.SocialMsgDetailFragment.MsgState;
import cynedor.ui.society.SocialMsgDetailFragment.SocialMsgDetailFragmentListener;
import cynedor.utils.ExitUtil;
import cynedor.utils.UiUtils;
import cynedor.constants.CharacterDefine;
import cynedor.constants.SocietyFrom;

public class SocietyActivity extends AbstractFragmentActivity {

	private static final Logger slogger = Logger.getLogger("SocietyActivity");
	private boolean mIsCheckContact = false;

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		slogger.info("SocietyActivity finalize.");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slogger.info("SocietyActivity onCreate.");

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			// A missing extra counts as 0; only 1 forces the contacts page.
			mIsCheckContact = (bundle.getInt("check_contact", 0) == 1);
		}
		
		if(mLoadingDlg != null){
			mLoadingDlg.dismiss();
			mLoadingDlg = null;
		}
		mLoadingDlg = new LoadingDialog(this, "加载中，请稍候");
		setContentView(R.layout.activity_society);
		
		
		msgNewBudge = (ImageView) findViewById(R.id.msg_new);
		chattingNewBudge = (ImageView) findViewById(R.id.chatting_new);
		RefreshMsgBtnRedDot();

		this.init();

		mContactFgt = new ChatContactsFragment();
		mContactFgt.SetChatContactsListener(mChatContactsListener);
		msgDetailFragment = new SocialMsgDetailFragment();
		msgDetailFragment
				.setListener(SocialMsgDetailFragmentListener_SocialActivity);

		msgFragment = new SocialMsgFragment();
		msgFragment
				.setListener(SocialMsgFragmentListener_SocialActivity);

		mChattingFragment = new SocialChattingFragment();
		mChattingFragment
				.setListener(SocialChattingFragmentListener_SocialActivity);

		mPersonsFgt = new SocialChattingFragment();
		mPersonsFgt.setListener(SocialChattingFragmentListener_SocialActivity);
				
		// The service can call this after the screen is gone; RefreshMsgBtnRedDot tolerates the
		// nulled views.
		SocialService.Ins().setRefreshRedDotListener(
				new SocailActivityMsgRedDotListener() {
					@Override
					public void refreshMsgBtnRedDot() {
						RefreshMsgBtnRedDot();
					}
				});

		mChatPlayerInfoChangedHandler = new ChatPlayerInfoChangedHandler(this);

		// If the global state shows a fresh start or a loading or server-select screen, this
		// screen hands over to MainActivity and closes. The fragments above are still built first.
		if(GlobalStateService.Ins().IsNewCreate() ||GlobalStateService.Ins().GetState() ==GlobalUIState.UI_LOADING_U3D
				||GlobalStateService.Ins().GetState() ==GlobalUIState.UI_SELECT_SERVER){
			Intent mainIntent = new Intent(this, MainActivity.class);
			startActivity(mainIntent);
			finish();
			ExitUtil.getInstance().remove(SocietyActivity.this);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		slogger.info("SocietyActivity onDestroy.");
		// Read by the load task; onResume sets it back to false.
		mIsDestroyed = true;
		releaseRes();
		if (mLoadingDlg != null) {
			mLoadingDlg.dismiss();
			mLoadingDlg = null;
		}
		mIsCheckContact = false;
	}

	private void ShowChattingWithoutAni() {
		FromWhere from = FromWhere.MAIN;

		FgtStatusStruct fgt = new FgtStatusStruct();
		fgt.setFrom(from);
		fgt.SetSwitchFunc(new DoSwitchToPre() {
			@Override
			public void BackToPrevious(FgtStatusStruct fsstruct) {
				finishThis();
			}
		});
		
		pushResumeEntry(fgt);
		mChattingFragment.SetState(SocialChattingFragment.ChatState.CHATTING);
		showFragment(mChattingFragment, AnimType.NONE,
				SocietyActivity.CHATTING);
	}

	// The back entry that a resume pushed last. A resume that finds it still on top (back from a
	// chat, or from the background) pushes no second one, which a single back would leave behind.
	private FgtStatusStruct mResumeEntry;

	private void pushResumeEntry(FgtStatusStruct fgt) {
		if (FgtManager.Ins().Peek() != mResumeEntry) {
			FgtManager.Ins().PushUIElement(fgt);
			mResumeEntry = fgt;
		}
	}

	private void ShowChatting() {
		FromWhere from = FromWhere.MAIN;

		FgtStatusStruct fgt = new FgtStatusStruct();
		fgt.setFrom(from);
		fgt.SetSwitchFunc(new DoSwitchToPre() {
			@Override
			public void BackToPrevious(FgtStatusStruct fsstruct) {
				finishThis();
			}
		});
		
		FgtManager.Ins().PushUIElement(fgt);
		mChattingFragment.SetState(SocialChattingFragment.ChatState.CHATTING);
		showFragment(mChattingFragment, AnimType.NONE,
				SocietyActivity.CHATTING);
	}

	private void showContactsFromMain() {
		FromWhere from = FromWhere.MAIN;

		FgtStatusStruct fgt = new FgtStatusStruct();
		fgt.setFrom(from);
		fgt.SetSwitchFunc(new DoSwitchToPre() {
			@Override
			public void BackToPrevious(FgtStatusStruct fsstruct) {
				finishThis();
			}
		});
		
		pushResumeEntry(fgt);
		mChattingFragment.SetState(SocialChattingFragment.ChatState.NONE);
		showFragment(mContactFgt, AnimType.NONE,
				SocietyActivity.CHAT_CONTACTS);
	}

	private void ShowContacts(AnimType animType) {
		slogger.info("Show contacts:" + GlobalStateService.Ins().getSocietyFrom());
		// 0 and 7 load the lists first. 1, 2 and 8 open the guild, clan or friends channel list,
		// and 3 and 6 open contacts directly. Other values show nothing new.
		if (GlobalStateService.Ins().getSocietyFrom() == 0 || GlobalStateService.Ins().getSocietyFrom() == 7) { // load the contact lists, then show contacts
			mChattingFragment
					.SetState(SocialChattingFragment.ChatState.NONE);
			
			mLoadingDlg.showEx(new IGoOnOperate(){
				@Override
				public void goon() {
					SocietyListLoadTask t = new SocietyListLoadTask();
					t.execute();
				}
				@Override
				public void onCancel() {
					
				}			
			} );
			
		} else if (GlobalStateService.Ins().getSocietyFrom() == SocietyFrom.GUILD) { // GO TO CHAT WITH GUILD

			mChattingFragment
					.SetState(SocialChattingFragment.ChatState.NONE);
			mPersonsFgt
					.SetState(SocialChattingFragment.ChatState.GUILD);
			showFragment(mPersonsFgt, animType,
					SocietyActivity.CHAT_GUILD);
		} else if (GlobalStateService.Ins().getSocietyFrom() == SocietyFrom.CLAN) { // GO TO CHAT WITH CLAN

			mChattingFragment
					.SetState(SocialChattingFragment.ChatState.NONE);
			mPersonsFgt
					.SetState(SocialChattingFragment.ChatState.CLAN);
			showFragment(mPersonsFgt, animType,
					SocietyActivity.CHAT_CLAN);
		} else if (GlobalStateService.Ins().getSocietyFrom() == SocietyFrom.FRIEND_CHANNEL) { // GO TO FRIENDS CHANNEL

			mChattingFragment
					.SetState(SocialChattingFragment.ChatState.NONE);
			mPersonsFgt.SetState(SocialChattingFragment.ChatState.FRIENDS_CHANNEL);
			showFragment(mPersonsFgt, animType,
					SocietyActivity.FRIEND_CHANNEL);
		} else if (GlobalStateService.Ins().getSocietyFrom() == 3) { // GO TO CONTACTS
			mChattingFragment
					.SetState(SocialChattingFragment.ChatState.NONE);
			showFragment(mContactFgt, animType,
					SocietyActivity.CHAT_CONTACTS);
		} else if (GlobalStateService.Ins().getSocietyFrom() == 6) { // GO TO CONTACTS
			// Unlike case 3, the chatting fragment keeps its current state.
			showFragment(mContactFgt, AnimType.NONE, SocietyActivity.CHAT_CONTACTS);				
		}
	}

	private void CheckInterrupted() throws InterruptedException {
		if (Thread.interrupted())
			throw new InterruptedException();
	}

	/**
	 * Loads friend and blacklist contacts, then guild and clan members, in two rounds. Each round
	 * must be fully answered before the next starts. The result decides only whether the cache
	 * window moves on.
	 */
	private class SocietyListLoadTask extends AsyncTask<String, Integer, SocketCnntCode> {
		@Override
		protected SocketCnntCode doInBackground(String... params)  {

			// Inside the cache window the lists are not fetched again. The task reports CONNECTED
			// so the contacts page opens on the data already held.
			if (ServerTimeService.Ins().GetCurServerTime().getTime() < SocialService.nextLoadFriends) { 
				return SocketCnntCode.CONNECTED;
			}
							
			try {
				// Clearing the pending-response set first makes WaitingLogin wait only for the
				// requests sent below.
				SocketWrapper.getIns().ClearWaitingResponse();
				SocialService.Ins().sendGetContactList_Sync_Load(ContactType.CTP_FRIEND);
				slogger.info("sendGetContactList_Sync");
				// Checked between sends so a cancelled task stops before the next request.
				// Thread.interrupted also clears the flag, and the 30 ms sleep throws if
				// interrupted during it.
				CheckInterrupted();
				Thread.sleep(30);
				SocialService.Ins().sendGetContactList_Sync_Load(ContactType.CTP_BLACKLIST);
				slogger.info("sendGetContactList_Sync");
				CheckInterrupted();
				Thread.sleep(30);
								

				// Blocks until every sent request has its response. If any are still pending after
				// the wait, the load is treated as a time-out.
				BaseFunc.WaitingWithInterrupt(new WaitingLogin());
				if (!SocketWrapper.getIns().IsWaitingResponseClear()) {
					SyncOpException syex = new SyncOpException();
					syex.mErrorCode = LoginCode.TIME_OUT.value;
					slogger.info("SocietyActivity show ChatContactsFragment time out!");
					throw syex;
				}

				GuildService.Ins().sendGetGuildMemberList_Sync();
				CheckInterrupted();
				Thread.sleep(30);
				ClanService.Ins().sendGetClanMemberList_Sync();
				CheckInterrupted();
				Thread.sleep(30);
				
				BaseFunc.WaitingWithInterrupt(new WaitingLogin());
				if (!SocketWrapper.getIns().IsWaitingResponseClear()) {
					SyncOpException syex = new SyncOpException();
					syex.mErrorCode = LoginCode.TIME_OUT.value;
					slogger.info("SocietyActivity show ChatContactsFragment time out!");
					throw syex;
				}
				
				return SocketCnntCode.CONNECTED;
			} catch (Exception e) {
				slogger.error("SocietyActivity show ChatContactsFragment error:"
						+ e.getMessage());
				return SocketCnntCode.CNNT_FAILED;
			} 
		}
		
		@Override 
        protected void onPostExecute(SocketCnntCode result) {
			// The dialog is dismissed before the destroyed check so it never stays up over a
			// closed screen.
			if (mLoadingDlg != null) {
				mLoadingDlg.dismiss();
			}
			// The task can finish after onDestroy, when releaseRes has already nulled the
			// fragments.
			if ( mIsDestroyed || isFinishing()) {
				return;
			}
			if (result == SocketCnntCode.CONNECTED) {
				// The window is only pushed forward once it has passed, so a load inside the
				// window never stretches it. At server time 1,000,000 ms the next fetch is allowed
				// from 1,600,000 ms.
				if (ServerTimeService.Ins().GetCurServerTime().getTime() 
						> SocialService.nextLoadFriends) {
					SocialService.nextLoadFriends = 
							ServerTimeService.Ins().GetCurServerTime().getTime() 
										+ 600000L; // cache for 10 minutes
				}
			}else{
				// On failure the pending-response set is cleared so the next wait does not count
				// requests left over from this attempt.
				SocketWrapper.getIns().ClearWaitingResponse();
			}
			
			FromWhere from = FromWhere.MAIN;
			FgtStatusStruct fgt = new FgtStatusStruct();
			fgt.setFrom(from);
			fgt.SetSwitchFunc(new DoSwitchToPre() {
				@Override
				public void BackToPrevious(FgtStatusStruct fsstruct) {
					finishThis();
				}
			});
			
			FgtManager.Ins().PushUIElement(fgt);
			showFragment(mContactFgt, AnimType.NONE, SocietyActivity.CHAT_CONTACTS);
		}
	}
	
	/**
	 * The null checks let this run after releaseRes, from service or handler callbacks. While the
	 * message detail is shown, a new friend message does not turn the dot on, but an already
	 * visible dot is left on.
	 */
	private void RefreshMsgBtnRedDot() {
		if (SocialService.Ins().HasNotReadFriendMsg()) {
			if (GlobalStateService.Ins().GetState() != GlobalUIState.UI_MSGDETAIL) {
				if (msgNewBudge != null)
					msgNewBudge.setVisibility(View.VISIBLE);
			}
		} else {
			if (msgNewBudge != null)
				msgNewBudge.setVisibility(View.GONE);
		}
		
		if (SocialService.Ins().HasNotReadChattingMsg()) {
				if (chattingNewBudge != null)
					chattingNewBudge.setVisibility(View.VISIBLE);
		} else {
			if (chattingNewBudge != null)
				chattingNewBudge.setVisibility(View.GONE);
		}
		
	}

	/**
	 * After this every fragment and view field is null, so late callbacks must check before use.
	 */
	protected void releaseRes() {
		mContactFgt = null;
		msgDetailFragment = null;
		msgFragment = null;
		mChattingFragment = null;
		mPersonsFgt = null;
		mCurrentFgt = null;
		msgNewBudge = null;
		chattingNewBudge = null;
		mChatPlayerInfoChangedHandler = null;
	}

	private final String TAG = "SocietyActivity";

	private boolean mIsDestroyed = false;

	/**
	 * Page ids for showFragment. BLACK_LIST (6) and FRIEND_REQ (7) are also used as societyFrom
	 * values.
	 */
	static final int CHATTING = 0;

	private SocietyButton btn_talk;
	private SocietyButton btn_contact;
	private SocietyButton btn_near;
	private SocietyButton btn_news;
	private int currentCheckedId;

	static final int CHAT_CONTACTS = 1;
	static final int HOME_LAND = 2;
	static final int MESSAGES = 3;
	static final int RECENT_TOUCH_PERSON = 4;
	static final int MY_FRIENDS = 5;
	static final int BLACK_LIST = 6;

	static final int FRIEND_REQ = 7;
	static final int FRIEND_EVENT = 8;
	static final int MY_LOVER = 9;

	static final int CHAT_CLAN = 10;
	static final int CHAT_GUILD = 11;
	static final int FRIEND_CHANNEL = 12;

	private LoadingDialog mLoadingDlg;

	public static boolean mCheckResume = true;

	/**
	 * Keeps BaseFunc waiting while any socket request still has no response.
	 */
	class WaitingLogin implements BaseFunc.IWaitingChecker {
		@Override
		public boolean ShouldWaiting() {
			return !SocketWrapper.getIns().IsWaitingResponseClear();
		}
	}
	
	private Fragment mCurrentFgt;

	private SocialMsgDetailFragment msgDetailFragment;	
	private SocialMsgFragment msgFragment;	
	private SocialChattingFragment mChattingFragment;	
	private SocialChattingFragment mPersonsFgt;
	private ChatContactsFragment mContactFgt;   
	
	//显示有未读好友消息的红点
	private ImageView msgNewBudge;	
	//显示有未读聊天消息的红点
	private ImageView chattingNewBudge;	
	
	/**
	 * fragmentStatus is not read here; only the fragment and container decide what is shown.
	 */
	private void showFragment(Fragment newFgt, AnimType animType, int fragmentStatus) {
		
		FragmentTransaction fgtTrans = getSupportFragmentManager()
				.beginTransaction();
		if (mCurrentFgt != null)
			fgtTrans.remove(mCurrentFgt);
		
		fgtTrans.replace(android.R.id.tabcontent, newFgt);
		
		// The back key never pops this stack; onBackPressed hands back navigation to FgtManager.
		fgtTrans.addToBackStack(null);
		
		// State-loss commit because this runs from onResume and from task callbacks, possibly
		// after state was saved. Executing pending transactions right away keeps mCurrentFgt in
		// step with what is shown.
		fgtTrans.commitAllowingStateLoss();
		
		getSupportFragmentManager().executePendingTransactions();
		mCurrentFgt = newFgt;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}	

	public void onBackPressed() {
		FgtManager.Ins().Pop();
	}

	/**
	 * Every page pushed with FromWhere.MAIN comes back here, closing this screen and opening
	 * MainActivity.
	 */
	private void finishThis() {
		finish();
		ExitUtil.getInstance().remove(SocietyActivity.this);
		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		SoundService.Ins().PauseMusic(this);
		MessageCenter.getInstance(this)
				.unregisterChattingPlayerHandler("SocietyActivity");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// onResume reads its extras from getIntent, so the newest intent must replace the old one
		// here.
		this.setIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		slogger.info("societyActivity.................resume");
		mIsDestroyed = false;

		UILocker.Ins().UnLockUI("chatCard");
		Log.e("resume","mFrom="+GlobalStateService.Ins().getSocietyFrom());
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			mIsCheckContact = (bundle.getInt("check_contact", 0) == 1);
		}

		// societyFrom picks the page on resume. 7 opens messages, 4 opens my friends, and 0 opens
		// chatting. Any other value goes through ShowContacts.
		if (GlobalStateService.Ins().getSocietyFrom() == 7) {
			showFragment(msgFragment, AnimType.NONE, SocietyActivity.MESSAGES);
		} else if (GlobalStateService.Ins().getSocietyFrom() == 4) {
			
			currentCheckedId = R.id.society_btn_contact;
			mChattingFragment.SetState(SocialChattingFragment.ChatState.NONE);
			mPersonsFgt.SetState(SocialChattingFragment.ChatState.MY_FRIENDS);
			showFragment(mPersonsFgt, AnimType.NONE,
						SocietyActivity.MY_FRIENDS);

		} else {
			if (GlobalStateService.Ins().getSocietyFrom() == 0) {
				currentCheckedId = R.id.society_btn_talk;
				
				// The forced contacts page is used only when check_contact is 1 and there are no
				// chats.
				if(mIsCheckContact 
						&& ChatService.Ins().getChattingList().size() == 0) {//强制检查打开通讯录
					currentCheckedId = R.id.society_btn_contact;
					showContactsFromMain();
					// Cleared here, but the next onResume reads it again from the intent.
					mIsCheckContact = false;
				} else {
					ShowChattingWithoutAni();
				}
			} else {
				currentCheckedId = R.id.society_btn_contact;
				ShowContacts(AnimType.NONE);
			}
		}
		updateBackgroud(currentCheckedId);
		SoundService.Ins().ResumeMusic(this);
		
		MessageCenter.getInstance(this).clearAllNotificationMessages();
		MessageCenter.getInstance(this).cancelAllNotificationMessages();
		
		// Registered under the same key that onPause and onStop unregister.
		MessageCenter.getInstance(this).registerChattingPlayerHandler(
				"SocietyActivity", mChatPlayerInfoChangedHandler);
		RefreshMsgBtnRedDot();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
	}

	@Override
	public void onStop() {
		super.onStop();
		MessageCenter.getInstance(this)
				.unregisterChattingPlayerHandler("SocietyActivity");
	}

	private void init() {
		btn_talk = (SocietyButton) findViewById(R.id.society_btn_talk);
		btn_talk.setBackImg(R.drawable.belowbk_normal);
		btn_talk.setIconImg(R.drawable.socitey_ico_talking);
		btn_talk.setTxtImg(R.drawable.socitey_talking);
		btn_talk.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Clicking the tab already selected pushes no new FgtStatusStruct and keeps the
				// page.
				if (v.getId() == R.id.society_btn_talk
						&& currentCheckedId != R.id.society_btn_talk) {
					updateBackgroud(v.getId());
					currentCheckedId = R.id.society_btn_talk;
					ShowChatting();
				}
				// Reset on every click, even when the page does not change.
				GlobalStateService.Ins().setSocietyFrom(0);
			}
		});

		btn_contact = (SocietyButton) findViewById(R.id.society_btn_contact);
		btn_contact.setBackImg(R.drawable.belowbk_normal);
		btn_contact.setIconImg(R.drawable.socitey_icon_contact);
		btn_contact.setTxtImg(R.drawable.socitey_contact);
		btn_contact.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (v.getId() == R.id.society_btn_contact
						&& currentCheckedId != R.id.society_btn_contact) {
					updateBackgroud(v.getId());
					currentCheckedId = R.id.society_btn_contact;
					ShowContacts(AnimType.NONE);
				}
				GlobalStateService.Ins().setSocietyFrom(0);
			}
		});

		btn_near = (SocietyButton) findViewById(R.id.society_btn_near);
		btn_near.setBackImg(R.drawable.belowbk_normal);
		btn_near.setIconImg(R.drawable.socitey_icon_near);
		btn_near.setTxtImg(R.drawable.socitey_near);
		// Only shows a toast; the selected tab stays as it was.
		btn_near.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				UiUtils.ShowTotast(SocietyActivity.this, "附近的人功能即将开放，敬请期待！", 200);
			}
		});

		btn_news = (SocietyButton) findViewById(R.id.society_btn_news);
		btn_news.setBackImg(R.drawable.belowbk_normal);
		btn_news.setIconImg(R.drawable.socitey_icon_news);
		btn_news.setTxtImg(R.drawable.socitey_news);
		btn_news.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (v.getId() == R.id.society_btn_news
						&& currentCheckedId != R.id.society_btn_news) {
					updateBackgroud(v.getId());
					FromWhere from = FromWhere.MAIN;
					FgtStatusStruct fgt = new FgtStatusStruct();
					fgt.setFrom(from);
					fgt.SetSwitchFunc(new DoSwitchToPre() {
						@Override
						public void BackToPrevious(FgtStatusStruct fsstruct) {
							finishThis();
						}
					});
					FgtManager.Ins().PushUIElement(fgt);

					currentCheckedId = R.id.society_btn_news;
					showFragment(msgFragment, AnimType.NONE,
							SocietyActivity.MESSAGES);
				}
				GlobalStateService.Ins().setSocietyFrom(0);
			}
		});
	}

	/**
	 * All four tabs go back to normal first, so exactly one is highlighted. An unknown id leaves
	 * none highlighted.
	 */
	private void updateBackgroud(int btn_id) {
		btn_talk.setBackImg(R.drawable.belowbk_normal);
		btn_contact.setBackImg(R.drawable.belowbk_normal);
		btn_near.setBackImg(R.drawable.belowbk_normal);
		btn_news.setBackImg(R.drawable.belowbk_normal);

		switch (btn_id) {
		case R.id.society_btn_talk:
			btn_talk.setBackImg(R.drawable.belowbk_pressed);
			break;
		case R.id.society_btn_contact:
			btn_contact.setBackImg(R.drawable.belowbk_pressed);
			break;
		case R.id.society_btn_near:
			btn_near.setBackImg(R.drawable.belowbk_pressed);
			break;
		case R.id.society_btn_news:
			btn_news.setBackImg(R.drawable.belowbk_pressed);
			break;
		default:
			break;
		}
	}

	private SocialChattingFragmentListener SocialChattingFragmentListener_SocialActivity = 
			new SocialChattingFragmentListener() {
		public void back() {
			FgtManager.Ins().Pop();
		}
	};

	private SocialMsgFragment.SocialMsgFragmentListener SocialMsgFragmentListener_SocialActivity = new SocialMsgFragment.SocialMsgFragmentListener() {
		public void OnReqClicked() {
			List<CMobileContactMessage> friendRequestList = SocialService.Ins().GetFriendRequestInf();
			// An empty list shows a message and pushes nothing onto FgtManager.
			if(friendRequestList.size() == 0){
				UiUtils.showMsg(SocietyActivity.this, "当前没有任何消息!");
				return;
			}
			
			FromWhere from = FromWhere.MESSAGE;
			FgtStatusStruct fgt = new FgtStatusStruct();
			fgt.setFrom(from);
			fgt.SetSwitchFunc(new DoSwitchToPre() {
				// Back from requests swaps to the messages page in place, without a new activity.
				@Override
				public void BackToPrevious(FgtStatusStruct fsstruct) {
					showFragment(msgFragment, AnimType.NONE, SocietyActivity.MESSAGES);
				}
			});
			FgtManager.Ins().PushUIElement(fgt);
			msgDetailFragment.SetState(MsgState.REQ);
			showFragment(msgDetailFragment, AnimType.NONE, SocietyActivity.FRIEND_REQ);
		}

		public void OnEventClicked() {
			List<CMobileContactMessage> friendEventList = SocialService.Ins().GetFriendMsgInf();
			if(friendEventList.size() == 0){
				UiUtils.showMsg(SocietyActivity.this, "当前没有任何消息!");
				return;
			}
	
			FromWhere from = FromWhere.MESSAGE;
			FgtStatusStruct fgt = new FgtStatusStruct();
			fgt.setFrom(from);
			fgt.SetSwitchFunc(new DoSwitchToPre() {
				@Override
				public void BackToPrevious(FgtStatusStruct fsstruct) {
					// Back from friend events sets 7, so the relaunched screen opens the messages
					// page.
					GlobalStateService.Ins().setSocietyFrom(SocietyActivity.FRIEND_REQ);
					Intent i = new Intent(getApplicationContext(), SocietyActivity.class);
					startActivity(i);
				}
			});
			FgtManager.Ins().PushUIElement(fgt);
			msgDetailFragment.SetState(MsgState.NEWS);
			showFragment(msgDetailFragment, AnimType.NONE, SocietyActivity.FRIEND_EVENT);
			// Marked read only after the events page is shown.
			SocialService.Ins().PostReadFriendMsgs_InUI();
		}
		
		public void back() {
			FgtManager.Ins().Pop();
		}
	};

	private SocialMsgDetailFragmentListener SocialMsgDetailFragmentListener_SocialActivity = new SocialMsgDetailFragmentListener() {
		public void back() {
			FgtManager.Ins().Pop();
		}
	};

	public interface SocailActivityMsgRedDotListener {
		public void refreshMsgBtnRedDot();
	}
	
	ChatContactsListener mChatContactsListener = new ChatContactsListener() {
		@Override
		// GO to chat with lover
		public boolean OnRecentsClicked() {
			GlobalStateService.Ins().setSocietyFrom(0);
			List<ChatPlayer> playerList = SocialService.Ins().getMyLoverList();
			// Chat opens only with exactly one lover; zero or several show the no-lover message.
			if (playerList.size() == 1) {
				ChatPlayer player = playerList.get(0);
				// Static, so the value is seen by every instance of this screen.
				mCheckResume = false;
				// Pushed before ChatActivity starts so FgtManager knows how to come back to
				// contacts.
				putInFgtManager();
				Intent intent = new Intent(SocietyActivity.this, ChatActivity.class);
				intent.putExtra(ChatActivity.CHAT_TYPE, ChatType.LOVER.value);
				intent.putExtra(ChatActivity.OTHER_PSTID, player.pstid);
				intent.putExtra(ChatActivity.OTHER_NICKNAME, player.nick);
				startActivity(intent);
				return true;
			} else {
				UiUtils.showMsg(SocietyActivity.this,"您无情侣, 不能进入聊天.");
				return false;
			}
		}

		@Override
		// GO to my friends list page.
		public boolean OnMyFriendsClicked() {
			// Set before the empty check, so it stays 4 even when no friends page is shown.
			GlobalStateService.Ins().setSocietyFrom(4);
			
			int count = SocialService.Ins().getFriendsTotalCount();
			if (count == 0) {				
				UiUtils.showMsg(SocietyActivity.this, "当前您没有好友!");
				return false;
			}
			
			FromWhere from = FromWhere.CONTACTS;
			FgtStatusStruct fgt = new FgtStatusStruct();
			fgt.setFrom(from);
			fgt.SetSwitchFunc(new DoSwitchToPre() {
				@Override
				public void BackToPrevious(FgtStatusStruct fsstruct) {
					// Back from my friends sets 6, so the relaunched screen opens contacts without
					// reloading.
					GlobalStateService.Ins().setSocietyFrom(SocietyActivity.BLACK_LIST);
					Intent i = new Intent(getApplicationContext(), SocietyActivity.class);
					startActivity(i);
				}
			});
			FgtManager.Ins().PushUIElement(fgt);
			mPersonsFgt.SetState(SocialChattingFragment.ChatState.MY_FRIENDS);
			showFragment(mPersonsFgt, AnimType.NONE,
					SocietyActivity.MY_FRIENDS);
			return true;
		}

		@Override
		// GO to chat with clan
		public boolean OnClanClicked() {
			GlobalStateService.Ins().setSocietyFrom(0);
			mCheckResume = false;
			putInFgtManager();
			Intent intent = new Intent(SocietyActivity.this, ChatActivity.class);
			intent.putExtra(ChatActivity.CHAT_TYPE, ChatType.FAMILY.value);
			CMobileClanInfo clanInfo = ClanService.Ins().getClanInfo();
			intent.putExtra(ChatActivity.OTHER_PSTID, clanInfo.clanId);
			intent.putExtra(ChatActivity.OTHER_NICKNAME, "家族");
			startActivity(intent);
			return true;
		}

		@Override
		// GO to chat with guild
		public boolean OnGroupsClicked() {
			GlobalStateService.Ins().setSocietyFrom(0);
			mCheckResume = false;
			putInFgtManager();
			Intent intent = new Intent(SocietyActivity.this, ChatActivity.class);
			intent.putExtra(ChatActivity.CHAT_TYPE, ChatType.GUILD.value);
			CMobileGuildSimpleInfo guildInfo = GuildService.Ins().getGuildInf();
			intent.putExtra(ChatActivity.OTHER_PSTID, guildInfo.guildId);
			intent.putExtra(ChatActivity.OTHER_NICKNAME, "舞团");
			startActivity(intent);
			return true;
		}

		@Override
		// GO to blacklist page.
		public boolean OnBlacklistClicked() {
			int count = SocialService.Ins().getBlackListTotalCount();
			if (count == 0) {
				Log.i("SocietyActivity", "OnBlacklistClickedNobody,blackListCount:"+SocialService.Ins().getBlackList().size());
				UiUtils.showMsg(SocietyActivity.this, "您的黑名单中没有任何人！");
				return false;
			}
			
			FromWhere from = FromWhere.CONTACTS;
			FgtStatusStruct fgt = new FgtStatusStruct();
			fgt.setFrom(from);
			fgt.SetSwitchFunc(new DoSwitchToPre() {
				@Override
				public void BackToPrevious(FgtStatusStruct fsstruct) {
					// Back from the blacklist swaps to contacts in place.
					showFragment(mContactFgt,AnimType.NONE, SocietyActivity.CHAT_CONTACTS);//弹出页面
				}
			});
			FgtManager.Ins().PushUIElement(fgt);
			mPersonsFgt
					.SetState(SocialChattingFragment.ChatState.BLACK_LIST);
			showFragment(mPersonsFgt, AnimType.NONE,
					SocietyActivity.BLACK_LIST);
			
			return true;
		}
		
		private void putInFgtManager() {
			FromWhere from = FromWhere.CONTACTS;

			FgtStatusStruct fgt = new FgtStatusStruct();
			fgt.setFrom(from);
			fgt.SetSwitchFunc(new DoSwitchToPre() {
				@Override
				public void BackToPrevious(FgtStatusStruct fsstruct) {
					// Back from a ChatActivity opened here relaunches this screen on the contacts
					// page.
					GlobalStateService.Ins().setSocietyFrom(3);
					Intent i = new Intent(getApplicationContext(),
							SocietyActivity.class);
					startActivity(i);
				}
			});

			FgtManager.Ins().PushUIElement(fgt);
		}

		@Override
		public void back() {
			FgtManager.Ins().Pop();
		}

		@Override
		public boolean OnFriendChannelClicked() {
			GlobalStateService.Ins().setSocietyFrom(0);
			mCheckResume = false;
			putInFgtManager();
			Intent intent = new Intent(SocietyActivity.this, ChatActivity.class);
			intent.putExtra(ChatActivity.CHAT_TYPE, ChatType.FRIEND_CHANNEL.value);
			intent.putExtra(ChatActivity.OTHER_PSTID, CharacterDefine.DEFAULT_FRIEND_CHANNEL_ID);
			intent.putExtra(ChatActivity.OTHER_NICKNAME, "好友聊天");
			startActivity(intent);
			return true;
		}
	};	

	/**
	 * The weak reference lets a queued message arrive after the activity is gone without keeping
	 * it alive. Such a message is then dropped.
	 */
	private static class ChatPlayerInfoChangedHandler extends Handler {
		private final WeakReference<SocietyActivity> mActivity;

		public ChatPlayerInfoChangedHandler(SocietyActivity theActivity) {
			mActivity = new WeakReference<SocietyActivity>(theActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			SocietyActivity target = mActivity.get();
			if (target == null) {
				return;
			}

			switch (msg.what) {
			// Only what == 0 is handled; other messages are ignored.
			case 0:
				target.RefreshMsgBtnRedDot();
				break;
			}
		}
	}

	private Handler mChatPlayerInfoChangedHandler = null;
}
