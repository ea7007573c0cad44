/*
 * Covers start-up: the splash chooses the guide or the main screen from the isFirstLoad flag, the
 * guide's start button clears that flag, and RongApplication.onCreate restores login, area and id
 * maps from rongSp. Tests that edit rongSp call app.onCreate() again so the application rereads
 * the stored values.
 */
package com.belsano;

import static com.belsano.Screens.follow;
import static com.belsano.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.belsano.ui.MainActivity;
import com.belsano.ui.welcome.GuideActivity;
import com.belsano.ui.welcome.SplashActivity;
import com.belsano.utils.RongApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	private final RongApplication app = RongApplication.getInstance();

	@Test
	public void freshInstallOpensGuideWhoseStartButtonOpensMainScreen() {
		// On a fresh install isFirstLoad is true, so the splash starts the guide at once and
		// finishes itself.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		GuideActivity guide = follow(splash);
		assertTrue(splash.isFinishing());

		guide.findViewById(R.id.startBtn).performClick();
		assertFalse(app.rongSp.getBoolean("isFirstLoad", true));
		MainActivity main = follow(guide);
		assertEquals(5, main.getTabWidget().getTabCount());
		assertTrue(guide.isFinishing());
	}

	@Test
	public void laterStartOpensMainScreenAfterTwoSeconds() {
		// The flag is committed before onCreate so the application sees it as a later start.
		app.rongSp.edit().putBoolean("isFirstLoad", false).commit();
		app.onCreate();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Nothing starts at once; the main screen appears only after the main looper is advanced
		// two seconds.
		assertNull(next(splash));

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		MainActivity main = follow(splash);
		assertEquals(0, main.getTabHost().getCurrentTab());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void startRestoresRememberedLoginAreaAndIdMaps() {
		app.rongSp.edit().putBoolean("isAutoLogin", true).putBoolean("isLogin", true).putBoolean("isCheck", true)
				.putString("userId", "1001").putString("userType", "10000003").putString("area", "杭州").commit();
		app.onCreate();
		assertTrue(app.isLogin && app.isCheck);
		assertEquals("1001", app.userId);
		assertEquals("杭州", app.area);
		// cityKV maps an area name to an id string, and personLoanKV and companyFinanKV map kind
		// names the same way.
		assertEquals("2", app.cityKV.get(app.area));
		assertEquals("11", app.personLoanKV.get("银行贷款"));
		assertEquals("27", app.companyFinanKV.get("融资咨询"));

		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no network, onCreate leaves the user logged out with an empty userId, even though
		// the stored flags ask for auto login.
		shadowOf(cm).setActiveNetworkInfo(null);
		app.onCreate();
		assertFalse(app.isLogin);
		assertEquals("", app.userId);
	}

	@Test
	public void defaultsAreLoggedOutInWenzhouWithTheGuide() {
		// A fresh application starts logged out, in 温州, and with the guide still due.
		assertFalse(app.isLogin);
		assertEquals("温州", app.area);
		assertTrue(app.isFirstLoad);
	}
}
