/*
 * Shows a full-screen splash and routes onward. On a first launch it opens GuideActivity at once;
 * otherwise it waits SPLASH_DISPLAY_LENGHT milliseconds on a handler, then opens MainActivity with
 * a zoom transition. The handler's pending callbacks are dropped in onDestroy.
 */
package com.belsano.ui.welcome;

import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.belsano.R;
import com.belsano.ui.BaseActivity;
import com.belsano.ui.MainActivity;

public class SplashActivity extends BaseActivity {

	private final int SPLASH_DISPLAY_LENGHT = 2000; // 延迟两秒
	private final Handler handler = new Handler();

	@Override
	protected void findViewById() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// The listed keys are consumed by returning true, so Back, for example, does not close the
		// splash while the delayed start is pending; any other key gets the default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_HOME:
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_CALL:
		case KeyEvent.KEYCODE_STAR:
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_SYM:
			result = true;
			break;
		default:
			result = super.onKeyDown(keyCode, event);

		}
		return result;
	}

	@Override
	protected void loadViewLayout() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);//取消状态条，全屏
		setContentView(R.layout.splash);
	}

	@Override
	protected void processLogic() {
		// A first launch skips the delay, so the guide appears without the two-second wait.
		if (app.isFirstLoad) {
			Intent mainIntent = new Intent(SplashActivity.this,
					GuideActivity.class);
			startActivity(mainIntent);
			finish();
		} else {
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					Intent mainIntent = new Intent(SplashActivity.this,
							MainActivity.class);
					// The same item extra of 0 that GuideActivity sends to MainActivity.
					mainIntent.putExtra("item", 0);
					SplashActivity.this.startActivity(mainIntent);
					SplashActivity.this.overridePendingTransition(
							R.anim.zoom_in, R.anim.zoom_out);
					SplashActivity.this.finish();
				}

			}, SPLASH_DISPLAY_LENGHT);
		}

	}

	@Override
	protected void onDestroy() {
		// A splash that is gone opens nothing.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	protected void setListener() {

	}

	

	@Override
	protected void getDataAgain() {
		
	}

}
