/*
 * Opens the URL passed in the launching intent's "url" extra in a full-screen WebView with no
 * title bar, and closes itself if the extras or the URL cannot be read. onCreate builds the
 * layout, configures the WebView and loads the page. PayWebViewClient then intercepts each
 * navigation. Links with a scheme other than http or ftp go to an external app through
 * shouldOpenApp and the activity finishes; other links reload in place, with an optional Referer
 * header. onDestroy tears down the WebView held in mWebView.
 */
package com.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;

public class ActUtil extends Activity {
	/**
	 * Created in onCreate and released and nulled in onDestroy; it stays null if onCreate returned
	 * early.
	 */
	private WebView mWebView;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle;
		try {
			bundle = getIntent().getExtras();
		} catch (Exception e) {
			finish();
			return;
		}
		// Without extras there is no URL to show, so the activity ends before any view is built.
		if (bundle == null) {
			finish();
			return;
		}
		int width = LinearLayout.LayoutParams.MATCH_PARENT;
		int height = LinearLayout.LayoutParams.MATCH_PARENT;
		String url;
		try {
			url = bundle.getString("url");
		} catch (Exception e) {
			finish();
			return;
		}

		// Must run before setContentView below, because the framework rejects window feature
		// requests once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout ll = new LinearLayout(this.getApplicationContext());
		LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams(width, height);
		ll.setOrientation(LinearLayout.VERTICAL);
		setContentView(ll, parm);
		mWebView = new WebView(this.getApplicationContext());
		// Weight 1 on the reused params object lets the WebView fill the remaining height of the
		// vertical layout.
		parm.weight = 1;
		mWebView.setVisibility(LinearLayout.VISIBLE);
		ll.addView(mWebView, parm);
		WebSettings setting = mWebView.getSettings();
		setting.setRenderPriority(WebSettings.RenderPriority.HIGH);
		setting.setJavaScriptEnabled(true);
		setting.setSavePassword(false);
		setting.setJavaScriptCanOpenWindowsAutomatically(true);
		// Raises the minimum font size by 8 over the current setting; for example, 8 becomes 16.
		setting.setMinimumFontSize(setting.getMinimumFontSize() + 8);
		setting.setAllowFileAccess(false);
		setting.setTextSize(WebSettings.TextSize.NORMAL);
		setting.setPluginState(WebSettings.PluginState.ON);
		mWebView.setVerticalScrollbarOverlay(true);
		mWebView.setWebViewClient(new PayWebViewClient());
		mWebView.loadUrl(url);
	}

	@Override
	protected void onStart() {
		super.onStart();
		setVisible(true);
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Returns false for URLs starting with http or ftp (https already matches the http prefix), so
	 * the WebView keeps them. Any other scheme goes to a browsable ACTION_VIEW intent, and true is
	 * returned even when startActivity throws and the exception is swallowed.
	 */
	private boolean shouldOpenApp(String url) {
		if (url.startsWith("http") || url.startsWith("https") || url.startsWith("ftp"))
			return false;
		try {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			Uri content_url = Uri.parse(url);
			intent.setData(content_url);
			startActivity(intent);
		} catch (Exception e) {
		}
		return true;
	}

	private class PayWebViewClient extends WebViewClient {
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}

		/**
		 * Returning true means the WebView never navigates on its own: this method either finishes
		 * the activity or reloads the URL itself.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (shouldOpenApp(url)) {
				finish();
				return true;
			}
			Uri uri = Uri.parse(url);
			// A non-empty "Referer" query parameter in the target URL is sent as the Referer
			// request header of the reload.
			String headerUrl = uri.getQueryParameter("Referer");
			if (headerUrl != null && !headerUrl.isEmpty()) {
				Map<String, String> extraHeaders = new HashMap<String, String>();
				extraHeaders.put("Referer", headerUrl);
				view.loadUrl(url, extraHeaders);
			} else {
				view.loadUrl(url);
			}
			return true;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mWebView != null) {
			// Child views are removed before destroy, and any Throwable from destroy is swallowed,
			// so teardown still ends with mWebView set to null.
			mWebView.removeAllViews();
			try {
				mWebView.destroy();
			} catch (Throwable ex) {
			}
			mWebView = null;
		}
	}
}
