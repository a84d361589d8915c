/*
 * A generic header bar inflated from the header layout, with a background container, a title with
 * an optional extra title image, and left and right outlined buttons. The buttons start INVISIBLE
 * and keep their space; the setters show, size, recolor or rebind them. Subclasses put their own
 * views inside the background through addViewToLayout. destory drops every view reference, after
 * which none of the setters can be used.
 */
package cynedor.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.h3d.qqx52.R;

import framework.font.FontManager;

import cynedor.utils.UiUtils;

public class UiHeaderLayout extends RelativeLayout {


	private RelativeLayout mBackground;
	public StrokeTextView leftButton;
	private StrokeTextView rightButton;
	public TextView title;
	private Button titleImage;
	private Context context;

	/**
	 * Protected so subclasses can reuse it. It needs context set first, and it leaves the title
	 * image GONE while the buttons are only INVISIBLE.
	 */
	protected void initial() {
		LayoutInflater.from(context).inflate(R.layout.header, this);
		mBackground = (RelativeLayout) findViewById(R.id.header_background);
		leftButton = (StrokeTextView) findViewById(R.id.header_left_button);
		leftButton.setStrokeWidth(2);
		leftButton.setStrokeColor(0xffffffff);
		rightButton = (StrokeTextView) findViewById(R.id.header_right_button);
		rightButton.setStrokeWidth(2);
		rightButton.setStrokeColor(0xffffffff);
		leftButton.setVisibility(View.INVISIBLE);
		rightButton.setVisibility(View.INVISIBLE);
		title = (TextView) findViewById(R.id.header_txt);
		titleImage = (Button) findViewById(R.id.header_txt_image);
		titleImage.setVisibility(View.GONE);
		FontManager.getInstance().changeFonts(title);
		FontManager.getInstance().changeFonts(leftButton);
		FontManager.getInstance().changeFonts(rightButton);
		FontManager.getInstance().changeFonts(titleImage);
	}

	/**
	 * Only this constructor, the one used when inflating from XML, turns the left button into a
	 * visible 40 by 40 dp back button with the home_head_back_btn background and no padding; the
	 * other two leave it hidden.
	 */
	public UiHeaderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initial();
		setLeftText("");
		setLeftBtnSize(40, 40);
		leftButton.setBackgroundResource(R.drawable.home_head_back_btn);
		setLeftImagePadding(0, 0, 0, 0);
		leftButton.setVisibility(View.VISIBLE);
	}

	public void setHeaderBackgroundRes(int resId) {
		mBackground.setBackgroundResource(resId);
	}

	public UiHeaderLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initial();
	}

	public UiHeaderLayout(Context context) {
		super(context);
		this.context = context;
		initial();
	}

	public void setTitle(String title) {
		this.title.setText(title);
	}

	public void setTitleImg(int resId) {
		// Sets the background of the title text view itself, not of the separate title image.
		this.title.setBackgroundResource(resId);
	}

	public void setExtraTitleImg(int resId) {
		// Any positive id shows the extra image; 0 or a negative value hides it but keeps its
		// space.
		if( resId > 0 ) {
			this.titleImage.setBackgroundResource(resId);
			titleImage.setVisibility(View.VISIBLE);
		}else
			titleImage.setVisibility(View.INVISIBLE);
	}
	
	public void setTitleCilckListener( OnClickListener listenr ) {
		this.title.setOnClickListener(listenr);
	}

	public void setTitleImageClickListener( OnClickListener listenr ) {
		this.titleImage.setOnClickListener(listenr);
	}
	
	public void setLeftBtnTextColor(int color) {
		leftButton.setTextColor(color);
	}

	public void setRightBtnTextColor(int color) {
		rightButton.setTextColor(color);
	}

	public void setLeftBtnSize(int width, int height) {
		ViewGroup.LayoutParams para;
		para = leftButton.getLayoutParams();

		// Sizes come in dp and are converted with UiUtils.dip2px before being applied.
		para.width = UiUtils.dip2px(context, width);
		para.height = UiUtils.dip2px(context, height);

		leftButton.setLayoutParams(para);
	}

	public void setRightBtnSize(int width, int height) {
		ViewGroup.LayoutParams para;
		para = rightButton.getLayoutParams();

		para.width = UiUtils.dip2px(context, width);
		para.height = UiUtils.dip2px(context, height);

		rightButton.setLayoutParams(para);
	}

	public void setLeftBtnVisible(boolean isShow) {
		// INVISIBLE keeps the button's space, so the title and other siblings do not shift when it
		// is hidden.
		if (isShow)
			leftButton.setVisibility(View.VISIBLE);
		else
			leftButton.setVisibility(View.INVISIBLE);
	}

	public void setRightBtnVisible(boolean isShow) {
		if (isShow)
			rightButton.setVisibility(View.VISIBLE);
		else
			rightButton.setVisibility(View.INVISIBLE);
	}

	public void setLeftImagePadding(int l, int t, int r, int b) {
		leftButton.setPadding(l, t, r, b);
	}

	public void setLeftImageSource(int id) {
	}

	public void setRightImageSource(int id) {
		// setBackgroundResource(0) clears the background, so an id of 0 shows a bare button, and
		// only a negative id hides it.
		if( id >= 0 ) {
			rightButton.setBackgroundResource(id);
			rightButton.setPadding(0, 0, 0, 0);
			rightButton.setVisibility(VISIBLE);
		}
		else
			rightButton.setVisibility(INVISIBLE);

	}

	public void setLeftText(String txt) {
	}

	public void setRightText(String txt) {
		rightButton.setText(txt);
	}

	public void setLeftButtonClickListener(OnClickListener leftButtonClickListener) {
		this.leftButton.setOnClickListener(leftButtonClickListener);

	}

	public void setRightButtonClickListener(OnClickListener rightButtonClickListener) {
		this.rightButton.setOnClickListener(rightButtonClickListener);
	}
	
	protected void addViewToLayout(View view) {
		// The view is added to the background container rather than to the header itself, so it is
		// positioned inside that container.
		mBackground.addView(view);
	}
	
	public StrokeTextView getRightBtn() {
		return rightButton;
	}
	
	/**
	 * After this every view field is null, so the setters and listener methods above would fail;
	 * call it only once the header is finished with.
	 */
	public void destory() {
		leftButton = null;
		rightButton = null;
		title = null;
		titleImage = null;
		mBackground = null;
	}
}
