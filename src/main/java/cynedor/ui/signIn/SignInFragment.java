/*
 * Shows the monthly sign-in screen: onCreateView inflates the grid, month and count labels and
 * wires the header's back button. Each onResume rebuilds the shared SignInAwardInfo from the
 * response stored in SignInService, refreshes the labels, and attaches a new SignInAdapter to the
 * grid. The back button delegates to a SignInFragmentListener that must be set through
 * setmListener first.
 */
package cynedor.ui.signIn;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.h3d.qqx52.R;

import framework.net.signin.MobileSignInResEvent;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

import cynedor.constants.GlobalUIState;
import cynedor.model.signin.SignInAwardInfo;
import cynedor.service.impl.GlobalStateService;
import cynedor.service.signin.SignInService;
import cynedor.ui.component.UiHeaderLayout;

public class SignInFragment extends Fragment {
	private static Logger logger = Logger.getLogger(SignInFragment.class);
	private GridView mGridView;
	private List<Integer> mDataList = new ArrayList<Integer>();
	private SignInAdapter mSignInAdapter;
	private TextView mSignInMonth;
	private TextView mSignInCount;
	private MobileSignInResEvent response;
	private View mView;
	/**
	 * One instance reused across resumes; buildFromNetworkData refills it from the latest stored
	 * response each time.
	 */
	private SignInAwardInfo mSignInAwardInfo = new SignInAwardInfo(); // 签到信息
	private SignInFragmentListener mListener;

	public SignInFragmentListener getmListener() {
		return mListener;
	}

	public void setmListener(SignInFragmentListener mListener) {
		this.mListener = mListener;
	}

	public interface SignInFragmentListener {
		void onBack();

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		mView = inflater.inflate(R.layout.signin_list, container, false);
		mGridView = (GridView) mView.findViewById(R.id.signin_list_gridview);
		mSignInMonth = (TextView) mView.findViewById(R.id.signIn_month);
		mSignInCount = (TextView) mView.findViewById(R.id.signIn_count);

		setHead();
		logger.info("onCreateView");
		return mView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		GlobalStateService.Ins().SetState(GlobalUIState.UI_SIGNIN, false);

		// Takes the response SignInService already holds; nothing here triggers a network request.
		response = SignInService.getInstance().getmCMoblieSignInEventResp();
		mSignInAwardInfo.buildFromNetworkData(response); 
		mSignInMonth.setText(mSignInAwardInfo.signInYear + "年"	+ mSignInAwardInfo.signInMonth + "月签到");
		mSignInCount.setText("本月累计签到" + mSignInAwardInfo.signInCount+ "次");
		// A new adapter per resume binds against the freshly rebuilt info, so its SIGNIN_SUCCESS
		// check reflects the latest response.
		mSignInAdapter = new SignInAdapter(mSignInAwardInfo, getActivity());
		mGridView.setAdapter(mSignInAdapter);
		mGridView.setSelector(R.drawable.comon_transparent);
		// Called after setAdapter but before any icon load can complete, which updateItem relies
		// on.
		mSignInAdapter.setGridView(mGridView);	
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		mDataList.clear();
		logger.info("onDestroy");
	}

	private void setHead() {
		final UiHeaderLayout header = (UiHeaderLayout) mView.findViewById(R.id.signIn_top);
		header.setTitleImg(R.drawable.signin_everyday);
		header.setLeftButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Requires setmListener to have been called; a null listener would throw here.
				mListener.onBack();
				logger.info("onBack");
			}
		});
	}
}
