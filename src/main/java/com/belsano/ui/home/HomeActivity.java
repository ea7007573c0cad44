/*
 * Shows a home screen for the chosen area: it requests a home payload, then fills a looping
 * picture gallery with dot indicators and a bulletin list below it. processLogic builds the area
 * list, attaches the inflated gallery layout as the list header and calls getData. The getData
 * callback replaces both adapters, rebuilds the dots and starts the gallery deep inside a large
 * virtual range. A pooled background loop posts SCROLL messages to the handler, which moves the
 * gallery on the UI thread; onResume starts the loop and onPause stops it through mAutoScroll.
 * Picking an area in the dialog stores it and reloads the data.
 */
package com.belsano.ui.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.belsano.utils.CommonUtil;
import com.belsano.utils.Constant;
import com.belsano.utils.ThreadPoolManager;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeActivity extends BaseActivity {
	private ListView newsLv;
	private View functionView;
	private View galleryView;
	private Gallery gallery;
	private int mDotPosition;
	private ImageView[] mDots;
	private int mPreDotPosition;
	private HomeGalleryAdapter galleryAdapter;
	private ArrayList<GalleryPictureVo> galleryList;
	private ArrayList<BulletinVo> bulletinList;
	private RelativeLayout galleryRl;
	private TextView arqueeTv;
    /**
     * These flags and counters are written on the UI thread and read by the pooled scroll loop,
     * hence volatile.
     */
    private volatile boolean mAutoScroll = true;
	private volatile boolean mOnTouch = false;
	/**
	 * Generation counter: each startAutoScroll bumps it, and a running loop exits once its
	 * captured value no longer matches.
	 */
	private volatile int mScrollLoop;
	protected static final int SCROLL = 3;
	private String arquee;
    private HomeLvAdapter homeLvAdapter;
    private TextView areaTv;
    private ArrayList<HashMap<String,String>> areaList;
    private final static String [] areas = {"上海","杭州","宁波","温州","绍兴","嘉兴"};
    /**
     * Next gallery position shared by both threads; the selection listener overwrites it with the
     * real selection, so auto-scroll continues from wherever the user swiped.
     */
    private volatile int mPosition = 200;
    private Button grdkBtn;
    private Button wylcBtn;
    private Button qyrzBtn;
    private Button lcgwBtn;
    private String star;
    private int check;
    private TextView bannerTv;
    private SharedPreferences sp;
    private String username = "";
    private String password = "";
    private String userId;
    private String userType;

    @Override
	protected void onResume() {
		super.onResume();
		// The flag must be true before startAutoScroll, or the new loop would fail its first check
		// and exit at once.
		mAutoScroll = true;
		startAutoScroll();
	}
	
	@Override
	protected void onPause() {
		// The worker only sees this after finishing its current 3-second wait, so one more SCROLL
		// step can still be posted after pausing.
		mAutoScroll = false;

		super.onPause();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key, including back, returns false, and super.onKeyDown is never called.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			new AlertDialog.Builder(this)
			.setTitle("退出程序")
			.setMessage("确定要离开客户端？")
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {

					HomeActivity.this.closeApp();
				}
			})
			.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			})
			.create()
			.show();
		}
		return false;
	}

    // Advances the gallery every 3 seconds; the wait restarts while the user touches it. A new
    // loop ends the one before at its next check.
    private void startAutoScroll() {
        // Captures this run's generation; a later start or a cleared mAutoScroll ends the loop at
        // its next outer check.
        final int loop = ++mScrollLoop;
        Runnable r = new Runnable() {
            @Override
            public void run() {
                while (mAutoScroll && loop == mScrollLoop) {
                    int delay = 0;
                    // 30 ticks of 100 ms give 3 seconds; while mOnTouch stays true each tick
                    // resets delay, so a step needs 30 untouched ticks after release.
                    while (delay < 30) {
                        delay++;
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (mOnTouch) {
                            delay = 0;
                        }
                    }
                    // Steps one item past the last selection the listener recorded, e.g. 1000
                    // becomes 1001.
                    mPosition++;

                    // arg1 carries the target position to the handler, which applies it on the UI
                    // thread.
                    Message msg = handler.obtainMessage(SCROLL, mPosition, 0);
                    handler.sendMessage(msg);
                }
            }
        };
        // The runnable runs on the shared pool instead of the UI thread, because it sleeps.
        ThreadPoolManager.getInstance().addTask(r);
    }

	  protected void setGalleryListener() {
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if (galleryList.isEmpty()) {
					return;
				}
				// Maps the virtual position onto a picture, e.g. with 5 pictures position 1000
				// gives dot 0 and 1003 gives dot 3.
				mDotPosition = position % galleryList.size();
				mPosition = position;
				bannerTv.setText(galleryList.get(mDotPosition).getSummary());
				mDots[mDotPosition].setBackgroundResource(R.drawable.banner_tab_selected);
				// The previous dot is cleared only when it differs, otherwise the dot just
				// selected would be turned off again.
				if (mDotPosition != mPreDotPosition) {
					mDots[mPreDotPosition].setBackgroundResource(R.drawable.banner_tab_unselected);
				}
				mPreDotPosition = mDotPosition;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		// The listener only sets mOnTouch for the scroll loop and returns false, so the gallery
		// still handles the gesture itself.
		gallery.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if (action == MotionEvent.ACTION_DOWN) {
					mOnTouch = true;
				} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
					mOnTouch = false;
				}
				return false;
			}
		});
		this.gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent detailIntent = new Intent(mContext, DetailActivity.class);
				detailIntent.putExtra("title", "公告");
				// Uses the same modulo mapping as the selection listener to pick the picture whose
				// id and url are passed on.
				detailIntent.putExtra("id", galleryList.get(position % galleryList.size()).getId());
				detailIntent.putExtra("url", galleryList.get(position % galleryList.size()).getUrl());
				startActivity(detailIntent);
				
			}
		});
	  }
	
	private void dotInit() {
		LinearLayout linearLayout = (LinearLayout) galleryView.findViewById(R.id.imgPoint);
		// Dots are built only when mDots is null; getData nulls it before each call, so a reload
		// with a different picture count gets a matching set.
		if (mDots == null) { // initialize dots
			linearLayout.removeAllViews();
			mDots = new ImageView[galleryList.size()];
			int count = galleryList.size();
			for (int i = 0; i < count; i++) {
				if (mDots[i] == null) {
					mDots[i] = new ImageView(HomeActivity.this);
				}
				LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				mParams.leftMargin = 5;
				mDots[i].setBackgroundResource(R.drawable.banner_tab_unselected);

				linearLayout.addView(mDots[i], mParams);
			}
			
			// Guards an empty picture list, which would leave no dot to mark as selected.
			if (mDots.length > 0) {
				mDots[0].setBackgroundResource(R.drawable.banner_tab_selected);
			}
		}
	}


	/**
	 * Created on the main thread, so setSelection in handleMessage runs where view changes are
	 * allowed.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what)
			{
			case SCROLL:
				gallery.setSelection(msg.arg1);
				break;
			}
		}
	};

	@Override
	protected void findViewById() {

		newsLv = (ListView) findViewById(R.id.home_lv);
		// The gallery views live in galleryView, so loadViewLayout must have inflated it before
		// this runs.
		gallery = (Gallery) galleryView.findViewById(R.id.gallery);
		galleryRl = (RelativeLayout) galleryView.findViewById(R.id.rl_gallery);
		arqueeTv = (TextView) galleryView.findViewById(R.id.tv_arquee);
		areaTv = (TextView) findViewById(R.id.tv_area);
		bannerTv = (TextView) galleryView.findViewById(R.id.banner_tv);
		
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.home_layout);
		galleryView = View.inflate(mContext, R.layout.gallery_layout, null);
	}

	@Override
	protected void processLogic() {

		areaTv.setText(this.app.area);
		// Each map holds one entry keyed by the area's index as a string, e.g. "0" maps to
		// areas[0].
		areaList = new ArrayList<HashMap<String,String>>();
		for(int i = 0;i<areas.length;i++)
		{
			HashMap<String,String> m = new HashMap<String,String>();
			m.put(i+"", areas[i]);
			areaList.add(m);
		}
		
		// The gallery layout becomes list position 0; the adapter is set later, in getData's
		// callback.
		newsLv.addHeaderView(galleryView);
		getData();
	}

	@Override
	protected void setListener() {
		areaTv.setOnClickListener(this);
		newsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 第0项为轮播头部，第1项为功能按钮栏
				if (position < 2) {
					return;
				}
				Intent detailIntent = new Intent(mContext, DetailActivity.class);
				detailIntent.putExtra("title", "公告");
				// Position 2 maps to bulletinList index 0.
				detailIntent.putExtra("id", bulletinList.get(position-2).id);
				startActivity(detailIntent);
			}
		});
	}
	private void showAreaSelectDialog()
	{
		AlertDialog.Builder build = new AlertDialog.Builder(this);
		build.setTitle("请选择地区");
		build.setSingleChoiceItems(areas, -1, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which is the tapped index into areas; the name is shown, kept on app and
				// committed to app.rongSp under "area".
				areaTv.setText(areas[which]);
				app.area = areas[which];
				SharedPreferences.Editor editor = app.rongSp.edit();
				editor.putString("area", areas[which]);
				editor.commit();
				dialog.dismiss();
				// Reloads the home payload so it matches the newly chosen city.
				getDataAgain();
			}
		});
		build.show();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId())
		{
		case R.id.tv_area:
			showAreaSelectDialog();
			break;
		case R.id.btn_grdk:
			Intent grdkIntent = new Intent(this, SelectTypeActivity.class);
			grdkIntent.putExtra("title", "个人贷款");
			startActivity(grdkIntent);
			break;
		case R.id.btn_wylc:
			Intent wylcIntent = new Intent(this, MyFinanActivity.class);
			startActivity(wylcIntent);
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
		}
	}
	@Override
	protected void getDataAgain() {
		this.getData();
	}
	protected  void getData()
	{
		showLoadingView();
		HashMap<String,String> requestMap = new HashMap<String,String>();
		// The city code is looked up in app.cityKV using the current area name.
		requestMap.put("CityType", this.app.cityKV.get(this.app.area));
		RequestVo requestVo = new RequestVo();
		requestVo.requestUrl = Constant.HOME_URL;
		requestVo.context = mContext;
		requestVo.requestDataMap = requestMap;
		requestVo.jsonParser = new HomeParser();
		this.getDataFromServer(1, requestVo, new BaseActivity.DataCallback<HashMap<String, Object>>() {

			@Override
			public void processData(HashMap<String, Object> object,
					boolean isShowData) {
				
				// The keys match those the HomeParser result is read with; the two lists and the
				// arquee text replace the previous load.
				bulletinList = (ArrayList<BulletinVo>) object.get("listBulletin");
				galleryList = (ArrayList<GalleryPictureVo>) object.get("listPicture");
				arquee = (String) object.get("arquee");
				// A null or empty arquee hides the view instead of showing blank text.
				if(TextUtils.isEmpty(arquee))
				{
					arqueeTv.setVisibility(View.GONE);
				}
				else
				{
					arqueeTv.setVisibility(View.VISIBLE);
					arquee = CommonUtil.HtmlText(arquee);
					arqueeTv.setText(arquee);
				}
				
				galleryAdapter = new HomeGalleryAdapter(mContext,galleryList,gallery);
				gallery.setAdapter(galleryAdapter);
				// Resetting mDots and mPreDotPosition before dotInit keeps dot indices in range
				// for the new list; the listeners are then set before the selection moves.
				mDots = null;
				mPreDotPosition = 0;
				dotInit();
				setGalleryListener();
				// Starting at size×200 (5 pictures → 1000, i.e. dot 0) leaves room to swipe back;
				// with no pictures it selects 0.
				gallery.setSelection(galleryList.size()*200);
				homeLvAdapter = new HomeLvAdapter(mContext, bulletinList);
				newsLv.setAdapter(homeLvAdapter);
			}
		});		
	}
	/**
	 * Only when "isAutoLogin" is set, sends the stored username and password with the city code
	 * and records a successful login on both app and "Rong_Config".
	 */
	private void login(){
		boolean isAutoLogin = sp.getBoolean("isAutoLogin", false);
		if(isAutoLogin){
		RequestVo requestVo = new RequestVo();
		requestVo.requestUrl = Constant.LOGIN_URL;
		requestVo.context = mContext;
		HashMap<String, String> requestMap = new HashMap<String, String>();
		sp = mContext.getSharedPreferences("Rong_Config", mContext.MODE_PRIVATE);
		username=sp.getString("username", "");
		password=sp.getString("password", "");
		requestMap.put("CityType", app.cityKV.get(app.area));
		requestMap.put("UserName", username);
		requestMap.put("PassWord", password);
		requestVo.requestDataMap = requestMap;
		requestVo.jsonParser = new LoginParser();
		getDataFromServer(1, requestVo, new BaseActivity.DataCallback<HashMap<String, Object>>() {

			@Override
			public void processData(HashMap<String, Object> object,
					boolean isShowData) {
				star = (String) object.get("star");
				check = (Integer) object.get("check");
				userType = (String) object.get("type");
				// A star of "0" leaves the login state untouched; any other value becomes userId.
				if(!"0".equals(star)){
					userId = star;
					sp = mContext.getSharedPreferences("Rong_Config", mContext.MODE_PRIVATE);
					SharedPreferences.Editor ed = sp.edit();
					ed.putBoolean("isLogin", true);
					// check 1 sets isCheck true in both the preferences and app; any other value
					// sets it false.
					if(check == 1){
						ed.putBoolean("isCheck", true);
						app.isCheck = true;
					}else{
						ed.putBoolean("isCheck", false);
						app.isCheck = false;
					}
					ed.putString("userType", userType);
					ed.putString("userId", userId+"");
					ed.commit();
					app.userId = userId+"";
					app.isLogin = true;
					app.userType = userType;
				}
			}
		});
		}
	}
}
