/*
 * Shows the guide pages held in a MyScrollLayout. When the start button is tapped, it records in
 * the shared preferences that the guide has been seen, then opens MainActivity and finishes.
 * findViewById reads views from the layout that loadViewLayout sets, so the content view must be
 * set before it runs.
 */
package com.belsano.ui.welcome;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belsano.R;
import com.belsano.ui.BaseActivity;
import com.belsano.ui.MainActivity;
import com.belsano.view.MyScrollLayout;

public class GuideActivity extends BaseActivity implements
		MyScrollLayout.OnViewChangeListener {
	private MyScrollLayout scrollLayout;
	private LinearLayout leftLayout;
	private LinearLayout rightLayout;
	private Button startBtn;
	private ImageView[] imgs;
	/**
	 * Number of children in the scroll layout, read once when the views are looked up.
	 */
	private int count;
	private int currentItem;
	private RelativeLayout mainRLayout;

	@Override
	protected void findViewById() {
		mainRLayout=(RelativeLayout) findViewById(R.id.mainRLayout);
		scrollLayout = (MyScrollLayout) findViewById(R.id.scrollLayout);//ScrollLayout
		startBtn = (Button) findViewById(R.id.startBtn);
		count = scrollLayout.getChildCount();
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.guide_main);
	}

	@Override
	protected void processLogic() {
	}

	@Override
	protected void setListener() {
		scrollLayout.setOnViewChangeLintener(this);
		startBtn.setOnClickListener(listener);
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.startBtn://引导按钮
				
				// Only the stored flag turns false here; the isFirstLoad field on the application
				// object keeps its old value until RongApplication.onCreate reads the preferences
				// again.
				SharedPreferences.Editor editor = app.rongSp.edit();
				editor.putBoolean("isFirstLoad", false);
				editor.commit();
				Intent mainIntent = new Intent(GuideActivity.this,
						MainActivity.class);
				mainIntent.putExtra("item", 0);
				startActivity(mainIntent);
				finish();
				break;
			}

		}
	};

	@Override
	protected void getDataAgain() {
		
	}

	@Override
	public void onViewChange(int postion) {

	}

}
