/*
 * Full-screen, non-cancellable dialog with a progress bar and a text line, which setProg and
 * setTxt update while it is open. show and dismiss only add debug logging around the Dialog
 * behaviour. If the underlying dismissal throws, dismiss logs the failure instead of passing the
 * exception on.
 */
package cynedor.ui.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.h3d.qqx52.R;

import org.apache.log4j.Logger;

public class LoadingProgressDialog extends Dialog
{
	private ProgressBar mLoading2DProg;
	private TextView mTxt;
	
	private View mView;
	
	private static final Logger logger = Logger.getLogger("h3d_dialog");
	
	private LoadingProgress2DListener mListener;
    
    public LoadingProgressDialog(Context context)
    {
    	this(context, "加载中，请稍候");
    }
    
	public LoadingProgressDialog(Context context, String loadText)
	{
		super(context, R.style.loading_dialog);
		
		super.setCancelable(false);
		mView = LayoutInflater.from(context).inflate(R.layout.loading2d, null);
		mLoading2DProg = (ProgressBar)mView.findViewById(R.id.loading2d_prog);
		mTxt = (TextView)mView.findViewById(R.id.loading2d_txt);
		
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(mView);
		
		// Applied after setContentView so the window fills the screen.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);//充填
	}
	
	public void setProg(final int progress)
	{
		// The value is measured against the bar's maximum, which is 100 unless the layout sets
		// another; for example, 50 fills half the bar at that default.
		mLoading2DProg.setProgress(progress);
	}
	
	public void setTxt(String text)
	{
		mTxt.setText(text);
	}
	
	@Override
	public void show()
	{
		super.show();
		
		logger.debug("loadingProgressDialog show.");
	}
	
	@Override
	public void dismiss()
	{
		// Any exception from super.dismiss is caught and logged, so callers can call dismiss
		// without handling errors.
		try
		{
			super.dismiss();
			
			logger.debug("loadingProgressDialog dismiss.");
		}
		catch (Exception e)
		{
			logger.debug("loadingProgressDialog is corrupt, cannot dismiss.");
		}
	}
	
	public interface LoadingProgress2DListener
	{
		public void refreshUI();
	}
}
