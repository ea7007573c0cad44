/*
 * Shows the bulletin list for the current city, fetched from the server and parsed by HomeParser
 * into a map whose "listBulletin" entry feeds the list. The first load, pull-to-refresh, load-more
 * and getDataAgain all repeat the same full request, and each response replaces the adapter and
 * stops the list's refresh indicators. Tapping a row opens DetailActivity with that bulletin's id.
 */
package com.belsano.ui.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.belsano.R;
import com.belsano.adapter.BulletinAdapter;
import com.belsano.domain.BulletinVo;
import com.belsano.domain.RequestVo;
import com.belsano.parser.HomeParser;
import com.belsano.ui.BaseActivity;
import com.belsano.ui.DetailActivity;
import com.belsano.utils.CommonUtil;
import com.belsano.utils.Constant;
import com.belsano.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;

public class BulletinActivity extends BaseActivity implements XListView.IXListViewListener {

	private XListView listView;
	private BulletinAdapter adapter;
	private ArrayList<BulletinVo> bulletinList;

	@Override
	protected void findViewById() {
		listView = (XListView) findViewById(R.id.info_lv);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.bulletin_layout);
		setTitleBarView("返回", "融资在线公告", null);
	}

	@Override
	protected void processLogic() {
		// Load-more is turned off because each request returns the whole list rather than a
		// further page.
		listView.setPullLoadEnable(false);
		showLoadingView();
		getNewsData();
	}

	private void getNewsData() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("CityType", app.cityKV.get(app.area));
		RequestVo rv = new RequestVo();
		rv.requestUrl = Constant.HOME_URL;
		rv.context = mContext;
		rv.requestDataMap = map;
		rv.jsonParser = new HomeParser();
		getDataFromServer(1, rv, new BaseActivity.DataCallback<HashMap<String, Object>>() {
			@Override
			public void processData(HashMap<String, Object> object, boolean isShowData) {
				// A new adapter is built on each response, so the list always shows just the
				// latest result.
				bulletinList = (ArrayList<BulletinVo>) object.get("listBulletin");
				adapter = new BulletinAdapter(mContext, bulletinList);
				listView.setAdapter(adapter);
				onLoad();
			}
		});
	}

	@Override
	protected void setListener() {
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 第0项为列表头部
				if(position!=0){
					Intent intent = new Intent(mContext,DetailActivity.class);
					intent.putExtra("title", "融资在线公告");
					intent.putExtra("id", bulletinList.get(position-1).getId());
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void getDataAgain() {
		getNewsData();
	}

	/**
	 * Ends both the refresh and the load-more animations, whichever started the request, and
	 * stamps the current time as the last refresh.
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(CommonUtil.getStringDate());
	}

	@Override
	public void onRefresh() {
		getNewsData();
	}

	@Override
	public void onLoadMore() {
		getNewsData();
	}
}
