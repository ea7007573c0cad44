/*
 * Only supplies its layout, WebView id, title and Constant.RELEASE_INFO_URL; WebPageActivity does
 * the loading.
 */
package com.belsano.ui.more;

import com.belsano.R;
import com.belsano.utils.Constant;

/**
 * 发布信息页面
 */
public class ReleaseInfoActivity extends WebPageActivity {

	public ReleaseInfoActivity() {
		super(R.layout.release_info_layout, R.id.wv_release_info, "发布信息", Constant.RELEASE_INFO_URL);
	}
}
