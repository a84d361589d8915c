/*
 * A clickable composite button that inflates a layout of three image views into itself and lets
 * callers swap its background, icon and text images by resource id through chained setters.
 */
package cynedor.ui.society;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.h3d.qqx52.R;

/**
 * 主按钮控件
 *
 */

public class SocietyButton extends RelativeLayout {
	
	private ImageView backImg;
	private ImageView iconImg;
	private ImageView txtImg;
	
	public SocietyButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// Attaching to this view adds the inflated children, so the lookups below can find them;
		// they must follow this call.
		LayoutInflater.from(context).inflate(R.layout.society_button, this, true); 
		backImg = (ImageView) findViewById(R.id.society_btn_bg);
		iconImg = (ImageView) findViewById(R.id.society_btn_icon);
		txtImg= (ImageView) findViewById(R.id.society_btn_txt);
		// Makes the whole group take clicks and focus.
		setClickable(true);
		setFocusable(true);

	}
	
	/**
	 * Sets the view background, not its image source; each setter returns this for chaining.
	 */
	public SocietyButton setBackImg(int resouce)
	{
		backImg.setBackgroundResource(resouce);
		return this;
	}
	
	public SocietyButton setIconImg(int resouce)
	{
		iconImg.setImageResource(resouce);
		return this;
	}
	
	/**
	 * The text is shown as an image resource.
	 */
	public SocietyButton setTxtImg(int resouce)
	{
		txtImg.setImageResource(resouce);
		return this;
	}

}
