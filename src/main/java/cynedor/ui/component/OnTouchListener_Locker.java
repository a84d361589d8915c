/*
 * Base for touch listeners; onTouch stays abstract and no UILocker check is added.
 */
package cynedor.ui.component;

import android.view.MotionEvent;
import android.view.View;

/// <summary>
/// 触摸事件处理
/// </summary>
public abstract class OnTouchListener_Locker implements View.OnTouchListener
{
	@Override
    public abstract boolean onTouch(View v, MotionEvent event);
}
