/*
 * A header variant that adds a centered horizontal RadioGroup of tab buttons and an optional
 * right-aligned Spinner. The two-argument constructor first lets the parent inflate and set up the
 * header. It then builds the radio group inside the background, sets the navigation bar image and
 * clears the title.
 */
package cynedor.ui.component;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.h3d.qqx52.R;

public class UiHeaderLayoutWithTab extends UiHeaderLayout {

	private RadioGroup mRadioGroup;
	private LinearLayout mLayout;

	/**
	 * Only this constructor calls initial(Context), so addButtonInCenter works only on headers
	 * built through it; with the other constructors mRadioGroup stays null.
	 */
	public UiHeaderLayoutWithTab(Context context, AttributeSet attrs) {
		super(context, attrs);
		initial(context);
	}
	
	/**
	 * An overload of the parent's initial(), not an override, so the parent's setup has already
	 * run inside super(...) and this method adds to it.
	 */
	protected void initial(Context c) {
		mLayout = new LinearLayout(c);
		LayoutParams btParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		btParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		mLayout.setLayoutParams(btParams);
		mRadioGroup = new RadioGroup(c);
		mRadioGroup.setOrientation(LinearLayout.HORIZONTAL);
		// The CENTER_IN_PARENT rule in these parameters centers the radio group inside the
		// background container it is added to.
		mRadioGroup.setLayoutParams(btParams);
		super.addViewToLayout(mRadioGroup);
		super.setHeaderBackgroundRes(R.drawable.navigation_bar_back);
		super.setTitle("");
	}

	public UiHeaderLayoutWithTab(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public UiHeaderLayoutWithTab(Context context) {
		super(context);
	}
	
	public void addButtonInCenter(String buttonString, View.OnClickListener listener, int resid) {
		RadioButton radio = new RadioButton(getContext());
		radio.setText(buttonString);
		radio.setBackgroundResource(resid);
		// The one resource id serves as the background, the button drawable and all four compound
		// drawables of each tab.
		BitmapDrawable bd = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), resid));
		radio.setButtonDrawable(bd);
		radio.setCompoundDrawables(bd, bd, bd, bd);
		radio.setOnClickListener(listener);
		mRadioGroup.addView(radio);
	}
	
	public void addSpinnerToRight(String[] marks, AdapterView.OnItemSelectedListener listener) {
		Spinner spinner = new Spinner(getContext());
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, marks);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(listener);
		LayoutParams btParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		btParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		btParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		btParams.rightMargin = 10;
		btParams.topMargin = 5;
		spinner.setLayoutParams(btParams);
		// The spinner goes on the header itself, not into the background, pinned to the top right
		// with pixel margins of 10 on the right and 5 on top.
		super.addView(spinner);
	}
}
