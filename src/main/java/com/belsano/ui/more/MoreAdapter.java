/*
 * Each string is its own row text, in the usermanager_item layout, over the list passed in.
 */
package com.belsano.ui.more;

import android.content.Context;

import com.belsano.R;
import com.belsano.adapter.TitleAdapter;

import java.util.List;

/**
 * One text row per string.
 */
public class MoreAdapter extends TitleAdapter<String> {

	public MoreAdapter(Context mContext, List<String> list) {
		super(mContext, list, R.layout.usermanager_item, R.id.tv_usermanager);
	}

	@Override
	protected String getTitle(String item) {
		return item;
	}
}
