/*
 * Login screen: it takes a user name and password, sends them with the current city to the login
 * endpoint, and on success saves the session to the "Rong_Config" preferences and to the shared
 * app object before closing. The base class calls the layout, view-binding, listener and logic
 * hooks. processLogic relies on the views bound in findViewById. The server reply comes back
 * through the DataCallback in login(), where a "star" value of "0" means failure and any other
 * value becomes the user id.
 */
package com.belsano.ui.more;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.belsano.R;
import com.belsano.domain.RequestVo;
import com.belsano.parser.LoginParser;
import com.belsano.ui.BaseActivity;
import com.belsano.utils.Constant;

import java.util.HashMap;

/**登录页面
 * 
 */
public class LoginActivity extends BaseActivity {
	private Button loginBtn, registerBtn;
	private EditText usernameEt, passwordEt;
	/**
	 * These start empty and are refilled from the input fields on every login attempt.
	 */
	private String username = "", password = "";
	private CheckBox rbUsernameCb, rbPasswordCb;
	private boolean isSavePassword, isAutoLogin;

	private SharedPreferences sp;
	/**
	 * These are filled from the parsed server reply inside the login callback.
	 */
	private String userId, star,userType;
	private int check;
	private int currentapiVersion; // 当前版本

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_login:// 登录
			login();
			break;
		}
	}

	@Override
	protected void findViewById() {

		loginBtn = (Button) findViewById(R.id.btn_login);
		passwordEt = (EditText) findViewById(R.id.et_input_password);
		usernameEt = (EditText) findViewById(R.id.et_input_username);
		rbUsernameCb = (CheckBox) findViewById(R.id.cb_remeber_username);
		currentapiVersion = android.os.Build.VERSION.SDK_INT;
	}

	private void login() {
		// Both values are trimmed, so input made only of spaces counts as empty and no request is
		// sent.
		username = usernameEt.getText().toString().trim();
		password = passwordEt.getText().toString().trim();
		if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
			showProgressDialog();
			RequestVo requestVo = new RequestVo();
			requestVo.requestUrl = Constant.LOGIN_URL;
			requestVo.context = mContext;
			HashMap<String, String> map = new HashMap<String, String>();
			// The city type is looked up in app.cityKV using the currently selected app.area.
			map.put("CityType", app.cityKV.get(app.area)); // 城市信息
			map.put("UserName", username);//登陆的用户名
			map.put("PassWord", password);//密码
			requestVo.requestDataMap = map;
			// LoginParser turns the reply into the map that the callback reads through the keys
			// "star", "check" and "type".
			requestVo.jsonParser = new LoginParser();
			getDataFromServer(1, requestVo,
					new DataCallback<HashMap<String, Object>>() {
						public void processData(HashMap<String, Object> object,
								boolean isShowData) {
							star = (String) object.get("star");
							check = (Integer) object.get("check");
							userType = (String) object.get("type");
							if ("0".equals(star)) {
								Toast.makeText(mContext, "登陆失败，请重新登陆",
										Toast.LENGTH_SHORT).show();
							} else {
								userId = star;

								sp = mContext.getSharedPreferences(
										"Rong_Config", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = sp.edit();
								// 判断是否记住密码
								if (rbUsernameCb.isChecked()) {
									editor.putString("username", usernameEt
											.getText().toString().trim());
									editor.putString("password", passwordEt
											.getText().toString().trim());
									editor.putBoolean("isAutoLogin", true);
								} else {
									editor.putString("username", "");
									editor.putString("password", "");
									editor.putBoolean("isAutoLogin", false);
								}
								// 判断认证
								editor.putBoolean("isLogin", true);
								// Only a check value of 1 marks the user as verified. The
								// preference and app.isCheck are set together so they always
								// agree.
								if (check == 1) {
									editor.putBoolean("isCheck", true);
									app.isCheck = true;
								} else {
									editor.putBoolean("isCheck", false);
									app.isCheck = false;
								}
								//用户类型
								editor.putString("userType", userType);
								editor.putString("userId", userId + "");
								// commit() writes synchronously, so the new session is stored
								// before finish() hands control back to MoreActivity.
								editor.commit();

								app.userId = userId + "";
								app.isLogin = true;
								app.userType = userType;
								Toast.makeText(mContext,"登陆成功！", Toast.LENGTH_SHORT).show();
								// The screen closes without setting a result. MoreActivity
								// rebuilds its list in onActivityResult whatever the result code
								// is.
								finish();
							}
						}
					});
		} else {
			Toast.makeText(mContext, "用户名或密码不能为空", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.login_layout);
		setTitleBarView("返回", "登陆", "注册");
		// The right title button swaps this screen for registration and closes login.
		titleBarRightBTN.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, RegisterActivity.class);
				startActivity(intent);
				finish();				
			}
		});
	}

	@Override
	protected void processLogic() {
		// isAutoLogin is written together with the remembered name, so the box is ticked exactly
		// when a stored name is shown.
		sp = mContext.getSharedPreferences("Rong_Config", Context.MODE_PRIVATE);
		username = sp.getString("username", "");
		isAutoLogin = sp.getBoolean("isAutoLogin", false);
		rbUsernameCb.setChecked(isAutoLogin);// 是否记住了用户名
		usernameEt.setText(username);// 用户名

	}

	@Override
	protected void setListener() {
		loginBtn.setOnClickListener(this);
	}

	@Override
	protected void getDataAgain() {

	}

	/**
	 * The same dialog instance is reused across attempts. A back key press while it is showing
	 * cancels the pending request through httpManager. Returning false leaves the dialog's normal
	 * back handling in place.
	 */
	@Override
	protected void showProgressDialog() {

		/* Create the ProgressDialog */
		if (!this.isFinishing()) {
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(this);
			}
		}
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
		progressDialog.setMessage("正在登陆，请稍后……");
		progressDialog.show();
	}


}
