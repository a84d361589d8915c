/*
 * Loads, in a WebView, the URL that ActivityService currently holds, so setLink must be called
 * before this activity starts, as ActivityDialog does. The header image is chosen by matching the
 * URL exactly against Config.BBS_URL or Config.OFFICIAL_URL, and the BBS URL also gets DOM
 * storage, app cache and cookie settings once per instance. InnerWebViewClient keeps navigation
 * inside the WebView, shows and hides the progress bar, and shows a slow-network message if a page
 * has not finished 15 seconds after it started. Back walks the web history before it leaves the
 * activity, and the shared music is paused and resumed with the activity.
 */
package cynedor.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.h3d.qqx52.R;

import framework.constants.Config;

import org.apache.log4j.Logger;

import cynedor.app.XApplication;
import cynedor.service.activity.ActivityService;
import cynedor.service.sound.SoundService;
import cynedor.ui.AbstractFragmentActivity;
import cynedor.ui.component.UiHeaderLayout;
import cynedor.utils.ExitUtil;
import cynedor.utils.UiUtils;

public class ActicityDetailActivity extends AbstractFragmentActivity {

	/**日志*/
	final private static Logger logger = Logger.getLogger("h3d");
	
	/**对于bbs html5*/
	private boolean      m_bbs_init = false;
	
	
	private WebView wv_detail;
	
	private ProgressBar progressbar;//进度条
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_dialog_detail);
		this.init();
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void init() {
	
		progressbar=(ProgressBar) this.findViewById(R.id.web_progress);//进度条
		
		final UiHeaderLayout header = (UiHeaderLayout) this.findViewById(R.id.news_top);
		header.setTitle("");
		header.setTitleImg(R.drawable.huodong_title_img);
		header.setLeftButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActicityDetailActivity.this.backMain();
			}
		});
		
		wv_detail = (WebView) this.findViewById(R.id.news_dialog_wv_detail);
		
		final WebSettings settings = wv_detail.getSettings();
		settings.setJavaScriptEnabled(true);
		wv_detail.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);  
		wv_detail.setHorizontalScrollbarOverlay(true);
		wv_detail.setHorizontalScrollBarEnabled(true);
		
		wv_detail.requestFocus();
		wv_detail.setWebChromeClient(new WebChromeClient());
		// With this client, links open inside this WebView instead of an external browser.
		wv_detail.setWebViewClient(new InnerWebViewClient());
		
		ActivityService activityS = ActivityService.getIns();
		String link = activityS.getLink();
		
		//bbs调用不同处理
		if( link.equals(Config.BBS_URL) ) {
			header.setTitle("");
			header.setTitleImg(R.drawable.bbs_title_img);
			this.initBbsWebview();
			
		}else if (link.equals(Config.OFFICIAL_URL)){
			header.setTitle("");
			header.setTitleImg(R.drawable.official_title_img);
		}
		
		// An empty link shows an error toast and finishes at once; otherwise the page loads.
		if(TextUtils.isEmpty(link)){
			Toast.makeText(this, "页面错误", Toast.LENGTH_SHORT).show();
			this.backMain();
		}else{
			logger.debug("this is picture_link:" + link);
			settings.setJavaScriptEnabled(true);
			wv_detail.loadUrl(link);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		//恢复播放
		SoundService.Ins().ResumeMusic(this);
	}
	
	@Override
	public void onBackPressed() {
		// Uses the WebView history first and leaves only when there is no earlier page.
		if (wv_detail != null && wv_detail.canGoBack()) {  
			wv_detail.goBack();  
        }else{
        	backMain();
        }
	}
	
	@Override
	public void onPause() {
		super.onPause();
		//暂停播放
		SoundService.Ins().PauseMusic(this);
	}
	
	//返回主界面
	private void backMain(){
		this.finish();
		ExitUtil.getInstance().remove(this);

		
	}
	
	private class InnerWebViewClient extends WebViewClient{
		
		//If the page has not finished loading 15s after onPageStarted, show a poor-network hint.
		private Handler          mHandler  = new Handler();
		private Runnable         mRunnable = new Runnable() {
		@Override
		public void run() {
					UiUtils.showMsg( XApplication.getAppContext(),
							"当前网络状况不佳, 请等待或稍候重新载入!");
				  }
		};
		
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
					
			if (url.startsWith("file://") == false) {
				view.loadUrl(url);
			}
			return true;
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// 15 * 1000 = 15000 ms; each page start posts another delay, and removeCallbacks
			// clears every pending post of this runnable, so one finish or error cancels them all.
			mHandler.postDelayed(mRunnable, 15 * 1000);
			
			progressbar.setVisibility(View.VISIBLE);
			
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			mHandler.removeCallbacks(mRunnable);
			
			progressbar.setVisibility(View.GONE);
			
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description,
									String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// A failed load also cancels the slow-network message and hides the progress bar.
			mHandler.removeCallbacks(mRunnable);
			
			progressbar.setVisibility(View.GONE);
		}
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void initBbsWebview() {
		
		if( m_bbs_init != true ) {
			m_bbs_init = true;
			
			WebSettings ws = wv_detail.getSettings();
			ws.setDomStorageEnabled(true);
			// 8 * 1024 * 1024 = 8,388,608 bytes of app cache.
			ws.setAppCacheMaxSize(8 * 1024 * 1024); //8M
			// getDir gives a private directory under the app's data folder, created if absent, to
			// hold the app cache.
			String appCachePath = this.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
			ws.setAppCachePath(appCachePath);
	        ws.setAllowFileAccess(true);
	        ws.setAppCacheEnabled(true);
	        ws.setCacheMode(WebSettings.LOAD_DEFAULT);
	        ws.setJavaScriptEnabled(true);
	        
	        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(this);
	        CookieManager cookieManager = CookieManager.getInstance();
	        cookieManager.setAcceptCookie(true);
	        cookieSyncManager.sync();
	        
	        wv_detail.setWebChromeClient(new WebChromeClient() {
        	public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
                // Each time the quota is hit it grants twice the space asked for; for example, 3
                // MB needed requests a 6 MB quota.
                quotaUpdater.updateQuota(spaceNeeded * 2 ) ;
            }
	        });
		}
	}
	
	@Override
    public void onDestroy() {
        super.onDestroy();
        
        m_bbs_init = false;
    }
	
}
