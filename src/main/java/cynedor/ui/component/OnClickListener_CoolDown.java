/*
 * Base for click listeners that run onClick_CoolDown at most once per cooldown window measured on
 * server time; a click inside the window shows an alert message instead.
 */
package cynedor.ui.component;

import android.content.Context;
import android.view.View;

import cynedor.service.servertime.ServerTimeService;
import cynedor.utils.UiUtils;

/// <summary>
/// 加上cd
/// </summary>
public abstract class OnClickListener_CoolDown implements View.OnClickListener
{
	
	/// <summary>
    /// cd 时间，毫秒
    /// </summary>
    private long mCoolDownTime;
    
    /// <summary>
    /// 上一次刷新时间
    /// </summary>
    private long mLastRefreshTime = 0;
    /// <summary>
    /// 报警字串
    /// </summary>
    private String mAlertMsg = "当前您的刷新操作过于频繁，请稍后再进行吧！"; 
    
    private Context mContext = null;
    
    /// <param name="cdTime">毫秒</param>
    public OnClickListener_CoolDown(long cdTime, Context c)
    {
        mCoolDownTime = cdTime;
        mContext = c;
    }

    public void setAlertMsg(String s){
    	mAlertMsg = s;
    }
    
    
	@Override
	public void onClick(View v)
	{
		// Strictly greater than: with a 1000 ms cooldown and a last click at 5000, a click at 6000
		// is rejected and one at 6001 runs; the initial 0 lets the first click through.
		if((ServerTimeService.Ins().GetCurServerTime().getTime() - mLastRefreshTime) > mCoolDownTime)
        {
            //该刷新按钮可点击
            mLastRefreshTime = ServerTimeService.Ins().GetCurServerTime().getTime(); //更新上次刷新时间
            // The time is recorded before the callback runs, so a callback that throws still
            // starts the cooldown.
            onClick_CoolDown(v);
        }
        else
        {
            //该刷新频繁
            if (mContext != null)
            {
                UiUtils.showMsg(mContext, mAlertMsg);
            }
        }
	}
	
	/// <summary>
    /// cd允许后的Click处理方法
    /// </summary>
	public abstract void onClick_CoolDown(View v);
}
