/*
 * Shows a home screen filled from a server request for the selected area: a picture banner with
 * dot indicators and a caption, an optional HTML marquee line, and buttons that open other
 * screens. processLogic builds the area list and calls getData, whose callback rebuilds the banner
 * adapter, dots and listeners for each new response. A pooled background task posts the next
 * banner position through a Handler after every 3 s without a touch, and the Handler selects it on
 * the UI thread. The volatile flags mAutoScroll, mOnTouch and mScrollLoop are set from lifecycle
 * and touch callbacks and read by that task to pause or end it. Choosing an area saves it and
 * fetches again, and the back key asks before closing the app.
 */
package com.belsano.ui.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsano.R;
import com.belsano.adapter.HomeGalleryAdapter;
import com.belsano.adapter.HomeLvAdapter;
import com.belsano.domain.BulletinVo;
import com.belsano.domain.GalleryPictureVo;
import com.belsano.domain.RequestVo;
import com.belsano.parser.HomeParser;
import com.belsano.parser.LoginParser;
import com.belsano.ui.BaseActivity;
import com.belsano.ui.DetailActivity;
import com.belsano.utils.Constant;
import com.belsano.utils.ThreadPoolManager;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeFunctionActivity extends BaseActivity {
	private ListView newsLv;
	private RelativeLayout galleryRl;
	private Gallery gallery;

	private TextView arqueeTv;
	private TextView areaTv;
	private ImageView wylcBtn;
	private ImageView grdkBtn;
	private ImageView lcgwBtn;
	private ImageView qyrzBtn;
	private TextView bannerTv;
	private TextView bulltinTv;
	private ArrayList<GalleryPictureVo> galleryList;
	private ArrayList<BulletinVo> bulletinList;
	private HomeLvAdapter homeLvAdapter;
	private ImageView[] mDots;
	/**
	 * Index of the highlighted dot, and below it the one highlighted before, so only that earlier
	 * dot has to be cleared.
	 */
	private int mDotPosition;
	private int mPreDotPosition;
	private HomeGalleryAdapter galleryAdapter;
	private SharedPreferences sp;

	/**
	 * Message code the scroll loop posts to the Handler.
	 */
	protected static final int SCROLL = 3;
	/**
	 * Cleared in onPause and set again in onResume, so the running loop ends at its next check.
	 */
	private volatile boolean mAutoScroll = true;
	/**
	 * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL, which keeps the loop's wait counter
	 * at zero.
	 */
	private volatile boolean mOnTouch = false;
	/** The auto-scroll loop that may run; an older one ends at its next check. */
	private volatile int mScrollLoop;
	/**
	 * Virtual gallery position shared by both threads: the loop advances it, and onItemSelected
	 * sets it to whatever is shown.
	 */
	private volatile int mPosition = 200;
	private static final String[] areas = { "上海", "杭州", "宁波", "温州", "绍兴", "嘉兴" };
	/**
	 * Each map holds a single entry from the index as a string to the area name, for example "0"
	 * to the first entry of areas.
	 */
	private ArrayList<HashMap<String, String>> areaList;
	private String star;
	private String userId;
	private String userType;
	private String username = "", password = "";
	private String arquee;
	private View functionView;
	/**
	 * The login response's check value, where 1 marks the user as checked.
	 */
	private int check;

	@Override
	protected void onResume() {
		super.onResume();
		// Set before the task is submitted, so that a new loop does not read the false left by
		// onPause and exit at once.
		mAutoScroll = true;
		startAutoScroll();
	}

	@Override
	protected void onPause() {
		// Clearing the flag does not stop the thread at once; the loop sees it only after its
		// current wait.
		mAutoScroll = false;
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog alertDialog = new AlertDialog.Builder(mContext)
					.setTitle("退出程序")
					.setMessage("确定要离开客户端？")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									closeApp();
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).create();
			alertDialog.show();
			// Consuming the key keeps the activity open unless the dialog is confirmed.
			return true;
		}
		return false;
	}

	private void startAutoScroll() {
		// Bumping the counter makes the value captured by any older loop stale, so only this
		// newest loop keeps scrolling.
		final int loop = ++mScrollLoop;
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				// The flags are only checked after each full wait, so the loop may run up to 3 s
				// after onPause before it ends. Each onResume submits another task, which ends
				// the one before at that check.
				while (mAutoScroll && loop == mScrollLoop) {
					// wait 3 seconds without touch before scrolling
					int count = 0;
					// Thirty 100 ms steps make the 3 s wait, and a touch during any step resets
					// the count, so the full 3 s start again after release.
					while (count < 30) {
						count++;
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							// An interrupted sleep is only logged and counting goes on.
							e.printStackTrace();
						}
						if (mOnTouch) {
							count = 0;
						}
					}

					mPosition++;
					// The new position travels in arg1, because the gallery may only be changed on
					// the UI thread.
					Message msg = handler.obtainMessage(SCROLL, mPosition, 0);
					handler.sendMessage(msg);
				}
			}
		};
		ThreadPoolManager.getInstance().addTask(runnable);
	}

	/**
	 * Created as the activity is constructed, so it runs its messages on that thread's looper, the
	 * UI thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SCROLL: {
				gallery.setSelection(msg.arg1);
				break;
			}
			}
		}
	};

	/**
	 * Runs after every load, replacing the listeners that were bound to the previous picture list.
	 */
	protected void setGalleryListener() {
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// An empty list has no picture to show.
				if (galleryList.isEmpty()) {
					return;
				}
				// Maps the virtual gallery position to a real picture index, e.g. 1003 % 5 = 3.
				mDotPosition = position % galleryList.size();
				// The auto-scroll goes on from the picture shown.
				mPosition = position;
				bannerTv.setText(galleryList.get(mDotPosition).getSummary());

				// The new dot is lit first, and the previous one is cleared only when it differs,
				// since clearing the same index would undo that.
				mDots[mDotPosition].setBackgroundResource(R.drawable.banner_tab_selected);

				if (mDotPosition != mPreDotPosition) {
					// For example, moving from picture 4 to picture 0 clears dot 4.
					mDots[mPreDotPosition].setBackgroundResource(R.drawable.banner_tab_unselected);
				}

				mPreDotPosition = mDotPosition;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		gallery.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if (action == MotionEvent.ACTION_DOWN) {
					mOnTouch = true;
				} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
					mOnTouch = false;
				}

				// Returning false lets the Gallery still see the touch, so flinging and item
				// clicks keep working.
				return false;
			}
		});
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent detailIntent = new Intent(mContext, DetailActivity.class);
				detailIntent.putExtra("title", "公告");
				// Uses the same modulo mapping as selection to find the real picture that was
				// clicked.
				detailIntent.putExtra("id", galleryList.get(position % galleryList.size()).getId());
				detailIntent.putExtra("url", galleryList.get(position % galleryList.size()).getUrl());
				startActivity(detailIntent);
			}
		});
	}

	private void dotInit() {
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.imgPoint);
		// getData sets mDots to null before calling this, so the dots are rebuilt for each load
		// and removeAllViews drops those from the previous list.
		if (mDots == null) {
			linearLayout.removeAllViews();
			mDots = new ImageView[galleryList.size()];
			for (int i = 0, length = galleryList.size(); i < length; i++) {
				if (mDots[i] == null) {
					mDots[i] = new ImageView(this);
				}
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.leftMargin = 5;
				mDots[i].setBackgroundResource(R.drawable.banner_tab_unselected);
				linearLayout.addView(mDots[i], params);
			}
			// An empty picture list leaves no dot to light.
			if (mDots.length > 0) {
				mDots[0].setBackgroundResource(R.drawable.banner_tab_selected);
			}
		}
	}

	@Override
	protected void findViewById() {
		newsLv = (ListView) findViewById(R.id.home_lv);
		gallery = (Gallery) findViewById(R.id.gallery);
		galleryRl = (RelativeLayout) findViewById(R.id.rl_gallery);
		
		arqueeTv = (TextView) findViewById(R.id.tv_arquee);
		areaTv = (TextView) findViewById(R.id.tv_area);
		bannerTv = (TextView) findViewById(R.id.banner_tv);
		bulltinTv = (TextView) findViewById(R.id.tv_bulltin);
		
		wylcBtn = (ImageView) findViewById(R.id.btn_wylc);
		grdkBtn = (ImageView) findViewById(R.id.btn_grdk);
		lcgwBtn = (ImageView) findViewById(R.id.btn_lcgw);
		qyrzBtn = (ImageView) findViewById(R.id.btn_qyrz);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.home);
	}

	@Override
	protected void processLogic() {
		// Shows the area held in the application object, which the dialog below updates and saves.
		areaTv.setText(app.area);
		areaList = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < areas.length; i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put(String.valueOf(i), areas[i]);
			areaList.add(map);
		}
		getData();
	}

	@Override
	protected void setListener() {
		areaTv.setOnClickListener(this);
		wylcBtn.setOnClickListener(this);
		grdkBtn.setOnClickListener(this);
		lcgwBtn.setOnClickListener(this);
		qyrzBtn.setOnClickListener(this);
		bulltinTv.setOnClickListener(this);
	}

	private void showAreaSelectDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请选择地区");
		builder.setSingleChoiceItems(areas, -1,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int item) {
						// The choice is stored both in the application object and under "area" in
						// preferences, and then the data is fetched again for the new area.
						areaTv.setText(areas[item]);
						app.area = areas[item];
						SharedPreferences.Editor editor = app.rongSp.edit();
						editor.putString("area", areas[item]);
						editor.commit();
						dialog.dismiss();
						getDataAgain();
					}
				});
		builder.show();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_area:
			showAreaSelectDialog();
			break;
		case R.id.btn_wylc:
			Intent wylcIntent = new Intent(this, MyFinanActivity.class);
			startActivity(wylcIntent);
			break;
		case R.id.btn_grdk:
			Intent grdkIntent = new Intent(this, SelectTypeActivity.class);
			grdkIntent.putExtra("title", "个人贷款");
			startActivity(grdkIntent);
			break;
		case R.id.btn_qyrz:
			Intent qyrzIntent = new Intent(this, SelectTypeActivity.class);
			qyrzIntent.putExtra("title", "企业融资");
			startActivity(qyrzIntent);
			break;
		case R.id.btn_lcgw:
			Intent lcgwIntent = new Intent(this, FinanAdvActivity.class);
			startActivity(lcgwIntent);
			break;
		case R.id.tv_bulltin:
			Intent ggIntent = new Intent(this, BulletinActivity.class);
			startActivity(ggIntent);
			break;
		}
	}

	@Override
	protected void getDataAgain() {
		getData();
	}

	protected void getData() {
		showLoadingView();
		HashMap<String, String> params = new HashMap<String, String>();
		// The request sends the code that app.cityKV maps the current area name to.
		params.put("CityType", app.cityKV.get(app.area));
		RequestVo vo = new RequestVo();
		vo.requestUrl = Constant.HOME_URL;
		vo.context = mContext;
		vo.requestDataMap = params;
		vo.jsonParser = new HomeParser();
		getDataFromServer(1, vo, new DataCallback<HashMap<String, Object>>() {

			@Override
			public void processData(HashMap<String, Object> object,
					boolean isShowData) {
				// The keys match what HomeParser puts in the result map, and the values are cast
				// without checks.
				bulletinList = (ArrayList<BulletinVo>) object.get("listBulletin");
				galleryList = (ArrayList<GalleryPictureVo>) object.get("listPicture");
				arquee = (String) object.get("arquee");
				// A null or empty marquee hides the line instead of showing a blank one.
				if (TextUtils.isEmpty(arquee)) {
					arqueeTv.setVisibility(View.GONE);
				} else {
					arqueeTv.setVisibility(View.VISIBLE);
					arqueeTv.setText(Html.fromHtml(arquee));
				}
				galleryAdapter = new HomeGalleryAdapter(mContext, galleryList,
						gallery);
				gallery.setAdapter(galleryAdapter);
				// Resetting both values lets dotInit build a new array sized to the new list, so
				// mPreDotPosition cannot point past it.
				mDots = null;
				mPreDotPosition = 0;
				dotInit();
				setGalleryListener();
				// Starts far along the virtual positions, for example 5 pictures give 1000, and
				// 1000 % 5 = 0 shows the first picture.
				gallery.setSelection(galleryList.size() * 200);
			}
		});
	}

	private void login() {
		RequestVo vo = new RequestVo();
		vo.requestUrl = Constant.LOGIN_URL;
		vo.context = mContext;
		HashMap<String, String> params = new HashMap<String, String>();
		// Credentials come from the "Rong_Config" preferences, with empty strings when none are
		// stored.
		sp = mContext.getSharedPreferences("Rong_Config", Context.MODE_PRIVATE);
		username = sp.getString("username", "");
		password = sp.getString("password", "");
		
		params.put("CityType", app.cityKV.get(app.area));
		params.put("UserName", username);
		params.put("PassWord", password);
		vo.requestDataMap = params;
		vo.jsonParser = new LoginParser();
		getDataFromServer(1, vo, new DataCallback<HashMap<String, Object>>() {

			@Override
			public void processData(HashMap<String, Object> object,
					boolean isShowData) {
				star = (String) object.get("star");
				check = (Integer) object.get("check");
				userType = (String) object.get("type");
				// A star of "0" leaves everything as it was; any other value is taken as the user
				// id and the login state is saved.
				if (!"0".equals(star)) {
					userId = star;
					sp = mContext.getSharedPreferences("Rong_Config", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					editor.putBoolean("isLogin", true);
					// Only a check of exactly 1 sets isCheck, and any other value clears it.
					if (check == 1) {
						editor.putBoolean("isCheck", true);
						app.isCheck = true;
					} else {
						editor.putBoolean("isCheck", false);
						app.isCheck = false;
					}
					editor.putString("userType", userType);
					editor.putString("userId", String.valueOf(userId));
					// The same values are then copied into the application object, so code reading
					// either place sees the login.
					editor.commit();
					app.userId = String.valueOf(userId);
					app.isLogin = true;
					app.userType = userType;
				}
			}
		});
	}
}
