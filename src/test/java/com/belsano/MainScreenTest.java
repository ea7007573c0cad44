/*
 * Checks the tab host: MainActivity builds five tabs, each starting its own activity through
 * LocalActivityManager; the "item" extra picks the opening tab; and the back key only asks before
 * leaving. open builds MainActivity with the extra, and current reads the tab activity now
 * running.
 */
package com.belsano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.belsano.ui.MainActivity;
import com.belsano.ui.apply.ApplyActivity;
import com.belsano.ui.home.HomeFunctionActivity;
import com.belsano.ui.infomation.InfoTypeActivity;
import com.belsano.ui.more.MoreActivity;
import com.belsano.ui.search.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	private MainActivity open(int item) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("item", item);
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	private static Activity current(MainActivity main) {
		return main.getLocalActivityManager().getCurrentActivity();
	}

	@Test
	public void fiveTabsAndSwitchingStartsEachTabsActivity() {
		MainActivity main = open(0);
		String[] titles = { "首页", "申请", "搜索", "资讯", "更多" };
		Class<?>[] screens = { HomeFunctionActivity.class, ApplyActivity.class, SearchActivity.class,
				InfoTypeActivity.class, MoreActivity.class };
		assertEquals(5, main.getTabWidget().getTabCount());
		for (int i = 0; i < 5; i++) {
			// Each tab's title is read from the tabhost_tv view inside its indicator.
			TextView title = (TextView) main.getTabWidget().getChildTabViewAt(i).findViewById(R.id.tabhost_tv);
			assertEquals(titles[i], title.getText().toString());
			// A click must make the tab current, start its activity and mark its indicator
			// selected.
			main.getTabWidget().getChildTabViewAt(i).performClick();
			assertEquals(i, main.getTabHost().getCurrentTab());
			assertEquals(screens[i], current(main).getClass());
			assertTrue(main.getTabWidget().getChildTabViewAt(i).isSelected());
		}
	}

	@Test
	public void itemExtraPicksTheTab() {
		MainActivity main = open(4);
		assertEquals(4, main.getTabHost().getCurrentTab());
		assertEquals(MoreActivity.class, current(main).getClass());
	}

	@Test
	public void backOnEachTabOnlyAsksAndCancelLeavesItOpen() {
		for (int i = 0; i < 5; i++) {
			MainActivity main = open(i);
			Activity tab = current(main);
			// Both DOWN and UP are sent, as a real key press does, before the dialog is looked
			// for.
			main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			assertEquals("确定要离开客户端？", shadowOf(dialog).getMessage().toString());
			// The message names the tab class, so a failure shows which tab closed on back.
			assertFalse(tab.getClass().getSimpleName(), tab.isFinishing() || main.isFinishing());
			// The negative button dismisses the dialog, and neither the tab nor MainActivity may
			// be finishing afterwards.
			dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			assertFalse(tab.isFinishing() || main.isFinishing());
		}
	}

}
