/*
 * Shows an online application page in a WebView and switches it between a card form and a loan
 * form with two radio buttons. Each button's check listener builds the page address from a base
 * URL, the current city and, when logged in, the user id, then loads it. processLogic first
 * configures the WebView's zoom, scripts and client, and only then checks the card button, so the
 * first page loads with those settings in place. MyWebViewClient keeps every link inside the view
 * and shows or hides the progress bar, and the back key asks before closing the app.
 */
package com.belsano.ui.apply;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.belsano.R;
import com.belsano.ui.BaseActivity;
import com.belsano.utils.Constant;

import java.lang.reflect.Field;

/**
 * 在线申请
 * 
 */
public class ApplyActivity extends BaseActivity {
	private RadioGroup applyRg;
	private RadioButton loanRb, cardRb;
	private WebView applyWv;
	private ProgressBar pb;
	/**
	 * Address last built by a radio listener; it is rebuilt on every check, so it never carries
	 * the other form's address.
	 */
	private String readUrl;
	/**
	 * Set to 1 by the card listener and 2 by the loan listener; it starts at 1 to match the card
	 * button checked in processLogic.
	 */
	private int applyType = 1;

	@Override
	protected void findViewById() {
		loanRb = (RadioButton) findViewById(R.id.rb_loan);
		cardRb = (RadioButton) findViewById(R.id.rb_card);
		applyWv = (WebView) findViewById(R.id.wv_apply);
		pb = (ProgressBar) findViewById(R.id.webview_pb);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.apply_layout);
		setTitleBarView(null, "申请", null);
	}

	@Override
	protected void processLogic() {
		cardRb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Unchecking also calls this listener, so only the newly checked button builds and
				// loads a URL.
				if (isChecked) {
					applyType = 1;
					// Example: APPLY_CARD_URL + "?CityType=" + the city value; a logged-in user
					// gets "&UserId=" + userId appended below.
					readUrl = Constant.APPLY_CARD_URL + "?CityType="+app.cityKV.get(app.area);
					if (app.isLogin) {
						readUrl = readUrl+"&UserId="+app.userId;
					}
					// Only an http or https address is loaded; anything else shows an error toast
					// and leaves the current page.
					if (URLUtil.isNetworkUrl(readUrl)) {
						applyWv.loadUrl(readUrl);
					} else {
						Toast.makeText(mContext, "对不起， 您输入的网址有错误。", Toast.LENGTH_LONG).show();
					}
				}

			}
		});
		loanRb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					applyType = 2;
					readUrl = Constant.LOAN_APPLICATION_URL + "?CityType="+app.cityKV.get(app.area);
					if (app.isLogin) {
						readUrl = readUrl+"&UserId="+app.userId;
					}
					pb.setVisibility(View.VISIBLE);
					if (URLUtil.isNetworkUrl(readUrl)) {
						applyWv.loadUrl(readUrl);
					} else {
						Toast.makeText(mContext, "对不起， 您输入的网址有错误。", Toast.LENGTH_LONG).show();
					}
				}
			}
		});
		// When the WebView gains focus, its default scale is forced to 0.7 by reflection on
		// private fields; any failure is only printed and leaves the zoom unchanged.
		applyWv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					// 通过反射修改WebView的默认缩放比例
					try {
						Field defaultScale = WebView.class
								.getDeclaredField("mDefaultScale");
						defaultScale.setAccessible(true);
						defaultScale.setFloat(applyWv, 0.7f);
					} catch (SecurityException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (NoSuchFieldException e) {
						e.printStackTrace();
						// If WebView has no mDefaultScale field, the same field is looked up on
						// the object held in its mZoomManager field and set there.
						try {
							Field mZoomManager = WebView.class
									.getDeclaredField("mZoomManager");
							mZoomManager.setAccessible(true);
							Object zoomValue = mZoomManager.get(applyWv);
							Field defaultScaleField = mZoomManager.getType()
									.getDeclaredField("mDefaultScale");
							defaultScaleField.setAccessible(true);
							defaultScaleField.setFloat(zoomValue, 0.7f);
						} catch (SecurityException e1) {
							e1.printStackTrace();
						} catch (IllegalArgumentException
								| IllegalAccessException e1) {
							e1.printStackTrace();
						} catch (NoSuchFieldException e1) {
							e1.printStackTrace();
						}
					}
				}
			}
		});
		
		WebSettings webSet = applyWv.getSettings();
		webSet.setUseWideViewPort(true);
		webSet.setLoadWithOverviewMode(true);
		// 启用JavaScript
		webSet.setJavaScriptEnabled(true);
		// 设置是否支持缩放, 它依赖于setBuiltInZoomControls(boolean)
		webSet.setSupportZoom(true);
		// 设置内置的缩放控件.若为false,则该WebView不可缩放
		webSet.setBuiltInZoomControls(true);
		// 自动加载图片
		webSet.setLoadsImagesAutomatically(true);
		webSet.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		applyWv.setWebViewClient(new MyWebViewClient());
		// Checking the card button fires its listener, which makes the first load; it must stay
		// after setWebViewClient so the progress callbacks apply from the start.
		cardRb.setChecked(true);
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void getDataAgain() {
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	class MyWebViewClient extends WebViewClient  {  
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Shows the bar for every page start, including links followed inside the view.
			pb.setVisibility(View.VISIBLE);
		}
		@Override
		public void onPageFinished(WebView view, String url) {  
			pb.setVisibility(View.INVISIBLE);
		}
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			Toast.makeText(mContext, "Sorry!" + description,
					Toast.LENGTH_LONG).show();
		}
		/**
		 * Loads each link in this same view and returns true, so links never open in another app.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}  
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here, so the WebView never navigates back; it asks instead, and only
		// the confirm button calls closeApp().
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 监听手机BACK键
				AlertDialog alertDialog = new AlertDialog.Builder(ApplyActivity.this).setTitle("退出程序")
				.setMessage("确定要离开客户端？") 
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						closeApp();
					}
				}).setNegativeButton("取消",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create();
			alertDialog.show();
			return true;
		}
		// All other keys return false and are reported as not handled.
		return false;
	}
}
