/*
 * Shows a list of friend messages in one of two modes. REQ lists incoming friend requests with
 * agree and refuse buttons; NEWS lists friend-related notices without buttons. The mode picks both
 * the header image and which SocialService list the adapter loads, newest first. Tapping agree or
 * refuse sends the reply on an AsyncTask, and its result code chooses a dialog text and whether
 * the row is removed with the adapter's removal animation. The loading dialog, the mode and the
 * list of bound head views are fragment fields shared by the adapter and the task.
 */
package cynedor.ui.society;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.h3d.qqx52.R;

import framework.font.FontManager;
import framework.net.social.friend.CMobileContactMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

import cynedor.constants.FriendApplyRetConstants;
import cynedor.constants.GlobalUIState;
import cynedor.constants.Sex;
import cynedor.constants.enums.ChatType;
import cynedor.service.Char.CharService;
import cynedor.service.impl.GlobalStateService;
import cynedor.service.social.SocialService;
import cynedor.ui.component.AbsRemoveAniAdapter;
import cynedor.ui.component.AsyncBitmapLoader;
import cynedor.ui.component.InfoHeadLayout;
import cynedor.ui.component.OnClickListener_Locker;
import cynedor.ui.component.UILocker;
import cynedor.ui.component.UiHeaderLayout;
import cynedor.ui.component.dialog.CustomDialog;
import cynedor.ui.component.dialog.LoadingDialog;
import cynedor.ui.component.pulldownsectionlistview.PullDownListViewContainer;
import cynedor.ui.component.pulldownsectionlistview.ScrollOverListView;
import cynedor.ui.manage.FgtManager;
import cynedor.utils.DateUtil;

public class SocialMsgDetailFragment extends Fragment {
	private static final Logger logger = Logger.getLogger("h3d");

	public interface SocialMsgDetailFragmentListener{
		public void back();
	}
	public enum MsgState 
	{
		REQ(0),//申请自己为好友
		NEWS(1);//成功～
		
		public int v = 0;
		MsgState(int value)
		{
			v=value;
		}
	}			
	
	private SocialMsgDetailFragmentListener listener;
	public void setListener(SocialMsgDetailFragmentListener listener)
	{
		this.listener=listener;
	}
	private Context context=null;	
	private UiHeaderLayout headerLayout=null;	
	private ScrollOverListView mListViewItems=null;
	private MsgAdapter mAdapter=null;
		
	//状态
	private MsgState mState=MsgState.REQ;
	private LoadingDialog mLoadingDlg;
	/**
	 * Every head view bound by getView is appended here so onStop can clear their head images; the
	 * list is created on first bind.
	 */
	private List<InfoHeadLayout> mRecycleViews;
	/**
	 * Call before the view is created or before onResume, since only onCreateView and onResume
	 * push the mode into the header and adapter.
	 */
	public void SetState(MsgState s)
	{
		mState=s;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view=null;
		// With no container nothing is built and null is returned, leaving context, header and
		// adapter null.
		if(container!=null){		
			context=container.getContext();			
		// A dialog left from an earlier view creation is dismissed before a new one is made, so at
		// most one is held.
		if(mLoadingDlg!=null){
			mLoadingDlg.dismiss();
			mLoadingDlg=null;
		}
		mLoadingDlg = new LoadingDialog(context, "加载中，请稍候");		
			view = inflater.inflate(R.layout.fragment_so_msg_detail, container, false);
			//////////////////////////////////////////header////////////////////////////////////////////////////////////////			
			//init header title
			headerLayout=(UiHeaderLayout)view.findViewById(R.id.top);
			
			// Must follow the header lookup, because RefreshHeader does nothing while headerLayout
			// is null.
			RefreshHeader();
			
			headerLayout.setLeftButtonClickListener(new View.OnClickListener() 
			{						
				@Override
				public void onClick(View v) {											
					// The listener must be set through setListener before the user taps back; it
					// is not null-checked here.
					listener.back();						
				}
			});
			/////////////////////////////////////////////////////////////////////////////////////////////////////////////
			PullDownListViewContainer c=(PullDownListViewContainer)view.findViewById(R.id.msg_list_view_container);			
			//获取ListView
			mListViewItems = (ScrollOverListView) view.findViewById(R.id.msg_items_view);
			// The container is both the scroll-over listener and the holder of the list, so
			// pull-down gestures on the list reach it.
			mListViewItems.setOnScrollOverListener(c);
			mListViewItems.setDividerHeight(2);							
														
			c.SetListView(mListViewItems);
			mAdapter=new MsgAdapter(container.getContext(),mListViewItems, c);
			// Loads and sorts the message list for the current mode before the adapter is
			// attached.
			mAdapter.SetState(mState);
				
			//设置选项适配器
			mListViewItems.setAdapter(mAdapter);
			mListViewItems.setCacheColorHint(0);								
		
			FontManager.getInstance().changeFonts(view);
		}

		return view;
		
	}
	
	
	@Override 
	public void onDestroy(){
		super.onDestroy();
		if(mLoadingDlg == null){
			
		}else{
			mLoadingDlg.dismiss();
			mLoadingDlg=null;
		}
	}	
	
	@Override
	public void onPause()
	{		
		super.onPause();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// When IsNewCreate is true the refresh is skipped. Otherwise the header and list are
		// rebuilt from SocialService so changes made while away appear, UI_MSGDETAIL is marked,
		// and the message red dot is recomputed.
		if(!GlobalStateService.Ins().IsNewCreate())
		{
			RefreshHeader();
			if(mAdapter!=null)
			{
				mAdapter.SetState(mState);
				mAdapter.notifyDataSetChanged();
			}
			GlobalStateService.Ins().SetState(GlobalUIState.UI_MSGDETAIL, true);				
			SocialService.Ins().refreshMsgRedDot();			
		}
	}
	
	@Override
	public void onStart()
	{
		super.onStart();		
	}
	
	@Override
	public void onStop()
	{		
		super.onStop();
		// Releases the head images of every row bound so far, under the same IsNewCreate condition
		// as onResume.
		if(!GlobalStateService.Ins().IsNewCreate()){
			if(mRecycleViews!=null){
				for( InfoHeadLayout recycleView : mRecycleViews ){
					recycleView.clearHeadImgView();
				}
			}
		}
	}
	private void RefreshHeader()
	{
		if(headerLayout!=null)
		{
			switch(mState)
			{
			case REQ:
				headerLayout.setTitle("");
				headerLayout.setTitleImg(R.drawable.apply_title_img);
				headerLayout.setRightBtnVisible(false);
				headerLayout.setLeftBtnVisible(true);
				// The back button text is the source name of the fragment on top of FgtManager's
				// stack, so that stack must be non-empty here.
				headerLayout.setLeftText(FgtManager.Ins().Peek().getFrom().getFromName());
				headerLayout.setLeftImageSource(R.drawable.title_btn_back);
				break;
			case NEWS:
				headerLayout.setTitle("");
				headerLayout.setTitleImg(R.drawable.event_title_img);
				headerLayout.setRightBtnVisible(false);
				headerLayout.setLeftBtnVisible(true);
				headerLayout.setLeftText(FgtManager.Ins().Peek().getFrom().getFromName());		
				headerLayout.setLeftImageSource(R.drawable.title_btn_back);
				break;
			}
		}
	}
	
	//////////////////////////////////////////////////////////////////////
	//MsgAdapter
	class Response
	{
		/**
		 * Reply payload carried to ApplyResponseTask: the message id sent to the service, the name
		 * used in result dialogs, and whether the request is accepted.
		 */
		long id;
		String senderName;
		boolean agree;
	}
	/**
	 * Adapter over the messages of the current mode. Each message maps to one ViewHolder in
	 * cData2Holders, and each bind repoints that holder at the row view now showing it. The holder
	 * can therefore tell whether its row still shows the message when a removal animation starts.
	 */
	public class MsgAdapter extends AbsRemoveAniAdapter  
	{
		public class ViewHolder
		{			
			public InfoHeadLayout headImg;
			public TextView nick;//用户名
			public TextView msg;
			public TextView time;
			public Button refuse;
			public Button agree;
			public View mItemRootView;
			public CMobileContactMessage mData;
		}								
		public MsgAdapter(Context c,ScrollOverListView listView, ViewGroup listParent) {
			super(c, listView, listParent);
			cInflater = LayoutInflater.from(c);
		}
		
		//准备好的数据
		public List<CMobileContactMessage> cData = new ArrayList<CMobileContactMessage>();
		/**
		 * Keyed by the message object; entries are added on first bind and never removed here.
		 */
		public Map<CMobileContactMessage,ViewHolder> cData2Holders = new HashMap<CMobileContactMessage,ViewHolder>();
		//布局发生器
		private LayoutInflater cInflater;  
		
		
		public void SetState(MsgState s)
		{
			// cData is replaced by the list the service returns, and that list is then sorted in
			// place.
			switch(s)
			{
				case REQ:
					//从SocialServer获取所有请求添加自己为好友的消息
					cData = SocialService.Ins().GetFriendRequestInf();					
					break;	
				case NEWS:
					cData = SocialService.Ins().GetFriendMsgInf();					
					break;
					
			}
			
			sortMsgList();
		}
		
		//按创建时间倒序排列
		public void sortMsgList()
		{
			// Newest first. Example: if m1 was created earlier than m2 the result is 1, placing m2
			// first; if m1 is later the result is -1; equal times give 0.
			Collections.sort(cData, new Comparator<CMobileContactMessage>() {
		           @Override
		           public int compare(CMobileContactMessage m1, CMobileContactMessage m2) {
		        	
		            int result = -1;
		            if(m1.mCreateTime.before(m2.mCreateTime)){
		            	result = 1;
		            }else if(!m2.mCreateTime.before(m1.mCreateTime)){
		            	result = 0;
		            }
		            return result;
		           }   
			 });    			
		}
		
		@Override
		public int getCount() {
			// A null list from the service counts as empty.
			return (cData != null) ? cData.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, final ViewGroup parent) 
		{
			if(convertView == null) {	
				convertView = cInflater.inflate(R.layout.msg_item_details, null);
			}
			
			// The holder is reused per message, then fillHolder points it at this convertView,
			// which may have shown another message before.
			CMobileContactMessage data = cData.get(position);
			
			//获取viewHolder
			ViewHolder holder = getHolder(data);
			//FillViewHolder
			fillHolder(holder, convertView,data);
			
			initView(holder,convertView);
			if(mRecycleViews==null){
				mRecycleViews = new ArrayList<InfoHeadLayout>();
			}
			// Added on every bind, so the same head view can appear several times.
			mRecycleViews.add(holder.headImg);
			return convertView;
		}
		
		private ViewHolder getHolder(CMobileContactMessage data)
		{	
			ViewHolder holder;
			
			// The first bind of a message creates its holder; later binds reuse it.
			if (cData2Holders.containsKey(data)){
				holder = cData2Holders.get(data);
			}else{
				holder = new ViewHolder();
				cData2Holders.put(data, holder);
			}
			
			return holder;
		}
		
		@Override
		protected View GetViewByIndex(int index)
		{
			CMobileContactMessage e = cData.get(index);
			// Null for a message not yet shown; otherwise the row view last bound to it, which may
			// since have been recycled.
			return cData2Holders.containsKey(e)? cData2Holders.get(e).mItemRootView : null;
		}
		
		@Override
		protected View RefreshView4Ani(View v,int index,ViewGroup parent)
		{			
			View itemView = v;		
			if(itemView == null) {	
				itemView = cInflater.inflate(R.layout.msg_item_details, null);				
			}
			
			CMobileContactMessage data = cData.get(index);
			// A fresh holder not stored in cData2Holders, so the map still points at the holder
			// from getView.
			ViewHolder holder = new ViewHolder();		
			fillHolder(holder, itemView, data);			
			
			//初始化控件
			initView(holder,itemView);
			
			return itemView;
		}	
		
		@Override
		protected void RealRemoveData(View rmView)
		{
			// The row's tag is the holder set by fillHolder, and that holder's message is the one
			// removed from cData.
			ViewHolder h = (ViewHolder) rmView.getTag();
			
			cData.remove(h.mData);
			notifyDataSetChanged();
			
		
			mListViewItems.invalidate();	
				
			
		}
	    /////////////////////////////////////////
		//填充Holder
		private void fillHolder(ViewHolder h,View view,CMobileContactMessage data)
		{			
			h.headImg = (InfoHeadLayout) view.findViewById(R.id.msg_item_img);	
			h.nick    = (TextView) view.findViewById(R.id.msg_item_nick);//用户名
			h.msg     = (TextView) view.findViewById(R.id.msg_item_msg);
			h.time    = (TextView) view.findViewById(R.id.msg_item_time);
			h.refuse  = (Button)    view.findViewById(R.id.msg_refuse);
			h.agree   = (Button)    view.findViewById(R.id.msg_agree);	
			
			h.mItemRootView = view;
			h.mData = data;
			// The root view and both buttons carry the holder, which is how the click handlers and
			// RealRemoveData find the message behind a view.
			h.mItemRootView.setTag(h);
			h.refuse.setTag(h);
			h.agree.setTag(h);
		}		
		
		private void AttachDataToView(ViewHolder h,View view)
		{
			CMobileContactMessage d = h.mData;			
			h.nick.setText(d.mSenderName);
			
			//按消息类型显示说明文字
			if((d.mType == 1)&&(mState==MsgState.NEWS)){
				h.msg.setText("成为您的好友");
			}
			else if((d.mType == 0) && mState==MsgState.REQ){
				h.msg.setText("申请成为您的好友");
			}
			else if(d.mType == 2){
				h.msg.setText("拒绝了您的请求");
			}
			else if(d.mType == 3){
				h.msg.setText("已解除好友关系");				
			}else if(d.mType == 10){
				h.msg.setText("已解除好友关系");				
			}
			
			
			Log.e("SocialMsg","SocialMessageType:"+String.valueOf(d.mType));
			
			h.time.setText(DateUtil.getDateTimeString(d.mCreateTime));
			h.headImg.setBitmapLoader(new AsyncBitmapLoader());
			h.headImg.SetIconMaskImg(R.drawable.social_chatting_headmask);
			// Sex and head URL come from SocialService by sender ID, looked up twice.
			h.headImg.setHeadForChattingList(ChatType.PRIVATE,Sex.ParseInt(SocialService.Ins().getHeadImgVO(d.mSenderID).sex),SocialService.Ins().getHeadImgVO(d.mSenderID).headImageUrl,d.mSenderID);


			// Reply buttons show only for requests; INVISIBLE keeps their space in NEWS rows.
			if(mState == MsgState.REQ){
				h.refuse.setVisibility(View.VISIBLE);
				h.agree.setVisibility(View.VISIBLE);
			}else if(mState == MsgState.NEWS){
				h.refuse.setVisibility(View.INVISIBLE);
				h.agree.setVisibility(View.INVISIBLE);
			}

			
						
		}
		
		/////////////////////////////////////////
		private void initView(ViewHolder h,View view)
		{
			AttachDataToView(h,view);
			
			//按键初始化
			InitBtnClickListener(h);
		}			
		
		private void InitBtnClickListener(ViewHolder h)
		{
			// OnClickListener_Locker subclasses receive the click in onClick_CanLock rather than
			// onClick.
			h.refuse.setOnClickListener(new OnClickListener_Locker() {				
				@Override
				public void onClick_CanLock(View v) {
					BtnClick_Refuse(v);
					
				}
			});
				
			h.agree.setOnClickListener(new OnClickListener_Locker() {				
				@Override
				public void onClick_CanLock(View v) {
					BtnClick_Agree(v);
				}
			});
		}
		
		private int getIndex(CMobileContactMessage data)
		{
			// Matches by identity; a message that is not found gives index 0.
			for(int i = 0; i < cData.size(); i++){
				if(cData.get(i)==data){
					return i;
					
				}
			}
			return 0;
		}
		//请求处理
		private void BtnClick_Refuse( View v )
		{
			ViewHolder holder = (ViewHolder) v.getTag();
			CMobileContactMessage data = holder.mData;
			
			int delIndex = getIndex(data);
			
			Response r=new Response();
			r.senderName=data.mSenderName;
			r.id=data.mMsgID;
			r.agree=false;
			new ApplyResponseTask(this,delIndex, holder).execute(r);
		}			
				
		private void BtnClick_Agree( View v )
		{
			ViewHolder holder = (ViewHolder) v.getTag();
			CMobileContactMessage data = holder.mData;
			
			int delIndex = getIndex(data);
			
			// Only agree shows the loading dialog, while onPostExecute dismisses it for both
			// replies.
			mLoadingDlg.show();
			
			Response r=new Response();
			r.senderName=data.mSenderName;
			r.id=data.mMsgID;
			r.agree=true;
			new ApplyResponseTask(this,delIndex, holder).execute(r);
		}
		
		public void StartRemoveImgAni(int delIndex,ViewHolder holder,boolean isEqualHeight){
			// The row view was recycled for another message: remove this message without animation.
			if(holder.mItemRootView == null || holder.mItemRootView.getTag() != holder){
				cData.remove(holder.mData);
				notifyDataSetChanged();
				return;
			}
			try {
				// Delegates to the base class's view-based overload with the holder's row.
				StartRemoveImgAni(delIndex, holder.mItemRootView, true);
			} catch (Exception e) {
				// A failed animation releases UILocker's RmImgAni lock instead of leaving it held.
				UILocker.Ins().UnLockUI("RmImgAni");
			}
			
		}
				
	};
	/**
	 * Sends one reply off the UI thread. Construct and execute it once per tap, passing the
	 * adapter, row index and holder used to remove the row afterwards.
	 */
	private class ApplyResponseTask extends AsyncTask<Response, Integer, Integer>{
				
		private Response mResponse=null;
		private int mRemoveIndex=0;
		private MsgAdapter.ViewHolder mHolder=null;
		private MsgAdapter mAdapter=null;
		public ApplyResponseTask(MsgAdapter adapter,int removeIndex,MsgAdapter.ViewHolder holder) 
		{			
			mAdapter=adapter;
			mRemoveIndex=removeIndex;
			mHolder=holder;
		}
		
		@Override
		protected Integer doInBackground(Response... params) 
		{
			logger.debug("ApplyResponseTask in thread:"+Thread.currentThread().getId());
			// Kept so onPostExecute can name the sender in its dialog.
			mResponse=params[0];
			//当同意的时候调用这个方法
			if(params[0].agree){
				
				return SocialService.Ins().ResponseApplyFriend_Sync_NotUI(params[0].id, params[0].agree);
				
			}else{
				//拒绝的时候调用这个方法
				int ret = SocialService.Ins().ResponseApplyFriend_Sync_NotUI(params[0].id, params[0].agree);
				// A successful refusal returns 0 from the service; it becomes -1 so onPostExecute
				// can tell it apart from a successful acceptance, which stays 0.
				if( 0 == ret){				
					ret = -1;

				}
				return ret;
			}		

		}

		@Override
		protected void onPostExecute(Integer para) 
		{
			if(mLoadingDlg != null){
				mLoadingDlg.dismiss();
			}
			
			// Results that arrive after logout show nothing.
			if(CharService.Ins().IsLogin()){
				// The row is removed on -1 (refused), 0 (accepted), already friends, and request
				// no longer existing; friend-limit and all other codes keep the row.
				if( para == -99 ){				
					ShowMessageDialog("无法发送到服务器."); 
				}else if(para == -1){
					ShowMessageDialog("您拒绝成为 " + mResponse.senderName + " 的好友！");
					
					if(null != mAdapter && null != mHolder){
						mAdapter.StartRemoveImgAni(mRemoveIndex, mHolder,true);
					}
				}else if(para == 0){
					ShowMessageDialog("恭喜！ " + mResponse.senderName + " 成为了您的好友！");
					
					if(null != mAdapter && null != mHolder){
						mAdapter.StartRemoveImgAni(mRemoveIndex, mHolder,true);
					}
				}else if( para==FriendApplyRetConstants.CTC_RES_HASTOOMUCH_FRIEND.ordinal()){
					ShowMessageDialog("您的好友已经达到上限，申请失败!");
				}else if(para==FriendApplyRetConstants.CTC_RES_PEER_HASTOOMUCH_FRIEND.ordinal()){
					ShowMessageDialog("对方好友已经达到上限，添加失败!");
				}else if(para==FriendApplyRetConstants.CTC_RES_EXIST_FRIEND.ordinal()){
					ShowMessageDialog("该玩家已经是您的好友了！");
					if(null != mAdapter && null != mHolder){
						mAdapter.StartRemoveImgAni(mRemoveIndex, mHolder,true);
					}
				}else if(para.intValue()==FriendApplyRetConstants.CTC_RES_NOTEXIST_APPLY.ordinal()){
					ShowMessageDialog("该请求已被处理。");
					if(null != mAdapter && null != mHolder){
						mAdapter.StartRemoveImgAni(mRemoveIndex, mHolder,true);
					}
				}else{
					ShowMessageDialog("添加好友失败!");
				}
			}
			return ;
		}			
	};
	
	//自定义模态对话框
	private void ShowMessageDialog(String content)
	{					
		// Uses the context captured in onCreateView; the single OK button just dismisses the
		// dialog.
		new CustomDialog.Builder(context).setTitle("提示信息").setMessage(content).setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						dialog.dismiss();
					}
		}).create().show();
	}
}
