/*
 * Lets the user choose a board from a spinner and pictures from a grid, then posts each picture to
 * the server as a blog entry on that board. onCreateView builds the header, preview gallery,
 * spinner and grid, then queues a container-info request. The header's upload button runs
 * uploadClicked, which validates the choice and then starts a timeout Timer and a
 * PicturesUploadTask. The timeout reaches the UI thread through mHandler as NOT_BACK and cancels
 * the task if it is still running. The pictures live in AlbumManager's upload list, which setGrid,
 * refreshAdapter and the task all read, and isSubmit is the shared flag that keeps only one upload
 * attempt running at a time.
 */
package cynedor.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.h3d.qqx52.R;

import framework.net.home.HomeHttpMgr;
import framework.net.home.HttpTaskPara;
import framework.net.http.HttpMethodType;
import framework.net.http.HttpRequester;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

import cynedor.constants.HomeGeneralPhotoFrom;
import cynedor.constants.LoadPicturesType;
import cynedor.constants.PicturesFrom;
import cynedor.constants.ShowWhichAlbum;
import cynedor.constants.enums.ContainerType;
import cynedor.constants.enums.HomeErrorCode;
import cynedor.model.CharInf;
import cynedor.model.homeland.Container;
import cynedor.model.homeland.ContainerInfo;
import cynedor.model.homeland.HomelandManager;
import cynedor.model.photo.AlbumManager;
import cynedor.model.photo.PictureInfo;
import cynedor.service.Char.CharService;
import cynedor.service.impl.GlobalStateService;
import cynedor.ui.component.UIExecuter;
import cynedor.ui.component.UITimer.UITimer;
import cynedor.ui.component.UiHeaderLayout;
import cynedor.ui.component.dialog.LoadingDialog;
import cynedor.ui.component.dialog.LoadingProgressDialog;
import cynedor.ui.manage.FgtManager;
import cynedor.ui.manage.FgtStatusStruct;
import cynedor.ui.manage.FromWhere;
import cynedor.ui.photo.PictureGallery;
import cynedor.ui.photo.PictureGalleryAdapter;
import cynedor.ui.photo.PicturesActivity;
import cynedor.utils.UiUtils;
import cynedor.constants.HomeConstants;

public class HomeUploadPicFragment extends Fragment {

	/**
	 * Navigation callback set through setListener; goU3DPhoto and goGeneralPhoto call it without a
	 * null check, so it must be set before either runs.
	 */
	private HomeDefFragment.HomeDefFragmentListener mListener;
	private static final Logger slogger = Logger.getLogger("h3d_ui");
	private HomeUploadPicAdapter mPicAdapter;
	private PictureGalleryAdapter mGalleryAdapter;
	private Context mContext;
	private GridView mGridView;
	private PictureGallery mGallery;
	private LoadingDialog mLoadingDialog;
	private FgtStatusStruct mFsstruct;
	private Spinner mSelectSpinner;
	/**
	 * Backing list of mSpinnerAdapter, kept index-aligned with mContainerList; it is cleared and
	 * refilled in place so the adapter keeps pointing at the same list object.
	 */
	private List<String> mContainerTitles = new ArrayList<String>();
	private List<ContainerInfo> mContainerList = new ArrayList<ContainerInfo>();
	private ArrayAdapter<String> mSpinnerAdapter;
	private ContainerInfo mContainerInfo;
	private Container mUploadContainer;
	/**
	 * Zero means no board has been selected yet, and uploadClicked refuses to upload while it
	 * stays zero; the spinner's selection callback sets it.
	 */
	private long mUploadContainerId = 0;
	private LoadingProgressDialog mProgressDialog;
	private boolean mAddPicLock = false;
	private UiHeaderLayout mHeader;
	private HomeSelectPicPopupWindow mPopWindow;
	/**
	 * Timeout timer, created lazily in uploadClicked; onPostExecute cancels and nulls it because a
	 * cancelled java.util.Timer cannot schedule again, so the next upload needs a fresh one.
	 */
	private Timer mUpLoadPicTimer;
	private PicturesUploadTask mUploadTask;
	private HomeActivity.OnBackListener mBackListener;
	/**
	 * Message code the timeout posts; the handler acts on it only while an upload is still
	 * running.
	 */
	private static final int NOT_BACK = 0;
	private Handler mHandler;
	/**
	 * The first onItemSelected call, which the Spinner makes after its adapter is set, forces the
	 * selection to selectId instead of keeping the default position 0.
	 */
	private boolean isFirstonClick = true;
	private int selectId = 0;
	/**
	 * True while no upload is running; the upload button sets it false before calling
	 * uploadClicked, and every path that ends an attempt (refusal, timeout, finish) sets it back
	 * to true.
	 */
	private boolean isSubmit = true;

	public void setListener(HomeDefFragment.HomeDefFragmentListener l) {
		mListener = l;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Without a parent no view is built, and the rest of the setup, including mHandler and the
		// dialog, is skipped.
		if (container == null) {
			return null;
		}

		// Created on the UI thread in onCreateView, so messages sent from the Timer's background
		// thread are handled here on the UI thread, where the dialog and task can be touched.
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				// A finished upload has already reset isSubmit to true, so a timeout that arrives
				// late changes nothing.
				if (msg.what == NOT_BACK && !isSubmit) {

					if (uiTimer != null) {
						uiTimer.cancel();
						uiTimer = null;
					}

					if (mProgressDialog != null) {
						mProgressDialog.hide();
						mProgressDialog.setProg(0);
					}
					// The upload given up on sends no further picture and ends nothing of the next.
					mUploadTask.cancel(true);
					isSubmit = true;
					UiUtils.showMsg(mContext, "网络繁忙，请稍后再试！");
				}
			}
		};

		mFsstruct = new FgtStatusStruct();
		mFsstruct.setFrom(FromWhere.HOME_UPLOAD_PIC);

		// Back closes the topmost layer first: the preview gallery (restoring the header that
		// changeHeader altered), then the picture popup, and only otherwise pops the fragment.
		// Unlike the header's left button, this last branch leaves AlbumManager's upload list as
		// it is.
		mBackListener = new HomeActivity.OnBackListener() {
			@Override
			public void onBack() {
				if (mGallery != null && mGallery.getVisibility() == View.VISIBLE) {
					mGallery.setVisibility(View.GONE);
					mHeader.setTitleImg(R.drawable.shangchuan);
					mHeader.setRightBtnVisible(true);
					mHeader.setRightImageSource(R.drawable.upload_btn_txt);
					// Reinstalls the clear-and-pop left button that changeHeader replaced while
					// previewing.
					mHeader.setLeftButtonClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							AlbumManager.getIns().clearUploadPicture();
							FgtManager.Ins().Pop();
						}
					});
				} else if (mPopWindow != null && mPopWindow.isShowing()) {
					mPopWindow.dismiss();
				} else {
					FgtManager.Ins().Pop();
				}
			}
		};

		// Cloning the inflater with containerUploadTheme makes the layout's views take that
		// theme's styles instead of the activity's.
		ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(
				getActivity(), R.style.containerUploadTheme);
		LayoutInflater localInflater = inflater
				.cloneInContext(contextThemeWrapper);

		mContext = getActivity();
		View view = localInflater.inflate(R.layout.fragment_home_upload_picture,
				container, false);

		// Any dialog left from an earlier view of this fragment is dismissed before a new one is
		// made for this context.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
		mProgressDialog = new LoadingProgressDialog(mContext);
		// setGallery must run before setGrid, because setGrid fills mGalleryAdapter, which
		// setGallery creates.
		setHead(view);
		setGallery(view);
		setSpinner(view);
		setGrid(view);

		// Only queues the request through HomeHttpMgr; this method returns without waiting for a
		// reply.
		sendGetContainerInfoRequest();

		return view;
	}

	private void setGallery(View view) {
		mGallery = (PictureGallery) view.findViewById(R.id.container_upload_gallery);
		mGalleryAdapter = new PictureGalleryAdapter(mContext);
		mGallery.setAdapter(mGalleryAdapter);
	}

	private void setHead(View view) {
		mHeader = (UiHeaderLayout) view.findViewById(R.id.top);
		mHeader.setLeftBtnVisible(true);
		mHeader.setLeftText("");
		mHeader.setLeftButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlbumManager.getIns().clearUploadPicture();
				FgtManager.Ins().Pop();
			}
		});

		mHeader.setRightBtnVisible(true);
		mHeader.setRightImageSource(R.drawable.upload_btn_txt);
		mHeader.setRightText("");
		mHeader.setRightButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flipping isSubmit before the call ignores repeated taps until the current
				// attempt ends.
				if (isSubmit) {
					isSubmit = false;
					uploadClicked();
				}
			}
		});
		mHeader.setTitleImg(R.drawable.shangchuan);
	}

	/**
	 * Checks run in order: a board is chosen, at least one picture is picked, the board is not
	 * full, and all pictures fit within 100. For example, blogCount 98 with 3 pictures gives 101 >
	 * 100 and is refused, while 97 + 3 = 100 passes. Each refusal sets isSubmit back so the button
	 * works again.
	 */
	private void uploadClicked() {
		if (mUploadContainerId == 0) {
			UiUtils.showMsg(mContext, "请选择图板！");
			isSubmit = true;
		} else if (AlbumManager.getIns().getUploadPictures().size() == 0) {
			UiUtils.showMsg(mContext, "请选择上传图片！");
			isSubmit = true;
		} else if (mUploadContainer.blogCount >= 100) {
			UiUtils.showMsg(mContext, "当前所选图板已满");
			isSubmit = true;
		} else if (mUploadContainer.blogCount
				+ AlbumManager.getIns().getUploadPictures().size() > 100) {
			UiUtils.showMsg(mContext, "当前图板容量不够");
			isSubmit = true;
		} else {
			if (mUpLoadPicTimer == null) {
				mUpLoadPicTimer = new Timer();
			}

			// Three or more pictures get 180000 ms (3 minutes) and one or two get 60000 ms; the
			// empty case was refused above, so a picked picture always gets a nonzero timeout.
			int timeflag = 0;
			if (AlbumManager.getIns().getUploadPictures().size() >= 3) {
				timeflag = 1000 * 60 * 3;
			} else if (AlbumManager.getIns().getUploadPictures().size() >= 1) {
				timeflag = 1000 * 60;
			}

			// The TimerTask runs on the Timer's own thread, so it only sends a message to mHandler
			// instead of touching views.
			mUpLoadPicTimer.schedule(new TimerTask() {
				@Override
				public void run() {

					Message msg = new Message();
					msg.what = NOT_BACK;
					mHandler.sendMessage(msg);
				}
			}, timeflag);

			// A new task is made for each attempt, since an AsyncTask instance can be executed
			// only once.
			mUploadTask = new PicturesUploadTask();
			mUploadTask.execute(mUploadContainerId);
		}
	}

	/**
	 * Blocking HTTP POST that is called from doInBackground, off the UI thread. It sends one
	 * picture's local path with the board id and returns the reply's integer "oper", or
	 * HOME_FAILURE's code when the reply cannot be parsed as JSON or has no "oper".
	 */
	private int sendUploadRequest_Not_UI(long containerId, String imgPath) {
		String text = "";
		HttpTaskPara paras = new HttpTaskPara();
		paras.mUrl = "homeland/blog/postBlog";
		paras.mPara.setParameter("blog_content",
				text);
		paras.mPara.setParameter(
				"topic_id",
				String.valueOf(0));
		paras.mPara.setParameter(
				"container_id", String.valueOf(containerId));
		paras.mPara.setParameter(
				"container_type",
				String.valueOf(0));
		paras.mPara.setParameter(
				"image_size", String.valueOf(0));
		paras.mPara.setParameter("file", imgPath);

		HttpRequester requester = HttpRequester.getInstance();
		String result = requester.request(paras.mUrl, HttpMethodType.POST,
				paras.mPara);

		int oper = HomeErrorCode.HOME_FAILURE.mCode;
		try {
			JSONObject json = new JSONObject(result);
			oper = json.getInt("oper");
		}
		catch (JSONException e) {
			slogger.error("err", e);
		}

		return oper;
	}

	private void setSpinner(View view) {

		mSelectSpinner = (Spinner) view
				.findViewById(R.id.container_upload_select_spinner);
		// selectedContainer is compared by reference, so selectId moves only when that exact
		// ContainerInfo object is in the list; otherwise it keeps its previous value, 0 at first.
		List<ContainerInfo> containerList = HomelandManager.getIns()
				.getOriginalContainerInfoList();
		ContainerInfo selectedContainer = HomelandManager.getIns()
				.getmBoardImageListContainerInfo();
		isFirstonClick = true; // 开始的时候第一次点击都是需要强制设置spinner
		mContainerTitles.clear();
		for (int position = 0; position < containerList.size(); position++) {
			ContainerInfo c = containerList.get(position);
			mContainerTitles.add(c.container.title);

			if (selectedContainer != null) {
				if (c == selectedContainer) {
					selectId = position;
				}
			}
		}
		mContainerList.clear();
		mContainerList.addAll(containerList);

		// The closed spinner uses container_spinner_text, while each drop-down row is inflated
		// fresh from upload_spinner_item_with_line with convertView ignored.
		mSpinnerAdapter = new ArrayAdapter<String>(mContext,
				R.layout.container_spinner_text, mContainerTitles) {

			@Override
			public View getDropDownView(int position, View convertView,
					ViewGroup parent) {
				View view = View.inflate(getContext(),
						R.layout.upload_spinner_item_with_line, null);
				TextView label = (TextView) view
						.findViewById(R.id.container_spinner_item_text);
				label.setText(mContainerTitles.get(position));
				return view;
			}
		};

		mSelectSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// On the first call arg2 is ignored and selectId is used; later calls take
						// the position the user chose, arg2.
						ContainerInfo c = new ContainerInfo();
						if (isFirstonClick) {
							mSelectSpinner.setSelection(selectId, true);
							c = mContainerList.get(selectId);
							isFirstonClick = false;
							Log.e("HomeUpLoad", "setSelection is " + selectId);
						} else {
							c = mContainerList.get(arg2);
						}
						Log.e("HomeUpLoad",
								mSelectSpinner.getSelectedItem().toString());
						Log.e("HomeUpLoad", "Id:"
								+ c.container.containerId + ".Title:"
								+ c.container.title);
						// These three fields are what uploadClicked validates against and what
						// onPostExecute hands to the fragment stack.
						mContainerInfo = c;
						mUploadContainer = c.container;
						mUploadContainerId = c.container.containerId;
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});

		mSelectSpinner.setAdapter(mSpinnerAdapter);
	}

	/**
	 * Rebuilds titles and list in place from HomelandManager; selectId and the current selection
	 * are not recomputed.
	 */
	private void refreshSpinnerAdapter() {

		List<ContainerInfo> containerList = HomelandManager.getIns()
				.getOriginalContainerInfoList();
		mContainerTitles.clear();
		for (ContainerInfo c : containerList) {
			mContainerTitles.add(c.container.title);
		}
		mContainerList.clear();
		mContainerList.addAll(containerList);
		mSpinnerAdapter.notifyDataSetChanged();

	}

	private void setGrid(View rootView) {

		mGridView = (GridView) rootView.findViewById(R.id.container_upload_grid);
		mPicAdapter = new HomeUploadPicAdapter(mContext);
		mPicAdapter.setListener(new HomeUploadPicAdapter.UploadAdapterListener() {
			@Override
			public void adaRefreshAdapter() {
				refreshAdapter();
			}
		});

		// The grid shows the upload pictures followed by an add tile named def_plus_button while
		// there is room below MAX_PIC_COUNT. With 2 pictures and room left, positions 0–1 are
		// pictures and 2 is the add tile. The gallery gets only the real pictures, so a picture's
		// grid position equals its gallery position.
		List<PictureInfo> picInfoList = new ArrayList<PictureInfo>();
		List<PictureInfo> galleryPicInfoList = new ArrayList<PictureInfo>();
		List<PictureInfo> uploadPicInfoList = AlbumManager.getIns()
				.getUploadPictures();

		picInfoList.addAll(uploadPicInfoList);
		if (uploadPicInfoList.size() < HomeConstants.MAX_PIC_COUNT) {
			PictureInfo pic = new PictureInfo();
			pic.setmName("def_plus_button");
			picInfoList.add(pic);
		}

		mPicAdapter.setData(picInfoList);
		mPicAdapter.notifyDataSetChanged();

		// Copies the first min(size, MAX_PIC_COUNT) upload pictures into the gallery list.
		for (int i = 0; i < HomeConstants.MAX_PIC_COUNT; i++) {
			if (i < uploadPicInfoList.size()) {
				galleryPicInfoList.add(uploadPicInfoList.get(i));
			}
		}

		mGalleryAdapter.setData(galleryPicInfoList);
		mGalleryAdapter.notifyDataSetChanged();

		mGridView.setSelector(R.drawable.comon_transparent);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long id) {
				Log.e("click", mPicAdapter + "===" + mPicAdapter.getData().size()
						+ "===" + position);
				String tmpPicName = "";
				if (mPicAdapter != null) {
					// The add tile is told apart from real pictures only by its name.
					PictureInfo tmpPic = mPicAdapter.getData().get(position);
					if (tmpPic != null)
						tmpPicName = tmpPic.getmName();
					if (mPicAdapter != null
							&& tmpPicName.equals("def_plus_button")) {// 选择照片
						// The lock is set and cleared around a synchronous call, so it only blocks
						// re-entry while showSelectPic is running.
						if (!mAddPicLock) {
							mAddPicLock = true;

							showSelectPic(rootView);
							mAddPicLock = false;
						}
					} else {// 预览图片
						// The header is switched first so that its left button closes the preview;
						// the grid position is valid as a gallery index because the pictures come
						// first in both lists.
						changeHeader();

						mGallery.setVisibility(View.VISIBLE);
						mGallery.setSelection(position);
					}
				}
			}
		});

		mGridView.setAdapter(mPicAdapter);
	}

	/**
	 * While previewing, the title and upload button are hidden. The left button closes the
	 * preview, restores the header and then puts back the clear-and-pop listener.
	 */
	private void changeHeader() {
		mHeader.setTitleImg(0);
		mHeader.setRightBtnVisible(false);
		mHeader.setLeftButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mGallery.setVisibility(View.GONE);
				mHeader.setTitleImg(R.drawable.shangchuan);
				mHeader.setRightBtnVisible(true);
				mHeader.setLeftButtonClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						AlbumManager.getIns().clearUploadPicture();
						FgtManager.Ins().Pop();
					}
				});
			}
		});
	}

	/**
	 * The popup offers one action here, the album button, which dismisses the popup and opens
	 * PicturesActivity.
	 */
	private void showSelectPic(View rootView) {

		if (mContext != null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.home_sel_pic_popwin, null);
			mPopWindow = new HomeSelectPicPopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);

			mPopWindow.setBottomBtnText("相  册");
			mPopWindow.setBottomBtnClickLis(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					mPopWindow.dismiss();
					goPicturesActivity();
				}
			});
			mPopWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
		}
	}

	private void goU3DPhoto() {
		mListener.goU3DPhoto();
	}

	private void goGeneralPhoto() {
		GlobalStateService.Ins().setGeneralPhotoFrom(
				HomeGeneralPhotoFrom.GENERAL_PHOTO_FROM_UPLOAD_CONTAINER);
		mListener.goGeneralPhoto();
	}

	/**
	 * Sets AlbumManager's load type and album and GlobalStateService's source before starting
	 * PicturesActivity; onResume later rebuilds the grid from AlbumManager's upload list.
	 */
	private void goPicturesActivity() {
		AlbumManager.getIns().loadAllPictures(LoadPicturesType.LOAD_PIC);
		AlbumManager.getIns().setmType(ShowWhichAlbum.Show5SAlbum);
		GlobalStateService.Ins().setPicturesFrom(
				PicturesFrom.PICTURE_FROM_HOMELAND);
		Intent intent = new Intent(mContext, PicturesActivity.class);
		startActivity(intent);
	}

	/**
	 * Same list building as setGrid but without rewiring listeners; onResume calls it, and so does
	 * the grid adapter through its adaRefreshAdapter callback.
	 */
	private void refreshAdapter() {

		List<PictureInfo> picInfoList = new ArrayList<PictureInfo>();
		List<PictureInfo> galleryPicInfoList = new ArrayList<PictureInfo>();
		List<PictureInfo> uploadPicInfoList = AlbumManager.getIns()
				.getUploadPictures();

		picInfoList.addAll(uploadPicInfoList);
		if (uploadPicInfoList.size() < HomeConstants.MAX_PIC_COUNT) {
			PictureInfo pic = new PictureInfo();
			pic.setmName("def_plus_button");
			picInfoList.add(pic);
		}

		mPicAdapter.setData(picInfoList);
		mPicAdapter.notifyDataSetChanged();

		for (int i = 0; i < HomeConstants.MAX_PIC_COUNT; i++) {
			if (i < uploadPicInfoList.size()) {
				galleryPicInfoList.add(uploadPicInfoList.get(i));
			}
		}

		mGalleryAdapter.setData(galleryPicInfoList);
		mGalleryAdapter.notifyDataSetChanged();
	}

	/**
	 * Asks with container id 0, the self picture board type and the current character's Pstid.
	 */
	private void sendGetContainerInfoRequest() {

		HttpTaskPara paras = new HttpTaskPara();
		CharInf roleInfo = CharService.Ins().getCharInf();
		paras.mUrl = "homeland/container/getContainerInfo";
		long container_id = 0;
		int container_type = ContainerType.SELF_PICTURE_BOARD.value;
		long pstid = roleInfo.Pstid;
		paras.mPara.setParameter("container_id",
				String.valueOf(container_id));
		paras.mPara.setParameter("container_type",
				String.valueOf(container_type));
		paras.mPara.setParameter("pstid",
				String.valueOf(pstid));
		HomeHttpMgr.Ins().addSendQueue(paras);

	}

	@Override
	public void onResume() {

		super.onResume();

		// The progress dialog is rebuilt on every resume, and mAddPicLock is cleared in case it
		// was left set.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
		mAddPicLock = false;
		mProgressDialog = new LoadingProgressDialog(mContext);
		refreshAdapter();
	}

	@Override
	public void onDestroyView() {

		super.onDestroyView();

		// The dialog is dismissed here only if it is showing; otherwise onCreateView or onResume
		// replaces it later.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
		mAddPicLock = false;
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
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	public void onBack() {
		mBackListener.onBack();
	}

	/**
	 * Params are the board id, progress values are percentages and the result is the last server
	 * "oper" code. onPreExecute copies the upload list on the UI thread, so the background loop
	 * works on its own snapshot.
	 */
	private class PicturesUploadTask extends AsyncTask<Long, Integer, Integer> {
		List<PictureInfo> picList = new ArrayList<PictureInfo>();
		/**
		 * Simulated progress: uiTimer runs mProgressTask every 200 ms and raises mTick by 1 up to
		 * 90. The bar reaches 90 after 18 s (90 × 200 ms) and holds there until the last picture
		 * succeeds and 100 is published.
		 */
		public int mTick = 0;
		Runnable mProgressTask = new Runnable() {
			@Override
			public void run() {
				if (mTick < 90)
					mTick++;

				publishProgress(mTick);
			}
		};

		@Override
		protected void onPreExecute() {

			mProgressDialog.show();
			mProgressDialog.setProg(0);
			picList.clear();
			picList.addAll(AlbumManager.getIns().getUploadPictures());
		}

		@Override
		protected Integer doInBackground(Long... params) {

			// uiTimer may have been nulled by an earlier finish or timeout, so a new one is made
			// before scheduling.
			if (uiTimer == null)
				uiTimer = new UITimer();
			uiTimer.schedule(mProgressTask, 0, 200);
			int oper = HomeErrorCode.HOME_FAILURE.mCode;
			if (picList.size() != 0) {
				long containerId = params[0];

				// Pictures are posted one at a time, and the loop stops at the first non-success
				// code or once the timeout has cancelled the task. Pictures sent before stay
				// posted. The result is the code of the last request sent.
				for (int i = 0; i < picList.size(); i++) {
					PictureInfo picInfo = picList.get(i);
					oper = sendUploadRequest_Not_UI(containerId,
							picInfo.getmPath());

					if (oper != HomeErrorCode.HOME_SUCCESS.mCode || isCancelled()) {
						break;
					}
					// 100 is published only after the final picture succeeds, never for a partial
					// upload.
					if (i == picList.size() - 1) {
						publishProgress(100);
					}
				}
			}
			return oper;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

			int value = values[0];
			if (mProgressDialog != null) {
				mProgressDialog.setProg(value);
			}
		}

		@Override
		protected void onPostExecute(Integer oper) {
			// AsyncTask skips onPostExecute for a cancelled task, so after a timeout the cleanup
			// happens in mHandler instead; here both timers stop and the dialog hides before the
			// result is shown.
			if (mUpLoadPicTimer != null) {
				mUpLoadPicTimer.cancel();
				mUpLoadPicTimer = null;
			}
			if (uiTimer != null) {
				uiTimer.cancel();
				uiTimer = null;
			}
			if (mProgressDialog != null) {
				mProgressDialog.hide();
				mProgressDialog.setProg(0);
			}

			if (oper == HomeErrorCode.HOME_SUCCESS.mCode) {
				slogger.error("Home upload success:" + oper + ","
						+ HomeErrorCode.parseInt(oper).toString());

				UiUtils.showToastWithPic(mContext, "上传成功",
						R.drawable.face_smile, R.drawable.home_toast_bg, 500);

				// The 500 ms delay matches the toast duration. The upload list is cleared first,
				// then the chosen board is stored under "containerInfo" in the stack entry from
				// Peek before popping.
				UIExecuter.Ins().PostDelay(500, new Runnable() {

					@Override
					public void run() {
						AlbumManager.getIns().clearUploadPicture();
						// Left already with back: the entry on top is another screen's.
						if (!isAdded()) {
							return;
						}
						FgtStatusStruct fgtss = FgtManager.Ins().Peek();
						if (fgtss != null) {
							fgtss.put("containerInfo", mContainerInfo);
							FgtManager.Ins().RepalceUIElement(fgtss);
						}
						FgtManager.Ins().Pop();

					}
				});
			} else {
				slogger.error("Home upload error:" + oper + ","
						+ HomeErrorCode.parseInt(oper).toString());
				UiUtils.showToastWithPic(mContext, "上传失败",
						R.drawable.face_cry, R.drawable.home_toast_bg, 1000);
			}
			// Reset on both success and failure so the upload button works again.
			isSubmit = true;
		}
	}

	/**
	 * Created eagerly; doInBackground makes a new one whenever a finish or timeout has cancelled
	 * and nulled it.
	 */
	private UITimer uiTimer = new UITimer();
}
