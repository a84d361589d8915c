/*
 * Shows the chat contacts menu as a list of rows (lover, my friends, friend channel, blacklist,
 * clan, guild), each labelled with counts read from the SocialService, ClanService and
 * GuildService singletons. Each time the list asks for its size, the adapter rebuilds the set of
 * rows. Binding a row stores its label in a ViewHolder field and starts AsyncTasks that later
 * rewrite that label with fresh counts. onResume registers service callbacks that update the same
 * labels and starts a timer that reloads contact, guild and clan data every ten minutes. onStop
 * removes the callbacks, onPause stops the timer, and row taps go to a ChatContactsListener behind
 * a shared click lock.
 */
package cynedor.ui.society;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.h3d.qqx52.R;

import framework.constants.enums.ContactType;
import framework.constants.enums.SocketCnntCode;
import framework.net.SocketWrapper;
import framework.net.social.friend.CMobileContactGetContactListResEvent;
import framework.net.social.friend.CMobileContactNotifyContactInfoChangeEvent;
import framework.net.social.friend.CMobileContactNotifyPlayerOnOffEvent;
import framework.net.social.lover.CMobileLoverRelation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

import cynedor.constants.LoginCode;
import cynedor.constants.ResponseCode;
import cynedor.constants.enums.LoverRelationStatus;
import cynedor.service.Clan.ClanService;
import cynedor.service.guild.GuildService;
import cynedor.service.impl.BaseFunc;
import cynedor.service.impl.GlobalStateService;
import cynedor.service.impl.SyncOpException;
import cynedor.service.servertime.ServerTimeService;
import cynedor.service.social.SocialService;
import cynedor.ui.component.UiHeaderLayout;
import cynedor.ui.component.dialog.CustomDialog;
import cynedor.ui.component.pulldownsectionlistview.PullDownListViewContainer;
import cynedor.ui.component.pulldownsectionlistview.ScrollOverListView;

/**
 * Fragment holding the contacts menu; the host must call SetChatContactsListener before any header
 * or row click, since clicks call the listener without a null check.
 */
public class ChatContactsFragment extends Fragment {

	private static final Logger logger = Logger.getLogger("h3d");

	/**
	 * Declaration order sets the on-screen row order, because the adapter sorts rows by the enum's
	 * natural ordinal order; reordering these constants reorders the list.
	 */
	public enum ItemViewType {
		kItemViewLover, kItemViewFriend, kItemViewClan, kItemViewGuild, kItemViewFriendChannel, kItemViewBlack
	}

	private ChatContactsListener mClickListener;
	private Context mContext;
	private ScrollOverListView mListView;
	/**
	 * The three service callbacks are non-null only while registered; the null checks in the
	 * register methods stop a second registration, and onStop sets them back to null after
	 * removing them.
	 */
	private SocialService.IGetContactListCallBack mContackListCallback = null;
	private GuildService.IGuildMemberChangeCallback mGuildMemberChangeCallback = null;
	private ClanService.IClanMemberChangeCallback mClanMemberChangeCallback = null;
	/**
	 * Each holder points at the label of the row last bound by getView and is replaced on every
	 * bind; callbacks and async tasks write counts through these fields after the row is drawn.
	 */
	private ViewHolder mLoverHolder;
	private ViewHolder mMyFriendsHolder;
	private ViewHolder mGuildHolder;
	private ViewHolder mClanHolder;
	private ViewHolder mBlackListHolder;
	private ViewHolder mFriendsChannelHolder;

	/**
	 * Timer and task are recreated together in startTimerTask and cancelled in onPause, so at most
	 * one background reload schedule runs per fragment.
	 */
	private Timer backLoadTimer;
	private TimerTask backLoadTask;

	/**
	 * Set to the listener's return value on a row click; while true, every row click is ignored
	 * until onResume clears it.
	 */
	private boolean mBtnLock = false;

	public void SetChatContactsListener(ChatContactsListener listener) {
		this.mClickListener = listener;
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With no container there is nothing to attach to, so no view is created and mContext and
		// mListView stay unset.
		View currView = null;

		if (container == null) {
			return null;
		} else {
			// Kept so the quit-clan and quit-guild dialogs can build a new adapter later.
			mContext = container.getContext();
			currView = inflater.inflate(R.layout.chat_fragment_contacts,
					container, false);

			// init the top bar
			final UiHeaderLayout header = (UiHeaderLayout) currView
					.findViewById(R.id.top_bar);
			header.setTitleImg(R.drawable.contact_title);
			header.setLeftBtnVisible(true);
			header.setRightBtnVisible(false);
			header.setLeftButtonClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mClickListener.back();
				}
			});

			// init the layout container
			PullDownListViewContainer c = (PullDownListViewContainer) currView
					.findViewById(R.id.listview_container_contacts);

			// init the list view, when something changes, it will be
			// refreshed.
			mListView = (ScrollOverListView) currView
					.findViewById(R.id.listview_contacts);
			// setMotionEventSplittingEnabled exists only from API level 11; on older platforms the
			// NoSuchMethodError is swallowed and the view is used unchanged, which is why the
			// method carries SuppressLint NewApi.
			try {
				mListView.setMotionEventSplittingEnabled(false);
			} catch (NoSuchMethodError e) {
			}
			// The container and list view are linked both ways: the list reports scroll-over
			// events to the container, and the container keeps the list for its pull-down
			// handling.
			mListView.setOnScrollOverListener(c);
			mListView.setDividerHeight(2);
			c.SetListView(mListView);

			ContactsAdapter ada = new ContactsAdapter(container.getContext());
			mListView.setAdapter(ada);
			// A cache color hint of 0 is transparent, so the list background shows through while
			// scrolling.
			mListView.setCacheColorHint(0);
		}

		return currView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 启动定时器（10分钟更新一次）
		startTimerTask();
		// Cleared here so rows can be tapped again after returning from a screen opened by a row
		// click.
		mBtnLock = false;
		// When IsNewCreate is true nothing is registered; onStop checks the same condition, so
		// registration and removal stay paired.
		if (!GlobalStateService.Ins().IsNewCreate()) {
			refreshOnRecvContactList();
			registerClanService();
			registerGuildService();
			SocialService.Ins().refreshMsgRedDot();
		}

	}

	/**
	 * notifyDataSetChanged makes the ListView call getCount again, which rebuilds the row list
	 * from current service state before getView rebinds each row.
	 */
	public void onRefreshContactUi() {
		ContactsAdapter ada = (ContactsAdapter) mListView.getAdapter();
		ada.notifyDataSetChanged();
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.e("chatContact", "chatContact onstop");

		// Mirrors the condition in onResume so only callbacks registered there are removed.
		if (!GlobalStateService.Ins().IsNewCreate()) {
			if (mContackListCallback != null) {
				SocialService.Ins().removeContactListCallBack(
						mContackListCallback);
				mContackListCallback = null;
			}

			if (this.mGuildMemberChangeCallback != null) {
				GuildService.Ins().removeGuildMemberChangeCallback(
						this.mGuildMemberChangeCallback);
				this.mGuildMemberChangeCallback = null;
			}

			if (this.mClanMemberChangeCallback != null) {
				ClanService.Ins().removeClanMemberChangeCallback(
						this.mClanMemberChangeCallback);
				this.mClanMemberChangeCallback = null;
			}
		}
	}

	/**
	 * Registers one contact list callback; while mContackListCallback is non-null, later resumes
	 * reuse the existing registration.
	 */
	private void refreshOnRecvContactList() {

		if (mContackListCallback == null) {
			mContackListCallback = new SocialService.IGetContactListCallBack() {

				@Override
				public void OnGetContactList(
						CMobileContactGetContactListResEvent inf) {
					if (inf != null) {
						// The list's type is read from its first entry, so an empty list triggers
						// no refresh; refreshNumber acts only on the friend type.
						if (inf.result.m_contacts.V.ListContent.size() > 0) {
							ContactType contactType = ContactType
									.ParseInt(inf.result.m_contacts.V.ListContent
											.get(0).type);
							refreshNumber(contactType);
							logger.info("recv CMobileContactGetContactListResEvent, type:"
									+ contactType);
						}
					}
				}

				@Override
				public void OnNotifyPlayerOnOff(
						CMobileContactNotifyPlayerOnOffEvent inf) {

					if (inf != null) {
						// A friend going on or offline changes both the friend row and friend
						// channel counts, so both are recomputed.
						refreshNumber(ContactType.CTP_FRIEND);

						logger.info("chat recv CMobileContactNotifyPlayerOnOffEvent, name:"
								+ inf.name);

					}
				}

				@Override
				public void OnNotifyContactInfo(
						CMobileContactNotifyContactInfoChangeEvent inf) {

				}

				@Override
				public void OnRefPlayerList() {

				}

			};
			SocialService.Ins().RegGetContactListCallBack(mContackListCallback);
		}
	}

	/**
	 * Only CTP_FRIEND is handled; the friend and friend-channel rows must already be bound, since
	 * their holders are used without null checks.
	 */
	public void refreshNumber(ContactType contactType) {
		if (contactType == ContactType.CTP_FRIEND) {
			int i_friendsOnLineCount = SocialService.Ins()
					.getFriendsOnlineCount();
			int i_friendsCount = SocialService.Ins().getFriendsTotalCount();

			this.mMyFriendsHolder.mTxtContent.setText("我的好友（"
					+ String.valueOf(i_friendsOnLineCount) + "/"
					+ String.valueOf(i_friendsCount) + "）");
			updateFriendChannelNumber(i_friendsOnLineCount, i_friendsCount);
			mListView.invalidate();
		}
	}

	private void registerClanService() {
		if (this.mClanMemberChangeCallback == null) {
			this.mClanMemberChangeCallback = new ClanService.IClanMemberChangeCallback() {

				@Override
				public void refreshClanUI() {

					int allCount = ClanService.Ins().getClanCount();
					int onLineCount = ClanService.Ins().getOnlineClanCount();

					if (mClanHolder != null && mClanHolder.mTxtContent != null) {
						mClanHolder.mTxtContent.setVisibility(View.VISIBLE);
						mClanHolder.mTxtContent.setText("家族聊天（"
								+ String.valueOf(onLineCount) + "/"
								+ String.valueOf(allCount) + "）");
					}

				}

				@Override
				public void quitClan() {

					Context context = getActivity();
					if (context != null) {

						CustomDialog dialog = new CustomDialog.Builder(getActivity()).setTitle("提示信息").setMessage("您已退出家族!").setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialoginterface, int i) {
								dialoginterface.dismiss();

								// A fresh adapter makes the list rerun getCount, which leaves out
								// the clan row once the clan id is no longer nonzero.
								ContactsAdapter ada = new ContactsAdapter(mContext);
								mListView.setAdapter(ada);

								mListView.invalidate();
							}
						}).create();
						dialog.show();
					}

				}

			};
			ClanService.Ins().regClanMemberChangeCallback(this.mClanMemberChangeCallback);
		}
	}

	private void registerGuildService() {
		if (this.mGuildMemberChangeCallback == null) {
			this.mGuildMemberChangeCallback = new GuildService.IGuildMemberChangeCallback() {

				@Override
				public void refreshGuildUI() {

					int allCount = GuildService.Ins().getGuildCount();
					int onLineCount = GuildService.Ins().getOnlineGuildCount();

					if (mGuildHolder != null
							&& mGuildHolder.mTxtContent != null) {
						mGuildHolder.mTxtContent.setVisibility(View.VISIBLE);
						mGuildHolder.mTxtContent.setText("舞团聊天（"
								+ String.valueOf(onLineCount) + "/"
								+ String.valueOf(allCount) + "）");
					}

				}

				@Override
				public void quitGuild() {

					Context context = getActivity();
					if (context != null) {

						CustomDialog dialog = new CustomDialog.Builder(
								getActivity()).setTitle("提示信息").setMessage("您已退出舞团!")
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialoginterface,
													int i) {
												dialoginterface.dismiss();

												ContactsAdapter ada = new ContactsAdapter(
														mContext);
												mListView.setAdapter(ada);

												mListView.invalidate();
											}
										}).create();
						dialog.show();
					}

				}

			};
			GuildService.Ins().regGuildMemberChangeCallback(
					this.mGuildMemberChangeCallback);
		}
	}

	/**
	 * Counts the lover as one more friend. Example: 5 friends with 2 online, plus a lover who is
	 * online, gives 3 online of 6 shown on the friend channel row.
	 */
	private void updateFriendChannelNumber(int friendsOnLineCount,
			int friendsCount) {
		int totalCount = friendsCount;
		if (SocialService.Ins().haveLover()) {
			totalCount += 1;
		}
		int onlineCount = friendsOnLineCount;
		if (SocialService.Ins().isOnlineLover()) {
			onlineCount += 1;
		}
		this.mFriendsChannelHolder.mTxtContent.setText("好友聊天（"
				+ String.valueOf(onlineCount) + "/" + String.valueOf(totalCount)
				+ "）");
	}

	/**
	 * Adapter whose rows are types rather than data items; each row's content comes from service
	 * singletons when the row is bound.
	 */
	public class ContactsAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		/**
		 * Maps list position to row type; it is valid only after getCount has rebuilt it for the
		 * current pass.
		 */
		List<ItemViewType> mItemViewTypeList = new ArrayList<ItemViewType>();

		private View.OnClickListener mClanListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The lock is taken only when the listener returns true, so a listener returning
				// false leaves rows clickable.
				if (!mBtnLock) {
					mBtnLock = mClickListener.OnClanClicked();
				}
			}
		};

		// listener for my friends
		private View.OnClickListener mMyFriendsListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!mBtnLock) {
					mBtnLock = mClickListener.OnMyFriendsClicked();
				}
			}
		};
		private View.OnClickListener mMyLoverListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!mBtnLock) {
					mBtnLock = mClickListener.OnRecentsClicked();
				}
			}
		};
		// listener for my groups
		private View.OnClickListener mGroupListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!mBtnLock) {
					mBtnLock = mClickListener.OnGroupsClicked();
				}
			}
		};

		// listener for the blacklist
		private View.OnClickListener mBlackListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!mBtnLock) {
					mBtnLock = mClickListener.OnBlacklistClicked();
				}
			}
		};

		// listener for friend channel
		private View.OnClickListener mFriendChannelListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!mBtnLock) {
					mBtnLock = mClickListener.OnFriendChannelClicked();
				}
			}
		};

		public ContactsAdapter(Context c) {
			mInflater = LayoutInflater.from(c);
		}

		/**
		 * A HashSet loses ordering, so the list must be sorted afterwards, as getCount does.
		 */
		public void removeDuplicateFromItemViewList() {

			HashSet<ItemViewType> h = new HashSet<ItemViewType>(
					mItemViewTypeList);
			mItemViewTypeList.clear();
			mItemViewTypeList.addAll(h);
		}

		@Override
		public int getCount() {
			// always have my friends, friend channel and blacklist
			mItemViewTypeList.clear();
			boolean existLover = SocialService.Ins().haveLover();			
			if(existLover){
				mItemViewTypeList.add(ItemViewType.kItemViewLover);
			}
			mItemViewTypeList.add(ItemViewType.kItemViewFriend);
			mItemViewTypeList.add(ItemViewType.kItemViewFriendChannel);
			mItemViewTypeList.add(ItemViewType.kItemViewBlack);			

			// A clan row appears only when clan info exists and its id is nonzero; the guild check
			// below follows the same rule.
			if (ClanService.Ins().getClanInfo() != null && ClanService.Ins().getClanInfo().clanId != 0) {
				mItemViewTypeList.add(ItemViewType.kItemViewClan);
			}

			if (GuildService.Ins().getGuildInf() != null && GuildService.Ins().getGuildInf().guildId != 0) {
				mItemViewTypeList.add(ItemViewType.kItemViewGuild);
			}
			removeDuplicateFromItemViewList();
			// Sorting by ordinal gives a fixed order. Example: with a lover and a guild but no
			// clan, rows are lover, friend, guild, friend channel, blacklist.
			Collections.sort(mItemViewTypeList);
				
			return mItemViewTypeList.size();
		}

		@Override
		public Object getItem(int position) {

			return null;
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		/**
		 * Writes the friend row label from the counts SocialService currently holds, as
		 * online/total, for example 3/10, and reports true.
		 */
		private boolean RefreshMyFriendsCountFromDB() {
			boolean success = true;

			{
				int i_friendsCount = SocialService.Ins().getFriendsTotalCount();
				int i_friendsOnLineCount = SocialService.Ins().getFriendsOnlineCount();

				mMyFriendsHolder.mTxtContent.setText("我的好友（"
						+ String.valueOf(i_friendsOnLineCount) + "/"
						+ String.valueOf(i_friendsCount) + "）");
			}

			return success;

		}

		/**
		 * Every part of the row shares one listener, so a tap anywhere on it has the same effect;
		 * the holder is replaced so later updates reach this view.
		 */
		private void RefreshMyFriends(View v) {
			Button btnIcon = (Button) v.findViewById(R.id.btn_contact_icon);
			btnIcon.setBackgroundResource(R.drawable.chat_friends);

			TextView txtContent = (TextView) v.findViewById(R.id.txt_contact_inf);

			Button btnMore = (Button) v.findViewById(R.id.btn_contact_more);

			v.setClickable(true);
			btnIcon.setOnClickListener(mMyFriendsListener);
			v.setOnClickListener(mMyFriendsListener);
			txtContent.setOnClickListener(mMyFriendsListener);
			btnMore.setOnClickListener(mMyFriendsListener);

			mMyFriendsHolder = new ViewHolder();
			mMyFriendsHolder.mTxtContent = txtContent;

			// Whichever task starts, the server refresh runs, because the DB task starts the
			// server task in its onPostExecute.
			if (!RefreshMyFriendsCountFromDB()) {
				new LoadMyFriendsFromDBTask()
						.execute(new Integer[0]);
			} else {
				new LoadMyFriendsFromServerTask().execute(new Integer[0]);
			}
		}

		// refresh the lover
		private void RefreshLover(View v) {
			Button btnIcon = (Button) v.findViewById(R.id.btn_contact_icon);
			btnIcon.setBackgroundResource(R.drawable.chat_lover);

			TextView txtContent = (TextView) v.findViewById(R.id.txt_contact_inf);

			Button btnMore = (Button) v.findViewById(R.id.btn_contact_more);

			v.setClickable(true);
			
			// This row is listed only when haveLover is true in getCount, so a lover relation is
			// expected here.
			CMobileLoverRelation loverRelation = SocialService.Ins().getLover();
			
			// Lover and couple statuses get their own labels; any other status shows a fixed label
			// followed by the raw status number.
			if(loverRelation.relation_status == LoverRelationStatus.LRT_Lover.value ){
				txtContent.setText("情侣");
			}else if(loverRelation.relation_status == LoverRelationStatus.LRT_Couple.value){
				txtContent.setText("伴侣");
			}else{
				txtContent.setText("错误情侣关系"+loverRelation.relation_status);
			}
			btnIcon.setOnClickListener(mMyLoverListener);
			v.setOnClickListener(mMyLoverListener);
			txtContent.setOnClickListener(mMyLoverListener);
			btnMore.setOnClickListener(mMyLoverListener);

			mLoverHolder = new ViewHolder();
			mLoverHolder.mTxtContent = txtContent;

		}

		/**
		 * Returns false when there is no clan info, leaving the label untouched so the caller
		 * starts the DB task chain instead.
		 */
		private boolean RefreshClanCountFromDB() {
			boolean success = true;

			if (ClanService.Ins().getClanInfo() != null) {
				int allCount = ClanService.Ins().getClanCount();
				int onLineCount = ClanService.Ins().getOnlineClanCount();
				mClanHolder.mTxtContent.setText("家族聊天（"
						+ String.valueOf(onLineCount) + "/"
						+ String.valueOf(allCount) + "）");
			} else {
				success = false;
			}
			return success;

		}

		private void RefreshClanView(View v) {
			Button btnIcon = (Button) v.findViewById(R.id.btn_contact_icon);
			btnIcon.setBackgroundResource(R.drawable.chat_clan);

			TextView txtContent = (TextView) v.findViewById(R.id.txt_contact_inf);

			Button btnMore = (Button) v.findViewById(R.id.btn_contact_more);

			v.setClickable(true);
			btnIcon.setOnClickListener(mClanListener);
			v.setOnClickListener(mClanListener);
			txtContent.setOnClickListener(mClanListener);
			btnMore.setOnClickListener(mClanListener);

			mClanHolder = new ViewHolder();
			mClanHolder.mTxtContent = txtContent;
			// Both branches end with LoadClanFromServerTask running, either directly or chained
			// from the DB task.
			if (!RefreshClanCountFromDB()) {
				new LoadClanFromDBTask().execute(new Integer[0]);
			} else {
				new LoadClanFromServerTask()
						.execute(new Integer[0]);
			}

		}

		/**
		 * A guild count of 0 hides the label and returns false, so the caller takes the DB task
		 * path.
		 */
		private boolean RefreshGroupCountFromDB() {
			boolean success = true;

			if (GuildService.Ins().getGuildCount() > 0) {
				mGuildHolder.mTxtContent.setVisibility(View.VISIBLE);
				int allCount = GuildService.Ins().getGuildCount();
				int onLineCount = GuildService.Ins().getOnlineGuildCount();
				mGuildHolder.mTxtContent.setText("舞团聊天（"
						+ String.valueOf(onLineCount) + "/"
						+ String.valueOf(allCount) + "）");

			} else {
				mGuildHolder.mTxtContent.setVisibility(View.GONE);
				success = false;
			}

			return success;

		}

		private void RefreshGroups(View v) {
			Button btnIcon = (Button) v.findViewById(R.id.btn_contact_icon);
			btnIcon.setBackgroundResource(R.drawable.chat_group);

			TextView txtContent = (TextView) v.findViewById(R.id.txt_contact_inf);
			txtContent.setText("舞团聊天");

			Button btnMore = (Button) v.findViewById(R.id.btn_contact_more);

			v.setClickable(true);
			btnIcon.setOnClickListener(mGroupListener);
			v.setOnClickListener(mGroupListener);
			txtContent.setOnClickListener(mGroupListener);
			btnMore.setOnClickListener(mGroupListener);

			mGuildHolder = new ViewHolder();
			mGuildHolder.mTxtContent = txtContent;

			if (!RefreshGroupCountFromDB()) {
				new LoadGuildFromDBTask()
						.execute(new Integer[0]);
			} else {
				new LoadGuildFromServerTask()
						.execute(new Integer[0]);
			}
		}

		/**
		 * Blacklist count is read directly with no async refresh; it updates only when the row is
		 * rebound.
		 */
		private void RefreshBlackList(View v) {
			Button btnIcon = (Button) v.findViewById(R.id.btn_contact_icon);
			btnIcon.setBackgroundResource(R.drawable.chat_blacklist);

			TextView txtContent = (TextView) v.findViewById(R.id.txt_contact_inf);

			int blackCount = SocialService.Ins().getBlackListTotalCount();
			txtContent.setText("黑名单（" + String.valueOf(blackCount) + "）");

			Button btnMore = (Button) v.findViewById(R.id.btn_contact_more);

			v.setClickable(true);
			btnIcon.setOnClickListener(mBlackListener);
			v.setOnClickListener(mBlackListener);
			txtContent.setOnClickListener(mBlackListener);
			btnMore.setOnClickListener(mBlackListener);

			mBlackListHolder = new ViewHolder();
			mBlackListHolder.mTxtContent = txtContent;
		}
		
		/**
		 * Shows a fixed title first, then replaces it with counts through
		 * updateFriendChannelNumber once the holder is set.
		 */
		private void RefreshFriendChannelList(View v){
			Button btnIcon = (Button) v.findViewById(R.id.btn_contact_icon);
			btnIcon.setBackgroundResource(R.drawable.friendchannel_icon);

			TextView txtContent = (TextView) v.findViewById(R.id.txt_contact_inf);
			txtContent.setText("好友聊天");

			Button btnMore = (Button) v.findViewById(R.id.btn_contact_more);

			v.setClickable(true);
			btnIcon.setOnClickListener(mFriendChannelListener);
			v.setOnClickListener(mFriendChannelListener);
			txtContent.setOnClickListener(mFriendChannelListener);
			btnMore.setOnClickListener(mFriendChannelListener);

			mFriendsChannelHolder = new ViewHolder();
			mFriendsChannelHolder.mTxtContent = txtContent;
			
			int i_friendsCount = SocialService.Ins().getFriendsTotalCount();
			int i_friendsOnLineCount = SocialService.Ins().getFriendsOnlineCount();
			updateFriendChannelNumber(i_friendsOnLineCount, i_friendsCount);
		}

		// refresh item view with data
		private void refreshItemView(ItemViewType itemType, View view) {
			switch (itemType) {

			case kItemViewLover:
				RefreshLover(view);
				break;
			case kItemViewFriend:
				RefreshMyFriends(view);
				break;
			case kItemViewClan:
				RefreshClanView(view);
				break;
			case kItemViewGuild:
				RefreshGroups(view);
				break;
			case kItemViewBlack:
				RefreshBlackList(view);
				break;
			
			case kItemViewFriendChannel:
				RefreshFriendChannelList(view);
				break;
			default:
				break;

			}
		}

		@Override
		public View getView(int position, View cneritemView, ViewGroup parent) {
			View convertView = cneritemView;
			if (convertView == null) {
				try {
					convertView = mInflater.inflate(
							R.layout.chat_contact_item, null);
				} catch (Exception e) {

					convertView = mInflater.inflate(
							R.layout.chat_contact_item, parent, false);
				}

			}

			// Positions index the list built by the most recent getCount call.
			ItemViewType currType = mItemViewTypeList.get(position);
			((TextView) convertView.findViewById(R.id.txt_contact_inf)).setVisibility(View.VISIBLE);
			logger.info("contactFragment item view: " + currType.toString());
			if (currType != null) {
				refreshItemView(currType, convertView);
			}
			return convertView;
		}

		// local tasks
		private class LoadMyFriendsFromDBTask extends
				AsyncTask<Integer, Void, Boolean> {

			@Override
			protected Boolean doInBackground(Integer... paras) {
				logger.debug("LoadMyFriendsFromDBTask in thread:"
						+ Thread.currentThread().getId());
				boolean success = false;
				if (!SocialService.Ins().IsFriendsFromDBInited()) {
					SocialService.Ins().refreshFriendsFromServer();
					success = true;
				} else {
					success = true;
				}

				return success;
			}

			@Override
			protected void onPostExecute(Boolean successed) {
				// The server task starts before the local label update and regardless of the
				// result.
				new LoadMyFriendsFromServerTask().execute(new Integer[0]);
				if (successed && mMyFriendsHolder != null
						&& mMyFriendsHolder.mTxtContent != null) {
					RefreshMyFriendsCountFromDB();
				}
			}
		}

		// local tasks
		private class LoadMyFriendsFromServerTask extends
				AsyncTask<Integer, Void, Integer> {

			@Override
			protected Integer doInBackground(Integer... paras) {
				logger.debug("LoadMyFriendsFromServerTask in thread:"
						+ Thread.currentThread().getId());
				ResponseCode code = SocialService.Ins()
						.refreshFriendsFromServer();

				return code.value;
			}

			@Override
			protected void onPostExecute(Integer code) {

				if (code == ResponseCode.SUCCESS.value && mMyFriendsHolder != null
						&& mMyFriendsHolder.mTxtContent != null) {
					int allCount = SocialService.Ins().getFriendsTotalCount();
					int onLineCount = SocialService.Ins().getFriendsOnlineCount();

					mMyFriendsHolder.mTxtContent.setText("我的好友（"
							+ String.valueOf(onLineCount) + "/"
							+ String.valueOf(allCount) + "）");

				}
			}
		}

		/**
		 * Reads the clan count in the background, then chains the server member list task and
		 * refreshes the label from local data.
		 */
		private class LoadClanFromDBTask extends
				AsyncTask<Integer, Void, Boolean> {

			@Override
			protected Boolean doInBackground(Integer... paras) {
				logger.debug("SendMsgTask in thread:"
						+ Thread.currentThread().getId());

				ClanService.Ins().getClanCount();

				return true;
			}

			@Override
			protected void onPostExecute(Boolean successed) {
				new LoadClanFromServerTask().execute(new Integer[0]);
				if (successed && mClanHolder != null
						&& mClanHolder.mTxtContent != null) {
					RefreshClanCountFromDB();
				}
			}
		}

		/**
		 * Requests the clan member list synchronously; a SyncOpException is logged and yields
		 * false, leaving the label as it was.
		 */
		private class LoadClanFromServerTask extends
				AsyncTask<Integer, Void, Boolean> {

			@Override
			protected Boolean doInBackground(Integer... paras) {
				logger.debug("LoadClanFromServerTask in thread:"
						+ Thread.currentThread().getId());

				try {
					ClanService.Ins().sendGetClanMemberList_Sync();
					return true;
				} catch (SyncOpException e) {

					logger.error("", e);
					return false;
				}

			}

			@Override
			protected void onPostExecute(Boolean result) {

				if (result) {
					if (mClanHolder != null
							&& mClanHolder.mTxtContent != null) {
						// With clan info the label shows online/total counts; without it the label
						// is hidden.
						if (ClanService.Ins().getClanInfo() != null) {
							int allCount = ClanService.Ins().getClanCount();
							int onLineCount = ClanService.Ins()
									.getOnlineClanCount();
							mClanHolder.mTxtContent.setVisibility(View.VISIBLE);
							mClanHolder.mTxtContent.setText("家族聊天（"
									+ String.valueOf(onLineCount) + "/"
									+ String.valueOf(allCount) + "）");
						} else {
							mClanHolder.mTxtContent.setVisibility(View.GONE);
						}

					}

				}

			}
		}

		/**
		 * The background step only logs; onPostExecute chains the guild server task and then
		 * refreshes the guild label from local data.
		 */
		private class LoadGuildFromDBTask extends
				AsyncTask<Integer, Void, Boolean> {

			@Override
			protected Boolean doInBackground(Integer... paras) {
				logger.debug("LoadClanFromServerTask in thread:"
						+ Thread.currentThread().getId());

				return true;
			}

			@Override
			protected void onPostExecute(Boolean successed) {
				new LoadGuildFromServerTask().execute(new Integer[0]);
				if (successed && mMyFriendsHolder != null
						&& mMyFriendsHolder.mTxtContent != null) {
					RefreshGroupCountFromDB();
				}
			}
		}

		/**
		 * Reads the guild count in the background; onPostExecute shows the label with online/total
		 * counts whenever the guild holder and its label exist.
		 */
		private class LoadGuildFromServerTask extends
				AsyncTask<Integer, Void, Integer> {

			@Override
			protected Integer doInBackground(Integer... paras) {
				logger.debug("LoadGuildFromServerTask in thread:"
						+ Thread.currentThread().getId());

				return GuildService.Ins().getGuildCount();
			}

			@Override
			protected void onPostExecute(Integer code) {

				if (mGuildHolder != null
						&& mGuildHolder.mTxtContent != null) {

					mGuildHolder.mTxtContent.setVisibility(View.VISIBLE);
					int allCount = GuildService.Ins().getGuildCount();
					int onLineCount = GuildService.Ins().getOnlineGuildCount();
					mGuildHolder.mTxtContent.setText("舞团聊天（"
							+ String.valueOf(onLineCount) + "/"
							+ String.valueOf(allCount) + "）");

				} else {
					mGuildHolder.mTxtContent.setVisibility(View.GONE);
				}

			}
		}
	}

	/**
	 * Holds only the label TextView, since that is the part of a row the refresh paths rewrite.
	 */
	public class ViewHolder {
		public TextView mTxtContent;
	}

	/**
	 * Delay comes from the static SocialService.nextLoadFriends, shared across fragment instances.
	 * Example: if it is 4 minutes ahead of server time, the first load waits 4 minutes; if it is 0
	 * or already past, loading starts at once, then repeats every 10 minutes.
	 */
	private void startTimerTask() {
		long now = ServerTimeService.Ins().GetCurServerTime().getTime();
		long next = 0;
		if (SocialService.nextLoadFriends == 0) {
			next = ServerTimeService.Ins().GetCurServerTime().getTime();
		} else {
			next = SocialService.nextLoadFriends;
		}
		long delayed = next - now;
		if (delayed <= 0) {
			// 计算延迟的时间，如果小于0，则立即执行
			delayed = 0;
		}

		// 每隔一定时间请求数据
		long period = 10 * 60 * 1000;

		// Any earlier schedule is cancelled first so repeated resumes do not stack timers.
		if (backLoadTask != null) {
			backLoadTask.cancel();
		}
		if (backLoadTimer != null) {

			backLoadTimer.cancel();
			backLoadTimer.purge();
			backLoadTimer = null;
		}
		// A daemon timer thread does not keep the process alive on its own.
		backLoadTimer = new Timer(true);

		backLoadTask = new TimerTask() {

			@Override
			public void run() {
				// Each tick hands the actual loading to a TimerLoadTask instead of doing it on the
				// timer thread.
				new TimerLoadTask().execute();
			}
		};
		backLoadTimer.schedule(backLoadTask, delayed, period);
	}
	
	/**
	 * Stopping the timer here while onResume computes the delay from nextLoadFriends means leaving
	 * and returning keeps the ten-minute cadence after a successful load.
	 */
	@Override
	public void onPause(){
		super.onPause();

		if (backLoadTimer != null) {

			backLoadTask.cancel();
			backLoadTimer.cancel();
			backLoadTimer.purge();
			backLoadTimer = null;
		}
	}

	/**
	 * Sends requests in three batches: lover relation, friend list and blacklist; then guild and
	 * clan info; then guild and clan member lists. After each batch it waits until SocketWrapper
	 * has no pending responses, and if any remain it throws a SyncOpException with the TIME_OUT
	 * code.
	 */
	class TimerLoadTask extends AsyncTask<Void, Void, SocketCnntCode> {

		@Override
		protected SocketCnntCode doInBackground(Void... params) {

			SocketCnntCode ret;

			try {
				// Clearing pending responses first means each wait covers only requests sent by
				// this run.
				SocketWrapper.getIns().ClearWaitingResponse();
				SocialService.Ins().sendLoverRelationSync();
				// Between sends the task checks for interruption and pauses 30 ms; an interrupt
				// becomes an InterruptedException handled by the catch below.
				CheckInterrupted();
				Thread.sleep(30);

				SocialService.Ins().sendGetContactList_Sync_Load(
						ContactType.CTP_FRIEND);
				CheckInterrupted();
				Thread.sleep(30);

				SocialService.Ins().sendGetContactList_Sync_Load(
						ContactType.CTP_BLACKLIST);
				CheckInterrupted();
				Thread.sleep(30);
				// WaitingWithInterrupt keeps waiting while WaitingLogin reports responses still
				// pending.
				BaseFunc.WaitingWithInterrupt(new WaitingLogin());

				if (!SocketWrapper.getIns().IsWaitingResponseClear()) {
					SyncOpException syex = new SyncOpException();
					syex.mErrorCode = LoginCode.TIME_OUT.value;
					logger.info("ChatContactsFragment 1 time out!");
					throw syex;
				}

				// Guild and clan info are loaded only after the contact responses have cleared,
				// and member lists only after this batch clears.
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
					logger.info("SocietyLoadChattingTask time out!");

					throw syex;
				}

				GuildService.Ins().sendGetGuildMemberList_Sync();
				logger.info("ChatContactsFragment sendGetGuildMemberList_Sync");
				CheckInterrupted();
				Thread.sleep(30);

				ClanService.Ins().sendGetClanMemberList_Sync();
				logger.info("ChatContactsFragment sendGetClanMemberList_Sync");
				CheckInterrupted();
				Thread.sleep(30);

				BaseFunc.WaitingWithInterrupt(new WaitingLogin());

				if (!SocketWrapper.getIns().IsWaitingResponseClear()) {
					SyncOpException syex = new SyncOpException();
					syex.mErrorCode = LoginCode.TIME_OUT.value;
					logger.info("ChatContactsFragment 2 time out!");

					throw syex;
				}

				ret = SocketCnntCode.CONNECTED;
			} catch (Exception e) {
				logger.error("ChatContactsFragment error:" + e.getMessage());
				ret = SocketCnntCode.CNNT_FAILED;
			}

			return ret;
		}

		@Override
		protected void onPostExecute(SocketCnntCode result) {
			super.onPostExecute(result);
			// Success moves nextLoadFriends 10 minutes past current server time and refreshes the
			// list; failure clears pending responses and leaves nextLoadFriends unchanged.
			if (result == SocketCnntCode.CONNECTED) {
				SocialService.nextLoadFriends = ServerTimeService.Ins()
						.GetCurServerTime().getTime() + 10 * 60 * 1000;
				onRefreshContactUi();
			} else {
				SocketWrapper.getIns().ClearWaitingResponse();
			}
		}

		/**
		 * Thread.interrupted also clears the interrupt flag, so the exception thrown here is the
		 * only signal left.
		 */
		private void CheckInterrupted() throws InterruptedException {
			if (Thread.interrupted()) {
				throw new InterruptedException();
			}
		}

		/**
		 * Keeps waiting while any request still has no response.
		 */
		class WaitingLogin implements BaseFunc.IWaitingChecker {

			@Override
			public boolean ShouldWaiting() {
				return !SocketWrapper.getIns().IsWaitingResponseClear();
			}
		}
	}
}
