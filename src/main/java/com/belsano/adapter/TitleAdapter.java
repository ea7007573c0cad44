package com.belsano.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belsano.R;

import java.util.ArrayList;

/**
 * One title row (news_item) per element of a live list, so rows appended to the list show after
 * notifyDataSetChanged.
 */
public abstract class TitleAdapter<T> extends BaseAdapter {

	private Context mContext;
	private ArrayList<T> list;

	protected TitleAdapter(Context mContext, ArrayList<T> list) {
		this.mContext = mContext;
		this.list = list;
	}

	protected abstract String getTitle(T item);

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
			convertView = View.inflate(mContext, R.layout.news_item, null);
		}
		((TextView) convertView.findViewById(R.id.tv_news_title)).setText(getTitle(list.get(position)));
		return convertView;
	}
}
