/*
 * Default home screen: a set of buttons that each forward to the host's HomeDefFragmentListener or
 * show a hint toast. The listener comes from setClickListener and is called without a null check,
 * so it must be set before any click. Where a handler passes a status struct, it passes null.
 * onStart sets the global UI state to UI_OTHER unless GlobalStateService reports a new create.
 */
package cynedor.ui.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.h3d.qqx52.R;

import cynedor.constants.GlobalUIState;
import cynedor.model.homeland.BlogInfo;
import cynedor.model.homeland.ContainerInfo;
import cynedor.service.impl.GlobalStateService;
import cynedor.ui.manage.FgtStatusStruct;

public class HomeDefFragment extends Fragment 
{
	private static final org.apache.log4j.Logger slogger = org.apache.log4j.Logger.getLogger("h3d");
	
	private Button mBlogButton;//背景中间大的按钮，最新日志、动态
	private Button mBlogDetailBtn;//日志详情
	private Button mBlogEditBtn;//日志编辑
	private Button mContainerButton;//大背景看图板，看图
	private Button mSocialButton;//大背景点赞,社交
	private Button mImageDetialButton;//大背景看图
	private Button mOneselfBlogButton;
	private Button mPhotoButton;
	private Button mBoardImageListButton;
	/**
	 * Host navigation handler; every forwarding click below goes through it.
	 */
	private HomeDefFragmentListener mClickListener;
	
	public void setClickListener(HomeDefFragmentListener l){
		mClickListener = l;
	}
	/**
	 * Navigation callbacks implemented by the host. This fragment calls four of them: blog, blog
	 * edit, container and photo. HomeCreateContainerFragment calls goU3DPhoto and goGeneralPhoto
	 * through its own reference.
	 */
	public interface HomeDefFragmentListener {
		public void HomeContainerButtonClicked(FgtStatusStruct fsstruct);
		public void HomeBlogButtonClicked(boolean isLatestDynamic);
		public void HomeSocialButtonClicked(FgtStatusStruct fsstruct);
		public void HomePhotoClicked(FgtStatusStruct fsstruct);		
		public void HomeBlogEditBtnClicked(FgtStatusStruct fsstruct);
		public void HomeAboutMeClicked(FgtStatusStruct fsstruct);
		public void HomeAboutMeClicked();
		public void HomeOneHomeClicked(FgtStatusStruct fsstruct);		
		public void HomeSocialChildClicked(FgtStatusStruct fsstruct);	
		public void HomeBlogDetailBtnClicked(FgtStatusStruct fsstruct,BlogInfo blogInfo, long userKeyId);
		public void ImageDetialClicked(FgtStatusStruct fsstruct,BlogInfo blogInfo, long userKeyId);
		public void HomeOneselfBlogClicked(FgtStatusStruct fsstruct);
		public void HomeBoardImageListClicked(FgtStatusStruct fsstruct, ContainerInfo cInfo);		
		public void goCreateContainer(FgtStatusStruct fsstruct);		
		public void goUploadContainer(FgtStatusStruct fsstruct);
		public void goU3DPhoto();
		public void goGeneralPhoto();
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		/**
		 * 生成onCreateView的原理
		 * onCreateView为每个Fragment生成一个view对象，可通过每个Fragment的View对象
		 * 获取到所继承的ViewGroup对象如GridView或ScrollView等.
		 * 参数说明:
		 * container不为空
		 * 参数三为false,仅仅获取这个view，而不把View attach到容器中去。
		 * attach的操作有Framgent框架来处理
		 */
		
		View view = null;
		// Without a parent container no view is inflated and no button is bound.
		if(container == null)
			return view;
		// The last argument is false so the Fragment framework, not this inflate call, attaches
		// the view.
		view = inflater.inflate(R.layout.fragment_home_def, container, false);
		mBlogButton = (Button)view.findViewById(R.id.home_blog_button);
		mBlogDetailBtn = (Button)view.findViewById(R.id.home_blog_detail_button);
		mBlogEditBtn = (Button)view.findViewById(R.id.home_blog_edit_button);		
		mContainerButton = (Button)view.findViewById(R.id.home_container_button);
		mSocialButton = (Button)view.findViewById(R.id.home_social_button);
		mImageDetialButton = (Button)view.findViewById(R.id.home_image_detail_button);
		mOneselfBlogButton = (Button) view.findViewById(R.id.home_oneself_bolg_button);
		mPhotoButton = (Button)view.findViewById(R.id.home_photo_button);
		mBoardImageListButton = (Button)view.findViewById(R.id.home_board_image_list_button);
		mBlogButton.setOnClickListener(new View.OnClickListener() 
		{	
			@Override
			public void onClick(View v) 
			{
				// Passes false for isLatestDynamic.
				mClickListener.HomeBlogButtonClicked(false);
				
			}
		});	
		
		mBlogDetailBtn.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) 
			{
				// This button only shows a hint toast and does not navigate.
				Toast.makeText(HomeDefFragment.this.getActivity(), "到日志列表或动态中查看日志详情", 200).show();
			}
			
		});
		mBlogEditBtn.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				mClickListener.HomeBlogEditBtnClicked(null);
			}
		});
		
		mContainerButton.setOnClickListener(new View.OnClickListener() 
		{							
			@Override
			public void onClick(View v) 
			{
				// Passes no status struct, leaving the host to decide where to go back to.
				mClickListener.HomeContainerButtonClicked(null);
			}
		});
		
		mSocialButton.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				// The social button also only shows a hint toast.
				Toast.makeText(HomeDefFragment.this.getActivity(), "到家园主页中查看社交", 200).show();
			}
		});
		
		mImageDetialButton.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				// The image-detail button also only shows a hint toast.
				Toast.makeText(HomeDefFragment.this.getActivity(), "到图版图片列表或日志中查看图片详情", 200).show();
				
			}
		});
		mOneselfBlogButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			}
		});
		mPhotoButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) {
				mClickListener.HomePhotoClicked(null);
			}
		});
		mBoardImageListButton.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View arg0) {
				
			}
		});
		return view;
	}
	@Override
	public void onResume() 
	{
		super.onResume();
	}
	@Override
	public void onDestroyView() {
		
		super.onDestroyView();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onStart() {
		
		super.onStart();
		// Only when GlobalStateService says this is not a new create is the state switched to
		// UI_OTHER with the flag true.
		if(!GlobalStateService.Ins().IsNewCreate()){
			GlobalStateService.Ins().SetState(GlobalUIState.UI_OTHER, true);
		}
	}
	@Override
	public void onStop() {
		super.onStop();
		if(GlobalStateService.Ins().IsNewCreate()){
			
		}
	}
}
