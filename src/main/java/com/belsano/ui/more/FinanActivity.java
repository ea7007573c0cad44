/*
 * Only supplies its layout, WebView id, title and Constant.FINAN_URL; WebPageActivity does the
 * loading.
 */
package com.belsano.ui.more;

import com.belsano.R;
import com.belsano.utils.Constant;

/**
 * 理财申请页面
 */
public class FinanActivity extends WebPageActivity {

	public FinanActivity() {
		super(R.layout.finan_layout, R.id.wv_finan, "理财申请", Constant.FINAN_URL);
	}
}
