package com.belsano.ui.more;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belsano.R;

import java.util.List;

/**
 * One text row per string.
 */
public class MoreAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> list;

	public MoreAdapter(Context mContext, List<String> list) {
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.usermanager_item, null);
		}
		((TextView) convertView.findViewById(R.id.tv_usermanager)).setText(list.get(position));
		return convertView;
	}
}
