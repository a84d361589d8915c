/*
 * Base for long-click listeners that defer to onLongClick_CanLock while UILocker is unlocked and,
 * while locked, return true so the long press counts as consumed.
 */
package cynedor.ui.component;

import android.view.View;

/// <summary>
/// 长按事件处理
/// </summary>
public abstract class OnLongClickListener_Locker implements View.OnLongClickListener
{
	@Override
    public boolean onLongClick(View v)
    {
        if (UILocker.Ins().IsLocked())
        {
            return true;
        }
        else
        {
            return onLongClick_CanLock(v);
        }
    }
	
	/// <summary>
    /// 长按事件方法
    /// </summary>
    public abstract boolean onLongClick_CanLock(View v);
}
