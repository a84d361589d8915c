/*
 * Lets the user pick one of their original containers from a spinner, then confirm or cancel; the
 * chosen container id, or the cancel, goes to a PicturesUploadDialogListener. At construction the
 * spinner is filled from HomelandManager's stored original container list, and a fresh list is
 * requested. A callback registered with HomelandManager refills the spinner when the reply
 * arrives, and dismiss unregisters that callback. mContainerTitles backs the adapter, and
 * mContainerList is kept in the same order, so a spinner position maps to a ContainerInfo.
 * sendUploadRequest_Not_UI posts an image path with a container id to the blog endpoint and
 * returns the server's oper code.
 */
package cynedor.ui.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.h3d.qqx52.R;

import framework.net.home.HttpTaskPara;
import framework.net.http.HttpMethodType;
import framework.net.http.HttpRequester;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

import cynedor.constants.enums.HomeErrorCode;
import cynedor.model.homeland.ContainerInfo;
import cynedor.model.homeland.HomelandManager;
import cynedor.model.homeland.HomelandManager.IGetContainerInfoCallBack;

public class PicturesUploadDialog extends Dialog {

	private Spinner mSelectSpinner;
	
	private Button mPositiveBtn;
	private	Button mNagetiveBtn;
	
	private ArrayAdapter<String> mSpinnerAdapter;
	
	private List<String> mContainerTitles = new ArrayList<String>();
	private List<ContainerInfo> mContainerList = new ArrayList<ContainerInfo>();
	
	/**
	 * Id from the last spinner selection; it stays 0 until onItemSelected runs with a non-empty
	 * list.
	 */
	private long mSelectedContainerId;
	
	/**
	 * Receives the selected id or the cancel; only the two-argument constructor supplies it, and
	 * it is null otherwise.
	 */
	private PicturesUploadDialogListener mListener;
	private TextView mTxt;
	
	/**
	 * Points to this dialog so the anonymous click listeners can dismiss it; it is set at the end
	 * of the constructor, before any click can happen.
	 */
	private PicturesUploadDialog mDialog;
	
	private static final Logger logger = Logger.getLogger("h3d_dialog");
	private IGetContainerInfoCallBack mGetContainerInfoCallBack;
    
	public PicturesUploadDialog(Context context) {
		this(context, null);
	}
    
	public PicturesUploadDialog(Context context, PicturesUploadDialogListener listener)
	{
		super(context, R.style.loading_dialog);
		
		super.setCancelable(false);
		View v = LayoutInflater.from(context).inflate(R.layout.pictures_upload_dialog, null);
		
		mListener = listener;
		
		mTxt = (TextView)v.findViewById(R.id.loading2d_txt);		
		mPositiveBtn = (Button)v.findViewById(R.id.picture_upload_positive);
		mNagetiveBtn = (Button)v.findViewById(R.id.picture_upload_negative);
		
		setClicked();
		// setSpinner must run before regCallBack and refreshSpinnerAdapter, because both end in
		// mSpinnerAdapter.notifyDataSetChanged and the adapter is created here.
		setSpinner(v);		
		
		regCallBack();
		// The callback is registered before the request is sent, so a fast reply still reaches it.
		HomelandManager.getIns().sendGetSelfContainerInfoRequest();
		
		// Re-reads the stored list right after the request; if the reply has not arrived yet, this
		// shows the same list as setSpinner, and the callback updates it later.
		refreshSpinnerAdapter();
		
		
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(v);
		
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);//充填
		
		setCanceledOnTouchOutside(false);// 点击对话框外面 对话框不消失
        setCancelable(false);// 能否用后退键销毁
        
        mDialog = PicturesUploadDialog.this;
	}
	
	private void regCallBack() {
		mGetContainerInfoCallBack = new IGetContainerInfoCallBack() {
			
			@Override
			public void onLoadContainerInfo(List<ContainerInfo> containerInfoList) {
				Log.e("select", "callback");
				
				// The list passed in is not used; the refresh re-reads HomelandManager's original
				// container list instead.
				refreshSpinnerAdapter();
			}
		};
		
		HomelandManager.getIns().regGetContainerInfoCb(mGetContainerInfoCallBack);
	}
	
	public void setTxt(String txt)
	{
		mTxt.setText(txt);
	}
	
	private void setClicked()
	{
		mPositiveBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The listener is told first, and then the dialog is dismissed, which also
				// unregisters the container callback.
				mListener.yesButtonClicked(mSelectedContainerId);
				
				mDialog.dismiss();
			}
		});
		mNagetiveBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mListener.cancleButtonClicked();
				
				mDialog.dismiss();
			}
		});
	}
	
	private void refreshSpinnerAdapter() {
		List<ContainerInfo> containerList = HomelandManager.getIns().getOriginalContainerInfoList();
		// Both lists are cleared and refilled in the same order, so index i in mContainerTitles
		// and mContainerList names the same container; the adapter was built on mContainerTitles,
		// so notifyDataSetChanged shows the new titles.
		mContainerTitles.clear();
		for (ContainerInfo c : containerList) {
			mContainerTitles.add(c.container.title);
		}
		
		mContainerList.clear();
		mContainerList.addAll(containerList);
		
		mSpinnerAdapter.notifyDataSetChanged();
	}
	
	private void setSpinner(View v) {
		mSelectSpinner = (Spinner) v.findViewById(R.id.picture_upload_dialog_spinner);
		
		List<ContainerInfo> containerList = HomelandManager.getIns().getOriginalContainerInfoList();
		mContainerTitles.clear();
		for (ContainerInfo c : containerList) {
			mContainerTitles.add(c.container.title);
		}
		
		mContainerList.clear();
		mContainerList.addAll(containerList);
		
		// Only the open drop-down list uses the upload_spinner_item row, inflated fresh for each
		// position; the closed spinner keeps the default view built from container_spinner_text.
		mSpinnerAdapter = new ArrayAdapter<String>(getContext(), R.layout.container_spinner_text, mContainerTitles) {
			@Override
			public View getDropDownView(int position, View convertView,
					ViewGroup parent) {
				View view = View.inflate(getContext(), R.layout.upload_spinner_item, null);
				TextView label = (TextView) view.findViewById(R.id.container_spinner_item_text);
				label.setText(mContainerTitles.get(position));
				return view;
			}
		};
		
		mSelectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The size check covers an empty list; otherwise arg2, the spinner position,
				// indexes mContainerList directly because it stays in the same order as the
				// titles.
				if (mContainerList != null && mContainerList.size() > 0) {
					ContainerInfo c = mContainerList.get(arg2);
					Log.e("select", "Id:" + c.container.containerId + ".Title:" + c.container.title);
					mSelectedContainerId = c.container.containerId;
				}
				else {
					Log.e("select", "mContainerList is null");
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		
		// When the list is not empty, the spinner selects position 0 on layout, which calls
		// onItemSelected and sets mSelectedContainerId without a tap.
		mSelectSpinner.setAdapter(mSpinnerAdapter);
	}
	
	private int sendUploadRequest_Not_UI(long containerId, String imgPath) {
		
		// The post text is empty; topic id, container type and image size are all sent as 0.
		String text = "";
		
		HttpTaskPara paras = new HttpTaskPara();
        paras.mUrl = "homeland/blog/postBlog";
       
        paras.mPara.setParameter("blog_content", text);
        paras.mPara.setParameter("topic_id", String.valueOf(0));
        paras.mPara.setParameter("container_id", String.valueOf(containerId));
        paras.mPara.setParameter("container_type", String.valueOf(0));
        paras.mPara.setParameter("image_size", String.valueOf(0));
        paras.mPara.setParameter("file", imgPath);

        HttpRequester requester = HttpRequester.getInstance();
        String result = requester.request(paras.mUrl, HttpMethodType.POST, paras.mPara);
        
        // Starts as HOME_FAILURE's code and stays that way unless the reply parses as JSON with an
        // integer "oper"; because the return sits in finally, any other exception from parsing is
        // also discarded and this default is returned.
        int oper = HomeErrorCode.HOME_FAILURE.mCode;
        
        try {
        	JSONObject resultObj = new JSONObject(result);
        	oper = resultObj.getInt("oper");
        } catch (JSONException jsone) {
        	logger.error("err", jsone);
        } finally {
        	return oper;
        }
        
	}
	
	@Override
	public void show()
	{
		super.show();
		
		logger.error("PicturesUploadDialog show.");
	}

	@Override
	public void dismiss()
	{
		// Unregistered before the dismissal attempt, so the callback stops refreshing this dialog
		// even if super.dismiss throws.
		HomelandManager.getIns().unregGetContainerInfoCb(mGetContainerInfoCallBack);
		
		try
		{
			super.dismiss();
			
			logger.error("PicturesUploadDialog dismiss.");
		}
		catch (Exception e)
		{
			logger.error("PicturesUploadDialog is corrupt, cannot dismiss.");
		}
	}
	
	public interface PicturesUploadDialogListener
	{
		
		public void cancleButtonClicked();
		
		public void yesButtonClicked(long containerId);
	}
	
}
