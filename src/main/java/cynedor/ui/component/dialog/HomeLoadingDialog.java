/*
 * Full-screen loading dialog with an animated image and a text line that setMsg replaces. Neither
 * a back press nor a touch outside closes it, so the caller has to dismiss it.
 */
package cynedor.ui.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.h3d.qqx52.R;

public class HomeLoadingDialog extends Dialog {

	private Context context;
	private ImageView img;
	private TextView txt;

	public HomeLoadingDialog(Context context) {
		super(context, R.style.loading_dialog);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.home_loading_dialog, null);

		img = (ImageView) view.findViewById(R.id.progress_dialog_loading_img);
		txt = (TextView) view.findViewById(R.id.progress_dialog_loading_txt);
		Animation anim = AnimationUtils.loadAnimation(context,
				R.anim.loading_dialog_progressbar);
		// setAnimation only attaches the animation; it runs once the view is drawn, which happens
		// when the dialog is shown.
		img.setAnimation(anim); // 开始动画

		// Must come before setContentView, because Android refuses window feature requests once
		// content has been added.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(view);

		setCanceledOnTouchOutside(false);// 点击对话框外面 对话框不消失
		setCancelable(false);// 能否用后退键销毁

		// Called after setContentView so the window fills the screen instead of wrapping its
		// content.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);// 充填	
	}

	public void setMsg(String s) {
		txt.setText(s);
	}
	
}
