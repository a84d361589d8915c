/*
 * Shows the current homeland's containers in a grid, with a header whose title pop menu switches
 * between the original and the collected list. onCreateView wires up the grid, header and data
 * callback, then queues two HTTP requests. Their results reach this fragment through a
 * HomelandManager container-info callback, which refreshes the adapter and marks the data as
 * received. The lists are read from HomelandManager: the owner's lists when the selected pstid
 * equals the current character's, and the "Oth" lists otherwise. Seek, create and upload actions
 * are passed on to the HomeDefFragmentListener, and onDestroyView unregisters the callback and
 * clears three of the shared lists.
 */
package cynedor.ui.home;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.h3d.qqx52.R;

import framework.net.home.HomeHttpMgr;
import framework.net.home.HttpTaskPara;
import framework.net.home.protocol.container.HomeGetCollectContainerInfo;
import framework.net.home.protocol.container.HomeGetOriginalContainerInfo;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;

import cynedor.model.homeland.ContainerInfo;
import cynedor.model.homeland.HomelandManager;
import cynedor.service.Char.CharService;
import cynedor.ui.component.UiHeaderLayout;
import cynedor.ui.component.dialog.CustomDialog;
import cynedor.ui.component.dialog.HomeContainerListPopMenu;
import cynedor.ui.manage.FgtManager;
import cynedor.ui.manage.FgtStatusStruct;
import cynedor.ui.manage.FromWhere;
import cynedor.utils.UiUtils;

public class HomeContainerFragment extends Fragment
{
	private static final Logger slogger = Logger.getLogger("h3d");
	
	private GridView mGridView ;
	private HomeContainerGridViewAdapter mAdapter ;
	private UiHeaderLayout mHeader ;
	private HomeActivity.OnBackListener mBackListener;
	/**
	 * The same reference is passed to both regGetContainerInfoCb and unregGetContainerInfoCb, so
	 * it must not be replaced in between.
	 */
	private HomelandManager.IGetContainerInfoCallBack mGetContainerInfoCallBack = null ;
	
	private ContainerPlusDialog mContainerPlusDialog;
	private HomeDefFragment.HomeDefFragmentListener mChangeListener;
	private FgtStatusStruct mFsstruct;
	private TextView mNoItemText;
	
	private HomeContainerListPopMenu mPopWin ;
	/**
	 * Decides which list refreshAdapter loads. It starts as ORIGINAL to match the initial title
	 * image and the data that setGridView sets first.
	 */
	private CurrentSelectContainerItem mCurrentSelectCotainer = CurrentSelectContainerItem.ORIGINAL ;
	
	/**
	 * Becomes true after the first container-info callback. Until then, uploadClicked refuses to
	 * act.
	 */
	private AtomicBoolean containerInfoIsGot = new AtomicBoolean(false);

	
	
	public enum CurrentSelectContainerItem
	{
		ORIGINAL ,
		COLLECT
	}
	
	public void setmChangeListener(HomeDefFragment.HomeDefFragmentListener changeListener)
	{
		this.mChangeListener = changeListener;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// Without a parent, no view is built and none of the setup below runs, so mHeader,
		// mAdapter and the callback stay null.
		if (container == null)
			return null;
		
		mBackListener = new HomeActivity.OnBackListener() {
			@Override
			public void onBack() {
				FgtManager.Ins().Pop();
			}
		};
		
		mFsstruct = new FgtStatusStruct();
		mFsstruct.setFrom(FromWhere.HOME_CONTAINER);
		
		View result  =  inflater.inflate(R.layout.fragment_home_container, container, false);
		// setHead must run before setRightBtnVisible, which uses mHeader. The callback is
		// registered before the two requests are queued, so no response arrives while nothing is
		// listening.
		setGridView(result);
		setHead(result);
		setRightBtnVisible();
		setCallBack();
		sendLoadOriginalContainerRequest();
		sendLoadCollectContainerRequest();
		return result ;
	}
	
	
	private void setHead(View v)
	{
		// Each menu item sets the selection, swaps the title image, and reloads the grid from the
		// matching list.
		mPopWin = new HomeContainerListPopMenu(getActivity());
		mPopWin.setmListener(new HomeContainerListPopMenu.OnContainerItemClickListener()
		{
			@Override
			public void onOriginalClick()
			{
				mCurrentSelectCotainer = CurrentSelectContainerItem.ORIGINAL ;
				mHeader.setTitleImg(R.drawable.container_original_title);
				refreshAdapter();
			}
			@Override
			public void onCollectClick()
			{
				mCurrentSelectCotainer = CurrentSelectContainerItem.COLLECT ;
				mHeader.setTitleImg(R.drawable.container_collect_title );
				refreshAdapter();
			}
		});
		
		mHeader = (UiHeaderLayout) v.findViewById( R.id.container_top );
		mHeader.setLeftText("");
		mHeader.setLeftButtonClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				FgtManager.Ins().Pop();
			}
		});
		
		mHeader.setRightText("");
		mHeader.setRightImageSource( R.drawable.header_bt_create_container );
		mHeader.setRightButtonClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				plusClicked();
			}
		});
		
		mHeader.setTitleImg( R.drawable.container_original_title );
		// The title and the extra triangle image both open the same menu, anchored under the
		// title.
		mHeader.setTitleCilckListener( new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mPopWin.showAsDropDown( mHeader.title );
			}
		});
		
		mHeader.setExtraTitleImg(R.drawable.title_triangle_btn);
		
		mHeader.setTitleImageClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mPopWin.showAsDropDown( mHeader.title );
			}
		});
		
		
	}
	
	private void setCallBack()
	{
		// The list argument is ignored; refreshAdapter rereads the list for the current selection,
		// so either response redraws whichever list is showing.
		this.mGetContainerInfoCallBack = new HomelandManager.IGetContainerInfoCallBack()
		{
			@Override
			public void onLoadContainerInfo(List<ContainerInfo> containerInfoList)
			{
				refreshAdapter();
				containerInfoIsGot.set(true);
			}
		};
		HomelandManager.getIns().regGetContainerInfoCb( mGetContainerInfoCallBack );
	}
	
	private void setGridView(View v )
	{
		mGridView = (GridView) v.findViewById( R.id.home_container_list );
		mAdapter = new HomeContainerGridViewAdapter( getActivity() );
		mNoItemText = (TextView) v.findViewById(R.id.container_no_item_text);
		
		// This is often empty at first, since the requests are only queued after setGridView
		// returns.
		List<ContainerInfo> list = getOriginalContainerList();
		mAdapter.setData( list );
		
		mAdapter.setListener(new HomeContainerGridViewAdapter.HomeContainerGridListener()
		{
			@Override
			public void onSeekBtnClicked(int position)
			{
				// The position indexes the adapter's current list, so the chosen entry matches
				// whichever list is on screen.
				ContainerInfo containerInfo = mAdapter.mContainerInfos.get(position);
				slogger.info("Containers select at " + position + " , containerId: " + containerInfo.container.containerId);
				
				// mChangeListener has to be set through setmChangeListener before any button can
				// be clicked.
				mChangeListener.HomeBoardImageListClicked(mFsstruct,containerInfo );
				
			}
		});
		
		mGridView.setAdapter( mAdapter );
		mGridView.setSelector(R.drawable.comon_transparent);
	}
	
	
	private void refreshAdapter()
	{
		// Loads the selected list into the adapter and shows mNoItemText when that list is null or
		// empty, then redraws the grid.
		if(mCurrentSelectCotainer == CurrentSelectContainerItem.ORIGINAL )
		{
			mAdapter.setData( getOriginalContainerList() );
			if(getOriginalContainerList() ==null || getOriginalContainerList().size() == 0){
				mNoItemText.setVisibility(View.VISIBLE);
			}else{
				mNoItemText.setVisibility(View.GONE);
			}
		}
		else if (mCurrentSelectCotainer == CurrentSelectContainerItem.COLLECT)
		{
			mAdapter.setData( getCollectContainerList() );
			if(getCollectContainerList()==null || getCollectContainerList().size() == 0){
				mNoItemText.setVisibility(View.VISIBLE);
			}else{
				mNoItemText.setVisibility(View.GONE);
			}
		}
		
		mAdapter.notifyDataSetChanged();
	}
	
	
	private void plusClicked()
	{
		// The dialog is built once, on the first click; later clicks reuse it with the same
		// position, and each click calls exchange on it.
		if(mContainerPlusDialog == null)
		{
			ContainerPlusDialog.PlusDialogListener listener = new ContainerPlusDialog.PlusDialogListener() {
				public void uploadClicked() 
				{
					// There are three outcomes: a wait message if no callback has arrived yet, an
					// offer to create a container if the original list is empty, and otherwise
					// upload. Any callback sets the flag, including the one for the collected
					// list.
					if(!containerInfoIsGot.get())
					{
						UiUtils.showMsg(getActivity(), "图板信息读取中，请稍后。");
					}
					else if(getOriginalContainerList()==null || getOriginalContainerList().size() == 0)
					{
						new CustomDialog.Builder(getActivity())
						.setTitle("提示信息")
						.setMessage("原创图板中暂无图板，无法上传图片，是否创建图板？")
						.setPositiveButton("创建", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialoginterface, int i)
							{
								dialoginterface.dismiss();
								mChangeListener.goCreateContainer(mFsstruct);
							}
						})
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialoginterface, int i) {
								dialoginterface.dismiss();
							}
						})
						.create().show();
					}
					else
					{
						mChangeListener.goUploadContainer(mFsstruct);
					}
				}
				
				public void createClicked() {
					mChangeListener.goCreateContainer(mFsstruct );
				}
			};
			
			// The dialog is placed near the right header button: with a screen width of 720 and
			// the button's right edge at 700, xPos is 720 - 700 - 2 = 18. yPos sits 3 pixels above
			// the header's bottom.
			int xPos = UiUtils.getScreenWidth(getActivity()) - mHeader.getRightBtn().getRight() - 2;
			int yPos = mHeader.getBottom()-3;
			this.mContainerPlusDialog = new ContainerPlusDialog(getActivity() , xPos,yPos, listener);
		}
		
		mContainerPlusDialog.exchange();
	}
	
	// 发送请求
	// 获取指定角色的原创图板列表
	private void sendLoadOriginalContainerRequest()
	{
		HttpTaskPara paras = new HttpTaskPara();
		paras.mUrl = "homeland/container/getContainerInfo";
		// The container type code from sPara serves as both the signature parameter and the
		// container_type field; container_id 0 and the selected pstid complete the query.
		paras.mSigPara = HomeGetOriginalContainerInfo.sPara + "";
		
		long container_id = 0;
		int container_type = HomeGetOriginalContainerInfo.sPara;
		long pstid = HomelandManager.getIns().getHomeCurrentSelectePstid();
		
		paras.mPara.setParameter("container_id", String.valueOf(container_id));
		paras.mPara.setParameter("container_type", String.valueOf(container_type));
		paras.mPara.setParameter("pstid", String.valueOf(pstid));
		
		// The request is only queued; its result comes back through the HomelandManager callback
		// registered in setCallBack.
		HomeHttpMgr.Ins().addSendQueue(paras);
	}
	
	// 获取指定角色的收藏图板列表
	private void sendLoadCollectContainerRequest()
	{
		HttpTaskPara paras = new HttpTaskPara();
		paras.mUrl = "homeland/container/getContainerBlogs";
		paras.mSigPara = HomeGetCollectContainerInfo.sPara + "";
		
		long container_id = 0;
		int container_type = HomeGetCollectContainerInfo.sPara;
		long pstid = HomelandManager.getIns().getHomeCurrentSelectePstid();
		// Only the first page of collected containers is requested.
		int page = 1;
		
		paras.mPara.setParameter("container_id", String.valueOf(container_id));
		paras.mPara.setParameter("container_type", String.valueOf(container_type));
		paras.mPara.setParameter("pstid", String.valueOf(pstid));
		paras.mPara.setParameter("page", String.valueOf(page));
		
		HomeHttpMgr.Ins().addSendQueue(paras);
	}
	

	@Override
	public void onResume()
	{
		super.onResume();
		// The selected pstid can change while the fragment is paused, so the create button's
		// visibility is checked again on resume.
		setRightBtnVisible();
	}
	
	
	private void setRightBtnVisible()
	{
		// 只有查看的是自己的家园时才显示创建按钮
		if (HomelandManager.getIns().getHomeCurrentSelectePstid() != CharService.Ins().getCharInf().Pstid)
		{
			mHeader.setRightBtnVisible(false);
		} else {
			mHeader.setRightBtnVisible(true);
		}
		
	}
	
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		HomelandManager.getIns().unregGetContainerInfoCb(this.mGetContainerInfoCallBack);
		// The owner's original list is kept, while the collected list and both lists of other
		// users are emptied.
		HomelandManager.getIns().getCollectContainerInfoList().clear();
		HomelandManager.getIns().getOthOriginalContainerInfoList().clear();
		HomelandManager.getIns().getOthCollectContainerInfoList().clear();
	}
	
	

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (mContainerPlusDialog != null)
		{
			// The dialog is dismissed and dropped, so a later plusClicked would build a new one.
			mContainerPlusDialog.dismiss();
			mContainerPlusDialog = null;
		}
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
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
	}
	
	
	public void onBack()
	{
		// mBackListener is only assigned in onCreateView, so this depends on the view having been
		// created with a parent.
		mBackListener.onBack();
	}
	
	
	/**
	 * The owner's list or the other user's list is chosen by comparing the selected pstid with the
	 * current character's Pstid; getCollectContainerList uses the same test.
	 */
	public List<ContainerInfo> getOriginalContainerList()
	{
		if(HomelandManager.getIns().getHomeCurrentSelectePstid()!= CharService.Ins().getCharInf().Pstid)
			return HomelandManager.getIns().getOthOriginalContainerInfoList() ;
		else
			return HomelandManager.getIns().getOriginalContainerInfoList() ;
	}
	
	
	public List<ContainerInfo> getCollectContainerList()
	{
		if(HomelandManager.getIns().getHomeCurrentSelectePstid()!= CharService.Ins().getCharInf().Pstid)
			return HomelandManager.getIns().getOthCollectContainerInfoList() ;
		else
			return HomelandManager.getIns().getCollectContainerInfoList() ;

	}


	
	
}
