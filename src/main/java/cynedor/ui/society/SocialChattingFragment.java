/*
 * Shows one of several player lists (recent chats, friends, blacklist, clan, guild, lover, friends
 * channel) chosen by ChatState, and routes taps on rows either to ChatActivity or to a request
 * that removes the player from the blacklist. SetState stores the state, redraws the header and
 * points ChatAdapter at the matching service list. refreshListView later builds a sorted copy of
 * that list and passes it to notifyData, which swaps the adapter data and decides whether the
 * empty-list text shows. Lifecycle methods register a handler with the application's message
 * center and listeners with the chat, clan and guild services, and drop them again on pause or
 * stop. Two weak-referenced Handlers and several AsyncTasks bring background results back to the
 * main thread, while outside the chatting state a Timer reruns TimerLoadTask every ten minutes to
 * resync contacts, clan and guild data.
 */
package cynedor.ui.society;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.h3d.qqx52.R;

import framework.constants.enums.ContactType;
import framework.constants.enums.SocketCnntCode;
import framework.font.FontManager;
import framework.gif.zGifMgr;
import framework.net.SocketWrapper;
import framework.net.clan.CMobileClanInfo;
import framework.net.guild.CMobileGuildSimpleInfo;
import framework.net.social.lover.CMobileLoverRelation;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

import cynedor.app.XApplication;
import cynedor.constants.GlobalUIState;
import cynedor.constants.LoginCode;
import cynedor.constants.enums.ChatType;
import cynedor.constants.enums.LoverRelationStatus;
import cynedor.model.CharInf;
import cynedor.model.db.chat.ChatPlayer;
import cynedor.service.Char.CharService;
import cynedor.service.Chat.ChatService;
import cynedor.service.Clan.ClanService;
import cynedor.service.guild.GuildService;
import cynedor.service.impl.BaseFunc;
import cynedor.service.impl.GlobalStateService;
import cynedor.service.impl.SyncOpException;
import cynedor.service.servertime.ServerTimeService;
import cynedor.service.social.SocialService;
import cynedor.ui.component.AbsRemoveAniAdapter;
import cynedor.ui.component.AsyncBitmapLoader;
import cynedor.ui.component.InfoHeadLayout;
import cynedor.ui.component.OnClickListener_Locker;
import cynedor.ui.component.UiHeaderLayout;
import cynedor.ui.component.common_number_corner;
import cynedor.ui.component.dialog.CustomDialog;
import cynedor.ui.component.dialog.LoadingDialog;
import cynedor.ui.component.pulldownsectionlistview.PullDownListViewContainer;
import cynedor.ui.component.pulldownsectionlistview.ScrollOverListView;
import cynedor.ui.manage.FgtManager;
import cynedor.ui.manage.FgtStatusStruct;
import cynedor.ui.manage.FromWhere;
import cynedor.utils.DateUtil;
import cynedor.utils.StringUtil;
import cynedor.utils.UiUtils;

/**
 * The left header button calls listener.back() directly, so the host must call setListener before
 * the view can be tapped; the host also picks the list to show through SetState, before or after
 * the view exists.
 */
public class SocialChattingFragment extends Fragment {
    
    private static final Logger logger = Logger.getLogger("h3d");
    
    /**
     * Implemented by the host to leave this screen; in this class only the header's left button
     * calls it.
     */
    public interface SocialChattingFragmentListener {
        public void back();
    }
    
    /**
     * Each constant selects a data source in ChatAdapter.SetState and refreshListView and a title
     * layout in RefreshHeader; NONE leaves the adapter with null data, so the list has no rows.
     */
    public enum ChatState {
        CHATTING(0),
        MY_FRIENDS(1),
        BLACK_LIST(2),
        CLAN(3),
        GUILD(4),
        LOVER(5),
        NONE(6),
        FRIENDS_CHANNEL(7);
        
        public int v = 0;
        ChatState(int _v) { v = _v; }
    }
    
    /**
     * Starts as NONE, so the list stays empty until the host calls SetState.
     */
    private ChatState mState = ChatState.NONE;
    
    private UiHeaderLayout headerLayout = null;
    private ScrollOverListView mListViewItems = null;
    private TextView mNoItemText;
    /**
     * Created in onCreateView; SetState checks it for null because the host may set the state
     * before the view exists.
     */
    private ChatAdapter mAdapter = null;
    
    private SocialChattingFragmentListener listener;
    
    /**
     * True in normal mode and false in edit mode, where every row shows a remove button; flipped
     * only by SwitchToNor and SwitchToEdit through the header's right button.
     */
    boolean mIsNorState = true;
    
    /**
     * A non-null field is a listener currently registered with its service; onStop removes it and
     * resets the field to null, and registerClanService and registerGuildService only create a new
     * listener while their field is null, so repeated resumes do not stack registrations.
     */
    private SocialService.IGetContactListCallBack mContackListCallback = null;
    private ChatService.IChatPlayerOnOffCallBack mPlayerOnOffCallback = null;
    private ClanService.IClanMemberChangeCallback mClanMemberChangerCallback = null;
    private GuildService.IGuildMemberChangeCallback mGuildMemberChangeCallback = null;
    
    public void setListener(SocialChattingFragmentListener listener) {
        this.listener = listener;
    }
    
    /**
     * Can run before onCreateView: RefreshHeader and the adapter update are skipped while their
     * views are null, and onCreateView applies the stored mState when it builds them.
     */
    public void SetState(ChatState s) {
        mState = s;
        RefreshHeader();
        if (mAdapter != null) {
            mAdapter.SetState(s);	
        }
    }
    
    /**
     * Recreated in each onCreateView; shown while a blacklist-removal request runs and dismissed
     * in SendDelBlackListTask.onPostExecute and in onDestroy.
     */
    private LoadingDialog loadingDialog;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a parent nothing is inflated, so the header, adapter and both handlers stay
        // unset for this instance.
        if (container == null) {
            return null;
        }
        
        View view = inflater.inflate(R.layout.fragment_so_chatting, container, false);
        // A dialog left from an earlier view creation is dismissed before a new one replaces it,
        // so it does not stay on screen without an owner.
        if(loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        loadingDialog = new LoadingDialog(this.getActivity(), "加载中，请稍候");
        
        headerLayout = (UiHeaderLayout) view.findViewById(R.id.top);
        RefreshHeader();
        headerLayout.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.back();
            }
        });
        headerLayout.setRightButtonClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                TopRightBtnClick();
            }
        });
        
        mNoItemText = (TextView) view.findViewById(R.id.chatting_no_item_text);
        
        PullDownListViewContainer c = (PullDownListViewContainer) view.findViewById(R.id.chatting_list_view_container);
        
        mListViewItems = (ScrollOverListView) view.findViewById(R.id.chatting_items_view);
        mListViewItems.setOnScrollOverListener(c);
        mListViewItems.setDividerHeight(2);
        // The pull-down container is handed to the adapter's base class as the list parent, and
        // the stored state is applied at once so the first layout already holds the current list.
        mAdapter = new ChatAdapter(container.getContext(), mListViewItems, c);
        mAdapter.SetState(mState);
        mListViewItems.setAdapter(mAdapter);
        mListViewItems.setOnItemClickListener(clickItem());
        mListViewItems.setSelector(R.drawable.social_list_item_down);
        mListViewItems.setCacheColorHint(0);
        c.SetListView(mListViewItems);
        // Both handlers are created here on the main thread and therefore process their messages
        // on it; onStart and onResume register unreadMsgHandler with the message center, and
        // InitDataTask posts its result to onReceiveHandler.
        onReceiveHandler = new OnReceiveHandler(this);
        unreadMsgHandler = new UnreadMsgHandler(this);
        
        FontManager.getInstance().changeFonts(view);
        
        // Loads head image URLs for the chatting list off the main thread; when it finishes,
        // onReceiveHandler rebuilds the list so the heads can be drawn.
        InitDataTask initDataTask = new InitDataTask();
        initDataTask.execute();	
        return view;
    }
    
    /**
     * In BLACK_LIST state a tap asks for confirmation and then sends a removal request; in every
     * other state it clears the row's unread badge and opens ChatActivity for that player.
     */
    private AdapterView.OnItemClickListener clickItem() {
        return new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (mState == ChatState.BLACK_LIST) {
                    CustomDialog dlg = new CustomDialog.Builder(getActivity()).setTitle("提示信息").setMessage("是否将该玩家移出黑名单？").setNegativeButton("否", null).setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialoginterface, int i) {
                            dialoginterface.dismiss();
                            loadingDialog.showEx(new LoadingDialog.IGoOnOperate() {
                                public void goon() {
                                    // position was captured at tap time and is read only after the
                                    // loading dialog proceeds, so the pstid sent is whichever
                                    // player sits at that index of cData at that later moment.
                                    new SendDelBlackListTask().execute(mAdapter.cData.get(position).pstid);
                                }
                                
                                @Override
                                public void onCancel() {
                                }
                            });
                        }
                    }).create();
                    dlg.show();
                } else {
                    // Ignores a stale position, e.g. a tap at position 3 after the list has shrunk
                    // to 3 rows does nothing.
                    if (mAdapter != null && mAdapter.cData.size() > position) {
                        CharInf charInf = CharService.Ins().getCharInf();
                        ChatPlayer player = mAdapter.cData.get(position);
                        
                        // The count is cleared both on the in-memory player and in ChatService,
                        // because AttachDataToView reads the badge number from ChatService on
                        // every redraw.
                        player.unreadMsgCount = 0;
                        ChatService.Ins().updateUnreadChatMessageNumber(player.pstid, 0);
                        // Only a player whose row has been drawn has a holder; otherwise the badge
                        // update is skipped and notifyDataSetChanged redraws the row with the
                        // cleared count.
                        ChatAdapter.ViewHolder v = mAdapter.getHolderForSearch(player);
                        if (v != null) {
                            v.corner.NotifyNumberCorner(0);							
                        }
                        mAdapter.notifyDataSetChanged();
                        
                        logger.info("ui_switch before mState=" + mState);
                        logger.info("ui_switch before player.chatType=" + player.chatType);
                        // A row for the logged-in character shows a message instead of opening a
                        // chat with oneself.
                        if (charInf.Pstid == player.pstid) {
                            UiUtils.showMsg(SocialChattingFragment.this.getActivity(), "您不能选择自己聊天.");
                        } else {
                            // Pushed before startActivity so that when the chat screen goes back,
                            // FgtManager can reopen the society screen with the right origin.
                            putInFgtManager();

                            // 如果是家族、舞团或好友聊天，那么chatType就应该初始化为私聊
                            Intent intent = new Intent(getActivity(), ChatActivity.class);
                            // Guild, clan and friends-channel lists hold individual members, so a
                            // tap there always opens a private chat; in the other states the row's
                            // own chatType is passed on, so group rows such as GUILD or FAMILY in
                            // the chatting list keep their kind.
                            if(mState == ChatState.GUILD)
                            {
                                intent.putExtra(ChatActivity.CHAT_TYPE, ChatType.PRIVATE.value);
                            }
                            else if(mState == ChatState.CLAN)
                            {
                                intent.putExtra(ChatActivity.CHAT_TYPE, ChatType.PRIVATE.value);
                            }
                            else if(mState == ChatState.FRIENDS_CHANNEL)
                            {
                                intent.putExtra(ChatActivity.CHAT_TYPE, ChatType.PRIVATE.value);
                            }
                            else
                            {
                                intent.putExtra(ChatActivity.CHAT_TYPE, player.chatType.value);
                            }
                            intent.putExtra(ChatActivity.OTHER_PSTID, player.pstid );
                            intent.putExtra(ChatActivity.OTHER_NICKNAME , player.nick );
                            
                            startActivity(intent);
                        }
                        
                        logger.info("ui_switch back mState=" + mState);
                        logger.info("ui_switch back player.chatType=" + player.chatType);
                    }
                }
            }
        };
    }
    
    /**
     * Does nothing before onCreateView. Counts are read from the services on each call, e.g.
     * MY_FRIENDS with 3 of 10 friends online shows the title with (3/10); only CHATTING uses an
     * image title and the edit button that TopRightBtnClick toggles.
     */
    private void RefreshHeader() {
        if (headerLayout != null) {
            switch (mState) {
            case CHATTING:
                headerLayout.setTitleImg(R.drawable.chatting);
                headerLayout.setRightBtnVisible(true);
                headerLayout.setRightImageSource(R.drawable.social_btn_edit);
                break;
            case MY_FRIENDS:
                int allCount = SocialService.Ins().getFriendsTotalCount();
                int onlineCount = SocialService.Ins().getFriendsOnlineCount();
                headerLayout.setTitle("我的好友(" + String.valueOf(onlineCount) + "/" + String.valueOf(allCount) + ")");
                headerLayout.setRightBtnVisible(false);
                headerLayout.invalidate();
                break;
            case BLACK_LIST:
                headerLayout.setTitle("黑名单");
                headerLayout.setRightBtnVisible(false);
                headerLayout.invalidate();
                break;
            case CLAN:
                int allClanCount = ClanService.Ins().getClanCount();
                int onlineClanCount = ClanService.Ins().getOnlineClanCount();
                headerLayout.setTitle("家族成员(" + String.valueOf(onlineClanCount) + "/" + String.valueOf(allClanCount) + ")");
                headerLayout.setRightBtnVisible(false);
                headerLayout.invalidate();
                
                break;
            case GUILD:
                int guildAll = GuildService.Ins().getGuildCount();
                int guildOnline = GuildService.Ins().getOnlineGuildCount();
                headerLayout.setTitle("舞团成员(" + String.valueOf(guildOnline) + "/" + String.valueOf(guildAll) + ")");
                headerLayout.invalidate();
                break;
            case LOVER:
                CMobileLoverRelation loverRelation = SocialService.Ins().getLover();
                // The title follows the relation status; any other status leaves the previous
                // title in place.
                if (loverRelation.relation_status == LoverRelationStatus.LRT_Lover.value) {
                    headerLayout.setTitle("情侣");	
                } else if (loverRelation.relation_status == LoverRelationStatus.LRT_Couple.value) {
                    headerLayout.setTitle("伴侣");
                }
                headerLayout.setRightBtnVisible(false);
                headerLayout.invalidate();
                break;
            case FRIENDS_CHANNEL:
                // The lover is counted as a friend here, matching refreshListView which appends
                // the lover row: 4 of 12 friends online plus an online lover gives (5/13).
                int friendsCount = SocialService.Ins().getFriendsTotalCount();
                int friendsOnLineCount = SocialService.Ins().getFriendsOnlineCount();
                
                boolean haveLover = SocialService.Ins().haveLover();
                if (haveLover) {
                    friendsCount++;
                }
                
                boolean isLoverOnLine = SocialService.Ins().isOnlineLover();
                if (isLoverOnLine) {
                    friendsOnLineCount++;
                }
                
                headerLayout.setTitle("好友聊天" + "(" + String.valueOf(friendsOnLineCount) + "/" + String.valueOf(friendsCount) + ")");
                headerLayout.setRightBtnVisible(false);
                headerLayout.invalidate();
            default:
                break;
            }
        }
    }
    
    /**
     * Builds a new ArrayList from the state's service list and sorts it (CHATTING by time, all
     * other states with sortPlayerList), so sorting and later RealRemoveData removals change only
     * this copy. In NONE notifyData is not called and the adapter keeps its current data.
     */
    private void refreshListView() {
        List<ChatPlayer> chatList = null;
        
        switch (mState) {
        case CHATTING:
            if (chatList == null) {
                chatList = new ArrayList<ChatPlayer>();
            }
            chatList.clear();
            List<ChatPlayer> list = ChatService.Ins().getChattingList();
            chatList.addAll(list);
            SocialService.Ins().sortPlayerListOrderTime(chatList);
            break;
        case MY_FRIENDS:
            if (chatList == null) {
                chatList = new ArrayList<ChatPlayer>();
            }
            chatList.clear();
            chatList.addAll(SocialService.Ins().getMyFriendsList());
            SocialService.Ins().sortPlayerList(chatList);
            break;
        case BLACK_LIST:
            if (chatList == null) {
                chatList = new ArrayList<ChatPlayer>();
            }
            chatList.clear();
            chatList.addAll(SocialService.Ins().getBlackList());
            SocialService.Ins().sortPlayerList(chatList);
            break;
        case CLAN:
            if (chatList == null) {
                chatList = new ArrayList<ChatPlayer>();
            }
            chatList.clear();
            chatList.addAll(ClanService.Ins().getClanChatPlayerList());
            SocialService.Ins().sortPlayerList(chatList);
            break;
        case GUILD:
            if (chatList == null) {
                chatList = new ArrayList<ChatPlayer>();
            }
            chatList.clear();
            chatList.addAll(GuildService.Ins().getGuildChatPlayerList());
            SocialService.Ins().sortPlayerList(chatList);
            break;
        case LOVER:
            if (chatList == null) {
                chatList = new ArrayList<ChatPlayer>();
            }
            chatList.clear();
            chatList.addAll(SocialService.Ins().getMyLoverList());
            SocialService.Ins().sortPlayerList(chatList);
            break;
            
        case FRIENDS_CHANNEL:
            if (chatList == null) {
                chatList = new ArrayList<ChatPlayer>();
            }
            chatList.clear();
            chatList.addAll(SocialService.Ins().getMyFriendsList());
            // Only the first entry of the lover list is appended, however many it holds.
            if (SocialService.Ins().getMyLoverList() != null && SocialService.Ins().getMyLoverList().size() > 0) {
                Iterator<ChatPlayer> iterator = SocialService.Ins().getMyLoverList().iterator();
                
                if (iterator.hasNext()) {
                    ChatPlayer tempChat = iterator.next();
                    chatList.add(tempChat);
                }
            }
            SocialService.Ins().sortPlayerList(chatList);
            break;
        case NONE:
            chatList = null;
            break;
        default:
            chatList = null;
            break;
        }
        
        if (chatList != null) {
            notifyData(chatList);
        }
    }
    
    /**
     * Called from the header's right button, which RefreshHeader shows only in CHATTING.
     */
    private void TopRightBtnClick() {
        if (mIsNorState) {
            SwitchToEdit();
        } else {
            SwitchToNor();
        }
    }
    
    /**
     * Hides every row's remove button; DataChangeRemove(false) redraws the rows, and the icon goes
     * back to the edit image.
     */
    private void SwitchToNor() {
        mIsNorState = true;
        headerLayout.setRightImageSource(R.drawable.social_btn_edit);
        mAdapter.DataChangeRemove(false);
        mAdapter.notifyDataSetChanged();
        mListViewItems.invalidate();
    }
    
    /**
     * Shows a remove button on every row and turns the header icon into the complete image.
     */
    private void SwitchToEdit() {
        mIsNorState = false;
        headerLayout.setRightImageSource(R.drawable.social_btn_complete);
        mAdapter.DataChangeRemove(true);
        mAdapter.notifyDataSetChanged();
        mListViewItems.invalidate();
    }
    
    /**
     * A new listener is created and registered on every call; it refreshes only while the state is
     * CHATTING, and onStop removes the instance currently held in the field.
     */
    private void regChatPlayerOnOffCallBack() {
        mPlayerOnOffCallback = new ChatService.IChatPlayerOnOffCallBack() {
            public void onNotifyPlayerOnOff() {
                if (mState == ChatState.CHATTING) {
                    refreshListView();
                }
            }
        };
        
        ChatService.Ins().regChatPlayerOnOffCallBack(mPlayerOnOffCallback);
    }
    
    /**
     * A contact list pushed by the service is applied only when it matches what is on screen:
     * friend lists in MY_FRIENDS and recent-play lists in CHATTING; other contact types are
     * ignored.
     */
    public void refreshWithState(ContactType contactType, List<ChatPlayer> chatList) {
        switch (contactType) {
        case CTP_FRIEND:
            if (mState == ChatState.MY_FRIENDS) {
                this.notifyData(chatList);	
            }
            break;
        case CTP_RECENTPLAY:
                if (mState == ChatState.CHATTING) {
                    this.notifyData(chatList);
                }
            break;
        default:
            break;
        }
    }
    
    /**
     * Applies the given list only while MY_FRIENDS is shown; onResume calls it with the service's
     * friend list.
     */
    public void refreshFriendOnOff(List<ChatPlayer> chatList) {
        if (mState == ChatState.MY_FRIENDS) {
            this.notifyData(chatList);
        }
    }
    
    /**
     * Replaces the adapter data with the lover list whatever the current state is.
     */
    public void refreshLoverOnOff() {
        logger.info("refresh lover on off");
        List<ChatPlayer> chatList = SocialService.Ins().getMyLoverList();
        this.notifyData(chatList);
    }

    /**
     * The passed list becomes the adapter's backing list itself. The empty-list text shows only in
     * CHATTING with a null or empty list; every other state hides it, and a null list gives zero
     * rows through getCount.
     */
    public void notifyData(List<ChatPlayer> chatList) {
        
        if (mState == ChatState.CHATTING) {
            if (chatList == null || chatList.size() <= 0) {
                mNoItemText.setVisibility(View.VISIBLE);
            } else {
                mNoItemText.setVisibility(View.GONE);
            }
        } else {
            mNoItemText.setVisibility(View.GONE);
        }
        
        if (mAdapter != null) {
            mAdapter.SetData(chatList);
            mAdapter.notifyDataSetChanged();
            mListViewItems.invalidate();
        }
    }
    
    // Push this screen so going back from the chat reopens the society activity
    private void putInFgtManager() {
        // Friends, guild and clan lists map to their own FromWhere values; every other state,
        // including blacklist, lover and friends channel, is recorded as CHATTING.
        FromWhere fromWhere = FromWhere.CHATTING;
        if (mState == ChatState.MY_FRIENDS) {
            fromWhere = FromWhere.FRIENDS;
        } else if (mState == ChatState.GUILD) {
            fromWhere = FromWhere.GUILDMEMBERS;
        } else if (mState == ChatState.CLAN) {
            fromWhere = FromWhere.CLANMEMBERS;
        }
        
        // The society origin is captured at tap time and written back before SocietyActivity
        // starts, so the return goes to the origin the user came from even if the global value
        // changed meanwhile.
        final int societyFrom = GlobalStateService.Ins().getSocietyFrom();
        FgtStatusStruct currentFgt = new FgtStatusStruct();
        currentFgt.setFrom(fromWhere);
        currentFgt.SetSwitchFunc(new FgtManager.DoSwitchToPre() {
            @Override
            public void BackToPrevious(FgtStatusStruct fsstruct) {
                // startActivity on a fragment that is no longer attached throws, so the return
                // step is skipped once this fragment has left its activity.
                if (isAdded()) {
                    GlobalStateService.Ins().setSocietyFrom(societyFrom);
                    Intent intent = new Intent(XApplication.getAppContext(), SocietyActivity.class);
                    startActivity(intent);
                }
            }
        });
        FgtManager.Ins().PushUIElement(currentFgt);
    }
    
    /**
     * Resyncs social data in three rounds: lover, friend and blacklist lists; guild and clan info;
     * guild and clan member lists. Each round sends its requests 30 ms apart, waits for the
     * responses and fails as a time-out if any are still pending. Any exception, including
     * interruption, makes the task return CNNT_FAILED.
     */
    class TimerLoadTask extends AsyncTask<Void, Void, SocketCnntCode> {
        @Override
        protected SocketCnntCode doInBackground(Void... params) {
            
            try {
                // Pending responses from earlier requests are cleared first, so the waits below
                // only track this task's requests.
                SocketWrapper.getIns().ClearWaitingResponse();
                SocialService.Ins().sendLoverRelationSync();
                CheckInterrupted();
                Thread.sleep(30L);

                SocialService.Ins().sendGetContactList_Sync_Load(ContactType.CTP_FRIEND);
                CheckInterrupted();
                Thread.sleep(30L);
                SocialService.Ins().sendGetContactList_Sync_Load(ContactType.CTP_BLACKLIST);
                CheckInterrupted();
                Thread.sleep(30L);
                // WaitingLogin asks to keep waiting while any response is outstanding; if
                // responses are still pending when the wait returns, the round counts as a
                // time-out and the later rounds are not sent.
                BaseFunc.WaitingWithInterrupt(new WaitingLogin());
                if (!SocketWrapper.getIns().IsWaitingResponseClear()) {
                    SyncOpException syex = new SyncOpException();
                    syex.mErrorCode = LoginCode.TIME_OUT.value;
                    logger.info("SocialChattingFragment 1 time out!");
                    throw syex;
                }
                GuildService.Ins().LoadGuildInfo_ForFirstLogin();
                CheckInterrupted();
                Thread.sleep(30L);
                ClanService.Ins().LoadClanInfo_ForFirstLogin();
                CheckInterrupted();
                Thread.sleep(30L);
                BaseFunc.WaitingWithInterrupt(new WaitingLogin());
                if (!SocketWrapper.getIns().IsWaitingResponseClear()) {
                    SyncOpException syex = new SyncOpException();
                    syex.mErrorCode = LoginCode.TIME_OUT.value;
                    logger.info("SocialChattingFragment 2 time out!");
                    throw syex;
                }

                GuildService.Ins().sendGetGuildMemberList_Sync();
                CheckInterrupted();
                Thread.sleep(30L);
                ClanService.Ins().sendGetClanMemberList_Sync();
                CheckInterrupted();
                Thread.sleep(30L);
                BaseFunc.WaitingWithInterrupt(new WaitingLogin());
                if (!SocketWrapper.getIns().IsWaitingResponseClear()) {
                    SyncOpException syex = new SyncOpException();
                    syex.mErrorCode = LoginCode.TIME_OUT.value;
                    logger.info("SocialChattingFragment 3 time out!");
                    throw syex;
                }
                return SocketCnntCode.CONNECTED;
            } catch (Exception e) {
                logger.error("SocialChattingFragment error:" + e.getMessage());
            }
            
            return SocketCnntCode.CNNT_FAILED;
        }
        
        @Override
        protected void onPostExecute(SocketCnntCode result) {
            super.onPostExecute(result);
            if (result == SocketCnntCode.CONNECTED) {
                // Success schedules the next friend load 600000 ms (ten minutes) after the current
                // server time; startTimerTask reads this value to compute its first delay.
                SocialService.nextLoadFriends = ServerTimeService.Ins().GetCurServerTime().getTime() + 600000L;
                refreshListView();
            } else {
                // After a failure the waiting set is cleared so the next run starts with no
                // responses outstanding.
                SocketWrapper.getIns().ClearWaitingResponse();
            }
            
        }
        /**
         * Thread.interrupted also clears the flag; an interrupt turns into an InterruptedException
         * that skips every remaining request.
         */
        private void CheckInterrupted() throws InterruptedException {
            if (Thread.interrupted()) {
                throw new InterruptedException();
            }
        }
        
        class WaitingLogin implements BaseFunc.IWaitingChecker {
            /**
             * True while the socket still expects responses, which keeps the wait going.
             */
            public boolean ShouldWaiting() {
                return !(SocketWrapper.getIns().IsWaitingResponseClear());
            }
        }
    }
    
    /**
     * Rows are backed by cData, and each ChatPlayer is mapped to the ViewHolder of the row it was
     * last drawn in, so the click handler can update a badge and the remove hooks of
     * AbsRemoveAniAdapter (GetViewByIndex, RefreshView4Ani, RealRemoveData) can find the row view
     * for a player.
     */
    public class ChatAdapter extends AbsRemoveAniAdapter {
        private LayoutInflater cInflater;
        public List<ChatPlayer> cData;
        /**
         * Keyed by the ChatPlayer object; entries are added in getHolder and kept across SetData
         * and SetState calls.
         */
        public Map<ChatPlayer, ViewHolder> cData2Holders = new HashMap<ChatPlayer, ViewHolder>();
        /**
         * Mirrors mIsNorState inverted: true while the fragment is in edit mode.
         */
        private boolean mIsShowDelBtn = false;
        
        public ChatAdapter(Context c, ScrollOverListView listView, ViewGroup listParent) {
            super(c, listView, listParent);
            cInflater = LayoutInflater.from(c);
        }
        
        /**
         * Most states point cData at the service's own list and sort it in place, so removals
         * through this adapter act on that service list; FRIENDS_CHANNEL builds a new list of
         * friends plus the first lover, and NONE leaves cData null.
         */
        public void SetState(ChatState s) {
            switch (s) {
            case CHATTING:
                cData = ChatService.Ins().getChattingList();
                SocialService.Ins().sortPlayerListOrderTime(cData);
                break;
            case MY_FRIENDS:
                cData = SocialService.Ins().getMyFriendsList();
                SocialService.Ins().sortPlayerList(cData);
                break;
            case BLACK_LIST:
                cData = SocialService.Ins().getBlackList();
                SocialService.Ins().sortPlayerList(cData);
                break;
            case CLAN:
                cData = ClanService.Ins().getClanChatPlayerList();
                SocialService.Ins().sortPlayerList(cData);
                break;
            case GUILD:
                cData = GuildService.Ins().getGuildChatPlayerList();
                SocialService.Ins().sortPlayerList(cData);
                break;
            case LOVER:
                cData = SocialService.Ins().getMyLoverList();
                SocialService.Ins().sortPlayerList(cData);
                break;
            case FRIENDS_CHANNEL:
                cData = new ArrayList<ChatPlayer>();
                cData.clear();
                cData.addAll(SocialService.Ins().getMyFriendsList());
                if (SocialService.Ins().getMyLoverList() != null && SocialService.Ins().getMyLoverList().size() > 0) {
                    Iterator<ChatPlayer> iterator = SocialService.Ins().getMyLoverList().iterator();
                    
                    if (iterator.hasNext()) {
                        ChatPlayer tempChat = iterator.next();
                        cData.add(tempChat);
                    }
                }
                SocialService.Ins().sortPlayerList(cData);
                break;
            case NONE:
                cData = null;
                break;
            default:
                cData = null;
                break;
            }
            
            this.notifyDataSetChanged();
        }
        
        /**
         * Sets whether rows show their remove button; initView reads the flag on each redraw.
         */
        public void DataChangeRemove(boolean is) {
            mIsShowDelBtn = is;
            this.notifyDataSetChanged();
        }
        
        /**
         * Creates the list when cData is null, e.g. after state NONE, before adding the player.
         */
        public void addData(ChatPlayer player) {
            if (cData != null) {
                cData.add(player);
            } else {
                cData = new ArrayList<ChatPlayer>();
                cData.add(player);
            }
            this.notifyDataSetChanged();
        }
        
        public void SetData(List<ChatPlayer> data) {
            cData = data;
            this.notifyDataSetChanged();
        }
        
        @Override
        public int getCount() {
            // Null data means zero rows.
            return cData != null ? cData.size() : 0;
        }
        
        @Override
        public Object getItem(int position) {
            return cData != null && cData.size() > position ? cData.get(position) : null;
        }
        
        @Override
        public long getItemId(int position) {
            // The row id is the player's pstid; a position past the end gives -1.
            return cData != null && cData.size() > position ? cData.get(position).pstid : -1;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = cInflater.inflate(R.layout.social_chatting_player, null);
            }
            
            ChatPlayer data = cData.get(position);
            ViewHolder holder = getHolder(data);
            
            this.fillHolder(holder, convertView, data);
            
            this.initView(holder, convertView);
            
            return convertView;
        }
        
        /**
         * Creates and remembers a holder the first time a player is drawn.
         */
        public ViewHolder getHolder(ChatPlayer data) {
            ViewHolder holder = null;
            if (cData2Holders.containsKey(data)) {
                holder = cData2Holders.get(data);
            } else {
                holder = new ViewHolder();
                cData2Holders.put(data, holder);
            }
            return holder;
        }
        
        /**
         * Looks up without creating, returning null for a player never drawn.
         */
        public ViewHolder getHolderForSearch(ChatPlayer data) {
            return cData2Holders.containsKey(data) ? cData2Holders.get(data) : null;
        }
        
        public class ViewHolder {
            public InfoHeadLayout headImg;
            public ImageView btnMobile;
            public TextView nick;
            public TextView msg;
            public TextView time;
            public Button remove;
            public common_number_corner corner;
            public View mItemRootView;
            public ChatPlayer mData;
        }
        
        @Override
        protected View GetViewByIndex(int index) {
            // Returns the view the player at that index was last bound to, or null when that
            // player has no holder.
            ChatPlayer e = cData.get(index);
            return cData2Holders.containsKey(e) ? cData2Holders.get(e).mItemRootView : null;
        }
        
        @Override
        protected View RefreshView4Ani(View v, int index, ViewGroup parent) {
            if (v == null) {
                v = cInflater.inflate(R.layout.social_chatting_player, null);
            }
            
            ChatPlayer data = cData.get(index);
            ViewHolder holder = new ViewHolder();
            this.fillHolder(holder, v, data);
            this.initView(holder, v);
            
            return v;
        }
        
        @Override
        protected void RealRemoveData(View rmView) {
            ViewHolder h = (ViewHolder) rmView.getTag();
            cData.remove(h.mData);
            notifyDataSetChanged();
            mListViewItems.invalidate();
        }
        
        /**
         * Tags both the row root and its remove button with the holder, so BtnClick_Remove and
         * RealRemoveData can get back to the player from the view alone.
         */
        private void fillHolder(ViewHolder h, View view, ChatPlayer data) {
            h.headImg = (InfoHeadLayout) view.findViewById(R.id.chatting_item_img);
            h.nick = (TextView) view.findViewById(R.id.chatting_item_nick);
            h.msg = (TextView) view.findViewById(R.id.chatting_item_msg);
            h.time = (TextView) view.findViewById(R.id.chatting_item_time);
            h.remove = (Button) view.findViewById(R.id.chatting_item_remove);
            h.corner = (common_number_corner) view.findViewById(R.id.chatting_item_corner);
            h.btnMobile = (ImageView) view.findViewById(R.id.btn_online_state);
            
            h.mItemRootView = view;
            h.mData = data;
            h.mItemRootView.setTag(h);
            h.remove.setTag(h);
        }
        
        private void AttachDataToView(ViewHolder h, View view) {
            // Head state and the mobile icon are reset first because the row view may have been
            // used for a different player before.
            h.headImg.resetGroupHead();
            h.btnMobile.setVisibility(View.GONE);
            ChatPlayer d = h.mData;
            
            h.nick.setText(d.nick);
            h.nick.setTextColor(Color.BLACK);
            
            // In CHATTING the last-message time is shown and the online flag is copied from
            // ChatService's entry for the player; in other states the mobile icon shows only when
            // the player is mobile-online, online and not deleted.
            if (mState == ChatState.CHATTING) {
                h.time.setText(DateUtil.getTimeStr(d.lastTime));
                h.time.setVisibility(View.VISIBLE);
                h.btnMobile.setVisibility(View.GONE);
                
                ChatPlayer p = ChatService.Ins().getChatPlayer(d.pstid);
                if (p != null) {
                    d.isOnline = p.isOnline;
                }
            } else {
                h.time.setVisibility(View.GONE);
                
                if(d.isMobileOnline && d.isOnline && !d.isDelete) {
                	h.btnMobile.setVisibility(View.VISIBLE);
                } else {
                	h.btnMobile.setVisibility(View.GONE);
                }
            }
            
            // A player whose pstid is on the blacklist is always marked offline, which the default
            // branch below draws as a grey head with an offline-prefixed message.
            List<ChatPlayer> chatList = SocialService.Ins().getBlackList();
            
            for (ChatPlayer p : chatList) {
                if (d.pstid == p.pstid) {
                    d.isOnline = false;
                }
            }
            
            // get the count of the unread chat message.
            int unreadMsgCount = ChatService.Ins().getUnreadChatMessageNumbers(d.pstid);
            // The badge comes from ChatService's stored count, which the row click resets to 0.
            h.corner.NotifyNumberCorner(unreadMsgCount);
            
            // System notices get a fixed title and background with an HTML-rendered message; GUILD
            // and FAMILY rows show the group name with a suffix; FRIEND_CHANNEL gets a fixed name;
            // every other chat type is drawn as a single player.
            switch (h.mData.chatType) {
            case MOBILE_SYSTEM:
                h.headImg.SetIconMaskImg(R.drawable.social_head_notice);
                
                h.nick.setTextColor(0xfff74e87);
                h.nick.setText("官方公告");
                h.mItemRootView.setBackgroundResource(R.drawable.social_item_notice);
                
                Spanned spanned = Html.fromHtml(StringUtil.replaceTextScript(d.lastMsg));
                h.msg.setText(spanned);
                break;
            case GUILD:
                h.headImg.SetIconMaskImg(R.drawable.social_chatting_headmask);
                h.mItemRootView.setBackgroundResource(R.drawable.social_item_normal);
                
                CMobileGuildSimpleInfo guildInf = GuildService.Ins().getGuildInf();
                String name = "(舞团)";
                if (guildInf != null) {
                    // The guild name goes before the suffix, e.g. a guild named Stars shows
                    // Stars(舞团); without guild info only the suffix shows and no guild head is
                    // set.
                    name = guildInf.guildName.concat(name);
                    
                    Bitmap bitmap = GuildService.Ins().getGuildHead();
                    h.headImg.setGuildHead(bitmap);
                }
                
                h.nick.setText(name);
                
                zGifMgr.Ins().SetPngToSpannableText(h.msg, d.lastMsg, mContext);
                break;
            case FAMILY:
                h.headImg.SetIconMaskImg(R.drawable.chat_clan);
                h.mItemRootView.setBackgroundResource(R.drawable.social_item_normal);
                
                CMobileClanInfo clanInf = ClanService.Ins().getClanInfo();
                String name2 = "(家族)";
                if (clanInf != null) {
                    // Same naming rule as guilds: clan name followed by the suffix, or the suffix
                    // alone when there is no clan info.
                    name2 = clanInf.name.concat(name2);
                }
                
                h.nick.setText(name2);
                
                String msg = d.lastMsg;
                zGifMgr.Ins().SetPngToSpannableText(h.msg, msg, mContext);
                break;
            case FRIEND_CHANNEL:
                h.headImg.SetIconMaskImg(R.drawable.friendchannel_icon);
                h.mItemRootView.setBackgroundResource(R.drawable.social_item_normal);
                
                h.nick.setText("好友聊天");
                
                String msg2 = d.lastMsg;
                zGifMgr.Ins().SetPngToSpannableText(h.msg, msg2, mContext);
                break;
                
            default:
                // A new loader is set on every draw; the head picture is chosen from chatType, sex
                // and the head image data cached for the pstid.
                h.headImg.setBitmapLoader(new AsyncBitmapLoader());
                h.headImg.SetIconMaskImg(R.drawable.social_chatting_headmask);
                
                h.headImg.setHeadForChattingListWithCorner(d.chatType, d.sex, SocialService.Ins().getHeadImgVO(d.pstid), d.pstid);
                h.mItemRootView.setBackgroundResource(R.drawable.social_item_normal);
                
                String lastMsg = d.lastMsg;
                // A player that ChatService no longer holds shows an empty last message.
                if (!ChatService.Ins().isHaveChatPlayer(d.pstid)) {
                    lastMsg = "";
                }
                
                // Offline rows get a grey head and nick and the message prefixed with [离线]; online
                // rows clear the grey state, which matters for recycled views.
                if (!d.isOnline) {
                    h.headImg.setHeadGray();
                    h.nick.setTextColor(Color.GRAY);
                    
                    String offLine = "[离线]" + lastMsg;
                    zGifMgr.Ins().SetPngToSpannableText(h.msg, offLine, mContext);
                } else {
                    h.headImg.clearHeadGray();
                    h.nick.setTextColor(Color.BLACK);
                    
                    zGifMgr.Ins().SetPngToSpannableText(h.msg, lastMsg, mContext);
                }
                break;
            }
        }
        
        private void initView(ViewHolder h, View view) {
            // INVISIBLE rather than GONE in normal mode, so the row keeps the button's space and
            // its layout does not shift when edit mode is toggled.
            if (mIsShowDelBtn) {
                h.remove.setVisibility(View.VISIBLE);
            } else {
                h.remove.setVisibility(View.INVISIBLE);
            }
            
            AttachDataToView(h, view);
            InitBtnClickListener(h);
        }
        
        private void InitBtnClickListener(ViewHolder h) {
            // The listener is set again on each draw and reads the holder from the button's tag
            // when clicked, so it always acts on the player the row currently shows.
            h.remove.setOnClickListener(new OnClickListener_Locker() {
                public void onClick_CanLock(View v) {
                    BtnClick_Remove(v);
                }
            });
        }
        
        // get index
        private int getIndex(ChatPlayer data) {
            // Compares by object identity and returns 0 when the player is not in cData.
            int i = 0;
            
            for (i = 0; i < cData.size(); ++i) {
                if (cData.get(i) == data) {
                    return i;
                }
            }
            
            return 0;
        }
        
        /**
         * Removes the chat in ChatService and refreshes the red dot right away, then starts the
         * remove animation; cData itself is only changed later in RealRemoveData.
         */
        private void BtnClick_Remove(View v) {
            ViewHolder holder = (ViewHolder) v.getTag();
            ChatPlayer data = holder.mData;
            
            if (data != null) {
                ChatService.Ins().removeChatPlayer(data.pstid);
                SocialService.Ins().refreshMsgRedDot();
                
                int delIndex = getIndex(data);
                StartRemoveImgAni(delIndex, holder.mItemRootView, true);
            }
        }
    }
    
    /**
     * Public so other code can post to it; any message rebuilds the list when the adapter has
     * data.
     */
    public OnReceiveHandler onReceiveHandler;
    /**
     * Periodic reload task and its timer, created in startTimerTask and cancelled in onPause.
     */
    private TimerTask backLoadTask;
    private Timer backLoadTimer;
    
    /**
     * Holds the fragment weakly so a queued message does not keep a destroyed fragment alive;
     * registered with the message center under handlerKey.
     */
    private static class UnreadMsgHandler extends Handler {
        private final WeakReference<SocialChattingFragment> mFragment;
        
        public UnreadMsgHandler(SocialChattingFragment frag) {
            mFragment = new WeakReference<SocialChattingFragment>(frag);
        }
        
        public void handleMessage(Message msg) {
            SocialChattingFragment frag = mFragment.get();
            logger.info("track recv msg pop tip: UnreadMsgHandler:handleMessage .");
            
            if (frag != null) {
                // Only the chatting and friend lists react to incoming messages; other states drop
                // them.
                if (frag.mState != ChatState.CHATTING && frag.mState != ChatState.MY_FRIENDS) {
                    return;
                }
                
                List<ChatPlayer> list = null;
                switch (msg.what) {
                // what 0 carries the ChatPlayer in obj. If a row with the same pstid is shown, its
                // last message and time are updated and the list rebuilt; otherwise the player is
                // inserted into ChatService and the current state's service list is shown.
                case 0:
                    ChatPlayer player = (ChatPlayer) msg.obj;
                    ChatPlayer tmpPlayer = null;
                    
                    if (frag.mAdapter.cData != null && player != null) {
                        for (ChatPlayer tmp : frag.mAdapter.cData) {
                            if (tmp.pstid == player.pstid) {
                                tmpPlayer = tmp;
                                break;
                            }
                        }
                    }
                    
                    if (tmpPlayer != null) {
                        tmpPlayer.lastMsg = player.lastMsg;
                        tmpPlayer.lastTime = player.lastTime;
                        
                        frag.refreshListView();
                    } else {
                        ChatService.Ins().insertChatPlayer(player);
                        
                        if (frag.mState == ChatState.MY_FRIENDS) {
                            list = SocialService.Ins().getMyFriendsList();
                        } else {
                            list = ChatService.Ins().getChattingList();
                        }
                        
                        // In edit mode the remove flag is applied again so the newly added row
                        // also shows its button.
                        if (!frag.mIsNorState) {
                            frag.mAdapter.DataChangeRemove(true);	
                        }
                        
                        if (list != null) {
                            frag.notifyData(list);
                        }
                    }
                    break;
                default:
                    break;
                }
            }
        }
    }
    
    public static class OnReceiveHandler extends Handler {
        private final WeakReference<SocialChattingFragment> mFragment;
        
        public OnReceiveHandler(SocialChattingFragment f) {
            mFragment = new WeakReference<SocialChattingFragment>(f);
        }
        
        /**
         * Does nothing while the adapter or its data is null, e.g. in state NONE; otherwise any
         * message rebuilds the list for the current state.
         */
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SocialChattingFragment frag = mFragment.get();
            
            if (frag != null) {
                logger.info("chat fragment refresh, ChatState = " + frag.mState);
                if (frag.mAdapter != null && frag.mAdapter.cData != null) {
                    logger.info("chat fragment refresh, cData = " + frag.mAdapter.cData.size());
                    frag.refreshListView();
                }
            }
        }
    }
    
    public UnreadMsgHandler unreadMsgHandler;
    /**
     * The same key is used to register the unread handler in onStart and onResume and to
     * unregister it in onPause, onStop and onDestroy.
     */
    private final String handlerKey = "SocialChattingFragment";
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        
        // The dialog is dismissed so it does not outlive the fragment; the handler is also
        // unregistered here.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        
        XApplication app = (XApplication) this.getActivity().getApplicationContext();
        app.getMessageCenter().unregisterChattingPlayerHandler(handlerKey);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        
        XApplication app = (XApplication) this.getActivity().getApplicationContext();
        app.getMessageCenter().unregisterChattingPlayerHandler(handlerKey);
        
        // Stops the periodic reload while the screen is not in front; onResume starts it again
        // outside CHATTING.
        if (backLoadTimer != null) {
            backLoadTask.cancel();
            backLoadTimer.cancel();
            backLoadTimer.purge();
            backLoadTimer = null;
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        
        // While GlobalStateService reports a new creation, resume does nothing: no handler
        // registration, refresh, service listeners or timer; onStop makes the same check.
        if (GlobalStateService.Ins().IsNewCreate()) {
            return;
        }
        
        XApplication app = (XApplication) this.getActivity().getApplicationContext();
        app.getMessageCenter().registerChattingPlayerHandler(handlerKey, unreadMsgHandler);
        
        // The list is rebuilt before the service listeners are registered, and each listener
        // rebuilds it again when its service reports a change.
        refreshListView();
        regChatPlayerOnOffCallBack();
        registerClanService();
        registerGuildService();

        // Has effect only in MY_FRIENDS.
        refreshFriendOnOff(SocialService.Ins().getMyFriendsList());

        // In CHATTING the chatting list is shown and the screen returns to normal mode, so edit
        // mode does not survive leaving and returning.
        if (mState == ChatState.CHATTING) {
            notifyData(ChatService.Ins().getChattingList());
            SwitchToNor();
        }
        
        GlobalStateService.Ins().SetState(GlobalUIState.UI_CHATTING, true);
        SocialService.Ins().refreshMsgRedDot();
        
        // Only non-chatting lists get the periodic ten-minute reload.
        if (mState != ChatState.CHATTING) {
            startTimerTask();
        }
    }
    
    @Override
    public void onStart() {
        // Registers the unread handler under handlerKey; onResume registers it again with the same
        // key.
        super.onStart();
        
        XApplication app = (XApplication) this.getActivity().getApplicationContext();
        app.getMessageCenter().registerChattingPlayerHandler(handlerKey, unreadMsgHandler);
    }
    
    @Override
    public void onStop() {
        super.onStop();
        
        if (GlobalStateService.Ins().IsNewCreate()) {
            return;
        }
        
        XApplication app = (XApplication) this.getActivity().getApplicationContext();
        app.getMessageCenter().unregisterChattingPlayerHandler(handlerKey);
        
        // Each listener is removed and its field set to null, so the register methods create fresh
        // ones on the next resume.
        if (mContackListCallback != null) {
            SocialService.Ins().removeContactListCallBack(mContackListCallback);
            mContackListCallback = null;
        }
        
        if (mPlayerOnOffCallback != null) {
            ChatService.Ins().removeChatPlayerOnOffCallBack(mPlayerOnOffCallback);
            mPlayerOnOffCallback = null;
        }
        
        if (mClanMemberChangerCallback != null) {
            ClanService.Ins().removeClanMemberChangeCallback(mClanMemberChangerCallback);
            mClanMemberChangerCallback = null;
        }
        
        if (mGuildMemberChangeCallback != null) {
            GuildService.Ins().removeGuildMemberChangeCallback(mGuildMemberChangeCallback);
            mGuildMemberChangeCallback = null;
        }
    }
    
    private void registerClanService() {
        if (mClanMemberChangerCallback == null) {
            mClanMemberChangerCallback = new ClanService.IClanMemberChangeCallback() {
                @Override
                public void refreshClanUI() {
                    RefreshHeader();
                    refreshListView();
                }

                // The dialog is shown only while attached to an activity; confirming it leaves the
                // clan list for CHATTING, while other states stay as they are.
                public void quitClan() {
                    if (SocialChattingFragment.this.getActivity() != null) {
                        new CustomDialog.Builder(SocialChattingFragment.this.getActivity()).setTitle("提示信息").setMessage("您已退出家族!").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialoginterface, int i) {
                                dialoginterface.dismiss();

                                if (mState == ChatState.CLAN) {
                                    SetState(ChatState.CHATTING);
                                }
                            }
                        }).create().show();
                    }
                }
            };
            
            ClanService.Ins().regClanMemberChangeCallback(mClanMemberChangerCallback);
        }
    }
    
    private void registerGuildService() {
        if (mGuildMemberChangeCallback == null) {
            mGuildMemberChangeCallback = new GuildService.IGuildMemberChangeCallback() {
            	 public void refreshGuildUI() {
                     RefreshHeader();
                     refreshListView();
                 }
            	
                public void quitGuild() {
                    // The notice appears only in CHATTING or GUILD, and confirming it switches to
                    // CHATTING only from the guild list.
                    if (mState == ChatState.CHATTING || mState == ChatState.GUILD) {
                        new CustomDialog.Builder(SocialChattingFragment.this.getActivity()).setTitle("提示信息").setMessage("您已退出舞团!").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialoginterface, int i) {
                                dialoginterface.dismiss();
                                
                                if (mState == ChatState.GUILD) {
                                    SetState(ChatState.CHATTING);
                                }
                            }
                        }).create().show();
                    }
                }
            };
            
            GuildService.Ins().regGuildMemberChangeCallback(mGuildMemberChangeCallback);
        }
    }
    
    /**
     * The first run waits until SocialService.nextLoadFriends, clamped at 0, with 0 meaning run
     * now; e.g. now 1000000 and next 1300000 gives a 300000 ms delay, then a run every 600000 ms.
     * Any existing task and timer are cancelled first, so only one schedule is active.
     */
    private void startTimerTask() {
        long theCurServerTime = ServerTimeService.Ins().GetCurServerTime().getTime();
        long delay = SocialService.nextLoadFriends == 0 ? ServerTimeService.Ins().GetCurServerTime().getTime() : SocialService.nextLoadFriends;
        
        delay = delay - theCurServerTime;
        if (delay <= 0) {
            delay = 0;
        }
        long period = 600000L;
        
        if (backLoadTask != null)
            backLoadTask.cancel();
        
        if (backLoadTimer != null) {
            backLoadTimer.cancel();
            backLoadTimer.purge();
            backLoadTimer = null;
        }
        
        // A daemon timer, so its thread does not keep the process alive; each tick starts a new
        // TimerLoadTask.
        backLoadTimer = new Timer(true);
        backLoadTask = new TimerTask() {
            public void run() {
               new TimerLoadTask().execute();
            }
        };
        
        backLoadTimer.schedule(backLoadTask, delay, period);
    }
    
    /**
     * Does the same work as InitDataTask's background step as a plain Runnable, posting an empty
     * message to onReceiveHandler from whichever thread runs it.
     */
    public class InitData implements Runnable {
        @Override
        public void run() {
            Message msg = new Message();
            Bundle b = new Bundle();
            List<Long> idList = ChatService.Ins().getChattingIdList();
            SocialService.Ins().loadHeadImgUrl_Sync_NotUI(idList);
            msg.setData(b);
            onReceiveHandler.sendMessage(msg);
        }
    }
    
    /**
     * The id list is copied in onPreExecute on the main thread, so the background step reads only
     * this task's own copy of the ids.
     */
    private class InitDataTask extends AsyncTask<Void, Integer, Message> {
        private List<Long> mIdList = new ArrayList<Long>();
        private List<ChatPlayer> mChatList = new ArrayList<ChatPlayer>();
        
        @Override
        protected void onPreExecute() {
            mChatList.addAll(ChatService.Ins().getChattingList());
            mIdList.addAll(ChatService.Ins().getChattingIdList());
        }
        
        @Override
        protected Message doInBackground(Void... params) {
            logger.debug("InitDataTask in thread:" + Thread.currentThread().getId());
            Message msg = new Message();
            Bundle b = new Bundle();
            
            // Loads head image URLs synchronously; the returned message carries an empty bundle
            // and only signals completion to onReceiveHandler.
            SocialService.Ins().loadHeadImgUrl_Sync_NotUI(mIdList);
            
            msg.setData(b);
            return msg;
        }
        
        protected void onPostExecute(Message msg) {
            onReceiveHandler.sendMessage(msg);
        }
    }
    
    /**
     * Carries the server result code and the pstid from the background step back to onPostExecute.
     */
    private class DelBlackPara {
        int nRet;
        long pstid;
    }
    
    private class SendDelBlackListTask extends AsyncTask<Long, Integer, DelBlackPara> {
        @Override
        protected DelBlackPara doInBackground(Long... params) {
            logger.debug("SendDelBlackListTask in thread:" + Thread.currentThread().getId());
            DelBlackPara para = new DelBlackPara();
            para.pstid = params[0];
            // The request runs synchronously in the background; -1 is read as a send failure in
            // onPostExecute.
            para.nRet = SocialService.Ins().sendDelBlack(params[0]);
            return para;
        }
        
        protected void onPostExecute(DelBlackPara para) {
            if (loadingDialog != null)
                loadingDialog.dismiss();
            
            // Results are ignored after logout. Codes 0 and 4 mean removed and 8 means the player
            // was no longer blacklisted; both drop the local blacklist entry. -1 reports a send
            // failure and anything else an unknown error. The blacklist is then shown again from
            // the service in every case.
            if (CharService.Ins().IsLogin()) {
                logger.info("delBlack nRet:" + para.nRet);
                if (para.nRet == 0 || para.nRet == 4) {
                    SocialService.Ins().RemovePlayerFromBlackList(para.pstid);
                    UiUtils.showMsg(getActivity(), "已将该玩家从黑名单中解除！");
                } else if (para.nRet == 8) {
                    SocialService.Ins().RemovePlayerFromBlackList(para.pstid);
                    UiUtils.showMsg(getActivity(), "玩家已经不在您的黑名单中了.");
                } else if (para.nRet == -1) {
                    UiUtils.showMsg(getActivity(), "发送失败，请检查网络后重试...");
                } else {
                    UiUtils.showMsg(getActivity(), "未知错误");
                }
                
                List<ChatPlayer> nList = SocialService.Ins().getBlackList();
                notifyData(nList);
            }
        }
    }
}
