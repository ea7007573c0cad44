/*
 * Lists bulletins one row each in the shared news_item layout, the row text being bulletinTitle,
 * over whatever list the caller passes in.
 */
package com.belsano.adapter;

import android.content.Context;

import com.belsano.R;
import com.belsano.domain.BulletinVo;

import java.util.ArrayList;

/**
 * 公告标题列表
 */
public class BulletinAdapter extends TitleAdapter<BulletinVo> {

	public BulletinAdapter(Context mContext, ArrayList<BulletinVo> bulletinList) {
		super(mContext, bulletinList, R.layout.news_item, R.id.tv_news_title);
	}

	@Override
	protected String getTitle(BulletinVo item) {
		return item.bulletinTitle;
	}
}
