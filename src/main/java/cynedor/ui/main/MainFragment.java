/*
 * Main-screen fragment that shows the player's name, level and head image, badge counts on its
 * buttons, and opens the other screens. Most button clicks take the shared mClickLock and show the
 * loading dialog. From the dialog's goon callback they start an AsyncTask that makes blocking
 * service requests off the main thread; onPostExecute then opens the target activity or shows an
 * error. A daemon Timer started in onResume runs TimerLoadTask every ten minutes to refresh the
 * badge snapshot from SystemService. Unread-chat counts arrive through UnreadChatMsgHandler, which
 * is registered with the application's message center in onStart and onResume and unregistered in
 * onPause and onDestroy.
 */
package cynedor.ui.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.h3d.qqx52.R;
import com.tencent.beacon.event.UserAction;

import framework.constants.Config;
import framework.constants.enums.ContactType;
import framework.constants.enums.GuajiPostState;
import framework.constants.enums.OpenSesamePostState;
import framework.constants.enums.SocketCnntCode;
import framework.font.FontManager;
import framework.net.SocketWrapper;
import framework.net.opensesame.CMobileOpenSesameConfigResEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.log4j.Logger;

import cynedor.app.XApplication;
import cynedor.constants.GlobalUIState;
import cynedor.constants.HomeStates;
import cynedor.constants.LoginCode;
import cynedor.model.CharInf;
import cynedor.model.db.chat.ChatPlayer;
import cynedor.service.Char.CharService;
import cynedor.service.Chat.ChatService;
import cynedor.service.Clan.ClanService;
import cynedor.service.activity.ActivityService;
import cynedor.service.award.AwardService;
import cynedor.service.award_future.AwardFutureService;
import cynedor.service.guaji.GuajiService;
import cynedor.service.guild.GuildService;
import cynedor.service.impl.BaseFunc;
import cynedor.service.impl.GlobalStateService;
import cynedor.service.impl.SyncOpException;
import cynedor.service.opensesame.OpenSesameService;
import cynedor.service.servertime.ServerTimeService;
import cynedor.service.social.SocialService;
import cynedor.service.sound.SoundService;
import cynedor.service.systm.SystemService;
import cynedor.service.ticketbank.TicketBankService;
import cynedor.ui.activity.ActicityDetailActivity;
import cynedor.ui.award.AwardCenterActivity;
import cynedor.ui.card.CardActivity;
import cynedor.ui.component.AsyncBitmapLoader;
import cynedor.ui.component.InfoHeadLayout;
import cynedor.ui.component.UILocker;
import cynedor.ui.component.dialog.CustomDialog;
import cynedor.ui.component.dialog.LoadingDialog;
import cynedor.ui.guaji.GuajiMainActivity;
import cynedor.ui.home.HomeActivity;
import cynedor.ui.lottery.RaffleActivity;
import cynedor.ui.manage.FgtManager;
import cynedor.ui.manage.FgtStatusStruct;
import cynedor.ui.manage.FromWhere;
import cynedor.ui.opensesame.OpenSesameActivity;
import cynedor.ui.society.SocietyActivity;
import cynedor.ui.ticket.TicketBankActivity;
import cynedor.utils.UiUtils;

/**
 * Acts as the click listener for every button found in initViews, so one onClick dispatches on
 * view identity.
 */
public class MainFragment extends Fragment implements View.OnClickListener{
	/**
	 * Callbacks into the host set through setListener. In this fragment, onClick calls
	 * activityBtnClicked(true) and signInBtnClicked, onResume calls activityBtnClicked(false), and
	 * OptionLoadTask calls settingButtonClicked.
	 */
	public interface MainFragmentCliker {
		void designButtonClicked();
		void lobbyButtonClicked();
		void homelandButtonClicked();
		void storeButtonClicked();
		void petButtonClicked();
		void bagButtonClicked();
		void photoButtonClicked();
		void loadU3D(int no);
		void signInBtnClicked();
		void settingButtonClicked();
		void photoPathChecked();
		void activityBtnClicked(boolean need_click);
	}

	/**
	 * Implemented by CreateMainFragmentCornerRefreshListener and handed to AwardService and
	 * TicketBankService, so those services can ask this fragment to redraw a badge.
	 */
	public interface MainFragmentCornerRefreshListener {
		void refreshMainFgtTicketBankCorner();
		void refreshMainFragmentAwardCorner();
		void refreshMainFragmentSocietyCorner();
	}

	/**
	 * 刷新未读聊天消息角标的处理类
	 * @说明 更新Ui需要在主线程中
	 *
	 */
	private static class UnreadChatMsgHandler extends Handler {
		/**
		 * Held weakly so a message still queued after the fragment is collected is dropped instead
		 * of keeping the fragment alive.
		 */
		private final WeakReference<MainFragment> mFragment;

		public UnreadChatMsgHandler(MainFragment frag) {
			mFragment = new WeakReference<MainFragment>(frag);
		}
		@Override
		public void handleMessage(Message msg) {
			// Only what == 0 is handled, and it redraws the society badge on the thread this
			// handler was created on; other codes are ignored.
			switch (msg.what) {
			case 0:
				if (mFragment.get() != null) {
					mFragment.get().refreshSocialButtonCorner();
				}
				break;
			}
		}
	}

	private final static Logger slogger	= Logger.getLogger("h3d");
	/**
	 * The same key is used for every register and unregister call, so each registration replaces
	 * or removes this fragment's single handler entry.
	 */
	private final String handlerKey = "MainFragment";
	private LoadingDialog loadingDialog;
	/**
	 * Allows one navigation at a time. It is taken with compareAndSet(false, true) by onClick and
	 * by the head-image click. It is cleared by a dialog cancel, by most task results, by the fail
	 * listener, and always in onResume and onPause.
	 */
	private AtomicBoolean mClickLock = new AtomicBoolean(false);
	private ReentrantLock reentrantLock = new ReentrantLock();

	private MainFragmentCliker listener;
	/**
	 * Given to MainActivity so the activity can release mClickLock when a request fails outside
	 * this fragment.
	 */
	private RequestFailListener mfailListener;

	/**
	 * Current character, read once in onCreateView. Its Pstid is the argument to the option and
	 * card loads; it is nulled by releaseRes.
	 */
	private CharInf myself;

	//Background Timer
	private Timer backLoadTimer;
	/**
	 * Created together with backLoadTimer in startTimerTask; both are cancelled in onPause and
	 * replaced on the next start.
	 */
	private TimerTask backLoadTask;

	//U3D Reference View
	private List<CustomDialog> mU3DDialogList = null;

	private Button mTicketBtn;
	private Button mHomeBtn;
	private Button mAwardBtn;
	private Button mRaffleBtn;
	private Button mSignBtn;
	private Button mActivityBtn;
	private Button mOfficialBtn;
	private Button mBbsBtn;
	private Button mSettingBtn;
	private Button mGuajiBut;
	private Button mSocietyBtn;
	private TextView mPlayerNameTxt;
	private TextView mPlayerLevelTxt;
	private RelativeLayout mTopBkLayour;
	private ImageView mTopLogIv;
	private TextView mTicketMsgCorner;
	private TextView mAwardMsgCorner;
	private TextView mChestAwardFreeCorner;
	private TextView mSocietyMsgCorner;
	private Button mOpensesameBut;
	private ImageView mOpenSesameHintIv;
	private TextView mNotficationTxt;
	private InfoHeadLayout mHeadImg;

	/**
	 * Created in onCreateView but only registered in onStart and onResume, so no unread-count
	 * messages reach it before the fragment starts.
	 */
	private UnreadChatMsgHandler mUnreadChatMsgHandler;


	public MainFragment() {
		slogger.info("new MainFragment instance");
	}

	/**
	 * Only logs when the garbage collector finalizes the instance, which helps trace whether old
	 * fragments are being released.
	 */
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		slogger.info("MainFragment instance destroy");
	}

	public void setListener(MainFragmentCliker listener) {
		this.listener = listener;
	}

	/**
	 * Visibility and text are set separately: a count of zero or less hides the badge, any
	 * positive count shows it, and the text is capped. For example, 150 shows "99+", 7 shows "7",
	 * and 0 hides the badge with text "0".
	 */
	private void refreshCornerMsgCount(TextView cornerView, int count) {
		if (count <= 0) {
			cornerView.setVisibility(View.GONE);
		} else {
			cornerView.setVisibility(View.VISIBLE);
		}

		if (count > 99) {
			cornerView.setText("99+");
		} else {
			cornerView.setText(String.valueOf(count));
		}

		cornerView.invalidate();
    }

	/**
	 * Despite the parameter name, this takes a flag, not a count, and toggles visibility of any
	 * View. It is used for the free-chest badge, the open-sesame button itself and its hint image.
	 */
	private void refreshChestCornerMsgCount(View cornerView, boolean count) {
		if (count) {
			cornerView.setVisibility(View.VISIBLE);
		} else {
			cornerView.setVisibility(View.GONE);
		}
		cornerView.invalidate();
	}

	/**
	 * Touches a view, so it must run on the main thread. That is why chat updates come through
	 * UnreadChatMsgHandler rather than directly from a background thread.
	 */
	public void refreshSocialButtonCorner() {
		refreshCornerMsgCount(mSocietyMsgCorner,
				SocialService.Ins().getUnreadMessageNumbers());
	}

	/**
	 * Passes the award count to SystemService.updateRewardCount first, then redraws the award
	 * badge from the same AwardService number.
	 */
	public void refreshAwardButtonCorner() {
		SystemService.getInstance().updateRewardCount(AwardService.Ins().getAvailableAwardsNumber());
		refreshCornerMsgCount(mAwardMsgCorner,
				AwardService.Ins().getAvailableAwardsNumber());
	}

	public void refreshTicketBankButtonCorner() {
		refreshCornerMsgCount(mTicketMsgCorner,
				TicketBankService.Ins().getTicketBankExpNumber());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		slogger.info("MainFragment onCreateView.");

        // Runs before the container check, so the first-login loads start even when this call
        // returns no view. The flag is cleared only by a successful LoadTask.
        if(XApplication.isLoadTask){
            LoadTask loadTask = new LoadTask();
            loadTask.execute();
        }

		View view = null;

		// Without a container there is no view, and none of the setup below (listeners, handler,
		// dialog, dialog list) happens.
		if (container == null) {
			return null;
		}

		// event触发
        Map<String, String> map=new HashMap<String, String>();
        map.put("MainFragment", "created");
        // Reports a "Fragment" user action carrying the created marker through the UserAction
        // library; the returned upload result is only logged.
        boolean DengtaLogUploaded=UserAction.onUserAction("Fragment", true, -1, -1, map, false);
        slogger.info("DengtaLogUploaded: "+DengtaLogUploaded);
		// The cast below requires the host activity to be MainActivity.
		mfailListener = new RequestFailListener() {

			@Override
			public void setClickFalse() {
				mClickLock.set(false);
			}
		};
		((MainActivity)getActivity()).setmMFListener(mfailListener);
		view = inflater.inflate(R.layout.fragment_main, container, false);


		// Must be read before initViews, which dereferences it for the name, level and head image.
		myself = CharService.Ins().getCharInf();


		initViews(view);

		// 初始化聊天联系人列表
		ChatService.Ins().initContactList();

		mUnreadChatMsgHandler = new UnreadChatMsgHandler(this);


        // Each service receives its own listener instance, and both delegate back into this
        // fragment's refresh methods.
        AwardService.Ins()
                .setAvailableAwardsNumberChangedListener(CreateMainFragmentCornerRefreshListener());
        TicketBankService.Ins()
                .setExpTicketTransNumberChangedListener(CreateMainFragmentCornerRefreshListener());

        // One dialog is reused by every click path below; its showEx callbacks decide whether the
        // load starts or the lock is released.
        loadingDialog = new LoadingDialog(getActivity(),"加载中，请稍候");
		FontManager.getInstance().changeFonts(view);
        SoundService.Ins().changeMusic(R.raw.bgm);
		// Must exist before releaseRes runs, because releaseRes iterates and clears it
		// unconditionally.
		mU3DDialogList = new ArrayList<CustomDialog>();

		return view;
	}

	private void initViews(View rootView){
		mTopBkLayour = (RelativeLayout)rootView.findViewById(R.id.main_bg_up);

		mTopLogIv = (ImageView)rootView.findViewById(R.id.main_logo);

		mSettingBtn = (Button) rootView.findViewById(R.id.main_btn_setting);
		mSettingBtn.setOnClickListener(this);

		mTicketBtn = (Button) rootView.findViewById(R.id.main_btn_ticket);
		mTicketBtn.setOnClickListener(this);

		mHomeBtn = (Button) rootView.findViewById(R.id.main_btn_home);
		mHomeBtn.setOnClickListener(this);
		
		mSocietyBtn = (Button) rootView.findViewById(R.id.main_btn_society);
		mSocietyBtn.setOnClickListener(this);

		mAwardBtn = (Button) rootView.findViewById(R.id.main_btn_bonus);
		mAwardBtn.setOnClickListener(this);

		mRaffleBtn = (Button) rootView.findViewById(R.id.main_btn_raffle);
		mRaffleBtn.setOnClickListener(this);

		mSignBtn = (Button) rootView.findViewById(R.id.main_btn_sign);
		mSignBtn.setOnClickListener(this);

		mActivityBtn = (Button) rootView.findViewById(R.id.main_btn_activity);
		mActivityBtn.setOnClickListener(this);

		mOfficialBtn = (Button) rootView.findViewById(R.id.main_btn_official);
		mOfficialBtn.setOnClickListener(this);

		mBbsBtn = (Button) rootView.findViewById(R.id.main_btn_bbs);
		mBbsBtn.setOnClickListener(this);

		mGuajiBut = (Button) rootView.findViewById(R.id.main_btn_guaji);
		mGuajiBut.setOnClickListener(this);

		mOpensesameBut = (Button) rootView.findViewById(R.id.main_btn_opensesame);
		mOpensesameBut.setOnClickListener(this);

		mOpenSesameHintIv = (ImageView)rootView.findViewById(R.id.main_iv_opensesame_hind);
		// Starts hidden; refreshOpemsesameUI decides later whether the one-time hint appears.
		mOpenSesameHintIv.setVisibility(View.GONE);

		
		mTicketMsgCorner = (TextView) rootView.findViewById(R.id.main_ticket_msg);
		mSocietyMsgCorner = (TextView) rootView.findViewById(R.id.main_society_msg);
		mAwardMsgCorner = (TextView) rootView.findViewById(R.id.main_bonus_msg);
		mChestAwardFreeCorner = (TextView) rootView.findViewById(R.id.chest_main_one_free);


		mPlayerNameTxt = (TextView) rootView.findViewById(R.id.main_name_txt);
		mPlayerNameTxt.setText(myself.Nick);

		mPlayerLevelTxt = (TextView) rootView.findViewById(R.id.main_level_txt);
		mPlayerLevelTxt.setText("Lv" + myself.getLevel());

		mNotficationTxt = (TextView) rootView.findViewById(R.id.tv_main_top_notification);
		
		mHeadImg = (InfoHeadLayout)rootView.findViewById(R.id.main_headimg);
		mHeadImg.SetIconMaskImg(R.drawable.info_head_outer_mask);

		mHeadImg.setBitmapLoader(new AsyncBitmapLoader());

		mHeadImg.attatchCharInfo(myself);

		// Opens the player's own card. This path uses the same click lock as onClick but does not
		// check UILocker.
		mHeadImg.setHeadImageClickListener(new InfoHeadLayout.HeadImageClickListener() {
			@Override
			public void onClick(CharInf info) {
				slogger.error("MainFgt to CardActivity loadingDialog show.");
				if (mClickLock.compareAndSet(false, true)) {
					// The card load starts from goon, and cancelling the dialog releases the lock
					// so another click can proceed.
					loadingDialog.showEx(new LoadingDialog.IGoOnOperate() {
						
						@Override
						public void onCancel() {
							mClickLock.set(false);
						}
						
						@Override
						public void goon() {
							new CardLoadTask().execute(myself.Pstid);
						}
					});
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		if (!UILocker.Ins().IsLocked() && mClickLock.compareAndSet(false, true)) {
			if (v == mSocietyBtn) {
				slogger.error("MainFgt to SocietyActivity loadingDialog show.");
				loadingDialog.showEx(new LoadingDialog.IGoOnOperate() {
					
					@Override
					public void onCancel() {
						mClickLock.set(false);
					}
					
					@Override
					public void goon() {
						// A full reload runs only once the server time has passed
						// SocialService.nextLoadFriends, which a successful full reload sets to
						// now plus 600000 ms. For example, a click 4 minutes after the last full
						// load only refreshes head images; a click after 11 minutes reloads
						// everything.
						if (ServerTimeService.Ins().GetCurServerTime().getTime() > SocialService.nextLoadFriends) {
							new SocietyLoadChattingTask().execute();
						}else{
							new SocietyLoadHeadImgUrlTask().execute();
						}
					}
				});
	
			} else if(v ==mAwardBtn){
				slogger.error("MainFgt to AwardActivity loadingDialog show.");
				loadingDialog.showEx(new LoadingDialog.IGoOnOperate() {
					
					@Override
					public void onCancel() {
						mClickLock.set(false);
					}
					
					@Override
					public void goon() {
						new AwardCenterInitTask().execute();
					}
				});
			} else if (v == mSettingBtn) {
				slogger.error("MainFgt to SettingActivity loadingDialog show.");
				loadingDialog.showEx(new LoadingDialog.IGoOnOperate() {
					
					@Override
					public void onCancel() {
						mClickLock.set(false);
					}
					
					@Override
					public void goon() {
						new OptionLoadTask().execute(myself.Pstid);
					}
				});
			} else if( v == mTicketBtn ){
				slogger.error("MainFgt to TicketBankActivity loadingDialog show.");
				loadingDialog.showEx(new LoadingDialog.IGoOnOperate() {
					
					@Override
					public void onCancel() {
						mClickLock.set(false);
					}
					
					@Override
					public void goon() {
						new TicketBankLoadTask().execute();
					}
				});
			} else if( v == mHomeBtn ){
				slogger.error("MainFgt to HomeActivity loadingDialog show.");
				loadingDialog.showEx(new LoadingDialog.IGoOnOperate() {
					
					@Override
					public void onCancel() {
						mClickLock.set(false);
					}
					
					@Override
					public void goon() {
						// The home branch makes no request. It closes the dialog right away,
						// records MAIN as the origin with a no-op back handler on FgtManager, and
						// sets the home state before launching.
						slogger.error("MainActivity loadingDialog dismiss.");
						if(loadingDialog!=null)
							loadingDialog.dismiss();
						FromWhere fromWhere = FromWhere.MAIN;
						FgtStatusStruct currentFgt = new FgtStatusStruct();
						currentFgt.setFrom(fromWhere);
						currentFgt.SetSwitchFunc(new FgtManager.DoSwitchToPre() {

							@Override
							public void BackToPrevious(
									FgtStatusStruct fsstruct) {
								// do nothing
							}
						});
						FgtManager.Ins().PushUIElement(currentFgt);
						Intent intent = new Intent(getActivity(), HomeActivity.class);

						GlobalStateService.Ins().setHomeState(HomeStates.HOME_BLOG_LIST);
						startActivity(intent);
					}
				});
			}else if (v == mOfficialBtn){
				Intent intent = new Intent(getActivity(), ActicityDetailActivity.class);
				// The official and BBS branches open the same detail activity; only the link
				// stored in ActivityService differs.
				ActivityService.getIns().setLink(Config.OFFICIAL_URL);
		    	startActivity(intent);
			}else if (v == mBbsBtn){
				Intent intent = new Intent(getActivity(), ActicityDetailActivity.class);
				ActivityService.getIns().setLink(Config.BBS_URL);
		    	startActivity(intent);
			}else if( v == mActivityBtn ){
				// Unlike the sign-in branch below, this branch calls the listener without a null
				// check.
				listener.activityBtnClicked(true);
			}else if( v == mRaffleBtn ){
				Intent intent = new Intent(getActivity(), RaffleActivity.class);
		    	startActivity(intent);
			}else if( v == mSignBtn ){
				slogger.error("MainFgt to SignInFragment show.");
				if (listener!=null)
					listener.signInBtnClicked();
			}else if( v == mGuajiBut){
				slogger.error("MainFgt to GuajiMainActivity loadingDialog show.");
				loadingDialog.showEx(new LoadingDialog.IGoOnOperate() {
					
					@Override
					public void onCancel() {
						mClickLock.set(false);
					}
					
					@Override
					public void goon() {
						slogger.error("GuajiLoadTask loadingDialog dismiss.");
						// The dialog is dismissed later by GuajiLoadTask.onPostExecute, not here.
						new GuajiLoadTask().execute();
					}
				});
				
			}else if (v == mOpensesameBut) {
				slogger.error("MainFgt to OpensesameActivity loadingDialog show.");
				loadingDialog.showEx(new LoadingDialog.IGoOnOperate() {
					
					@Override
					public void onCancel() {
						mClickLock.set(false);
					}
					
					@Override
					public void goon() {
						slogger.error("OpensesameLoadTask loadingDialog dismiss.");
						new OpensesameLoadTask().execute();
					}
				});
			}
		}
	}
	
	/**
	 * Each call returns a new listener that holds this fragment implicitly and forwards each
	 * refresh to the matching method.
	 */
	public MainFragmentCornerRefreshListener CreateMainFragmentCornerRefreshListener() {
		return new MainFragmentCornerRefreshListener() {

			@Override
			public void refreshMainFragmentSocietyCorner() {
				refreshSocialButtonCorner();
			}

			@Override
			public void refreshMainFragmentAwardCorner() {
				refreshAwardButtonCorner();
			}

			@Override
			public void refreshMainFgtTicketBankCorner() {
				refreshTicketBankButtonCorner();
			}

		};
	}
	
   /**
    * Thread.interrupted() clears the interrupt flag as it reads it, so the interrupt is turned
    * into an exception exactly once. The tasks call this between requests, so a cancelled task
    * stops before sending more.
    */
   private void  CheckInterrupted() throws InterruptedException{
	   if(Thread.interrupted()){
		   throw new InterruptedException();
	   }
   }

   /**
    * Condition for BaseFunc.WaitingWithInterrupt: keep waiting while SocketWrapper still has
    * responses outstanding. After the wait returns, the tasks check the queue again to tell
    * completion from timeout.
    */
   class WaitingLogin implements BaseFunc.IWaitingChecker
   {
		@Override
		public boolean ShouldWaiting() {
			return !SocketWrapper.getIns().IsWaitingResponseClear();
		}
   }
   
   /**
    * First-login loads in two batches. Lover, guild and clan info are sent and waited on first;
    * the guild and clan member lists are sent only after every response of the first batch has
    * arrived. Requests are spaced 30 ms apart.
    */
   class LoadTask extends AsyncTask<Void, Void, SocketCnntCode> {
		@Override
		protected SocketCnntCode doInBackground(Void... params) {
			// Starts as CONNECTED; it is only changed to CNNT_FAILED by a caught timeout or
			// interrupt.
			SocketCnntCode userInfo_result = SocketCnntCode.CONNECTED; 
			try {
				// 清空等待队列的残留
				SocketWrapper.getIns().ClearWaitingResponse();

				// 爱神丘比特
				SocialService.Ins().LoadLoverInfo_ForFirstLogin();
				CheckInterrupted();
				Thread.sleep(30);
				// 工会
				GuildService.Ins().LoadGuildInfo_ForFirstLogin();
				CheckInterrupted();
				Thread.sleep(30);
				// 家族
				ClanService.Ins().LoadClanInfo_ForFirstLogin();
				CheckInterrupted();
				Thread.sleep(30);
				// 如果上述请求有失败的情况，则停止后续
				BaseFunc.WaitingWithInterrupt(new WaitingLogin());
				// Still-pending responses after the wait mean a timeout; the exception's TIME_OUT
				// code is only logged, and the result becomes CNNT_FAILED.
				if (!SocketWrapper.getIns().IsWaitingResponseClear()) {
					SyncOpException syex = new SyncOpException();
	        		syex.mErrorCode = LoginCode.TIME_OUT.value;
	        		slogger.info("MainFragment LoadTask 1 time out");
	        		throw syex;
				}
				
				// 工会成员列表
				GuildService.Ins().LoadGuildMemberList_ForFirstLogin();
				CheckInterrupted();
				Thread.sleep(30);
				// 家族成员列表
				ClanService.Ins().LoadClanMemberList_ForFirstLogin();
				CheckInterrupted();
				Thread.sleep(30);
				BaseFunc.WaitingWithInterrupt(new WaitingLogin());
				if (!SocketWrapper.getIns().IsWaitingResponseClear()) {
					SyncOpException syex = new SyncOpException();
	        		syex.mErrorCode = LoginCode.TIME_OUT.value;
	        		slogger.info("MainFragment LoadTask 2 time out");
	        		throw syex;
				}
				userInfo_result = SocketCnntCode.CONNECTED;
			} catch (SyncOpException e) {
				slogger.debug("MainFragment LoadTask Error :"+e.getMessage());
				userInfo_result = SocketCnntCode.CNNT_FAILED;
			} catch (InterruptedException e) {
				slogger.debug("MainFragment LoadTask Error :"+e.getMessage());
				userInfo_result = SocketCnntCode.CNNT_FAILED;
			}
			return userInfo_result;
		}

		@Override
		protected void onPostExecute(SocketCnntCode result) {
			super.onPostExecute(result);
			if(result == SocketCnntCode.CONNECTED){
				XApplication.isLoadTask = false;
			}else{
				SocketWrapper.getIns().ClearWaitingResponse();
			}	
		}
	}

	
	public interface RequestFailListener{
		void setClickFalse();
	}

	/**
	 * Sets the isSendNotifi extra to true on the launch intent.
	 */
	private void startGuajiActivity() {
		Intent intent = new Intent(getActivity(), GuajiMainActivity.class);
		intent.putExtra("isSendNotifi", true);
		startActivity(intent);
	}

	@Override
    public void onResume() {
        super.onResume();
        
        // Clears any lock left by branches that opened another screen, so the buttons work again
        // after returning.
        mClickLock.set(false);
        
        if (reentrantLock.isLocked()) {
        	reentrantLock.unlock();
        }
        
        // While the global state reports a new creation, the rest of resume is skipped: no handler
        // registration, timer, or badge refresh.
        if (GlobalStateService.Ins().IsNewCreate()) {
            return;
        }
        
        if(ActivityService.showFlag){
			 // Passes false, where the activity button click passes true.
			 listener.activityBtnClicked(false);
		 }
        
        XApplication app = (XApplication) getActivity().getApplicationContext();
        app.getMessageCenter().registerChattingPlayerHandler(handlerKey, mUnreadChatMsgHandler);

		startTimerTask();
		// 选中以使通知文字滚动显示
		mNotficationTxt.setFocusable(true);
		mNotficationTxt.setSelected(true);

    	// Redraws the badges from the current SystemService snapshot right away, without waiting
    	// for the timer's first run.
    	referUiCount();
    }
	
	@Override
    public void onStart(){
		super.onStart();
		if (GlobalStateService.Ins().IsNewCreate()) {
            return;
        }
		XApplication app = (XApplication) getActivity().getApplicationContext();
        app.getMessageCenter().registerChattingPlayerHandler(handlerKey, mUnreadChatMsgHandler);
		// Switches the global state to UI_MAIN unless it is UI_PHOTO_LOADING or UI_LOGIN_QQ, so
		// those states survive the fragment starting.
		if (GlobalStateService.Ins().GetState() != GlobalUIState.UI_PHOTO_LOADING &&
				GlobalStateService.Ins().GetState() != GlobalUIState.UI_LOGIN_QQ) {
			GlobalStateService.Ins().SetState(GlobalUIState.UI_MAIN, true);
		}
	}
	@Override
	public void onPause() {
		super.onPause();

		XApplication app = (XApplication) getActivity().getApplicationContext();
		app.getMessageCenter().unregisterChattingPlayerHandler(this.handlerKey);

		mClickLock.set(false);
		if(backLoadTimer != null) {
			backLoadTask.cancel();
			backLoadTimer.cancel();
			backLoadTimer.purge();
			backLoadTimer = null;
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDestroyView() {
		// Resource id 0 clears each background or image, dropping the fragment's references to
		// those drawables before the view is torn down.
		mTopBkLayour.setBackgroundResource(0);
		mTopLogIv.setImageResource(0);
		
		mTicketBtn.setBackgroundResource(0);
		mHomeBtn.setBackgroundResource(0);
		mAwardBtn.setBackgroundResource(0);
		
		mGuajiBut.setBackgroundResource(0);
		mSocietyBtn.setBackgroundResource(0);
		mRaffleBtn.setBackgroundResource(0);
		
		super.onDestroyView();
		slogger.info("MainFragment onDestroyView");

		// Runs after super.onDestroyView, so dialogs tracked in mU3DDialogList are dismissed after
		// the view hierarchy is released.
		releaseRes();
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		slogger.info("MainFragment onDestroy");
		
		// Dismisses the loading dialog here as well, because releaseRes only nulls the field.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		
		XApplication app = (XApplication) getActivity().getApplicationContext();
		// Unregisters again in case onPause did not run before destruction.
		app.getMessageCenter().unregisterChattingPlayerHandler(this.handlerKey);
		
	}
	
	/**
	 * Drops the fragment's references and dismisses every tracked dialog. Afterwards
	 * mU3DDialogList is null until onCreateView creates a new list.
	 */
	protected void releaseRes() {
		myself = null;
		listener = null;
		loadingDialog = null;
		mUnreadChatMsgHandler = null;
		
	    for(CustomDialog dlg: mU3DDialogList){
	    	dlg.dismiss();
	    }
	    mU3DDialogList.clear();
	    mU3DDialogList = null;		
	}
	
	/**
	 * Creates a dialog on demand and dismisses one already showing before calling show again.
	 */
	private void showLoading() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(getActivity());
		}
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		loadingDialog.show();
	}
	
	private void dissLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

    /**
     * The ticket and award badges here read the periodic SystemService snapshot, while the corner
     * listener path reads TicketBankService and AwardService directly; the society badge always
     * comes from SocialService.
     */
    private void referUiCount(){

    	refreshSocialButtonCorner();
    	refreshCornerMsgCount(mTicketMsgCorner, SystemService.getInstance().getSystemBonusCount().dianquan_data_count);
		refreshCornerMsgCount(mAwardMsgCorner, SystemService.getInstance().getSystemBonusCount().reward_center_count);
		// gold_lottery_free_count is reduced to a flag: any positive value shows the free-chest
		// badge.
		if(SystemService.getInstance().getSystemBonusCount().gold_lottery_free_count > 0){
			refreshChestCornerMsgCount(mChestAwardFreeCorner, true);
		}else{
			refreshChestCornerMsgCount(mChestAwardFreeCorner, false);
		}
    	refreshOpemsesameUI();
    }
    
    /**
     * The open-sesame button's own visibility follows openSesameflage. The hint is shown once: the
     * stage flag turns showIcon on, and the hint stays visible only while showIcon is set and
     * showCount is below 1. For example, showCount 0 shows it and 1 hides it.
     */
    private void refreshOpemsesameUI(){
    	//开门
    	if (SystemService.getInstance().getSystemBonusCount().openSesameflage) {
    		refreshChestCornerMsgCount(mOpensesameBut, true);
		}else{
			refreshChestCornerMsgCount(mOpensesameBut, false);
		}
    	
    	//点击开门在屏幕上的小提示
    	if ( SystemService.getInstance().getSystemBonusCount().openSeameStageflage && 
    			OpenSesameService.getInstance().isShowIcon() == false)
		{
			OpenSesameService.getInstance().setShowIcon(true);
		}
		if (OpenSesameService.getInstance().isShowIcon() && OpenSesameService.getInstance().getShowCount() < 1)
		{
			refreshChestCornerMsgCount(mOpenSesameHintIv, true);
		}
		else{
			refreshChestCornerMsgCount(mOpenSesameHintIv, false);
		}
    }
    
    /**
     * The first run waits until the shared next-send time and then repeats every ten minutes. A
     * stored value of 0 means no previous successful run, so the first run is immediate. Example:
     * last success at T stores T+600000; resuming at T+240000 gives a delay of 360000 ms, then
     * period 600000.
     */
    private void startTimerTask() {
		long theCurServerTime = ServerTimeService.Ins().GetCurServerTime().getTime();

		long nextSendTime = ServerTimeService.mainFragmentNextSendTime;
		if (nextSendTime == 0) {
			nextSendTime = ServerTimeService.Ins().GetCurServerTime().getTime();
		}

        long delay = nextSendTime - theCurServerTime;
        // A next-send time already in the past would give a negative delay, which Timer.schedule
        // rejects, so it is clamped to 0 and runs now.
        if (delay <= 0) {
			delay = 0;
		}

		long period =  10 * 60 * 1000;//10m
		// Any previous task and timer are cancelled first, so only one repeating refresh exists at
		// a time.
		if (backLoadTask != null) {
			backLoadTask.cancel();
		}

		if (backLoadTimer != null) {
			backLoadTimer.cancel();
			backLoadTimer.purge();
			backLoadTimer = null;
		}
		// A daemon timer thread does not keep the process alive on its own.
		backLoadTimer = new  java.util.Timer(true);

		backLoadTask = new TimerTask() {
			public void run() {
				// The timer thread only starts an AsyncTask, so the request and the UI update run
				// on the AsyncTask threads, not on the timer thread.
				new TimerLoadTask().execute();
			}
		};

		backLoadTimer.schedule(backLoadTask, delay, period);
	}

	/**
	 * Fetches the bonus counts in the background and redraws every badge on success.
	 */
	class TimerLoadTask extends AsyncTask<Void, Void, SocketCnntCode> {
		@Override
		protected SocketCnntCode doInBackground(Void... params) {
			slogger.info("TimerLoadTask threadId :" + Thread.currentThread() + " start!");
 			SocketCnntCode userInfo_result  = SystemService.getInstance().GetSystemBonusCount();
			return userInfo_result;
		}

		@Override
		protected void onPostExecute(SocketCnntCode result) {
			super.onPostExecute(result);
			
			if(result == SocketCnntCode.CONNECTED){
				referUiCount();

				// The static field survives fragment recreation, so a resume within ten minutes of
				// a success waits out the remainder. A failure leaves it unchanged, so the next
				// startTimerTask fires immediately.
				ServerTimeService.mainFragmentNextSendTime  = ServerTimeService.Ins().GetCurServerTime().getTime() + 10 * 60 * 1000;
			}else{
				slogger.error("TimerLoadTask back is error sockeCode :" + result);
			}	
		}
	}

	/**
	 * Releases the lock and dialog before inspecting the result. On success,
	 * BEC_STAGE_ACTIVITY_SUCCESS opens OpenSesameActivity and BEC_ACTIVITY_NOT_START shows a
	 * notice dialog; other nRes values show nothing.
	 */
	class OpensesameLoadTask extends AsyncTask<Void, Void, SocketCnntCode> {
		@Override
		protected SocketCnntCode doInBackground(Void... params) {
			SocketCnntCode sockeCode 
						   = OpenSesameService.getInstance().sendOpensesameConfigEvent();
			return sockeCode;
		}

		@Override
		protected void onPostExecute(SocketCnntCode result) {
			super.onPostExecute(result);
			mClickLock.set(false);
			dissLoading();
			slogger.debug("MainFragment OpensesameLoadTask loading dismiss");
			if(result == SocketCnntCode.CONNECTED){
				CMobileOpenSesameConfigResEvent config = OpenSesameService.getInstance().getConfig();

				if(config.nRes == OpenSesamePostState.BEC_STAGE_ACTIVITY_SUCCESS.code){
					Intent intent = new Intent(getActivity(), OpenSesameActivity.class);
			    	startActivity(intent);
				}else if (config.nRes == OpenSesamePostState.BEC_ACTIVITY_NOT_START.code){
					// When openSesameflage is set, the notice uses the description for code -162
					// instead of the one for the server's own nRes.
					if (SystemService.getInstance().getSystemBonusCount().openSesameflage) {
						UiUtils.showDialog(getActivity(), "提示信息", OpenSesamePostState.getDesc(-162));
					}else{
						UiUtils.showDialog(getActivity(), "提示信息", OpenSesamePostState.getDesc(config.nRes));
					}					
				}
			}else{
				slogger.error("MainFragment OpensesameLoadTask error result:" + result);
				UiUtils.showMsg(getActivity(), "芝麻开门配置获取失败...");
			}
		}
	}
	
   /**
    * Loads the Guaji user state and maps, then releases the lock and dialog before deciding.
    */
   private class GuajiLoadTask extends AsyncTask<Void, Void, SocketCnntCode> {
		@Override
		protected SocketCnntCode doInBackground(Void... params) {
			slogger.debug("GuajiLoadTask in thread:"+Thread.currentThread().getId());
			SocketCnntCode userInfo_result  = GuajiService.getIntance().GetUserStateAndMaps();
			
			return userInfo_result;
		}

		@Override
		protected void onPostExecute(SocketCnntCode result) {
			mClickLock.set(false);
			if(loadingDialog!=null){
				slogger.error("GuajiLoadTask loadingDialog dismiss.");
				loadingDialog.dismiss();
			}
			Log.i("xxx", "userInfo_result:"+result.value);

			// The request counts as reached only when SocketCnntCode.ShouldWaiting returns true
			// for the result. The service's own nRet must then equal SUCCESS before the activity
			// opens.
			if(SocketCnntCode.ShouldWaiting(result) == false){
				UiUtils.showMsg(getActivity(), "获取秘境探索信息失败，请检查网络！");
			}else if(GuajiService.getIntance().getMobileExploreInfo().nRet != GuajiPostState.SUCCESS.value){
				UiUtils.showMsg(getActivity(), "获取秘境探索信息失败，服务器连接失败!");
			}else{
				startGuajiActivity();
			}
			
		}
	}
	
    /**
     * Fetches head image URLs for every contact id known locally, then opens SocietyActivity.
     */
    private class SocietyLoadHeadImgUrlTask extends AsyncTask<String, Integer, SocketCnntCode>{
    	List<Long> pstIdList = new ArrayList<Long>();
    	
    	@Override
    	protected void onPreExecute(){
    		// Runs on the main thread before the background work, so it reads the service lists
    		// from the UI side. Ids are appended without removing duplicates, so a player who is
    		// in both the clan and the guild appears twice.
    		pstIdList.addAll(ClanService.Ins().getClanMemberIdList());
    		pstIdList.addAll(GuildService.Ins().getGuildMemberIdList());
    		pstIdList.addAll(SocialService.Ins().getFriendsIdList());
    		pstIdList.addAll(ChatService.Ins().getChattingIdList());
    		 // 把爱人也添加进去
            for (ChatPlayer p : SocialService.Ins().getMyLoverList()) {
                pstIdList.add(p.pstid);
            }
    	}
    	
		@Override
		protected SocketCnntCode doInBackground(String... params) {
			SocketCnntCode headImgUrl_result = SocketCnntCode.CONNECTED;
			try{
				slogger.debug("SocietyLoadHeadImgUrlTask in thread:"+Thread.currentThread().getId());
				// 获取所有联系人的头像url
				SocialService.Ins().loadHeadImgUrl_Sync_NotUI(pstIdList);
			}catch(Exception e){
				slogger.error(e);
				e.printStackTrace();
				headImgUrl_result = SocketCnntCode.CNNT_FAILED;
			}
			
			return headImgUrl_result;
		}
    	
		@Override
		protected void onPostExecute(SocketCnntCode headImgUrl_result){
			slogger.error("SocietyActivity loadingDialog dismiss.");
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			if (headImgUrl_result == SocketCnntCode.CONNECTED) {
				Intent intent = new Intent(getActivity(), SocietyActivity.class);
				intent.putExtra("check_contact", 1);
				startActivity(intent);
			}else{
				mClickLock.set(false);
				UiUtils.showMsg(getActivity(), "信息获取失败，请检查网络后重试...");
			}
		}
    }
    
    /**
     * Full social reload in three waited stages: lover relation plus friend and blacklist
     * contacts; guild and clan info; then guild and clan member lists. Each stage is sent only
     * after the previous one's responses have all arrived, and head image URLs for contact
     * messages come last.
     */
    private class SocietyLoadChattingTask extends AsyncTask<String, Integer, SocketCnntCode>{
    	
		@Override
		protected SocketCnntCode doInBackground(String... params) {
			slogger.debug("SocietyLoadChattingTask in thread:"+Thread.currentThread().getId());
			SocketCnntCode headImgUrl_result = SocketCnntCode.CONNECTED;
			try{
				// 清空等待队列的残留
				SocketWrapper.getIns().ClearWaitingResponse();

				// 爱神丘比特
				SocialService.Ins().sendLoverRelationSync();
				slogger.info("MainFragment sendLoverRelationSync");
				CheckInterrupted();
				Thread.sleep(30);
				SocialService.Ins().sendGetContactList_Sync_Load(ContactType.CTP_FRIEND);
				slogger.info("MainFragment sendGetContactList_Sync");
				CheckInterrupted();
				Thread.sleep(30);
				SocialService.Ins().sendGetContactList_Sync_Load(ContactType.CTP_BLACKLIST);
				slogger.info("MainFragment sendGetContactList_Sync");
				CheckInterrupted();
				Thread.sleep(30);
				BaseFunc.WaitingWithInterrupt(new WaitingLogin());
				if (!SocketWrapper.getIns().IsWaitingResponseClear()) {
					SyncOpException syex = new SyncOpException();
					syex.mErrorCode = LoginCode.TIME_OUT.value;
					slogger.info("SocietyLoadChattingTask time out!");
					throw syex;
				}

				GuildService.Ins().LoadGuildInfo_ForFirstLogin();
				CheckInterrupted();
				Thread.sleep(30);
				ClanService.Ins().LoadClanInfo_ForFirstLogin();
				CheckInterrupted();
				Thread.sleep(30);
				BaseFunc.WaitingWithInterrupt(new WaitingLogin());
				if (!SocketWrapper.getIns().IsWaitingResponseClear()) {
					SyncOpException syex = new SyncOpException();
					syex.mErrorCode = LoginCode.TIME_OUT.value;
					slogger.info("SocietyLoadChattingTask time out!");
					throw syex;
				}
				
				GuildService.Ins().sendGetGuildMemberList_Sync();
				slogger.info("MainFragment sendGetGuildMemberList_Sync");
				CheckInterrupted();
				Thread.sleep(30);
				ClanService.Ins().sendGetClanMemberList_Sync();
				slogger.info("MainFragment sendGetClanMemberList_Sync");
				CheckInterrupted();
				Thread.sleep(30);
				BaseFunc.WaitingWithInterrupt(new WaitingLogin());
				if (!SocketWrapper.getIns().IsWaitingResponseClear()) {
					SyncOpException syex = new SyncOpException();
					syex.mErrorCode = LoginCode.TIME_OUT.value;
					slogger.info("SocietyLoadChattingTask time out!");
					throw syex;
				}

				SocialService.Ins().loadHeadImgUrlForContactMessage_Sync_NotUI();
				slogger.info("loadHeadImgUrlForContactMessage_Sync_NotUI");
			}catch(Exception e){
				slogger.error(e);
				e.printStackTrace();
				headImgUrl_result = SocketCnntCode.CNNT_FAILED;
			}
			
			return headImgUrl_result;
		}
    	
		@Override
		protected void onPostExecute(SocketCnntCode headImgUrl_result){
			// On success the next full reload is pushed ten minutes ahead, and the dialog stays up
			// while SocietyLoadHeadImgUrlTask runs; that task dismisses it and opens the screen.
			if (headImgUrl_result == SocketCnntCode.CONNECTED) {
				SocialService.nextLoadFriends = ServerTimeService.Ins()
						.GetCurServerTime().getTime() + 10 * 60 * 1000;
				// 更新头像
				new SocietyLoadHeadImgUrlTask().execute();
            } else {
            	// Clears leftover waits so the next attempt's emptiness checks start clean.
            	SocketWrapper.getIns().ClearWaitingResponse();
    			slogger.error("SocietyActivity loadingDialog dismiss.");
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				mClickLock.set(false);
				UiUtils.showMsg(getActivity(), "信息获取失败，请检查网络后重试...");				
            }
		}
    }
    
    /**
     * The service returns a raw int, which is compared with CONNECTED.value rather than with the
     * enum.
     */
    private class TicketBankLoadTask extends AsyncTask<Void, Integer, Integer> {
		@Override
		protected Integer doInBackground(Void... params) {
			slogger.debug("TicketBankLoadTask in thread:"+Thread.currentThread().getId());
			return TicketBankService.Ins().sendLoadAllTicketTrans_Not_UI();
		}
		
		@Override
		protected void onPostExecute(Integer nRet) {
			mClickLock.set(false);
			if(loadingDialog!=null){
				slogger.error("TicketBankActivity loadingDialog dismiss.");
				loadingDialog.dismiss();
			}
			if (nRet != SocketCnntCode.CONNECTED.value) {
				UiUtils.showMsg(getActivity(), "获取点券银行信息失败，请检查网络！");

            } else {
				FromWhere fromWhere = FromWhere.MAIN;
                FgtStatusStruct currentFgt = new FgtStatusStruct();
                currentFgt.setFrom(fromWhere);
                currentFgt.SetSwitchFunc(new FgtManager.DoSwitchToPre() {

                    @Override
                    public void BackToPrevious(FgtStatusStruct fsstruct) {
                        // do nothing
                    }
                });

                // The MAIN origin is recorded and the ticket-bank click flag is set before
                // launching TicketBankActivity.
                FgtManager.Ins().PushUIElement(currentFgt);
            	GlobalStateService.Ins().setIsClickInTicketBank(true);

                Intent intent = new Intent(getActivity(), TicketBankActivity.class);
            	startActivity(intent);
            }
		}
	}
    
    /**
     * Loads the options for the given character id. settingButtonClicked is called whatever the
     * result; -1 additionally shows a network message.
     */
    private class OptionLoadTask extends AsyncTask<Long, Integer, Integer>{

		@Override
		protected Integer doInBackground(Long... params) {
			slogger.debug("OptionLoadTask in thread:"+Thread.currentThread().getId());
			return CharService.Ins().sendLoadOption(params[0]);
		}

		@Override
		protected void onPostExecute(Integer nRet){
			mClickLock.set(false);
			dissLoading();
			if (listener!=null)
				listener.settingButtonClicked();
			if (nRet == -1) {
				UiUtils.showMsg(getActivity(), "设置获取失败，请检查网络！");
            }
		}
    	
    }
    
    /**
     * Loads the card for the given id, then head image URLs for that single id even if the card
     * load failed; only the card result decides the outcome.
     */
    private class CardLoadTask extends AsyncTask<Long, Integer, Integer>{
    	
		@Override
		protected Integer doInBackground(Long... params) {
			slogger.debug("CardLoadTask in thread:"+Thread.currentThread().getId());
			int nRet = CharService.Ins().sendGetCardInfo(params[0]);
			
			List<Long> list = new LinkedList<Long>();
			list.add(params[0]);
			SocialService.Ins().loadHeadImgUrl_Sync_NotUI(list);
			return nRet;
		}
		
		@Override
		protected void onPostExecute(Integer nRet){
			slogger.error("CardActivity loadingDialog dismiss.");
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			// Any value other than -1 counts as success. The intent carries the Pstid read from
			// CharService at this point, not the id the task was given.
			if (nRet != -1) {
				FromWhere fromWhere = FromWhere.MAIN;
                FgtStatusStruct currentFgt = new FgtStatusStruct();
                currentFgt.setFrom(fromWhere);
                currentFgt.SetSwitchFunc(new FgtManager.DoSwitchToPre() {

                    @Override
                    public void BackToPrevious(FgtStatusStruct fsstruct) {
                        // do nothing
                    }
                });

                FgtManager.Ins().PushUIElement(currentFgt);

				Intent intent = new Intent(getActivity(), CardActivity.class); 
				intent.putExtra("pstid", CharService.Ins().getCharInf().Pstid);
				startActivity(intent);
			}else {
				mClickLock.set(false);
				UiUtils.showMsg(getActivity(), "信息获取失败，请检查网络后重试...");
			}
		}
    }
    
    /**
     * Award-center preload: activity status and both system bonus lists are requested and waited
     * on first; the guild bonus is sent only after they complete. The final award-future request's
     * code becomes the task result.
     */
    private class AwardCenterInitTask extends AsyncTask<String, Integer, SocketCnntCode>{
    	
		@Override
		protected SocketCnntCode doInBackground(String... params) {
			SocketCnntCode socketCode = SocketCnntCode.CONNECTED;
			try {
				slogger.debug("AwardCenterInitTask in thread:"+Thread.currentThread().getId());
				// 清空等待队列的残留
				SocketWrapper.getIns().ClearWaitingResponse();
				// Clears the received award data before reloading, so the award center only sees
				// this run's responses.
				AwardService.Ins().clearMRecvAwardInfoDatas();

				AwardService.Ins().LoadActivityStatus();// 活动中心
				CheckInterrupted();
				Thread.sleep(30);
				AwardService.Ins().LoadSystemBonus();
				CheckInterrupted();
				Thread.sleep(30);
				AwardService.Ins().LoadSystemBonusExt();
				CheckInterrupted();
				Thread.sleep(30);
				BaseFunc.WaitingWithInterrupt(new WaitingLogin());
				if (!SocketWrapper.getIns().IsWaitingResponseClear()) {
					SyncOpException syex = new SyncOpException();
					syex.mErrorCode = LoginCode.TIME_OUT.value;
					slogger.error("AwardCenterInitTask threadId 1:" + Thread.currentThread() + " time out!" );
					throw syex;
				}

				// 上面的接口完成才能调用这个
				AwardService.Ins().LoadGuildBonus();
				CheckInterrupted();
				Thread.sleep(30);
				BaseFunc.WaitingWithInterrupt(new WaitingLogin());
				if (!SocketWrapper.getIns().IsWaitingResponseClear()) {
					SyncOpException syex = new SyncOpException();
					syex.mErrorCode = LoginCode.TIME_OUT.value;
					slogger.error("AwardCenterInitTask threadId 2:" + Thread.currentThread() + " time out!" );
					throw syex;
				}

                socketCode = AwardFutureService.getInstance().requestAwardFuture_Not_UI();
			}catch (SyncOpException e) {
            	slogger.error("AwardCenterInitTask SyncOpException error:"+e.getMessage());
            	socketCode = SocketCnntCode.CNNT_FAILED;
			}catch (InterruptedException e) {
				slogger.error("AwardCenterInitTask InterruptedException error:"+e.getMessage());
				socketCode = SocketCnntCode.CNNT_FAILED;
			}
			return socketCode;
		}
		
		@Override
		protected void onPostExecute(SocketCnntCode result) {
			slogger.error("AwardActivity loadingDialog dismiss.");
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			// Opening requires both a CONNECTED result and a logged-in character; either failing
			// clears the waiting queue, releases the lock and shows a notice dialog.
			if (result == SocketCnntCode.CONNECTED && CharService.Ins().IsLogin()) {

                Intent intent = new Intent(getActivity(), AwardCenterActivity.class);
                startActivity(intent);

			} else {
				SocketWrapper.getIns().ClearWaitingResponse();

				mClickLock.set(false);

				slogger.error("AwardCenterInitTask ServerReturn:" + result);
				slogger.error("AwardCenterInitTask LoginStatus:"
						+ CharService.Ins().IsLogin());
				
				slogger.error("Award cannot in loadingDialog show.");
				// The dialog is built on the current activity and only dismisses itself when
				// confirmed.
				CustomDialog dialog = new CustomDialog.Builder(getActivity()).setTitle("提示信息")
						.setMessage("无法获取领奖信息")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										slogger.error("Award cannot in loadingDialog dismiss.");
										dialog.dismiss();
									}
								}).create();
				dialog.show();
			}
		}
	}
}
