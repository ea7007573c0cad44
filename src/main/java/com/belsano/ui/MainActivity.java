/*
 * Main tab screen with five tabs: home, apply, search, info and more. prepare builds a TabItem
 * list, and each tab callback reads the icon, title and Intent of the item at the requested index.
 * onCreate then opens the tab whose index arrives in the "item" extra.
 */
package com.belsano.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsano.R;
import com.belsano.ui.apply.ApplyActivity;
import com.belsano.ui.home.HomeFunctionActivity;
import com.belsano.ui.infomation.InfoTypeActivity;
import com.belsano.ui.more.MoreActivity;
import com.belsano.ui.search.SearchActivity;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends TabHostActivity {

	List<TabItem> mItems;
	private LayoutInflater mLayoutInflater;
	private int item;

	@Override
	protected void prepare() {
		TabItem home = new TabItem("首页", R.drawable.home_bottom_icon,
				R.drawable.bottom_selected_bg, new Intent(MainActivity.this,
						HomeFunctionActivity.class));
		TabItem apply = new TabItem("申请", R.drawable.apply_bottom_icon,
				R.drawable.bottom_selected_bg, new Intent(MainActivity.this,
						ApplyActivity.class));
		TabItem search = new TabItem("搜索", R.drawable.search_bottom_icon,
				R.drawable.bottom_selected_bg, new Intent(MainActivity.this,
						SearchActivity.class));
		TabItem info = new TabItem("资讯", R.drawable.info_bottom_icon,
				R.drawable.bottom_selected_bg, new Intent(MainActivity.this,
						InfoTypeActivity.class));
		TabItem more = new TabItem("更多", R.drawable.more_bottom_icon,
				R.drawable.bottom_selected_bg, new Intent(MainActivity.this,
						MoreActivity.class));
		// List order sets tab indexes: 0 home, 1 apply, 2 search, 3 info, 4 more.
		mItems = new ArrayList<TabItem>();
		mItems.add(home);
		mItems.add(apply);
		mItems.add(search);
		mItems.add(info);
		mItems.add(more);

		getTabWidget();
		mLayoutInflater = getLayoutInflater();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Defaults to 0, the home tab; e.g. an extra of 3 opens the info tab.
		item = getIntent().getIntExtra("item", 0);
		setCurrentTab(item);

	}

	@Override
	protected void setTabItemView(ImageView imageView, TextView textView,
			int index) {
		// Index maps straight into mItems, so it must be below getTabItemCount.
		imageView.setBackgroundResource(mItems.get(index).getIcon());
		textView.setText(mItems.get(index).getTitle());
	}

	@Override
	protected String getTabItemId(int index) {
		// The tab title doubles as the tab id, so titles must differ.
		return mItems.get(index).getTitle();
	}

	@Override
	protected Intent getTabItemIntent(int index) {
		return mItems.get(index).getIntent();
	}

	@Override
	protected int getTabItemCount() {
		return mItems.size();
	}

	@Override
	protected View getTop() {
		return null;
	}

}
