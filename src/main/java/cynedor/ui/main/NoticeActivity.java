/*
 * Shows an announcement page in a WebView below a header with a back button. Each resume resumes
 * music and runs LoadUrlTask. That task shows a loading dialog and loads the common config off the
 * UI thread, then opens the configured URL on code 0 or a fixed fallback page otherwise.
 * InnerWebViewClient keeps link navigation inside the WebView and shows a network warning toast if
 * a page has not finished 15 seconds after it starts. The back button or any key finishes the
 * activity and removes it from ExitUtil.
 */
package cynedor.ui.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.h3d.qqx52.R;

import org.apache.log4j.Logger;

import cynedor.app.XApplication;
import cynedor.service.Char.CharService;
import cynedor.service.impl.GlobalStateService;
import cynedor.service.sound.SoundService;
import cynedor.ui.AbstractFragmentActivity;
import cynedor.ui.component.UiHeaderLayout;
import cynedor.ui.component.dialog.LoadingDialog;
import cynedor.utils.ExitUtil;
import cynedor.utils.UiUtils;

public class NoticeActivity extends AbstractFragmentActivity
{
	private static final Logger logger = Logger.getLogger("h3d");
	private LoadingDialog loadingDialog;

	private WebView webView;
	private UiHeaderLayout mHeader = null;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Starting MainActivity does not stop onCreate, which still builds this screen.
		if (GlobalStateService.Ins().IsNewCreate())
		{
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
		}
		this.setContentView(R.layout.activity_notice);

		loadingDialog = new LoadingDialog(this, "加载中，请稍候");

		mHeader = (UiHeaderLayout) this.findViewById(R.id.top);
		mHeader.setTitle("活动公告");
		mHeader.setLeftText("返回");
		mHeader.setLeftImageSource(R.drawable.title_btn_back);
		mHeader.setLeftButtonClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				TopLeftBtnClick();
			}
		});

		webView = (WebView) this.findViewById(R.id.pay_webview);
		// Pages run with JavaScript enabled, which is why the lint warning is suppressed above.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new InnerWebViewClient());
	}

	@Override
	public void onResume()
	{
		super.onResume();
		SoundService.Ins().ResumeMusic(this);
		new LoadUrlTask().execute();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		SoundService.Ins().PauseMusic(this);
	}

	/**
	 * Any key, not only back, closes the screen; returning true consumes the event.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		finish();
		ExitUtil.getInstance().remove(this);

		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return true;
	}

	private class InnerWebViewClient extends WebViewClient
	{

		/**
		 * The Handler is bound to the thread that creates the client, so the toast runnable runs
		 * there.
		 */
		private Handler mHandler = new Handler();
		private Runnable mRunnable = new Runnable()
		{
			@Override
			public void run()
			{
				UiUtils.ShowTotast(XApplication.getAppContext(), "当前网络状况不佳, 请等待或稍候重新载入!", 300);
			}
		};

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// Returning true after loading the URL here keeps links inside this WebView.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			// The warning fires 15,000 ms after a page starts unless onPageFinished removes it
			// first.
			mHandler.postDelayed(mRunnable, 15 * 1000);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url)
		{
			mHandler.removeCallbacks(mRunnable);
			super.onPageFinished(view, url);
		}
	}

	private class LoadUrlTask extends AsyncTask<Void, Void, Integer>
	{
		@Override
		protected void onPreExecute()
		{
			// The dialog is shown only if it is not already showing, so repeated resumes do not
			// stack dialogs; both callbacks do nothing.
			if ((loadingDialog != null) && !loadingDialog.isShowing())
			{
				loadingDialog.showEx(new LoadingDialog.IGoOnOperate()
				{
					@Override
					public void onCancel()
					{
					}

					@Override
					public void goon()
					{
					}
				});
			}
		}

		@Override
		protected Integer doInBackground(Void... arg0)
		{

			logger.debug("LoadUrlTask in thread:" + Thread.currentThread().getId());
			// Runs off the UI thread; a return code of 0 means the config loaded.
			return CharService.Ins().LoadCommonConfig_Not_UI();
		}

		@Override
		protected void onPostExecute(Integer code)
		{
			logger.debug("Load Url return code:" + code);
			loadingDialog.dismiss();
			// Any non-zero code falls back to the fixed notice page.
			if (code == 0)
			{
				String url = CharService.Ins().getCommoConfigUrl();
				logger.debug("URL:" + url);
				webView.loadUrl(url);
			}
			else
			{
				webView.loadUrl("http://notice.example/client/app/index.shtml");
			}
		}
	}

	private void TopLeftBtnClick()
	{
		finish();
		ExitUtil.getInstance().remove(this);
	}
}
