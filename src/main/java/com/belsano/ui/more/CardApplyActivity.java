/*
 * Only supplies its layout, WebView id, title and Constant.APPLY_CARD_URL; WebPageActivity does
 * the loading.
 */
package com.belsano.ui.more;

import com.belsano.R;
import com.belsano.utils.Constant;

/**
 * 信用卡申请页面
 */
public class CardApplyActivity extends WebPageActivity {

	public CardApplyActivity() {
		super(R.layout.card_apply_layout, R.id.wv_apply_card, "信用卡申请", Constant.APPLY_CARD_URL);
	}
}
