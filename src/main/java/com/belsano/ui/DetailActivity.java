/*
 * Shows a page in a WebView with a progress bar that hides when loading completes. loadViewLayout
 * reads the title, id and url extras and sets the title bar; processLogic builds a URL when none
 * was passed, sets up the WebView and loads the page.
 */
package com.belsano.ui;

import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.belsano.R;
import com.belsano.utils.Constant;

public class DetailActivity extends BaseActivity {

	private WebView detailWv;
	//标题id
	private String id;
	//标题
	private String title;
	private ProgressBar pb;
	//URL地址
	private String readUrl;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.detail_layout);
		title = getIntent().getStringExtra("title");
		id = getIntent().getStringExtra("id");
		readUrl = getIntent().getStringExtra("url");
		// The title extra feeds the middle title, e.g. title "News" shows "News-详情".
		setTitleBarView("返回", title + "-详情", null);
	}

	@Override
	protected void findViewById() {
		detailWv = (WebView) findViewById(R.id.wv_detail);
		pb = (ProgressBar) findViewById(R.id.webview_pb);
	}

	@Override
	protected void processLogic() {
		if (readUrl == null) {
			
			// The CityType value comes from app.cityKV looked up by app.area, giving
			// DETAIL_URL?CityType=<value>&id=<id>.
			readUrl = Constant.DETAIL_URL + "?CityType="+app.cityKV.get(app.area)+"&id=" + id;
			
		}
		WebSettings settings = detailWv.getSettings();
		// 页面合适屏幕
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		// 单列布局
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		detailWv.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Progress below 100 leaves the bar visible.
				if (newProgress == 100) {
					pb.setVisibility(View.GONE);
				}
			}
		});

		detailWv.setWebViewClient(new WebViewClient() {

			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});

		detailWv.setWebViewClient(new WebViewClient() {
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				Toast.makeText(mContext, "Sorry!" + description,
						Toast.LENGTH_LONG).show();

			}
		});

		// Only http or https URLs load; anything else just shows a toast.
		if (URLUtil.isNetworkUrl(readUrl)) {
			detailWv.loadUrl(readUrl);
		} else {
			Toast.makeText(mContext, "对不起， 您输入的网址有错误。",
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void getDataAgain() {
	}

}
