/*
 * User-system menu: it lists functions whose entries depend on the login state and user type held
 * in the app object, and it routes taps by list position. Logging in through LoginActivity and
 * logging out here change the same app fields and "Rong_Config" keys. The list is rebuilt on
 * resume, after logout and when login returns, so the entries match the session. The back key asks
 * for confirmation before closing the whole app.
 */
package com.belsano.ui.more;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.belsano.R;
import com.belsano.ui.BaseActivity;

import java.util.ArrayList;

/**
 * 用户系统界面
 * 
 */
public class MoreActivity extends BaseActivity {
	/**
	 * The entries are kept in display order. An entry's index equals the position handled in the
	 * click listener.
	 */
	private ArrayList<String> strs; // 数据集合
	private ListView lv;
	private MoreAdapter adapter;

	@Override
	protected void findViewById() {
		lv = (ListView) findViewById(R.id.user_manager_lv);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.user_manager_layout);
		setTitleBarView(null, "用户系统", null);
	}

	@Override
	protected void processLogic() {
		showMoreFunction();
	}

	/**
	 * 加载更多功能
	 */
	private void showMoreFunction() {
		// Logged-out users see "登陆" at position 1, and logged-in users see "退出" there. Logged-in
		// users whose type is one of the three listed codes get five entries, and every other
		// logged-in user also gets "业务管理" at position 5. The click switch depends on this order.
		if (app.isLogin) {
			if (app.userType.equals("10000002")
					|| app.userType.equals("10000003")
					|| app.userType.equals("10000015")) {
				strs = new ArrayList<String>();
				strs.add("注册");
				strs.add("退出");
				strs.add("发布信息");
				strs.add("信用卡申请");
				strs.add("理财申请");
			} else {
				strs = new ArrayList<String>();
				strs.add("注册");
				strs.add("退出");
				strs.add("发布信息");
				strs.add("信用卡申请");
				strs.add("理财申请");
				strs.add("业务管理");
			}
		} else {
			strs = new ArrayList<String>();
			strs.add("注册");
			strs.add("登陆");
			strs.add("发布信息");
			strs.add("信用卡申请");
			strs.add("理财申请");
		}
		adapter = new MoreAdapter(this, strs);
		lv.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		// Rebuilding here picks up any session change made on another screen before this one shows
		// again.
		showMoreFunction();
		super.onResume();
	}

	@Override
	protected void setListener() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 1 branches on app.isLogin in the same way the list does, so the tapped
				// label and the action match.
				switch (position) {
				case 0:// 注册
					Intent intent = new Intent(mContext,
							RegisterActivity.class);
					startActivity(intent);
					break;
				case 1:// 登陆或退出
					if (app.isLogin) {
						Dialog dialog = new AlertDialog.Builder(mContext)
								.setTitle("提示")
								.setMessage("您已登陆！是否退出登陆？")
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// Logout clears the same keys LoginActivity sets. It
												// leaves the username, password and isAutoLogin
												// alone, so the remembered name still fills the
												// login form.
												SharedPreferences sp = mContext.getSharedPreferences(
														"Rong_Config",
														Context.MODE_PRIVATE);
												SharedPreferences.Editor editor = sp.edit();
												editor.putBoolean("isLogin",false);
												editor.putBoolean("isCheck", false);
												editor.putString("userId", "");
												editor.putString("userType", "");
												editor.commit();
												app.isCheck = false;
												app.userId = "";
												app.isLogin = false;
												app.userType = "";
											
												// 重新加载更多界面
												showMoreFunction();
											}
										}).setNeutralButton("取消",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												dialog.cancel();
											}
										}).create();
						dialog.show();
					} else {
						// 跳转到登陆界面
						Intent loginIntent = new Intent(mContext, LoginActivity.class);
						// Code 100 marks a login started from the menu entry, and 102 a login
						// started from "发布信息".
						startActivityForResult(loginIntent, 100);
					}
					break;
				case 2:// 发布信息
					if (app.isLogin) {
						Intent releaseIntent = new Intent(mContext, ReleaseInfoActivity.class);
						startActivity(releaseIntent);
					} else {
						Toast.makeText(mContext, "请先登陆再发布信息", Toast.LENGTH_SHORT).show();
						// 跳转到登陆界面
						Intent loginIntent = new Intent(mContext, LoginActivity.class);
						startActivityForResult(loginIntent, 102);
					}
					break;
				case 3:// 信用卡申请
					Intent cardApplyIntent = new Intent(mContext, CardApplyActivity.class);
					startActivity(cardApplyIntent);
					break;
				case 4:// 理财申请
					Intent finanIntent = new Intent(mContext, FinanActivity.class);
					startActivity(finanIntent);
					break;
				case 5:// 业务管理
					Intent businessIntent = new Intent(mContext, BusinessManActivity.class);
					startActivity(businessIntent);
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	protected void getDataAgain() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both request codes rebuild the list from the current app state, and resultCode is
		// ignored. Code 100 has no break and runs on into 102.
		switch (requestCode) {
		case 100:
			showMoreFunction();
		case 102:
			showMoreFunction();
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed by returning true and shows a confirmation dialog. Only "确定"
		// calls closeApp. Other keys return false without being handled here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回键响应事件
			new AlertDialog.Builder(this)
			.setTitle("退出程序") // 标题
			.setMessage("确定要离开客户端？") // 说明
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							closeApp();
						}
			})
			.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which){
						}
			}).create().show();
			return true;
	}
	return false;
}
}
