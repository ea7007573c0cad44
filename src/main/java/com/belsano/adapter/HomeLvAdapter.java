/*
 * Drives a home ListView whose first row is a bar of four image buttons and whose remaining rows
 * are bulletin titles, so list index i appears in row i+1. The button clicks are routed to the
 * Context, which must be a HomeActivity or the cast throws ClassCastException.
 */
package com.belsano.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsano.R;
import com.belsano.domain.BulletinVo;
import com.belsano.ui.home.HomeActivity;

import java.util.ArrayList;

public class HomeLvAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<BulletinVo> newsList;

	public HomeLvAdapter(Context mContext, ArrayList<BulletinVo> newsList) {
		this.mContext = mContext;
		this.newsList = newsList;
	}

	// 定义有多少条item（第一条为功能按钮栏）
	@Override
	public int getCount() {
		// An empty news list still yields one row, the button bar.
		return newsList.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Row 3 maps to newsList index 2. Row 0 has no bulletin and returns null.
		return position == 0 ? null : newsList.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// 第一条为功能按钮，其余为新闻标题
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Inflates a new view on each call, so a recycled news row is never reused for the button
		// bar, or the reverse.
		if (position == 0) {
			convertView = View.inflate(mContext, R.layout.home_function, null);
			ImageView btn_wylc = (ImageView) convertView
					.findViewById(R.id.btn_wylc);
			ImageView btn_grdk = (ImageView) convertView
					.findViewById(R.id.btn_grdk);
			ImageView btn_lcgw = (ImageView) convertView
					.findViewById(R.id.btn_lcgw);
			ImageView btn_qyrz = (ImageView) convertView
					.findViewById(R.id.btn_qyrz);
			// Each call casts the Context again, so all four buttons report to the same
			// HomeActivity.
			btn_wylc.setOnClickListener((HomeActivity) mContext);
			btn_grdk.setOnClickListener((HomeActivity) mContext);
			btn_lcgw.setOnClickListener((HomeActivity) mContext);
			btn_qyrz.setOnClickListener((HomeActivity) mContext);

		} else {
			convertView = View.inflate(mContext, R.layout.news_item, null);

			TextView tv_news_title = (TextView) convertView
					.findViewById(R.id.tv_news_title);
			tv_news_title.setText(newsList.get(position - 1).bulletinTitle);
		}

		return convertView;
	}
}
