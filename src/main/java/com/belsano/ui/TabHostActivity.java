/*
 * Subclasses answer the abstract hooks, and onCreate drives them in a fixed order. It sets the
 * layout, calls prepare, adds the optional top view, then adds one inflated indicator and one
 * intent-backed tab per index.
 */
package com.belsano.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.belsano.R;

/**
 * Bottom-tab screen: one tab per index, its indicator filled by setTabItemView, its id from
 * getTabItemId and its content the activity of getTabItemIntent. An optional top view from getTop
 * sits above the tab content.
 */
public abstract class TabHostActivity extends TabActivity {

	private TabHost mTabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.api_tab_host);
		mTabHost = getTabHost();
		// prepare runs before every other hook, so getTop, the count and each tab's view, id and
		// intent can rely on what it sets up.
		prepare();
		View top = getTop();
		if (top != null) {
			((LinearLayout) findViewById(R.id.tab_top)).addView(top);
		}
		LayoutInflater inflater = getLayoutInflater();
		// getTabItemCount is asked again on every pass, so it must stay constant while tabs are
		// being added.
		for (int i = 0; i < getTabItemCount(); i++) {
			View tabItem = inflater.inflate(R.layout.api_tab_item, null);
			setTabItemView((ImageView) tabItem.findViewById(R.id.tabhost_iv),
					(TextView) tabItem.findViewById(R.id.tabhost_tv), i);
			mTabHost.addTab(mTabHost.newTabSpec(getTabItemId(i)).setIndicator(tabItem)
					.setContent(getTabItemIntent(i)));
		}
	}

	/**
	 * The index follows the order the tabs were added, 0 for the first.
	 */
	protected void setCurrentTab(int index) {
		mTabHost.setCurrentTab(index);
	}

	/** 在创建标签之前准备数据 */
	protected abstract void prepare();

	protected abstract void setTabItemView(ImageView imageView, TextView textView, int index);

	protected abstract String getTabItemId(int index);

	protected abstract Intent getTabItemIntent(int index);

	protected abstract int getTabItemCount();

	/** 标签内容上方的视图，没有则为 null */
	protected abstract View getTop();
}
