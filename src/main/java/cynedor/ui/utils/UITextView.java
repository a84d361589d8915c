/*
 * TextView subclass that only passes its two constructors through to the base class.
 */
package cynedor.ui.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 道具名称文本 (UiItemLayout)
 */
public class UITextView extends TextView {

	public UITextView(Context context) {
		super(context);
	}

	public UITextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
