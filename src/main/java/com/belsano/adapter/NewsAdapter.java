/*
 * Lists news items one row each in the same news_item layout as bulletins, the row text being
 * title, over the list it is given.
 */
package com.belsano.adapter;

import android.content.Context;

import com.belsano.R;
import com.belsano.domain.NewsVo;

import java.util.ArrayList;

/**
 * 新闻标题列表
 */
public class NewsAdapter extends TitleAdapter<NewsVo> {

	public NewsAdapter(Context mContext, ArrayList<NewsVo> newsList) {
		super(mContext, newsList, R.layout.news_item, R.id.tv_news_title);
	}

	@Override
	protected String getTitle(NewsVo item) {
		return item.title;
	}
}
