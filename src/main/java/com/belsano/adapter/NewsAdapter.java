package com.belsano.adapter;

import android.content.Context;

import com.belsano.domain.NewsVo;

import java.util.ArrayList;

/**
 * 新闻标题列表
 */
public class NewsAdapter extends TitleAdapter<NewsVo> {

	public NewsAdapter(Context mContext, ArrayList<NewsVo> newsList) {
		super(mContext, newsList);
	}

	@Override
	protected String getTitle(NewsVo item) {
		return item.title;
	}
}
