/*
 * Each subclass only passes its layout, WebView id, title text and URL. loadViewLayout sets the
 * layout and title bar, then processLogic configures the WebView and loads the URL. The remaining
 * hooks are left empty.
 */
package com.belsano.ui.more;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belsano.ui.BaseActivity;

/**
 * A screen that shows one page in its WebView under a title bar with a back button, loaded the way
 * DetailActivity and ApplyActivity load theirs.
 */
abstract class WebPageActivity extends BaseActivity {

	private final int layoutId;
	private final int webViewId;
	private final String title;
	private final String url;

	WebPageActivity(int layoutId, int webViewId, String title, String url) {
		this.layoutId = layoutId;
		this.webViewId = webViewId;
		this.title = title;
		this.url = url;
	}

	@Override
	protected void loadViewLayout() {
		setContentView(layoutId);
		setTitleBarView("返回", title, null);
	}

	@Override
	protected void findViewById() {
	}

	@Override
	protected void processLogic() {
		WebView webView = (WebView) findViewById(webViewId);
		WebSettings settings = webView.getSettings();
		// Wide viewport with overview mode fits a wide page to the screen width, and the zoom
		// settings let the user enlarge it.
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		// Loading the link in the same view and returning true keeps every followed link inside
		// this WebView instead of passing it to another app.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webView.loadUrl(url);
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void getDataAgain() {
	}
}
