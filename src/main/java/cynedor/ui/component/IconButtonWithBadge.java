/*
 * Combines an icon button, a badge text and a name label, inflated from icon_button_with_badge,
 * into one clickable LinearLayout. Clicks on the icon or on the name are forwarded through
 * performClick, so a single listener on the layout receives both. The badge is hidden when
 * setBadge gets "" and shown otherwise, and the icon's background and size can be changed after
 * inflation.
 */
package cynedor.ui.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.h3d.qqx52.R;

import cynedor.ui.component.button.CustomImageButton;
import cynedor.utils.UiUtils;

/**
 * @Description: 图标按钮，未读取SCORE数
 */
public class IconButtonWithBadge extends LinearLayout {

	/**
	 * Kept so setImageBtnSize can convert dp to pixels.
	 */
	private Context mContext;

	private CustomImageButton mButtonImage = null;
	private TextView mBadgeText = null;
	private StrokeTextView nameTextView = null;

	public IconButtonWithBadge(Context context) {
		super(context);
		// The default constructors start with an empty, hidden badge and the name "name".
		initial(context, "", "name");
	}

	public IconButtonWithBadge(Context context, AttributeSet attrs) {
		super(context, attrs);
		initial(context, "", "name");
	}

	public IconButtonWithBadge(Context context, CharSequence txt, CharSequence name) {
		super(context);
		initial(context, txt, name);
	}

	public TextView getBadgeText() {
		return mBadgeText;
	}

	/**
	 * Must finish before any setter runs, since each field comes from findViewById after
	 * inflation.
	 */
	private void initial(Context context, CharSequence budge, // Score 里字体的内容
			CharSequence name) {
		LayoutInflater.from(context).inflate(R.layout.icon_button_with_badge, this);
		setGravity(Gravity.CENTER_HORIZONTAL);
		this.mContext = context;

		// button image
		mButtonImage = (CustomImageButton) findViewById(R.id.icon);
		// Forwarded to the container so the whole control reports one click.
		mButtonImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IconButtonWithBadge.this.performClick();
			}
		});

		// 关闭聚焦音效
		mButtonImage.setSoundEffectsEnabled(false);

		mBadgeText = (TextView) findViewById(R.id.badge);
		mButtonImage.setPadding(0, 0, 0, 0);
		setBadge(budge);
		mBadgeText.setPadding(0, 0, 0, 0);
		nameTextView = (StrokeTextView) findViewById(R.id.name);
		nameTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				IconButtonWithBadge.this.performClick();
			}
		});

		// 关闭聚焦音效
		nameTextView.setSoundEffectsEnabled(false);

		setClickable(true);
		setFocusable(true);
	}

	/**
	 * 设置按钮资源
	 * 
	 * @param normalId
	 * @param pressedId
	 */
	public void setImageResource(int normalId, int pressedId) {
		mButtonImage.setbg(normalId, pressedId);
	}

	/**
	 * 设置按钮资源
	 * 
	 * @param resId
	 */
	public void setImageResource(int resId) {
		mButtonImage.setBackgroundResource(resId);
	}

	@SuppressLint("NewApi")
	public void setImageResDrawable(Drawable resDrawable) {
		mButtonImage.setBackgroundDrawable(resDrawable);
	}

	public Drawable getImageResource() {
		return mButtonImage.getBackground();
	}

	/**
	 * 释放按钮资源
	 */
	@SuppressLint("NewApi")
	public void releaseImageRes() {
		mButtonImage.setBackgroundDrawable(null);
	}

	/**
	 * reddot设置
	 * 
	 * @param badge
	 */
	public void setBadge(CharSequence badge) {
		// Text is set before the visibility check, so a hidden badge still holds the latest text.
		mBadgeText.setText(badge);
		if (badge == "") {
			// 内容为空时，隐藏reddot
			mBadgeText.setVisibility(View.GONE);
		} else {
			mBadgeText.setVisibility(View.VISIBLE);
		}
	}

	public void setName(String name) {
		nameTextView.setText(name);
	}

	public String getName() {
		// Appending "" turns the CharSequence into a String.
		return nameTextView.getText() + "";
	}

	/**
	 * @Description: 隐藏图标的文字部分
	 */
	public void hideNameText() {
		nameTextView.setVisibility(View.GONE);
	}

	/**
	 * @Description: 配置Icon的宽高
	 * @param width
	 * @param height
	 */
	public void setImageBtnSize(int width, int height) {
		// Width and height are in dp, converted with UiUtils.dip2px; the button must already have
		// layout params from inflation.
		ViewGroup.LayoutParams para = mButtonImage.getLayoutParams();
		para.width = UiUtils.dip2px(mContext, width);
		para.height = UiUtils.dip2px(mContext, height);
		mButtonImage.setLayoutParams(para);
	}

}
