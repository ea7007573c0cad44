/*
 * Checks the home tab's own behavior: the banner gallery with its caption and dots, the picture
 * cache, the area picker, the auto-advance after a cancelled touch, and the two failure paths of
 * an unreachable server and of no network. Screens.stub() runs before each test, and most tests
 * build MainActivity, take the home tab and wait for its load before acting.
 */
package com.belsano;

import static com.belsano.Screens.await;
import static com.belsano.Screens.awaitLoaded;
import static com.belsano.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsano.ui.DetailActivity;
import com.belsano.ui.MainActivity;
import com.belsano.ui.home.HomeFunctionActivity;
import com.belsano.utils.CommonUtil;
import com.belsano.utils.ImageUtil;
import com.belsano.utils.RongApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * The shared application object, read to check where the area picker stores its choice.
	 */
	private final RongApplication app = RongApplication.getInstance();

	@Before
	public void startStub() throws Exception {
		Screens.stub();
	}

	private HomeFunctionActivity openHome() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		return (HomeFunctionActivity) main.getLocalActivityManager().getCurrentActivity();
	}

	/**
	 * Returns the resource id the dot's background drawable was created from, so a test can tell
	 * the selected dot from the unselected ones.
	 */
	private static int dotRes(LinearLayout dots, int i) {
		return shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId();
	}

	@Test
	public void homeShowsTheCitysBannerCachedPicturesMarqueeAndOpensATappedBanner() {
		HomeFunctionActivity home = openHome();
		awaitLoaded(home);
		Gallery gallery = home.findViewById(R.id.gallery);
		TextView banner = home.findViewById(R.id.banner_tv);
		LinearLayout dots = home.findViewById(R.id.imgPoint);
		assertEquals("温州金融资讯第1期", banner.getText().toString());
		assertEquals(3, dots.getChildCount());
		// Dot 0 starts selected, matching the first picture.
		assertEquals(R.drawable.banner_tab_selected, dotRes(dots, 0));
		assertEquals(View.VISIBLE, home.findViewById(R.id.tv_arquee).getVisibility());
		assertEquals("温州：欢迎使用融资在线", ((TextView) home.findViewById(R.id.tv_arquee)).getText().toString());

		// The shown picture is downloaded, cached, and then replaces the placeholder.
		String url = "http://www.loanportal.example:8181/images/banner1.png";
		// The cache file name is the MD5 of the picture URL, appended to the cache directory path.
		File cached = new File(ImageUtil.getCacheImgPath() + CommonUtil.md5(url));
		await(() -> cached.exists()
				&& ((ImageView) gallery.getSelectedView()).getDrawable() instanceof BitmapDrawable);
		// loadImage is given the cached path and a callback that throws if a download is reported;
		// getting a bitmap back shows the picture is read from the file.
		Bitmap again = new ImageUtil().loadImage(cached.getPath(), url, false, (b, p) -> {
			throw new AssertionError("a cached picture is not downloaded again");
		});
		assertNotNull(again);

		gallery.setSelection(gallery.getSelectedItemPosition() + 1);
		Screens.idle();
		assertEquals("温州金融资讯第2期", banner.getText().toString());
		// After advancing one picture, dot 1 becomes selected and dot 0 goes back to the
		// unselected drawable.
		assertEquals(R.drawable.banner_tab_selected, dotRes(dots, 1));
		assertEquals(R.drawable.banner_tab_unselected, dotRes(dots, 0));

		int position = gallery.getSelectedItemPosition();
		// The position is passed as both position and id; the intent carries the tapped banner's
		// page in its url extra.
		gallery.performItemClick(gallery.getSelectedView(), position, position);
		Intent detail = next(home);
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("http://www.loanportal.example:8181/pages/Content/show.do?id=141", detail.getStringExtra("url"));
	}

	@Test
	public void areaPickerStoresTheAreaAndReloadsThatCity() {
		HomeFunctionActivity home = openHome();
		awaitLoaded(home);
		home.findViewById(R.id.tv_area).performClick();
		// choose(4) picks 绍兴; the choice must land in app.area, in rongSp under "area" and on the
		// label, and for this city tv_arquee is GONE.
		Screens.choose(4);
		awaitLoaded(home);

		assertEquals("绍兴", app.area);
		assertEquals("绍兴", app.rongSp.getString("area", ""));
		assertEquals("绍兴", ((TextView) home.findViewById(R.id.tv_area)).getText().toString());
		assertEquals("绍兴金融资讯第1期", ((TextView) home.findViewById(R.id.banner_tv)).getText().toString());
		assertEquals(View.GONE, home.findViewById(R.id.tv_arquee).getVisibility());

		// 嘉兴 has no banner pictures: the home screen shows no dots and stays up.
		home.findViewById(R.id.tv_area).performClick();
		// choose(5) picks 嘉兴; idle lets the banner code run with its empty picture list before the
		// dots are counted.
		Screens.choose(5);
		awaitLoaded(home);
		Screens.idle();
		assertEquals("嘉兴", ((TextView) home.findViewById(R.id.tv_area)).getText().toString());
		assertEquals(0, ((LinearLayout) home.findViewById(R.id.imgPoint)).getChildCount());
	}

	@Test
	public void aCancelledTouchLetsTheBannerMoveOnFromThePictureShown() {
		HomeFunctionActivity home = openHome();
		awaitLoaded(home);
		Gallery gallery = home.findViewById(R.id.gallery);
		// Both events share one down time; the CANCEL ends the touch, after which the banner is
		// expected to resume its automatic advance.
		long t = SystemClock.uptimeMillis();
		gallery.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		gallery.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_CANCEL, 10, 10, 0));
		int shown = gallery.getSelectedItemPosition();
		await(() -> gallery.getSelectedItemPosition() != shown);
		assertEquals(shown + 1, gallery.getSelectedItemPosition());
		assertEquals("温州金融资讯第2期", ((TextView) home.findViewById(R.id.banner_tv)).getText().toString());
	}

	@Test
	public void aServerFailureShowsRetryWhichLoadsAgainOnceTheServerIsBack() throws Exception {
		// The home tab is built while the server cannot be reached, so its first load fails and
		// shows the retry dialog; clicking loading_view afterwards loads the city again.
		HomeFunctionActivity home = Screens.unreachable(this::openHome);
		assertEquals("网络不稳定！请重试", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		home.findViewById(R.id.loading_view).performClick();
		awaitLoaded(home);
		assertEquals("温州金融资讯第1期", ((TextView) home.findViewById(R.id.banner_tv)).getText().toString());
	}

	@Test
	public void noNetworkShowsTheSettingsDialog() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app see no connection: it shows the settings dialog and
		// puts the retry text on tv_loading.
		shadowOf(cm).setActiveNetworkInfo(null);
		HomeFunctionActivity home = openHome();
		Screens.idle();
		assertEquals("没用网络连接，请设置网络！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("获取数据失败！请点击重试", ((TextView) home.findViewById(R.id.tv_loading)).getText().toString());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
