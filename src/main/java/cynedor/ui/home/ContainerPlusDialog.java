/*
 * Builds a popup dialog placed at the given offset from the top-right corner, holding upload and
 * create buttons; each button calls its listener method and then closes the dialog, and exchange
 * toggles it between shown and hidden.
 */
package cynedor.ui.home;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.h3d.qqx52.R;

public class ContainerPlusDialog {
	public Dialog mDialog;
	
	/**
	 * Does nothing once dismiss has cleared mDialog.
	 */
	public void exchange(){
		if(mDialog != null && mDialog.isShowing()){
			mDialog.dismiss();
		}else if(mDialog != null){
			mDialog.show();
		}
	}
	
	public ContainerPlusDialog(Context context, int x, int y, final PlusDialogListener listener){
		mDialog = new Dialog(context, R.style.dialog);
		
		Window w = mDialog.getWindow(); 
        WindowManager.LayoutParams wl = w.getAttributes(); 
        wl.x = x; 
        wl.y = y; 
        w.setAttributes(wl);
        w.setGravity(Gravity.RIGHT | Gravity.TOP);
        
		mDialog.setContentView(R.layout.container_plus_dialog);
		mDialog.setFeatureDrawableAlpha(0, 0);
		mDialog.setCanceledOnTouchOutside(true);
		
		//按下上传按钮
		Button uploadBtn = (Button)mDialog.findViewById(R.id.container_btn_upload);
		uploadBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.uploadClicked();
				mDialog.dismiss();
			}
		});
		
		
		//按下创建按钮
		Button createBtn = (Button)mDialog.findViewById(R.id.container_btn_create);
		createBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.createClicked();
				mDialog.dismiss();
			}
		});
		
	}
	
	/**
	 * Clears mDialog after closing it, so this instance cannot be shown again.
	 */
	public void dismiss(){
		mDialog.dismiss();
    	mDialog = null;
	}
	
	public interface PlusDialogListener{
		public void uploadClicked();
		public void createClicked();
	}
	
}
