/*
 * Shows a top-up screen: a header with a back button above a JavaScript-enabled WebView that loads
 * a fixed page. A cover image and progress bar are hidden once loading reaches 100. Link clicks
 * reload inside the same WebView. Background music pauses and resumes with the activity, and
 * resuming releases the "cash" UI lock. Leaving, by the header button or any key, finishes the
 * activity, drops it from ExitUtil and plays a slide-out transition.
 */
package cynedor.ui.store;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.h3d.qqx52.R;

import cynedor.service.sound.SoundService;
import cynedor.ui.AbstractFragmentActivity;
import cynedor.ui.component.UILocker;
import cynedor.ui.component.UiHeaderLayout;
import cynedor.utils.ExitUtil;

/**
 * 充值页面
 */
public class PayActivity extends AbstractFragmentActivity {
	private UiHeaderLayout mHeader = null;

	private WebView webView;
	private ImageView cover;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);

		mHeader = (UiHeaderLayout) findViewById(R.id.top);

		mHeader.setTitle("充   值");
		mHeader.setLeftText("返回");

		mHeader.setLeftImageSource(R.drawable.title_btn_back);
		mHeader.setLeftButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TopLeftBtnClick();
			}
		});
		cover = (ImageView) findViewById(R.id.webview_cover);
		webView = (WebView) findViewById(R.id.pay_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl("https://www.qq.com");
		webView.setWebViewClient(new InnerWebViewClient());
		webView.setWebChromeClient(new InnerWebChromeClient());
	}

	@Override
	public void onResume() {
		super.onResume();
		SoundService.Ins().ResumeMusic(this);
		// Released on every resume, so the lock is freed whenever this screen comes back into
		// view.
		UILocker.Ins().UnLockUI("cash");
	}

	public void onPause() {
		super.onPause();
		SoundService.Ins().PauseMusic(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key, not only back, closes the screen, and returning true consumes the event.
		this.finish();
		ExitUtil.getInstance().remove(this);
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * 返回按钮单击事件
	 */
	private void TopLeftBtnClick() {
		PayActivity.this.finish();
		ExitUtil.getInstance().remove(PayActivity.this);
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}

	/**
	 * 内置WebClient便于WebView打开链接
	 */
	private class InnerWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL here and returning true keeps each followed link in this WebView
			// instead of handing it to another app.
			view.loadUrl(url);
			return true;
		}
	}

	/**
	 * 内置WebChromeClient显示加载进度
	 */
	private class InnerWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// The bar is looked up again on every progress callback.
			ProgressBar loadingProgress = (ProgressBar) findViewById(R.id.webview_loading);
			loadingProgress.setProgress(newProgress);
			// Below 100 the cover stays visible; once hidden, nothing here shows it again on later
			// loads.
			if (newProgress == 100) {
				cover.setVisibility(View.INVISIBLE);
				loadingProgress.setVisibility(View.INVISIBLE);
			}
			super.onProgressChanged(view, newProgress);
		}
	}
}
