/*
 * Only supplies its layout, WebView id, title and Constant.REGISTER_URL; WebPageActivity does the
 * loading.
 */
package com.belsano.ui.more;

import com.belsano.R;
import com.belsano.utils.Constant;

/**
 * 注册页面
 */
public class RegisterActivity extends WebPageActivity {

	public RegisterActivity() {
		super(R.layout.register_layout, R.id.wv_register, "注册", Constant.REGISTER_URL);
	}
}
