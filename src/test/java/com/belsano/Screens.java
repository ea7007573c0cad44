/*
 * Shared helpers for the Robolectric tests. stub() starts one LoanPortalStub per JVM and routes
 * the app's HTTP to it through the proxy properties. launch and follow open the screen that an
 * activity started, and await runs the main looper until a reply handled off a network thread
 * shows on screen. unreachable points the proxy at a closed port for one step, so that step's
 * requests fail.
 */
package com.belsano;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import stub.LoanPortalStub;

/** Test helpers: start the stub, follow the app from screen to screen, wait for replies. */
public final class Screens {

	private static LoanPortalStub stub;

	private Screens() {
	}

	/** The stub server for this JVM, reached through the standard proxy properties. */
	public static synchronized LoanPortalStub stub() throws IOException {
		if (stub == null) {
			// Port 0 lets the system pick a free port, which port() then reads back for the proxy
			// property.
			stub = LoanPortalStub.start(0);
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(stub.port()));
		}
		return stub;
	}

	@SuppressWarnings("unchecked")
	public static <T extends Activity> T launch(Intent intent) {
		try {
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The activity this one (or, for a tab's child, its parent on its behalf) started last. */
	public static Intent next(Activity from) {
		// A tab's child starts activities through its parent, so the start is recorded on the
		// parent. This needs RealActivityShadow, so that getParent returns the real parent.
		Activity host = from.getParent() != null ? from.getParent() : from;
		ShadowActivity.IntentForResult forResult = shadowOf(host).getNextStartedActivityForResult();
		return forResult == null ? null : forResult.intent;
	}

	public static <T extends Activity> T follow(Activity from) {
		Intent intent = next(from);
		if (intent == null) {
			throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
		}
		return launch(intent);
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, for replies that arrive from the network. */
	public static void await(BooleanSupplier condition) {
		// Fifteen seconds of wall-clock time, because replies come over real sockets and not on
		// Robolectric's clock.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				// Sleeping between looper runs lets the background request threads finish and post
				// their results.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits until the screen's loading view is hidden, that is, its data has arrived. */
	public static void awaitLoaded(Activity activity) {
		View loading = activity.findViewById(R.id.loading_view);
		await(() -> loading.getVisibility() != View.VISIBLE);
	}

	/** Takes the step while the server is out of reach, and waits for the retry view of its screen. */
	public static <T extends Activity> T unreachable(Supplier<T> step) throws IOException {
		// The saved port is put back in the finally, so stub() must have run first. A null saved
		// port would make setProperty throw there.
		String port = System.getProperty("http.proxyPort");
		// Opening and then closing a server socket leaves a port that nothing listens on, so the
		// app's connections through the proxy are refused.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		try {
			T screen = step.get();
			await(() -> text(screen, R.id.tv_loading).equals("获取数据失败！请点击重试"));
			return screen;
		} finally {
			// The port is restored even when the wait times out, so later steps and tests reach
			// the stub again.
			System.setProperty("http.proxyPort", port);
		}
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Taps an item of the single-choice dialog shown last. */
	public static void choose(int item) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	/** The data rows of a list, without its header and footer views. */
	public static int rows(ListView list) {
		// For example, a count of 22 with one header and one footer gives 20 rows.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	public static void clickRow(ListView list, int position) {
		// The position counts the header views too, so with one header the first data row is
		// position 1. No view is passed, and the id equals the position.
		list.performItemClick(null, position, position);
	}

	/** The load-more footer of an XListView. */
	public static View footer(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// The last adapter position is taken as the load-more footer. For a header or footer
		// position, the adapter's getView hands back that view itself.
		return adapter.getView(adapter.getCount() - 1, null, list).findViewById(R.id.xlistview_footer_content);
	}

	/** Whether an XListView's header still shows a refresh in progress. */
	public static boolean refreshing(ListView list) {
		return list.getAdapter().getView(0, null, list).findViewById(R.id.xlistview_header_progressbar)
				.getVisibility() == View.VISIBLE;
	}

	/** Drags a list down by 300 pixels from its top and lets go. */
	public static void pullDown(ListView list) {
		long t = SystemClock.uptimeMillis();
		// The touch moves from y 10 to 310 in steps of 100, 10 ms apart, with every event sharing
		// one down time. The finger then lifts at 310 after 50 ms.
		float[] ys = { 10, 110, 210, 310 };
		for (int i = 0; i < ys.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			list.onTouchEvent(MotionEvent.obtain(t, t + i * 10, action, 50, ys[i], 0));
		}
		list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 310, 0));
	}

	/** The shown text of every visible TextView under the view, one per line. */
	public static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		// A hidden or gone view is skipped together with all its children, so text on parts of the
		// screen that are not shown stays out.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), sb);
			}
		}
	}
}
