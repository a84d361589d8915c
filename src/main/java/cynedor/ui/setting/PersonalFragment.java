/*
 * Shows and edits the player's profile: head image, birthday, location, interest and signature.
 * The birthday comes from CharService's CharInf as yyyy-MM-dd and is displayed as yyyy年MM月dd日.
 * Picking a date in the DatePickerDialog starts ModifyBasicInfoTask, which checks the date against
 * the server clock and 1955-01-01, sends it to the server and refreshes the text. Location,
 * interest and signature are edited only in the on-screen TextView through myAlertDialog. The back
 * button calls the PersonalListener, which must be set through setPersonalListener before it is
 * clicked.
 */
package cynedor.ui.setting;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.h3d.qqx52.R;

import framework.font.FontManager;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.log4j.Logger;

import cynedor.model.CharInf;
import cynedor.service.Char.CharService;
import cynedor.service.servertime.ServerTimeService;
import cynedor.ui.component.InfoHeadLayout;
import cynedor.ui.component.UILocker;
import cynedor.ui.component.UiHeaderLayout;
import cynedor.ui.component.dialog.LoadingDialog;
import cynedor.utils.UiUtils;

@SuppressLint("SimpleDateFormat")
public class PersonalFragment extends Fragment implements View.OnClickListener {

	private static final Logger logger = Logger
			.getLogger(PersonalFragment.class.getSimpleName());
	
	/**头像 */
	private InfoHeadLayout headimage;
	/**
	 * Kept for myAlertDialog and nulled in releaseRes, so editing dialogs work only while the view
	 * exists.
	 */
	private LayoutInflater inflater;
	/**上方标题*/
	private UiHeaderLayout header;
	/**头像编辑布局*/
	private RelativeLayout headLayout;
	/**生日编辑布局*/
	private RelativeLayout birthLayout;
	/**生日文本 */
	private TextView birthdate;
	/**所在地文本 */
	private TextView locate;
	/**兴趣 */
	private TextView interest;
	/**个性签名*/
	private TextView introduct;
	/*Loading Dialog*/
	private LoadingDialog loadingDialog;
	/**
	 * dFormat1 formats dates for display and dFormat2 parses the stored form. Both are used only
	 * from UI-thread callbacks (onCreateView and onPostExecute), which matters because
	 * SimpleDateFormat instances are not thread-safe.
	 */
	@SuppressLint("SimpleDateFormat")
	private DateFormat dFormat1 = new SimpleDateFormat("yyyy年MM月dd日");
	private DateFormat dFormat2 = new SimpleDateFormat("yyyy-MM-dd");
	
	public void setPersonalListener(PersonalListener l){
		this.listener= l;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		logger.info("PersonalFragment onCreateView");
		// Without a container no view is built, and every view field stays null.
		if (container == null){
			return null;
		}
		this.inflater = inflater;
		View layout = inflater.inflate(R.layout.fragment_setting_personal,
				container, false);
		header = (UiHeaderLayout) layout.findViewById(R.id.setting_person_top);
		header.setTitleImg(R.drawable.setting_personal_title);
		header.setLeftButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {                                         
				listener.goback();
			}
		});

		headimage = (InfoHeadLayout) layout.findViewById(R.id.personal_headImageButton);
		CharInf homeInfo = CharService.Ins().getCharInf();
		headimage.attatchCharInfo(homeInfo);
		headimage.SetIconMaskImg(R.drawable.info_head_outer_mask);	
		headimage.setHeadImageClickListener(new InfoHeadLayout.HeadImageClickListener() {
			@Override
			public void onClick(CharInf info) {
				 Context c = PersonalFragment.this.getActivity();
				 if(c!=null)
					 UiUtils.showMsg(c, "功能暂未开放，敬请期待！");
			}
		});
		
		// Dismisses a dialog left over from an earlier view creation before replacing it.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		loadingDialog = new LoadingDialog(getActivity(), "发送中，请稍候");
		
		headLayout = (RelativeLayout) layout.findViewById(R.id.personal_layout_head);
		headLayout.setOnClickListener(this);
		
		birthLayout = (RelativeLayout) layout.findViewById(R.id.personal_layout_birth);
		birthLayout.setOnClickListener(this);
		
		birthdate = (TextView) layout.findViewById(R.id.personal_birthdate);
		CharInf myselfInfo = CharService.Ins().getCharInf();
		String birthday = "";
		// With no character info, the birthday text stays empty.
		if (myselfInfo != null){
			birthday = dateFormate(myselfInfo.Birthday);
		}
		
		birthdate.setText(birthday);
		
		locate = (TextView) layout.findViewById(R.id.personal_locate);
		locate.setOnClickListener(this);
		
		interest = (TextView) layout.findViewById(R.id.personal_interest);
		interest.setOnClickListener(this);
		
		introduct = (TextView) layout.findViewById(R.id.personal_introduct);
		introduct.setOnClickListener(this);
		
		FontManager.getInstance().changeFonts(layout);
		return layout;
	}

	/**
	 * Shared by setBirthClick and its positive-button callback; month is zero-based, as in
	 * Calendar.
	 */
	int year;
	int month;
	int day;
	
	@SuppressLint("NewApi")
	private void setBirthClick(){
		// Defaults to today when the stored birthday is missing or unparseable. For "1990-05-12"
		// the picker opens at year 1990, month 4, day 12.
		Calendar calendar = Calendar.getInstance();
		
		CharInf selfInfo = CharService.Ins().getCharInf();
		String str = selfInfo.Birthday;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			date = sdf.parse(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(date!=null)
			calendar.setTime(date);
		
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);	
		
		// No date-set listener is passed, so the chosen date is read only by the custom positive
		// button below.
		final DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),null,year,month,day);
		datePickerDialog.setTitle("设定生日");
		datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE,"设定",new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
				DatePicker datePicker =  datePickerDialog.getDatePicker();
				year = datePicker.getYear();
				month = datePicker.getMonth();
				day = datePicker.getDayOfMonth();
				// The month is passed zero-based; the task adds 1 when it builds the string.
				new ModifyBasicInfoTask().execute(new Integer[]{year,month,day});
			}
			
		});
		datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE,"取消",new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
			
		});
		datePickerDialog.show();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// The UILocker entry keyed "setBirthday" is released on pause, stop and destroy.
		UILocker.Ins().UnLockUI("setBirthday");
	}
	
	@Override
	public void onStop(){
		super.onStop();
		UILocker.Ins().UnLockUI("setBirthday");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		logger.info("PersonalFragment onDestroyView");
		releaseRes();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		logger.info("PersonalFragment onDestroy");
		UILocker.Ins().UnLockUI("setBirthday");
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
	@Override
	public void onClick(View v) {
       // Matches the clicked view by identity against the stored fields.
       if (v == headLayout) {
			UiUtils.showMsg(getActivity(),"功能暂未开放，敬请期待！");
		} else if (v == birthLayout){
			setBirthClick();
		} else if (v == locate){
			myAlertDialog(locate);
		} else if (v == interest){
			myAlertDialog(interest);
		} else if (v == introduct){
			myAlertDialog(introduct);
		} else {
			UiUtils.showMsg(getActivity(),"功能暂未开放，敬请期待！");
		}
	}
	
	/**
	 * 编辑对话框
	 */
	private void myAlertDialog(final TextView v) {
		AlertDialog.Builder myDialog = new AlertDialog.Builder(getActivity());

		final RelativeLayout layout = (RelativeLayout) inflater.inflate(
				R.layout.dialogview, null);

		myDialog.setView(layout);

		final EditText et_search = (EditText) layout
				.findViewById(R.id.searchC);
		et_search.setText(v.getText());

		myDialog.setPositiveButton("完成", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				String searchC = et_search.getText().toString();
				v.setText(searchC);
			}
		});
		myDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		myDialog.show();

	}

	/**
	 * clear() zeroes the time fields, so comparisons use midnight of the date. getDate(1990, 4,
	 * 12) gives 12 May 1990 00:00.
	 */
	private Calendar getDate(int year, int month, int day) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.DATE, day);
		return calendar;
	}
	
	private class ModifyBasicInfoTask extends AsyncTask<Integer,Integer,Integer> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (loadingDialog != null) {
				loadingDialog.show();
			}
		}
		
		@Override
		protected Integer doInBackground(Integer... params) {
			logger.debug("ModifyBasicInfoTask in thread:" + Thread.currentThread().getId());
			// Fewer than three values yields -99, which onPostExecute reports as a network
			// failure.
			if (params.length < 3) {
				return -99; //断网设置失败
			}

			Calendar playerSetDate = getDate(params[0], params[1], params[2]);
			Calendar serverC = Calendar.getInstance();
			// Compares against server time instead of the device clock.
			serverC.setTime(new Date((ServerTimeService.Ins().GetCurServerTime()).getTime()));

			// Both bounds are strict: 1955-01-01 itself equals the lower bound and gets -100,
			// while today passes because its midnight is before the current server time.
			if (playerSetDate.before(serverC) && playerSetDate.after(getDate(1955, 0, 1))) {
				// Builds an unpadded date: (1990, 4, 12) becomes "1990-5-12".
				String birthday = params[0] + "-" + (params[1] + 1) + "-" + params[2];
				int nRet = CharService.Ins().ModifyBirthDayToServer(birthday);
				return nRet;
			} else {
				return -100; //客户端判断非法
			}
		}
		
		@Override
		protected void onPostExecute(Integer nRet) {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			// Any code other than 0 and -99, including a non-zero server result, shows the range
			// message.
			if (nRet == 0){
				UiUtils.showMsg(getActivity(), "设置成功！");
				// Re-reads the birthday from CharInf. The null check covers a view destroyed while
				// the task ran.
				if (birthdate != null)
					birthdate.setText(dateFormate(CharService.Ins().getCharInf().Birthday));
			} else if (nRet == -99){
				UiUtils.showMsg(getActivity(), "设置失败，请检查网络后重试...");
			} else {
				UiUtils.showMsg(getActivity(), "请重新设置1955-"+ServerTimeService.Ins().GetCurrentYear() +"范围内的日期!");
			}
		}
	}
	
	/**
	 * Called from onDestroyView so the fragment keeps no references to views of a destroyed
	 * layout.
	 */
	private void releaseRes() {
		inflater = null;
		headimage = null;
		birthdate = null;
		locate = null;
		interest = null;
		introduct = null;
		header = null;
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		loadingDialog = null;
	}
	/**
	 * Returns the input unchanged when it does not parse as yyyy-MM-dd. "1990-05-12" becomes
	 * "1990年05月12日".
	 */
	private String dateFormate(String dateStr){
		try{
			Date date = dFormat2.parse(dateStr);
			dateStr = dFormat1.format(date);
		}catch(ParseException e){
			e.printStackTrace();
			logger.error(e);
		}
		return dateStr;
	}
	
	public interface PersonalListener{
		public void goback();
	}
	private PersonalListener listener;
	
}
