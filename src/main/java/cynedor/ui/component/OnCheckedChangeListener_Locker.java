/*
 * Base for RadioGroup listeners that pass a checked change on to onCheckedChanged_CanLock only
 * while UILocker reports unlocked; while locked the change is logged and dropped.
 */
package cynedor.ui.component;

import android.util.Log;
import android.widget.RadioGroup;

/// <summary>
/// 选中变化事件处理
/// </summary>
public abstract class OnCheckedChangeListener_Locker implements RadioGroup.OnCheckedChangeListener
{
	@Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
            
            if (UILocker.Ins().IsLocked())
            	Log.e("locker","locked");
            else{
            	Log.e("locker","unlocked");
            	onCheckedChanged_CanLock(group, checkedId);
            }
    }
	
	/// <summary>
    /// 选中变化事件方法
    /// </summary>
    public abstract void onCheckedChanged_CanLock(RadioGroup group, int checkedId);
}
