/*
 * Shows the social group list for the homeland being viewed: a header with a back button above a
 * list whose rows come from SocialType entries. onCreateView compares the signed-in character's
 * pstid with the pstid selected in HomelandManager. It fills mGroupInfos with three rows for
 * another player's home, or four (adding recommend) for one's own, and hands them to MyImgAdapter.
 * Each row's click records the visited pstid and SocialType in HomelandManager and passes a
 * FgtStatusStruct to mChangeListener. Back presses pop the fragment through FgtManager.
 */
package cynedor.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.h3d.qqx52.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

import cynedor.model.homeland.HomelandManager;
import cynedor.model.homeland.enums.SocialType;
import cynedor.service.Char.CharService;
import cynedor.ui.component.UiHeaderLayout;
import cynedor.ui.manage.FgtManager;
import cynedor.ui.manage.FgtStatusStruct;
import cynedor.ui.manage.FromWhere;

public class SocialGropFragment extends Fragment {
    private static final Logger logger = Logger
            .getLogger(SocialGropFragment.class);    
    private View mView;
    private HomeActivity.OnBackListener mOnBackListener;
    /**
     * Map keys for each row entry in mGroupInfos: ICON holds a drawable id, TEXT the group name
     * and SEL the arrow drawable id.
     */
    private static String ICON = "icon";
    private static String TEXT = "text";
    private static String SEL = "sel";
    public static String SOCIAL_TYPE = "socialType";

    // 包含游客列表,所以mGroupSize = 4
    private int mGroupSize = 4;
    
    /**
     * Gets the FgtStatusStruct when a group row is clicked; it must be set through the setter
     * before any click, because gotoChildrenFragment calls it without a null check.
     */
    private HomeDefFragment.HomeDefFragmentListener mChangeListener;
    public void setmChangeListener(HomeDefFragment.HomeDefFragmentListener changeListener) {
		this.mChangeListener = changeListener;
	}
    
    /**
     * One map per list row, indexed by row position; the adapter's count is this list's size.
     */
    private List<Map<String, Object>> mGroupInfos = new ArrayList<Map<String,Object>>();

    // long型的被查看人的pstid
    private long beVisitedPstid;

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(R.layout.home_social_listview, container,
                false);
        // 监听back事件并pop fragment;
        mOnBackListener = new HomeActivity.OnBackListener() {
            @Override
            public void onBack() {
                FgtManager.Ins().Pop();
            }
        };

        // header设置
        UiHeaderLayout uiHeaderLayout = 
        		(UiHeaderLayout)mView.findViewById(
                				R.id.home_social_listview_top);
        uiHeaderLayout.setTitleImg(R.drawable.shejiao);
    	uiHeaderLayout.setRightBtnVisible(false);
		uiHeaderLayout.setLeftBtnVisible(true);
		uiHeaderLayout.setLeftText("");
        uiHeaderLayout.setHeaderBackgroundRes(R.drawable.header_navigation_bar);
        uiHeaderLayout.setPadding(0, 0, 0, 0);
		// The header's left button does the same pop through FgtManager as onBack.
		uiHeaderLayout.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FgtManager.Ins().Pop();
            }
        });
        new HashMap<String,Integer>();
        
        // 从单例模式中获取要查看人的pstid
        beVisitedPstid = HomelandManager.getIns()
        				.getHomeCurrentSelectePstid();
        
        // 查看人和被查看人不同的话只显示三级列表,否则显示四级列表
        long visitorPstid = CharService.Ins().getCharInf().Pstid;
        // For example, visitor 100 viewing pstid 200 gives three rows, while 100 viewing 100 keeps
        // the default four.
        if (visitorPstid != beVisitedPstid) {
            mGroupSize = 3;
        }
        
        // Row i takes its name from SocialType.getSocialType(i), so row order follows SocialType
        // indices 0 to mGroupSize-1.
        for (int i = 0; i < mGroupSize; i++) {
        	Map<String,Object> map = new HashMap<String,Object>();
        	map.put(TEXT, SocialType.getSocialType(i).getmName());
        	map.put(SEL, R.drawable.arrow);
        	mGroupInfos.add(map);
        }
        
        // Icons are set by fixed index; a fourth row exists only in the own-home case, so its icon
        // is guarded by the same pstid test.
        mGroupInfos.get(0).put(ICON, R.drawable.visit);
        mGroupInfos.get(1).put(ICON, R.drawable.attention);
        mGroupInfos.get(2).put(ICON, R.drawable.fans);
        // 如果查看人和被查看人相同的时候才会增加推荐列表
        if (visitorPstid == beVisitedPstid) {
            mGroupInfos.get(3).put(ICON, R.drawable.recommend);
        }
        
        SocialListView mListView = (SocialListView)
        		mView.findViewById(R.id.home_social_listview);
        mListView.setDividerHeight(0);
        MyImgAdapter adapter = new MyImgAdapter(getActivity());
        mListView.setAdapter(adapter);
        mListView.setPullLoadEnable(false);
        return mView;
    }
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
   
   /**
    * Gives the icon, text and arrow views a new listener for this position on every bind, so a
    * recycled row view reports its current position; a position matching no SocialType gets no
    * listener.
    */
   private void registOnclickListener(GroupInfo groupInfo,int position){
	   
	   if(position == SocialType.VISITOR.getmPosition()){
		//访客列表
		   groupInfo.icon.setOnClickListener(new OnGroupItemClickListener(position));
		   groupInfo.text.setOnClickListener(new OnGroupItemClickListener(position));
		   groupInfo.sel.setOnClickListener(new OnGroupItemClickListener(position));
	   }else if(position == SocialType.FANS.getmPosition()){
		//粉丝列表   
		   groupInfo.icon.setOnClickListener(new OnGroupItemClickListener(position));
		   groupInfo.text.setOnClickListener(new OnGroupItemClickListener(position));
		   groupInfo.sel.setOnClickListener(new OnGroupItemClickListener(position));   
	   }else if(position == SocialType.RECO_ATTENTION.getmPosition()){
		//推荐列表
		   groupInfo.icon.setOnClickListener(new OnGroupItemClickListener(position));
		   groupInfo.text.setOnClickListener(new OnGroupItemClickListener(position));
		   groupInfo.sel.setOnClickListener(new OnGroupItemClickListener(position));
	   }else if(position == SocialType.ATTENTION.getmPosition()){
		//关注列表   
		   groupInfo.icon.setOnClickListener(new OnGroupItemClickListener(position));
		   groupInfo.text.setOnClickListener(new OnGroupItemClickListener(position));
		   groupInfo.sel.setOnClickListener(new OnGroupItemClickListener(position));  
	   }
   }
   
   /**
    * Keeps the row position given at creation and forwards it on click.
    */
   private class OnGroupItemClickListener implements View.OnClickListener{
	    private int position;

	    private OnGroupItemClickListener(int position){
	    	this.position = position;
	    }

		@Override
		public void onClick(View v) {
			gotoChildrenFragment(position);
		}
	}
   
   /**
    * The struct takes the pstid HomelandManager holds at click time; then the pstid read in
    * onCreateView is written back, so HomelandManager points again at the player this list was
    * built for before the SocialType is stored and the listener is told.
    */
   private void gotoChildrenFragment(int position){
	    FgtStatusStruct fgtss = new FgtStatusStruct();
		fgtss.put("beVisitedPstid",HomelandManager.getIns()
				.getHomeCurrentSelectePstid());	
		fgtss.setFrom(FromWhere.HOME_SOCIAL_GROUP);
		HomelandManager.getIns().setHomeCurrentSelectePstid(beVisitedPstid);
		HomelandManager.getIns().setmCurrentSocialType(
											SocialType.getSocialType(position));
		mChangeListener.HomeSocialChildClicked(fgtss);
	}
    
    
    /**
     * View holder kept as a row view's tag, so recycled rows skip the findViewById lookups.
     */
    private class GroupInfo {
        public ImageView icon;
        public TextView text;
        public ImageView sel;
    }


    class MyImgAdapter extends BaseAdapter {
        private Context context;

        public MyImgAdapter(Context context) {
            this.context = context;
        }

        public int getCount() {
            return mGroupInfos.size();
        }

        public Object getItem(int position) {
            return mGroupInfos.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a row only when no recycled view is given, otherwise reuses the holder from its
         * tag, then binds icon and text and re-registers listeners.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            GroupInfo groupInfo;
            if (convertView == null) {
                groupInfo = new GroupInfo();
                convertView = LayoutInflater.from(context)
                        .inflate( R.layout.home_social_group_item , null );
                groupInfo.icon = (ImageView) convertView.findViewById(R.id.social_group_item_icon);
                groupInfo.text = (TextView) convertView.findViewById(R.id.social_group_item_name);
                groupInfo.sel = (ImageView) 
                		convertView.findViewById(R.id.home_social_group_sel);
                convertView.setTag(groupInfo);
            } else {
                groupInfo = (GroupInfo) convertView.getTag();
            }
            
            // The ICON value is cast to Integer and unboxed; each row gets one, since a fourth row
            // is built only when its icon is also set.
            groupInfo.icon.setBackgroundResource(
            		(Integer) mGroupInfos.get(position).get(ICON));
            groupInfo.text.setText((String) mGroupInfos.get(position).get(TEXT));
            // 注册监听
            registOnclickListener(groupInfo, position);
            
            return convertView;
        }
    }
    
    // back事件处理
    public void onBack() {
        // mOnBackListener is created in onCreateView, so this must only be called after the view
        // exists.
        this.mOnBackListener.onBack();
    }

}
