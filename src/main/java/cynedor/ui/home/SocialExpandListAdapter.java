/*
 * Feeds a two-level expandable list of social entries: one group per SocialType slot, each holding
 * player rows with avatar, nickname, zone and a follow toggle. The constructor calls initData,
 * which builds the group headers and an empty child list per group; SetChildData later replaces a
 * group's list. Child rows load avatars through ResourceManager and keep the bitmap on the entry.
 * Tapping the toggle queues an addAttention or deleteAttention request on HomeHttpMgr and
 * registers a HomeService callback that updates the icon, the entry's mAtten and the visitor
 * attention id list. Each group's expand status lives in its GroupVo and serves the pinned-header
 * contract of ScrollOverSectionExpandListView.
 */
package cynedor.ui.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.h3d.qqx52.R;

import framework.font.FontManager;
import framework.net.home.HomeHttpMgr;
import framework.net.home.HttpTaskPara;
import framework.resource.ImageLoadListener;
import framework.resource.ResourceManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

import cynedor.constants.enums.HomeErrorCode;
import cynedor.model.homeland.enums.SocialType;
import cynedor.service.home.HomeService;
import cynedor.ui.component.AsyncBitmapLoader;
import cynedor.ui.component.dialog.LoadingDialog;
import cynedor.ui.component.pulldownsectionlistview.ScrollOverSectionExpandListView;

//社交层的分组扩展ListView的父子数据List
public class SocialExpandListAdapter extends BaseExpandableListAdapter implements ScrollOverSectionExpandListView.HeaderAdapter {

	private static final Logger logger=Logger.getLogger(SocialExpandListAdapter.class);
	private List<GroupVo> mGroupData;
	/**
	 * Replaced by initData during construction, so this initial list is never the one in use; the
	 * outer index is the group position.
	 */
	private List<List<SocialExpListVo>> mChildData= new ArrayList<List<SocialExpListVo>>();	//二级条目的数据源
	private Context mContext;
	private AsyncBitmapLoader mAsyncLoader;
	/**
	 * Sets how many groups initData creates; each index from 0 to mGroupSize-1 is passed to
	 * SocialType.getSocialType for the group name.
	 */
	private int mGroupSize=4;	//一级条目数量，默认为4，传入
	/**
	 * Static, so every new adapter overwrites the one dialog shared by all instances; the follow
	 * callbacks read this field when they run, not when they were registered.
	 */
	public static LoadingDialog mLoadingDialog;
	
    /**
     * Value of mAtten for an entry that is currently followed: its button shows the unfollow icon
     * and a tap sends deleteAttention.
     */
    public static final long DIS_ATT = 0L;		//取消关注,deleteattention
    /**
     * Value of mAtten for an entry that is not followed: its button shows the follow icon and a
     * tap sends addAttention.
     */
    public static final long ATT = 1L;		//添加关注,addattention
	
	//初始化容器
	public SocialExpandListAdapter(Context context,int iGroupSize) {	
		mContext=context;
		mAsyncLoader = new AsyncBitmapLoader();
		// Must run before initData only in the sense that all fields are ready before any view is
		// bound; the dialog needs the context passed in here.
		mLoadingDialog = new LoadingDialog(mContext);
		mGroupSize=iGroupSize;
		// Builds the groups and their empty child lists so that SetChildData and getChildrenCount
		// have slots to work with.
		initData();
	}
	
	static class SocialExpListVo{
		public long mPstid;		//玩家Id
		public String mNickName;		//昵称
		public String mZoneName;		//所在游戏区服
		public String mHeadImageUrl;		//Head ImageUrl
		public Bitmap mHeadImage;		//Head Image
		/**
		 * Only ATT and DIS_ATT are acted on; any other value leaves the icon unset and makes a tap
		 * do nothing.
		 */
		public long mAtten;		//0-已关注，1-未关注
		/**
		 * Written by loadImage just before a download starts, and read only by the log in
		 * OnImageLoaded.
		 */
		public int mChildPosition;
		public int mGroupPosition;
		public Integer mWorldid;		//游戏世界标识
		
		public SocialExpListVo() {
			super();
		}

		public SocialExpListVo(long mPstid, String mNickName, long mAtten,
				Integer mWorldid, String mZoneName, String mHeadImageUrl, Bitmap mHeadImage,
				int mChildPosition, int mGroupPosition) {
			super();
			this.mPstid = mPstid;
			this.mNickName = mNickName;
			this.mAtten = mAtten;
			this.mWorldid = mWorldid;
			this.mZoneName = mZoneName;
			this.mHeadImageUrl = mHeadImageUrl;
			this.mHeadImage = mHeadImage;
			this.mChildPosition = mChildPosition;
			this.mGroupPosition = mGroupPosition;
		}
	}
	
	static class GroupVo{
		public String mGroupName;		//当前组名
		public int mGroupPosition;//当前一级条目索引
		/**
		 * Written through setGroupClickStatus by the list view; getHeaderState treats 1 as
		 * expanded and any other value as collapsed.
		 */
		public int mGroupStatus;//1代表处于展开状态
	}

	//设置分组标题以及各个二级条目的数据
	public void SetChildData(int groupid,List<SocialExpListVo> children){
		// Uses List.set, so groupid must be below mGroupSize or an IndexOutOfBoundsException is
		// thrown; the list passed in is stored as is, not copied.
		mChildData.set(groupid, children);
	}
	
	//获取指定分组的所有数据
	public List<SocialExpListVo> getChildData(int groupPosition){
		// Returns the live list, so changes the caller makes to it show up in the adapter.
		return mChildData.get(groupPosition);
	}
	
    @Override
    public int getHeaderState(int groupPosition, int childPosition) {  
    
        // Returns 2 for the last child, 0 for a collapsed group header (childPosition -1) or for
        // the first 8 rows of the visitor group, and 1 otherwise. For example, with 5 children,
        // childPosition 4 gives 2. With 0 children childCount-1 is -1, so a header query also
        // gives 2 before the collapsed check runs.
        final int childCount = getChildrenCount(groupPosition);  
        if (childPosition == childCount - 1) {  
             return 2;  
        } else if (childPosition == -1  && mGroupData.get(groupPosition).mGroupStatus!=1) {  
        	return 0;  
        } else if (childPosition<8  && groupPosition==SocialType.VISITOR.getmPosition()) {   //在前8名访客之前都要把当区服指示栏隐藏掉，不可见
            return 0;   
       }else {                  
          
            return 1;  
        }  
    }
    
    @Override
    public void configureHeader(View header, int groupPosition,  
            int childPosition, int alpha) {

        // Only the group's name is applied to the pinned header; the row position and alpha are
        // not used.
        TextView groupto = (TextView) header.findViewById(R.id.groupto);  
        FontManager.getInstance().changeFonts(groupto);
        Log.d("tag",mGroupData.get(groupPosition).mGroupName);
        groupto.setVisibility(View.VISIBLE);
        groupto.setText(mGroupData.get(groupPosition).mGroupName);
    }
	
    @Override
    public void setGroupClickStatus(int groupPosition, int status) {  
        mGroupData.get(groupPosition).mGroupStatus=status;  
    }  
    @Override
    public int getGroupClickStatus(int groupPosition) {  
    	return mGroupData.get(groupPosition).mGroupStatus;
    }  
    
	//一级条目父项设置 
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		//获取父项的文本内容对象
		View layout=null;
		
		if (mContext == null) {
			layout=null;
		} else {
			if(convertView==null)
			{
	    		// Inflated with no parent, so the new layout gets no layout params from the list;
	    		// a recycled convertView is reused as is.
	    		layout = LayoutInflater.from(mContext).inflate(R.layout.home_social_group, null);
			}
			else
				layout=convertView;

			TextView txtCon=(TextView) layout.findViewById(R.id.social_parent_content_01);
			// Each step below sets the row again, because a recycled view may still hold another
			// group's text or icon.
			txtCon.setHeight(50);
			//获取1级条目的文本内容
			GroupVo vo=(GroupVo)this.getGroup(groupPosition);
			txtCon.setText(vo.mGroupName);
			
			//设置1级条目文本的属性，如字体颜色和大小
			txtCon.setTextSize(18f);
			txtCon.setTextColor(Color.BLACK);
			
			//获取图标控件
			ImageView iv=(ImageView) layout.findViewById(R.id.social_parent_tubiao);
			// The arrow icon follows the list's own expanded flag, not mGroupStatus.
			if(isExpanded)//判断状态，当前为展开时
			{
				//设置图标资源为展开后的图标资源
				iv.setBackgroundResource(R.drawable.home_social_open);
			}
			else//当前为折叠时
			{
				iv.setBackgroundResource(R.drawable.home_social_close);
			}
		}
		return layout;
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mChildData.get(groupPosition).get(childPosition);
	}
	
	
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, so they are unique only within one group.
		return childPosition;
	}


	//二级条目子项设置
	@Override
	public View getChildView(final int groupPosition, final int childPosition,boolean isLastChild, View convertView, ViewGroup parent) {
		// A recycled row is reused, so every field and listener below is set again to stop a
		// previous entry's data or handler from remaining.
		View layout = convertView;
		if(layout == null) {
			layout = LayoutInflater.from(mContext).inflate(R.layout.home_social_childitem, null);
		}
		
		//获取附近visitor以及关注attention的头像控件并设置响应事件
		ImageView headImageView=(ImageView)layout.findViewById(R.id.social_child_head_photo);
		// Tags the view with this entry before any download, so a late image for another entry is
		// not drawn on this row.
		loadImage(headImageView, groupPosition, childPosition);
		// A new listener is made on every bind, carrying this entry's pstid.
		headImageView.setOnClickListener(new OnClickHeadOrNicknameListener(mChildData.get(groupPosition).get(childPosition).mPstid));
		
		//获取附近visitor以及关注attention的昵称控件及设置，并设置响应事件
		TextView nicknameTV=(TextView)layout.findViewById(R.id.social_child_nicknamem);
		nicknameTV.setText(mChildData.get(groupPosition).get(childPosition).mNickName);
		nicknameTV.setTextColor(Color.BLACK);
		nicknameTV.setOnClickListener(new OnClickHeadOrNicknameListener(mChildData.get(groupPosition).get(childPosition).mPstid));
		
		//获取所在服务器区组控件并设置
		TextView zoneNameTV=(TextView)layout.findViewById(R.id.social_child_gamezone);
		zoneNameTV.setText(mChildData.get(groupPosition).get(childPosition).mZoneName);
		zoneNameTV.setTextColor(Color.BLACK);
		
		//获取关注与否的图片，并根据是否关注改变图片		
		final ImageView attOrNotView=(ImageView)layout.findViewById(R.id.social_attention_or_not_imgview);
		attOrNotView.setFocusable(false);	//屏蔽这个点击键的可获得焦点
		attOrNotView.setClickable(true);
		// The two checks set the icon only for the two known mAtten values.
		if(SocialExpandListAdapter.DIS_ATT==mChildData.get(groupPosition).get(childPosition).mAtten){//已关注
			attOrNotView.setImageResource(R.drawable.card_icon_delete_friend_sel);
		}
		if(SocialExpandListAdapter.ATT==mChildData.get(groupPosition).get(childPosition).mAtten){//未关注
			attOrNotView.setImageResource(R.drawable.card_icon_friend_sel);
		}
		
		// The handler captures the bind-time positions and reads the entry again when tapped, so
		// it acts on whatever entry is at that slot by then.
		attOrNotView.setOnClickListener(new View.OnClickListener() {	//给关注/取消关注按钮添加点击响应事件
			
			@Override
			public synchronized void onClick(View v) {				
				//根据点击位置获得用户本次关注或取消关注的是哪个Pstid好友
				//意思是：用户这时候想要关注一个好友那么点的是未关注的图片
				    	    
				final SocialExpListVo socialExpListVo=mChildData.get(groupPosition).get(childPosition);
				
				System.out.println("关注或取消关注-->groupPosition="+groupPosition+";"+"--childPosition="+childPosition);			
				
				// The request is queued first and the result callback is registered right after;
				// the callback receives the server's result code.
				if(SocialExpandListAdapter.ATT==socialExpListVo.mAtten){//关注未关注的
					mLoadingDialog.show();
					
					//向服务端发起添加关注请求
					HttpTaskPara addAttentionParas=new HttpTaskPara();
					addAttentionParas.mUrl = "homeland/social/addAttention";
					addAttentionParas.mPara.setParameter("pstid", ""+socialExpListVo.mPstid);
					HomeHttpMgr.Ins().addSendQueue(addAttentionParas);
					
					HomeService.Ins().addGetAddAttentionCallBack(new HomeService.IGetAddAttentionCallBack() {
						
						@Override
						public void onGetAddAttention(int mOper) {
							// On success, the icon, the entry's state and HomeService's visitor
							// attention id list are updated together so the next bind and later
							// checks agree; on failure, only a message is shown and the state is
							// left as it was.
							if(mOper==HomeErrorCode.HOME_SUCCESS.mCode){//关注成功
								Log.d("tag", "已添加关注 "+socialExpListVo.mPstid+"; "+socialExpListVo.mNickName);
								
								//改变关注与否的图片为取消关注图片
								attOrNotView.setImageResource(R.drawable.card_icon_delete_friend_sel);
								
								//将当前好友极的关注状态改变为已关注
								socialExpListVo.mAtten=SocialExpandListAdapter.DIS_ATT;
								
								// The pstid is a long, so it is boxed and added as an element.
								HomeService.Ins().getmAttentionIdListOfVisitor().add(socialExpListVo.mPstid);	//添加关注后将该好友极的id添加到好友列表中
								showMsg("添加关注成功");
								
							}else{//关注失败
								showMsg(HomeErrorCode.parseInt(mOper).mDesc);
							}
							// The dialog is dismissed in both outcomes, which undoes the show
							// above.
							if (mLoadingDialog != null) {
								mLoadingDialog.dismiss();
							}
						}
					});
				}else if(SocialExpandListAdapter.DIS_ATT==socialExpListVo.mAtten){//取消关注已关注的
					mLoadingDialog.show();
					//向服务端发起取消关注请求
					HttpTaskPara delAttentionParas=new HttpTaskPara();
					delAttentionParas.mUrl = "homeland/social/deleteAttention";
					delAttentionParas.mPara.setParameter("pstid", ""+socialExpListVo.mPstid);
					HomeHttpMgr.Ins().addSendQueue(delAttentionParas);
					
					HomeService.Ins().addGetDelAttentionCallBack(new HomeService.IGetDelAttentionCallBack() {
						
						@Override
						public void onGetDelAttention(int mOper) {
							if(mOper==HomeErrorCode.HOME_SUCCESS.mCode){//取消关注成功
								Log.d("tag", "已取消关注 "+socialExpListVo.mPstid+"; "+socialExpListVo.mNickName);
								
								//改变关注与否的图片为未关注图片
								attOrNotView.setImageResource(R.drawable.card_icon_friend_sel);
								
								//将当前好友极的关注状态改变为未关注
								socialExpListVo.mAtten=SocialExpandListAdapter.ATT;
								
								// Boxing the long pstid makes this the remove-by-object overload,
								// so the matching id is removed rather than an index.
								HomeService.Ins().getmAttentionIdListOfVisitor().remove(socialExpListVo.mPstid);	//删除关注后将该好友极的id从好友列表中删除
								showMsg("取消关注成功");
							}else{//取消关注失败
								showMsg(HomeErrorCode.parseInt(mOper).mDesc);
							}
							if (mLoadingDialog != null) {
								mLoadingDialog.dismiss();
							}
						}
					});
				}
			}

		});
		
		return layout;
	}

	//得到各分组的元素数
	@Override
	public int getChildrenCount(int groupPosition) {
		// Returns 0 for any group index that has no child list, instead of throwing.
		return (mChildData != null && mChildData.size() > groupPosition)? mChildData.get(groupPosition).size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mGroupData.get(groupPosition);
	}

	@Override
	public int getGroupCount() {	//获得组数
		return mGroupData.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Group and child ids are derived from positions, so they stay the same only while the
		// data's order does not change.
		return true;
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		return true;
	}
	
	
	//初始化组名数组
	public void initData() {		
		// Creates new lists, so any data set earlier through SetChildData is dropped when this
		// runs again.
		mGroupData=new ArrayList<GroupVo>();
		mChildData= new ArrayList<List<SocialExpListVo>>();
		System.out.println("-->数据初始化开始");
		GroupVo group=null;
		for (int i = 0; i < mGroupSize; i++) {
			
			group =new GroupVo();
									
			// Group i takes its name from SocialType slot i, so mGroupSize must not exceed the
			// number of slots SocialType resolves.
			group.mGroupName = SocialType.getSocialType(i).getmName();
			group.mGroupPosition = i;
			
			mGroupData.add(group);
			// Each group starts with an empty list so that SetChildData can use List.set on it
			// later.
			List<SocialExpListVo> child = new ArrayList<SocialExpListVo>();
			mChildData.add(child);
		}
	    
	}
	
	protected void loadImage(ImageView headImageView, int groupPosition, int childPosition) {
		
		// Must be called with valid positions; the view's tag marks which entry it now shows.
		SocialExpListVo socialVoCallBack=this.getChildData(groupPosition).get(childPosition);
		headImageView.setTag(socialVoCallBack);
		// A recycled view gets the cached bitmap, or null, so an old avatar does not stay visible
		// while a new one loads.
		headImageView.setImageBitmap(socialVoCallBack.mHeadImage);
        
		// A download starts only when no bitmap is cached and the URL is not empty; once
		// OnImageLoaded caches the bitmap, later binds skip this block.
		if(socialVoCallBack.mHeadImage==null && socialVoCallBack.mHeadImageUrl.length()>0){
        	
        	socialVoCallBack.mGroupPosition=groupPosition;
        	socialVoCallBack.mChildPosition=childPosition;
        	// The listener keeps this view so that the result can be drawn on it if it still shows
        	// the same entry.
        	OnImageLoaded onImageLoaded = new OnImageLoaded();
        	onImageLoaded.mHeadImageView = headImageView;
        	//使用统一的下载方式
        	ResourceManager.getInstance().startLoadImageWithUrl(socialVoCallBack,
        			"SocialExpandableFragmenthead", socialVoCallBack.mPstid,
        			onImageLoaded, socialVoCallBack.mHeadImageUrl, mAsyncLoader, 65536);
        }
	}

	/**
	 * 实现统一的图片下载返回接口,用于显示到控件
	 */
	class OnImageLoaded implements ImageLoadListener{

		public ImageView mHeadImageView;
		public OnImageLoaded() {
			super();
		}
		public OnImageLoaded(ImageView headImageView) {
			super();
			this.mHeadImageView = headImageView;
		}
		@Override
		public void postLoading(Bitmap bitmap, Object object) {
			// A missing bitmap or tag object ends the callback with no change, so the row keeps
			// whatever it shows.
			if (bitmap == null) {
				return;
			}
			if (object ==null) {
				return;
			}
			if (SocialExpandListAdapter.this == null) {
				return;
			}
			
			// Only entries of this adapter are handled; any other object passed back is ignored.
			if (object instanceof SocialExpListVo) {
				SocialExpListVo callBack =(SocialExpListVo)object;
				// The bitmap is cached on the item, so later binds of the same item skip the
				// download. The image goes to the view captured when the request was made, only
				// while that view still shows the same item.
				callBack.mHeadImage = bitmap;
				if (mHeadImageView.getTag() == callBack) {
					mHeadImageView.setImageBitmap(bitmap);
				}
				
				Log.d("tag", "mGroupPosition--->"+callBack.mGroupPosition+"; ---> childPosition="+callBack.mChildPosition);
				Log.d("tag", "mHeadImageView.toString()--->"+mHeadImageView.toString());
				Log.d("tag", "bitmap.toString()--->"+bitmap.toString());
			}
		}
	}
	
	//点击关注图片执行关注与否事件
	class AttOrNotTask extends AsyncTask<Object, Long, String> {
		
		/**
		 * Each task makes its own dialog rather than using the shared static one.
		 */
		private LoadingDialog loadingDialog = new LoadingDialog(mContext);
		private String mResult="";
		SocialExpListVo mSocialExpListVo=null;
		ImageView mAttOrNotView=null;
    	
		/**
		 * Expects params as the entry, a Long follow flag (ATT or DIS_ATT) and the button's
		 * ImageView; any other order fails the casts.
		 */
		@Override
		protected synchronized String doInBackground(Object... params) {

			mSocialExpListVo=(SocialExpListVo) params[0];
			long flag=(Long)params[1];
			mAttOrNotView=(ImageView)params[2];
			// Reports progress so that onProgressUpdate shows the dialog on the UI thread before
			// the request goes out.
			publishProgress(mSocialExpListVo.mPstid);
			
			if(SocialExpandListAdapter.ATT==flag){//关注未关注的
				System.out.println("AttOrNotTask-->关注处理pstid="+mSocialExpListVo.mPstid);
				//向服务端发起添加关注请求
				HttpTaskPara addAttentionParas=new HttpTaskPara();
				addAttentionParas.mUrl = "homeland/social/addAttention";
				addAttentionParas.mPara.setParameter("pstid", ""+mSocialExpListVo.mPstid);
				HomeHttpMgr.Ins().addSendQueue(addAttentionParas);
				
				// The callback stores a result message in mResult, which ends the wait loop below.
				HomeService.Ins().addGetAddAttentionCallBack(new HomeService.IGetAddAttentionCallBack() {
					
					@Override
					public void onGetAddAttention(int mOper) {
						if(mOper==HomeErrorCode.HOME_SUCCESS.mCode){//关注成功
							Log.d("tag", "已添加关注 "+mSocialExpListVo.mPstid+"; "+mSocialExpListVo.mNickName);
							
							//改变关注与否的图片为取消关注图片
							mAttOrNotView.setImageResource(R.drawable.card_icon_delete_friend_sel);
							
							//将当前好友极的关注状态改变为已关注
							mSocialExpListVo.mAtten=SocialExpandListAdapter.DIS_ATT;
							
							HomeService.Ins().getmAttentionIdListOfVisitor().add(mSocialExpListVo.mPstid);	//添加关注后将该好友极的id添加到好友列表中
							mResult="添加关注成功";
						}else{//关注失败
							mResult=HomeErrorCode.parseInt(mOper).mDesc;
						}
						System.out.println("mResult--> "+mResult);
					}
				});
				
				//等待从服务器返回数据
				boolean  isWait=true;	//是否等待服务器返回结果
				// Loops until the registered callback has stored a result message in mResult, so
				// the task returns only after the server has answered.
				while (isWait) {
					// mResult starts empty for each task, because a task object runs once.
					if(!"".equals(mResult)){	//如果mResult有改变，即表示服务器返回了结果，就不等待了，跳出循环，显示由mResult接收到的结果消息到界面
						isWait=false;					
					}
				}
			} else if(SocialExpandListAdapter.DIS_ATT==flag){//取消关注已关注的
				System.out.println("AttOrNotTask-->取消关注处理pstid="+mSocialExpListVo.mPstid);
				//向服务端发起取消关注请求
				
				HttpTaskPara delAttentionParas=new HttpTaskPara();
				delAttentionParas.mUrl = "homeland/social/deleteAttention";
				delAttentionParas.mPara.setParameter("pstid", ""+mSocialExpListVo.mPstid);
				HomeHttpMgr.Ins().addSendQueue(delAttentionParas);
				
				// Same flow as the follow branch: queue the request, register the callback, then
				// loop until it stores a message.
				HomeService.Ins().addGetDelAttentionCallBack(new HomeService.IGetDelAttentionCallBack() {
					
					@Override
					public void onGetDelAttention(int mOper) {
						if(mOper==HomeErrorCode.HOME_SUCCESS.mCode){//取消关注成功
							Log.d("tag", "已取消关注 "+mSocialExpListVo.mPstid+"; "+mSocialExpListVo.mNickName);
							
							//改变关注与否的图片为未关注图片
							mAttOrNotView.setImageResource(R.drawable.card_icon_friend_sel);
							
							//将当前好友极的关注状态改变为未关注
							mSocialExpListVo.mAtten=SocialExpandListAdapter.ATT;
							
							HomeService.Ins().getmAttentionIdListOfVisitor().remove(mSocialExpListVo.mPstid);	//删除关注后将该好友极的id从好友列表中删除
														
							mResult="取消关注成功";
						} else{//取消关注失败
							mResult=HomeErrorCode.parseInt(mOper).mDesc;
						}
					}
				});
				//等待从服务器返回数据
				boolean  isWait=true;	//是否等待服务器返回结果
				while (isWait) {
					if(!"".equals(mResult)){	//如果mResult有改变，即表示服务器返回了结果即取消关注执行完毕，就不等待了，跳出循环，显示由mResult接收到的结果消息到界面
						isWait=false;					
					}
				}
			}
			// If the flag is neither ATT nor DIS_ATT, no request is sent and the initial mResult
			// is returned.
			return mResult;
		}
		
		@Override
		protected void onPostExecute(String result) { 
    		
    		super.onPostExecute(result);
    		System.out.println("AttOrNotTask-->"+result);
            // The dialog is cleared after dismissal, so a second call finds it null and skips this
            // step.
            if (loadingDialog != null) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
         
			showMsg(result);	//弹出从服务端返回的对应结果提示
			
			// The references are cleared once the result has been shown.
			mSocialExpListVo=null;
			mAttOrNotView=null;
		}

		@Override
		protected void onProgressUpdate(Long... values) {
			super.onProgressUpdate(values);
			loadingDialog.show();
			System.out.println("AttOrNotTask-->努力处理中。。。");
		}
	}

	//左侧头像或昵称响应点击事件时调用
	class OnClickHeadOrNicknameListener implements View.OnClickListener{
		public long mPstid;

		public OnClickHeadOrNicknameListener() {
			super();
		}

		public OnClickHeadOrNicknameListener(long pstid) {
			super();
			this.mPstid = pstid;
		}


		@Override
		public void onClick(View v) {
			System.out.println("-->pstid= "+mPstid);
			showMsg("进入 "+ mPstid+" 的家园主页");
			// Navigation goes through the fragment's static instance, so it must be set when a row
			// is tapped; false and the pstid are passed through unchanged.
			SocialExpandableListFragment.instance.goHomeMainFragment(false,mPstid);	//进入玩家家园主页面
			
		}
	}
	
	private void showMsg(String msg){
		// With no context, no message is shown, and callers are not told.
		if (mContext != null) {
			Toast toast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
			// The toast is centred on the screen rather than placed at the default bottom
			// position.
			toast.setGravity(Gravity.CENTER,0,0);
			toast.setDuration(200);
			toast.show();
		}
	}
	
}
