/*
 * Walks the app as a user would and prints each screen's visible texts instead of asserting. It
 * first starts fresh and goes through the guide into the tab screen and each of its tabs. It then
 * starts a second time in the same environment and goes from the splash to whatever the splash
 * opens. show idles briefly and, for the tab screen, waits until the current tab has left its
 * loading text before printing.
 */
package com.belsano;

import static com.belsano.Screens.await;
import static com.belsano.Screens.follow;
import static com.belsano.Screens.texts;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.belsano.utils.RongApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The start command (README): starts the stub server, then launches the manifest's launcher
 * activity as a phone does, twice: a fresh install (then each tab in turn), then a later start over
 * the stored state. Prints what each screen shows. Not part of the test suite (its name matches no test pattern).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		System.out.println("stub server on 127.0.0.1:" + Screens.stub().port());
		RongApplication app = RongApplication.getInstance();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());

		System.out.println("\n##### first start (fresh install)");
		Activity guide = show(Screens.launch(launcher));
		// The launcher may open the splash first, so the guide is reached either directly or by
		// following the splash.
		if (guide.getClass().getSimpleName().equals("SplashActivity")) {
			guide = show(follow(guide));
		}
		guide.findViewById(R.id.startBtn).performClick();
		System.out.println("(tapped the start button)");
		TabActivity main = (TabActivity) show(follow(guide));
		for (int tab = 1; tab < main.getTabWidget().getTabCount(); tab++) {
			main.getTabWidget().getChildTabViewAt(tab).performClick();
			System.out.println("(tapped tab " + tab + ")");
			show(main);
		}

		System.out.println("\n##### second start (guide done)");
		// Runs the application's setup again. Files and preferences written during the first start
		// remain, because the whole method is one Robolectric test.
		app.onCreate();
		Activity splash = show(Screens.launch(launcher));
		// Advances the paused main looper clock by two seconds, running anything posted with a
		// delay up to then. The follow below needs the splash to have started its next screen by
		// that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		System.out.println("(two seconds later)");
		show(follow(splash));
	}

	private static Activity show(Activity activity) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		if (activity instanceof TabActivity) {
			TabActivity tabs = (TabActivity) activity;
			Activity child = tabs.getLocalActivityManager().getCurrentActivity();
			View loading = child.findViewById(R.id.loading_view);
			if (loading != null) {
				// The wait also ends when the loading view shows some other text, such as a
				// failure message, so a failed load is printed rather than timing out.
				await(() -> loading.getVisibility() != View.VISIBLE || !texts(loading).contains("正在获取数据"));
			}
			System.out.println("== " + activity.getClass().getSimpleName() + ", tab "
					+ tabs.getTabHost().getCurrentTabTag() + " showing " + child.getClass().getSimpleName());
		} else {
			System.out.println("== " + activity.getClass().getSimpleName());
		}
		// With (?m), ^ matches at the start of every line, so each printed line is indented by
		// three spaces.
		System.out.print(texts(activity.getWindow().getDecorView()).replaceAll("(?m)^", "   "));
		return activity;
	}
}
