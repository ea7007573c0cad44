/*
 * Base screen for the app's activities. onCreate registers the activity in the application's
 * shared activity list and runs four abstract hooks in fixed order: layout, view lookup, logic,
 * listeners. getDataFromServer builds an HttpManager whose listener turns each result code into a
 * Message for a BaseHandler. That handler closes the progress dialog, then either passes the data
 * to a DataCallback or switches the loading view to tap-to-retry and shows a network dialog. The
 * loadingView, progressDialog and httpManager fields are shared by these paths, and retries end up
 * in the subclass's getDataAgain.
 */
package com.belsano.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belsano.R;
import com.belsano.domain.RequestVo;
import com.belsano.http.HttpManager;
import com.belsano.http.HttpRequestListener;
import com.belsano.utils.RongApplication;
import com.belsano.utils.ThreadPoolManager;

import java.util.List;

public abstract class BaseActivity extends Activity implements View.OnClickListener {

	/**
	 * Dialog ids passed to showDialog and dispatched in onCreateDialog.
	 */
	private static final int SHOW_SETNET_DIALOG = 0;
	private static final int SHOW_NETERROR_DIALOG = 1;
	protected RongApplication app;
	public HttpManager httpManager;
	protected Dialog dialog = null;
	protected ProgressDialog progressDialog;
	protected TextView titleBarLeftBTN = null;
	protected TextView titleBarMiddleTV = null;
	protected TextView titleBarRightBTN = null;
	protected Context mContext;
	protected View loadingView;
	protected ProgressBar loadingPb;
	protected TextView loadingTv;
	protected TextView textShopCarNum;
	protected int activityCase;
	protected int currentPage = 0;

	private ThreadPoolManager threadPoolManager = ThreadPoolManager
			.getInstance();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any setContentView, which subclasses call from loadViewLayout inside
		// initView, so it comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = this;
		app = (RongApplication) getApplication();
		// Registered so closeApp can finish every open screen; onDestroy removes it again.
		app.activities.add(this);
		// Runs last so mContext and app are already set when the subclass hooks use them.
		initView();

	}

	@Override
	protected void onDestroy() {
		app.activities.remove(this);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 每页的头部
	 * 
	 * @param leftContent
	 *            左按钮显示
	 * @param middleContent
	 *            中间标题显示
	 * @param rightContent
	 *            右按钮显示
	 */
	protected void setTitleBarView(String leftContent, String middleContent,
			String rightContent) {
		// Needs a layout containing title_bar, so call it after setContentView, as DetailActivity
		// does inside loadViewLayout.
		View titleBarView = findViewById(R.id.title_bar);
		titleBarLeftBTN = (TextView) titleBarView
				.findViewById(R.id.title_bar_left_btn);
		titleBarMiddleTV = (TextView) titleBarView
				.findViewById(R.id.title_bar_middle_tv);
		titleBarRightBTN = (TextView) titleBarView
				.findViewById(R.id.title_bar_right_btn);
		// A null label leaves that button as the layout defines it and without this click
		// listener; the middle title is always set.
		if (leftContent != null) {
			titleBarLeftBTN.setVisibility(View.VISIBLE);
			titleBarLeftBTN.setText(leftContent);
			titleBarLeftBTN.setOnClickListener(this);
		}
		titleBarMiddleTV.setText(middleContent);
		if (rightContent != null) {
			titleBarRightBTN.setVisibility(View.VISIBLE);
			titleBarRightBTN.setText(rightContent);
			titleBarRightBTN.setOnClickListener(this);
		}
	}

	public void onClick(View v) {
		// Only the left button is handled here; a subclass that shows a right button must override
		// onClick to react to it.
		if (v == titleBarLeftBTN) {
			finish();
		}
	}

	/**
	 * 加载布局文件
	 */
	protected abstract void loadViewLayout();

	/**
	 * 加载布局文件中的组件
	 */
	protected abstract void findViewById();

	/**
	 * 设置或读取组件的属性
	 */
	protected abstract void processLogic();

	/**
	 * 设置组件的事件监听
	 */
	protected abstract void setListener();

	/**
	 * 初始化布局
	 */
	private void initView() {
		// Order matters: views exist only after the layout is set, and logic and listeners need
		// those views.
		loadViewLayout();
		findViewById();
		processLogic();
		setListener();
	}

	public void showNetFailedDialog() {
		showDialog(SHOW_SETNET_DIALOG);
	}

	public void showNetErrorDialog() {
		showDialog(SHOW_NETERROR_DIALOG);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case SHOW_SETNET_DIALOG:
			// While finishing, no dialog is built and null is returned for this id.
			if (!this.isFinishing()) {
				dialog = new AlertDialog.Builder(this)
						.setTitle("提示")
						.setMessage("没用网络连接，请设置网络！")
						.setPositiveButton("设置网络",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										// Opens the system wireless settings screen.
										Intent intent = new Intent(
												"android.settings.WIRELESS_SETTINGS");
										startActivity(intent);
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										dialog.cancel();
									}
								}).create();
			}
			break;
		case SHOW_NETERROR_DIALOG:
			if (!this.isFinishing()) {
				dialog = new AlertDialog.Builder(this)
						.setTitle("提示")
						.setMessage("网络不稳定！请重试")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										// 重新尝试获取数据
										showLoadingView();
										// Pairs with showLoadingView so the retry shows the
										// loading state again before the subclass refetches.
										getDataAgain();
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										dialog.cancel();
									}
								}).create();
			}
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	/**
	 * 当网络不稳定重新尝试获取数据
	 */
	protected abstract void getDataAgain();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// A result for request code 0 reloads data whatever the resultCode.
		case 0:
			getDataAgain();
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public boolean checkApp(String packageName) {
		boolean isInstalled = false;
		// Null or empty names return false without asking the PackageManager.
		if (packageName == null || "".equals(packageName)) {
			return isInstalled;
		}
		try {
			// Throws NameNotFoundException when no such package is known, which leaves isInstalled
			// false.
			getPackageManager().getApplicationInfo(packageName,
					PackageManager.GET_UNINSTALLED_PACKAGES);
			isInstalled = true;
		} catch (PackageManager.NameNotFoundException e) {
			isInstalled = false;
		}

		return isInstalled;
	}

	/*
	 * 退出程序
	 */
	protected void closeApp() {
		RongApplication app = (RongApplication) getApplication();
		List<Activity> lists = app.activities;
		// Finishes every registered activity, then ends the whole process.
		for (Activity activity : lists) {
			activity.finish();
		}
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public interface DataCallback<T> {

		/**
		 * 处理服务器返回的数据
		 * 
		 * @param object
		 *            服务器返回的数据
		 * 
		 * @param isShowData
		 *            是否在视图界面显示数据
		 */
		public void processData(T object, boolean isShowData);
	}

	class BaseHandler extends Handler {

		private Context context;
		/**
		 * Raw type: processData receives msg.obj unchecked.
		 */
		private DataCallback callBack;
		private RequestVo reqVo;

		public BaseHandler(Context context, DataCallback callBack,
				RequestVo reqVo) {
			this.context = context;
			this.callBack = callBack;
			this.reqVo = reqVo;
		}

		@Override
		public void handleMessage(Message msg) {
			// 收到消息时,对话框消失
			closeProgressDialog();
			// A success code with a null object counts as a failure. EVENT_CLOSE_SOCKET and
			// unmapped codes match no branch, so they only close the progress dialog.
			if (msg.what == HttpRequestListener.EVENT_GET_DATA_SUCCESS) {
				if (msg.obj == null) {
					// loading页面如果存在，就允许重新获取数据
					if (loadingView != null) {
						showGetDataAgainView();
					} else {
						showNetErrorDialog();
					}
				} else {
					// 这里回调处理数据
					callBack.processData(msg.obj, true);
					closeLoadingView();
				}
			} else if (msg.what == HttpRequestListener.EVENT_NOT_NETWORD) {
				// 网络异常，如果存在loading界面，就让它重新获取数据
				showGetDataAgainView();
				// Both the retry view and the settings dialog are shown; the retry view step does
				// nothing when no loading view exists.
				showNetFailedDialog();
			} else if (msg.what == HttpRequestListener.EVENT_NETWORD_EEEOR) {
				// 网络异常，如果存在loading界面，就让它重新获取数据
				showGetDataAgainView();
				showNetErrorDialog();
			} else if (msg.what == HttpRequestListener.EVENT_GET_DATA_EEEOR) {
				showGetDataAgainView();
				showNetErrorDialog();
			}
		}

		/**
		 * 获取数据失败后，让loading窗口重新尝试获取数据
		 */
		private void showGetDataAgainView() {
			// Only acts while a loading view exists; the spinner is hidden and a tap on the view
			// calls getDataAgain.
			if (loadingView != null) {
				loadingPb.setVisibility(View.GONE);
				loadingTv.setText("获取数据失败！请点击重试");
				loadingView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 重新尝试获取数据
						getDataAgain();
					}
				});
			}
		}
	}

	/**
	 * 获取数据
	 * 
	 * @param requestType
	 *            get&post请求 1--get，其它--post
	 * @param reqVo
	 *            请求数据体
	 * @param callBack
	 *            回调接口
	 */
	protected void getDataFromServer(int requestType, RequestVo reqVo,
			DataCallback callBack) {
		// The handler binds to the Looper of the calling thread, so results from the listener are
		// handled back on that thread via sendMessage.
		final BaseHandler handler = new BaseHandler(this, callBack, reqVo);
		// Replaced on every call, so the Back key in the progress dialog cancels only the latest
		// request.
		httpManager = new HttpManager(mContext, new HttpRequestListener() {

			@Override
			public void action(int actionCode, Object object) {
				// A code outside the switch leaves msg.what at 0, which the handler ignores apart
				// from closing the dialog.
				Message msg = new Message();
				// 处理请求结果，只有260携带数据
				switch (actionCode) {
				case HttpRequestListener.EVENT_NOT_NETWORD:
					msg.what = HttpRequestListener.EVENT_NOT_NETWORD;
					break;
				case HttpRequestListener.EVENT_NETWORD_EEEOR:
					msg.what = HttpRequestListener.EVENT_NETWORD_EEEOR;
					break;
				case HttpRequestListener.EVENT_GET_DATA_EEEOR:
					msg.what = HttpRequestListener.EVENT_GET_DATA_EEEOR;
					msg.obj = null;
					break;
				case HttpRequestListener.EVENT_GET_DATA_SUCCESS:
					msg.obj = object;
					msg.what = HttpRequestListener.EVENT_GET_DATA_SUCCESS;
					break;
				case HttpRequestListener.EVENT_CLOSE_SOCKET:
					msg.what = HttpRequestListener.EVENT_CLOSE_SOCKET;
					break;
				}
				handler.sendMessage(msg);
			}
		}, reqVo);
		// 网络请求开始
		if (requestType == 1) {
			httpManager.getRequeest();
		} else {
			httpManager.postRequest();
		}
	}

	/**
	 * 显示loading页面
	 */
	protected void showLoadingView() {
		// Views are looked up once and cached until closeLoadingView clears loadingView.
		if (loadingView == null) {
			loadingView = findViewById(R.id.loading_view);
			loadingPb = (ProgressBar) loadingView
					.findViewById(R.id.progressBar_loading);
			loadingTv = (TextView) loadingView.findViewById(R.id.tv_loading);
		}
		loadingView.setVisibility(View.VISIBLE);
		loadingPb.setVisibility(View.VISIBLE);
		loadingTv.setText("正在获取数据，请稍后……");
		// Removes any tap-to-retry listener so taps while loading do not start another fetch.
		loadingView.setOnClickListener(null);
	}

	/**
	 * 隐藏loading页面
	 */
	protected void closeLoadingView() {
		if (loadingView != null) {
			loadingView.setVisibility(View.INVISIBLE);
			// Clearing the reference makes later failures show a dialog instead of the retry view;
			// the next showLoadingView looks the views up again.
			loadingView = null;
		}
	}

	/**
	 * 开启等待对话框
	 */
	protected void showProgressDialog() {
		// When finishing and no dialog exists yet, the method returns below without showing
		// anything.
		if (!BaseActivity.this.isFinishing()) {
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(this);
			}
		}
		if (progressDialog == null) {
			return;
		}
		// Set on each show; Back cancels the current request, and returning false lets the dialog
		// still handle the key itself.
		progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (httpManager != null) {
						httpManager.cancelHttpRequest();
					}
				}
				return false;
			}
		});
		progressDialog.show();
	}

	/**
	 * 关闭等待对话框
	 */
	protected void closeProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
}
