/*
 * An image view whose background swaps between two bitmaps by state: setbg decodes both resources
 * through UiUtils.readBitMap and installs them together as one StateListDrawable.
 */
package cynedor.ui.component.button;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import cynedor.utils.UiUtils;

public class CustomImageButton extends ImageView {
	private Context myContext;

	public CustomImageButton(Context context) {

		super(context);
		this.myContext = context;
	}

	public CustomImageButton(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);
		this.myContext = context;
	}

	public CustomImageButton(Context context, AttributeSet attrs) {

		super(context, attrs);
		this.myContext = context;
	}

	public void setbg(int idNormal, int idPress) {
		StateListDrawable bg = new StateListDrawable();
		Drawable normal = new BitmapDrawable(this.getResources(),
				UiUtils.readBitMap(myContext, idNormal));
		Drawable pressed = new BitmapDrawable(this.getResources(),
				UiUtils.readBitMap(myContext, idPress));
		// StateListDrawable picks the first entry whose states all match, so the pressed and
		// focused entries come before ENABLED_STATE_SET. EMPTY_STATE_SET matches any state and
		// ends the list as the fallback, while a disabled but focused view still gets the pressed
		// image.
		bg.addState(View.PRESSED_ENABLED_STATE_SET, pressed);
		bg.addState(View.ENABLED_FOCUSED_STATE_SET, pressed);
		bg.addState(View.ENABLED_STATE_SET, normal);
		bg.addState(View.FOCUSED_STATE_SET, pressed);
		bg.addState(View.EMPTY_STATE_SET, normal);
		this.setBackgroundDrawable(bg);
	}
}
