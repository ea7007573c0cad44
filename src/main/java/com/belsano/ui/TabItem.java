/*
 * Has no setters, so title, icon resource id and intent stay as constructed. getIntent returns the
 * very Intent passed in.
 */
package com.belsano.ui;

import android.content.Intent;

/**
 * One bottom tab: its title, icon and the activity it shows. The selected tab is told apart by its
 * icon's selector, so selectedBg is not kept.
 */
public class TabItem {
	private String title;
	private int icon;
	private Intent intent;

	public TabItem(String title, int icon, int selectedBg, Intent intent) {
		this.title = title;
		this.icon = icon;
		this.intent = intent;
	}

	public String getTitle() {
		return title;
	}

	public int getIcon() {
		return icon;
	}

	public Intent getIntent() {
		return intent;
	}
}
