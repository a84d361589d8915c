/*
 * A row view made of a text label and a checkbox, inflated from slide_switch. init looks up both
 * views and sets the label and the checked state. onClick reports through UiUtils.showMsg.
 */
package cynedor.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.h3d.qqx52.R;

import cynedor.utils.UiUtils;

public class SlideLayout extends LinearLayout implements View.OnClickListener{

	private Context context;
	
	private TextView settingText;
	public CheckBox settingCheckBox;
	
	public SlideLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.slide_switch, this);
	}
	
	public SlideLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.slide_switch, this);		
	}

	public SlideLayout(Context context) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.slide_switch, this);
	}

	/**
	 * 
	 * @param pReturnStrs
	 *            设置标题文字，是否默认开启
	 * @notice 此Layout中的 开关按钮上字体 和 开关按钮
	 */
	public void init(String pReturnStrs, boolean pIsChecked) {
		settingText = (TextView) findViewById(R.id.setting_check_text);
		settingCheckBox = (CheckBox) findViewById(R.id.setting_check_button);

		// 设置标题文字
		settingText.setText(pReturnStrs);
		// 设置是否选中
		settingCheckBox.setChecked(pIsChecked);
	}

	@Override
	public void onClick(View v) {
		// The views are compared by identity, so before init every click falls to the second
		// branch, which reports the feature as not yet open. A click on the checkbox shows its
		// current checked state.
		if (v == settingCheckBox) {
			UiUtils.showMsg(context, "[layout：" + settingCheckBox.isChecked() + "]！");
		} else {
			UiUtils.showMsg(context, "[该功能暂未开放]！");
		}

	}

}
