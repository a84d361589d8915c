/*
 * Base for click listeners that call onClick_CanLock only while UILocker is unlocked; a click
 * while locked is dropped after the lock state is logged.
 */
package cynedor.ui.component;

import android.util.Log;
import android.view.View;

/// <summary>
/// 单击事件处理
/// </summary>
public abstract class OnClickListener_Locker implements View.OnClickListener
{
	@Override
    public void onClick(View v)
    {
		Log.e("isLocked", "___" + UILocker.Ins().IsLocked());
        if (!UILocker.Ins().IsLocked())
        {
            onClick_CanLock(v);
        }
    }

	/// <summary>
    /// 单击事件方法
    /// </summary>
    public abstract void onClick_CanLock(View v);
}
