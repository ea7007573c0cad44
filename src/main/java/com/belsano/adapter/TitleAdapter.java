/*
 * Base for the title lists: a subclass supplies the row layout, the TextView id and getTitle, and
 * each row shows the title of the element at its position. The list is kept by reference, never
 * copied.
 */
package com.belsano.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * One text row per element of a live list, so rows appended to the list show after
 * notifyDataSetChanged.
 */
public abstract class TitleAdapter<T> extends BaseAdapter {

	private Context mContext;
	private List<T> list;
	private int layout;
	private int textId;

	/**
	 * @param layout the row layout
	 * @param textId the TextView in it that shows getTitle
	 */
	protected TitleAdapter(Context mContext, List<T> list, int layout, int textId) {
		this.mContext = mContext;
		this.list = list;
		this.layout = layout;
		this.textId = textId;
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
		// The position doubles as the id, so ids shift when elements are inserted ahead of others.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The ListView hands back recycled rows as convertView. Only a fresh row is inflated, and
		// the text is set on every call because a reused row still shows its old title.
		if (convertView == null) {
			convertView = View.inflate(mContext, layout, null);
		}
		((TextView) convertView.findViewById(textId)).setText(getTitle(list.get(position)));
		return convertView;
	}
}
