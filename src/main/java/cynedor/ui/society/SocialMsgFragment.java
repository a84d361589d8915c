package cynedor.ui.society;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.h3d.qqx52.R;

import framework.constants.enums.SocketCnntCode;

import org.apache.log4j.Logger;

import cynedor.constants.GlobalUIState;
import cynedor.service.impl.GlobalStateService;
import cynedor.service.social.SocialService;
import cynedor.ui.component.OnClickListener_Locker;
import cynedor.ui.component.UiHeaderLayout;
import cynedor.ui.component.dialog.LoadingDialog;
import cynedor.utils.UiUtils;

public class SocialMsgFragment extends Fragment {
    private ListView mListView;
    private static final Logger slogger = Logger.getLogger("h3d");
 public interface SocialMsgFragmentListener
 {
	 void  back();
	 void   OnReqClicked();    //点击请求事件
	 void  OnEventClicked();  //点击好友消息事件
 }
 public SocialMsgFragment()
 {
	
 }
 private SocialMsgFragmentListener listener;
 public void  setListener (SocialMsgFragmentListener _listener )
 {
	this.listener= _listener;
 }
 public MsgAdapter mAdapter = null;
    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
    	// Without a container there is nothing to attach to, so no view is built, and mAdapter and
    	// mLoadingDialog stay null.
    	if(container==null)
    	{
    		return null;
    	}
        View view = inflater.inflate(R.layout.fragment_so_msg, container, false);
        UiHeaderLayout header = ((UiHeaderLayout)view.findViewById(R.id.top));
		header.setTitleImg(R.drawable.society_message_list);
 		header.setLeftButtonClickListener(new View.OnClickListener() {
	         @Override
	         public void onClick(View v)
	         {
	        	 listener.back();
	         }
		 });
 		mListView = (ListView) view.findViewById(R.id.social_msg_list);
 		mListView.setDividerHeight(4);
        // This method exists only from API 11. On older platforms the NoSuchMethodError is ignored
        // and touch splitting keeps its default. Disabling it stops two rows being tapped at once.
        try {
        	mListView.setMotionEventSplittingEnabled(false);
        }
        catch (NoSuchMethodError e) {  }
        mAdapter = new MsgAdapter (container.getContext());
        mListView.setAdapter(mAdapter);
        // Incoming friend messages trigger a redraw, which reads both counts again from
        // SocialService.
        SocialService.Ins().setFriendMsgRecvListener(new UnReadMsgNumbChangedListener());
        
        mLoadingDialog = new LoadingDialog(getActivity(), "加载中，请稍候");
        return view;
    }

    public class MsgAdapter extends BaseAdapter 
    {
        public MsgAdapter(Context c) {
            mInflater = LayoutInflater.from(c);
        }
      
		public int getCount() {
            // There are always two fixed rows: position 0 is friend requests and position 1 is
            // friend events. getView fills only these two, so a larger count would show rows with
            // stale or unfilled content.
            return 2;
		}
		
		
		public Object getItem(int position) {
			return null;
		}
		
		public long getItemId(int position) {
			return 0;
		}
		private  OnClickListener_Locker  mReqListener=new OnClickListener_Locker ()
		{
			public void onClick_CanLock(View v)
			{
				// The head-image load runs in the background while the listener is told at once,
				// without waiting for the task. A listener must be set before any row is clicked.
				new MsgLoadHeadTask().execute();
				listener.OnReqClicked();
			}
		};
		private OnClickListener_Locker mEventListener=new  OnClickListener_Locker ()
		{
			public void onClick_CanLock(View v)
			{
				listener.OnEventClicked();
			}
		};
		public void RefreshRequestView(View v)
		{
			Button btnIcon = (Button) v.findViewById(R.id.btn_contact_icon);
     	    btnIcon.setBackgroundResource(R.drawable.msg_req_normal);
     	    ((TextView)v.findViewById(R.id.txt_contact_inf)).setText("申请信息");
     	    TextView msgCount= ((TextView)v.findViewById(R.id.msg_detail));
     	  final Button btnMore = (Button)v.findViewById(R.id.btn_contact_more);
        	v.setClickable(true);
        	btnIcon.setOnClickListener(mReqListener);
        	v.setOnClickListener(mReqListener);
        	btnMore.setOnClickListener(mReqListener);
        	int count= SocialService.Ins().GetFriendRequestCount();
        	// A zero count hides the label. A count of 3 shows as "3个未处理".
        	if(count==0)
        	{
        		msgCount.setVisibility(View.GONE);
        	}
        	else
        	{
        		msgCount.setVisibility(View.VISIBLE);
        		msgCount.setText(String.valueOf(count)+"个未处理  ");
        	}
		}
		public void RefreshEventView(View v)
		{
			Button btnIcon = (Button) v.findViewById(R.id.btn_contact_icon);
     	    btnIcon.setBackgroundResource(R.drawable.msg_event_normal);
     	    ((TextView)v.findViewById(R.id.txt_contact_inf)).setText("好友事件");
     	    TextView msgCount= ((TextView)v.findViewById(R.id.msg_detail));
     	  final Button btnMore = (Button)v.findViewById(R.id.btn_contact_more);
        	v.setClickable(true);
        	btnIcon.setOnClickListener(mEventListener);
        	v.setOnClickListener(mEventListener);
        	btnMore.setOnClickListener(mEventListener);
        	int count= SocialService.Ins().GetFriendInfoCount();
        	if(count==0)
        	{
        		msgCount.setVisibility(View.GONE);
        	}
        	else
        	{
        		msgCount.setVisibility(View.VISIBLE);
        		msgCount.setText((String.valueOf(count)+"个未读  "));
        	}
		}
		 public View getView(int position, View convertView, ViewGroup parent) {
	        	
	        	if(convertView==null)
	        	{
	        		// Rows are recycled between the two positions, so each Refresh method resets
	        		// the icon, text, count and all three click listeners instead of relying on
	        		// the inflated state.
	        		convertView = mInflater.inflate(R.layout.chat_contact_item, null);
	        	}
	        	if(position==0)
	        	{
	        		RefreshRequestView(convertView);
	        		
	        	}
	        	else if(position==1)
	        	{
	        		RefreshEventView(convertView);
	        	}
	           
			     return convertView;
	    }
		private LayoutInflater mInflater;
		 private class MsgLoadHeadTask extends AsyncTask<String, Integer, SocketCnntCode>
	        {
	        	@Override
	        	protected void onPreExecute() {
	        		mLoadingDialog.show();
	        	}
	        	@Override
	        	protected SocketCnntCode doInBackground(String... params) {    
	        		slogger.debug("MsgLoadHeadTask in thread:" + Thread.currentThread().getId());
	        		// This stays failed unless the load returns without throwing, so any exception
	        		// leads to the network error message.
	        		SocketCnntCode result = SocketCnntCode.CNNT_FAILED;
	        		try {      			
	        			SocialService.Ins().loadHeadImgUrlForContactMessage_Sync_NotUI();
	        		    slogger.info("loadHeadImgUrlForContactMessage_Sync_NotUI");
	        			result = SocketCnntCode.CONNECTED;
	        		}
	        		catch (Exception e) {
	        			e.printStackTrace();
	        		}
	        		return result;
	        	}
	        	
	        	// 该方法由主线程调用
	        	@Override
	        	protected void onPostExecute(SocketCnntCode result)
	        	{
	        		// The dialog is closed before the result check so that it also goes away on
	        		// failure.
	        		if(mLoadingDialog!=null)
	        		{
	        		mLoadingDialog.dismiss();
	        		}
	        		if(result != SocketCnntCode.CONNECTED) {
	        			UiUtils.showMsg(getActivity(), "信息获取失败，请检查网络后重试...");
	        			return;
	        		}
	        		
	        	}
	        }
        
    }
    public class ViewHolder
    {
    	public TextView mMsgCount;
    }
    private LoadingDialog mLoadingDialog;
    public class UnReadMsgNumbChangedListener implements SocialService.IFriendMsgRecv
	{
		@Override
		public void OnRecv()
		{	
			if(mAdapter!=null)
			{
			mAdapter.notifyDataSetChanged();
			mListView.invalidate();
			}
			
		}
		
	}
    @Override
    public void onResume()
    {
        super.onResume();
        if(mAdapter!=null)
        {
        	// Counts are read in getView, so redrawing on resume picks up changes made while the
        	// fragment was hidden.
        	mAdapter.notifyDataSetChanged();
        	mListView.invalidate();
        }
        GlobalStateService.Ins().SetState(GlobalUIState.UI_MSG, true);
        SocialService.Ins().refreshMsgRedDot();
    }
}
