/*
 * Non-cancellable loading dialog that plays a 12-frame PNG sequence through CommonGifMgr and
 * registers itself with LoadingDlgMgr. show() starts the frames, dismisses every other registered
 * loading dialog, and then adds this one, so after each show only this dialog is registered.
 * dismiss() unregisters it and clears the image. showEx adds a gate: when SocketStatistical allows
 * a reminder, a CustomDialog first asks the user whether to continue on a slow network, and the
 * answer decides whether IGoOnOperate.goon or onCancel runs.
 */
package cynedor.ui.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.h3d.qqx52.R;

import framework.gif.CommonGifMgr;
import framework.net.SocketStatistical;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class LoadingDialog extends Dialog
{
	private ImageView mAnimImg;
	
	private View mView;
	
	private static final Logger logger = Logger.getLogger("h3d_dialog");
	
    private static final int sLoadingGifFrameDelay = 100;
    
    public LoadingDialog(Context context)
    {
    	this(context, "加载中，请稍候");
    }
    
	public LoadingDialog(Context context, String loadText)
	{
		super(context, R.style.Dialog);
		
		super.setCancelable(false);
		mView = LayoutInflater.from(context).inflate(R.layout.loading, null);
		mAnimImg = (ImageView)mView.findViewById(R.id.anim_img);
		
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(mView);
		// A BitmapDrawable with no bitmap draws nothing, so the window background is empty and
		// only the layout content shows.
		super.getWindow().setBackgroundDrawable(new BitmapDrawable(context.getResources()));
	}
	
	public void showEx(final IGoOnOperate operate)
	{
		if (SocketStatistical.Ins().isAllowRemind())
		{
			// The flag is cleared before the prompt appears, so the prompt is shown only once
			// until SocketStatistical allows it again; later calls take the else branch straight
			// to show and goon.
			SocketStatistical.Ins().setIsAllowRemind(false);
			
			CustomDialog.Builder builder = new CustomDialog.Builder(getContext());
			builder.setTitle("提示信息");
			builder.setMessage("您当前的网络不好,继续操作可能要等待很久!");
			builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					
					// The spinner is shown before goon runs, so the operation starts with it
					// visible; in the cancel branch the loading dialog is never shown.
					show();
					
					operate.goon();
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss(); 
					
					operate.onCancel();
				}
			});
			builder.create().show();
		}
		else
		{
			show();
			
			operate.goon();
		}
	}
	
	@Override
	public void show()
	{
		super.show();
		
		logger.error("loadingDialog show.");
		
        // The frames are restarted on every show because dismiss clears the image drawable; each
        // frame lasts 100 ms.
        CommonGifMgr.Ins().SetPngGifToImageView(mAnimImg, getPngIndexs(), sLoadingGifFrameDelay, false);
        
        // Each dismissed dialog calls RemoveDlg on itself, so after this line the manager's set is
        // empty or holds only this dialog, and PutDlg then adds it.
        LoadingDlgMgr.Ins().DismissOthers(LoadingDialog.this);
        
        LoadingDlgMgr.Ins().PutDlg(LoadingDialog.this);
	}
	
	private List<Integer> getPngIndexs()
	{
		List<Integer> pngIndexs = new ArrayList<Integer>();
		
		pngIndexs.add(R.drawable.loading_circle_01);
		pngIndexs.add(R.drawable.loading_circle_02);
		pngIndexs.add(R.drawable.loading_circle_03);
		pngIndexs.add(R.drawable.loading_circle_04);
		pngIndexs.add(R.drawable.loading_circle_05);
		pngIndexs.add(R.drawable.loading_circle_06);
		pngIndexs.add(R.drawable.loading_circle_07);
		pngIndexs.add(R.drawable.loading_circle_08);
		pngIndexs.add(R.drawable.loading_circle_09);
		pngIndexs.add(R.drawable.loading_circle_10);
		pngIndexs.add(R.drawable.loading_circle_11);
		pngIndexs.add(R.drawable.loading_circle_12);
		
		return pngIndexs;
	}
	
	@Override
	public void dismiss()
	{
		// If super.dismiss throws, the exception is logged, and the unregistering and image
		// clearing below still run so the manager keeps no entry for this dialog.
		try
		{
			super.dismiss();
			
			logger.error("loadingDialog dismiss.");
		}
		catch (Exception e)
		{
			logger.error("loadingDialog is corrupt, cannot dismiss.");
		}
		
		LoadingDlgMgr.Ins().RemoveDlg(LoadingDialog.this);
		
		mAnimImg.setImageDrawable(null);
		
		logger.error("loadingDialog count:" + LoadingDlgMgr.Ins().getLoadingDialogCount());
	}
	
	public interface IGoOnOperate
	{
		public void goon();
		
		public void onCancel();
	}
}
