/*
 * Shows four tabbed lists of news items. Each tab has its own header, pull-to-refresh list,
 * backing list, adapter, page counter and server total. The base class hooks find the views and
 * set the layout, then processLogic selects tab 1, which fetches its first page. changeTv switches
 * the visible list and fetches a tab's data only while it has no adapter. onRefresh, onLoadMore
 * and getDataAgain all go through getNewsData, whose callback merges the results into that tab's
 * list, toggles load-more and advances its page counter; tapping a row opens DetailActivity with
 * the item's id.
 */
package com.belsano.ui.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belsano.R;
import com.belsano.adapter.NewsAdapter;
import com.belsano.domain.NewsVo;
import com.belsano.domain.RequestVo;
import com.belsano.parser.NewsParser;
import com.belsano.ui.BaseActivity;
import com.belsano.ui.DetailActivity;
import com.belsano.utils.CommonUtil;
import com.belsano.utils.Constant;
import com.belsano.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我要理财Activity
 */
public class MyFinanActivity extends BaseActivity implements XListView.IXListViewListener {
	/**
	 * The prefixes lccp, lczx, fxb and lcal belong to tab ids 1, 2, 3 and 4 in every switch of
	 * this class.
	 */
	private TextView lccpTv, lczxTv, fxbTv, lcalTv;
	private XListView lccpLv, lczxLv, fxbLv, lcalLv;
	private ArrayList<NewsVo> lccpList, lczxList, fxbList, lcalList;
	private NewsAdapter lccpAdapter, lczxAdapter, fxbAdapter, lcalAdapter;
	/**
	 * Holds the next page to request for each tab. It starts at 1 and is incremented after each
	 * processed response, so once the first page arrives it holds 2.
	 */
	private int lccpPage = 1, lczxPage = 1, fxbPage = 1, lcalPage = 1;
	/**
	 * Total item count the server reports for each tab, compared with the list size to decide
	 * whether more pages exist.
	 */
	private int lccpCount, lczxCount, fxbCount, lcalCount;
	/**
	 * 当前页面id
	 */
	private int curTitleId = 1;

	@Override
	protected void findViewById() {
		lccpTv = (TextView) this.findViewById(R.id.tv_lccp);
		lczxTv = (TextView) this.findViewById(R.id.tv_lczx);
		fxbTv = (TextView) this.findViewById(R.id.tv_fxb);
		lcalTv = (TextView) this.findViewById(R.id.tv_lcal);

		lccpLv = (XListView) this.findViewById(R.id.lccp_lv);
		lczxLv = (XListView) this.findViewById(R.id.lczx_lv);
		fxbLv = (XListView) this.findViewById(R.id.fxb_lv);
		lcalLv = (XListView) this.findViewById(R.id.lcal_lv);
	}

	@Override
	protected void loadViewLayout() {
		this.setContentView(R.layout.my_finance_layout);
		this.setTitleBarView("返回", "我要理财", null);
	}

	@Override
	protected void processLogic() {
		lccpList = new ArrayList<NewsVo>();
		lczxList = new ArrayList<NewsVo>();
		fxbList = new ArrayList<NewsVo>();
		lcalList = new ArrayList<NewsVo>();

		lccpLv.setXListViewListener(this);
		lczxLv.setXListViewListener(this);
		fxbLv.setXListViewListener(this);
		lcalLv.setXListViewListener(this);
		
		// Selecting tab 1 here starts the first fetch because its adapter is still null. The lists
		// must be created before this, since the callback appends to them.
		changeTv(1);
	}

	/**
	 * 刷新结束
	 */
	private void onLoad(int titleId) {
		// Ends both the refresh and the load-more indicator of the given tab, whichever one was
		// running, and stamps the current time as its refresh time; ids outside 1 to 4 do nothing.
		switch (titleId) {
		case 1:
			this.lccpLv.stopRefresh();
			this.lccpLv.stopLoadMore();
			this.lccpLv.setRefreshTime(CommonUtil.getStringDate());
			break;
		case 2:
			this.lczxLv.stopRefresh();
			this.lczxLv.stopLoadMore();
			this.lczxLv.setRefreshTime(CommonUtil.getStringDate());
			break;
		case 3:
			this.fxbLv.stopRefresh();
			this.fxbLv.stopLoadMore();
			this.fxbLv.setRefreshTime(CommonUtil.getStringDate());
			break;
		case 4:
			this.lcalLv.stopRefresh();
			this.lcalLv.stopLoadMore();
			this.lcalLv.setRefreshTime(CommonUtil.getStringDate());
			break;
		}
	}

	/**
	 * ProPertyType comes from titleId, but the Page value is chosen by curTitleId. Every caller
	 * passes curTitleId, so both select the same tab. PageSize is fixed at 20.
	 */
	private void getNewsData(final int titleId, final boolean isRefresh) {
		// 获取网络请求参数
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		// The city parameter is the value that app.cityKV maps to app.area.
		requestDataMap.put("CityType", app.cityKV.get(app.area));
		requestDataMap.put("ProPertyType", titleId + "");
		requestDataMap.put("PageSize", "20");
		// 网络请求对象
		RequestVo requestVo = new RequestVo();
		requestVo.requestUrl = Constant.MY_FINAN;
		requestVo.context = mContext;
		requestVo.jsonParser = new NewsParser();
		// A refresh always asks for page 1, otherwise the tab's counter is sent. For example, tab
		// 2 with lczxPage at 3 sends Page 3 on load-more and Page 1 on refresh.
		switch (curTitleId) {
		case 1:
			if (isRefresh) {
				requestDataMap.put("Page", "1");
			} else {
				requestDataMap.put("Page", lccpPage + "");
			}
			break;
		case 2:
			if (isRefresh) {
				requestDataMap.put("Page", "1");
			} else {
				requestDataMap.put("Page", lczxPage + "");
			}
			break;
		case 3:
			if (isRefresh) {
				requestDataMap.put("Page", "1");
			} else {
				requestDataMap.put("Page", fxbPage + "");
			}
			break;
		case 4:
			if (isRefresh) {
				requestDataMap.put("Page", "1");
			} else {
				requestDataMap.put("Page", lcalPage + "");
			}
			break;
		}
		requestVo.requestDataMap = requestDataMap;
		// 获取网络数据
		this.getDataFromServer(1, requestVo,
				new DataCallback<HashMap<String, Object>>() {
					@SuppressWarnings("unchecked")
					@Override
					public void processData(
							HashMap<String, Object> object,
							boolean isShowData) {
						// The response carries the page of items under "list" and the server total
						// under "count"; the casts require both keys to hold those types.
						ArrayList<NewsVo> tempList = (ArrayList<NewsVo>) object
								.get("list");
						switch (titleId) {
						case 1:
							// A refresh drops the old rows and restarts the counter at 1 before
							// the new page is appended, so after the increment below the next
							// load-more asks for page 2.
							if (isRefresh) {
								lccpList.clear();
								lccpPage = 1;
							}
							lccpCount = (Integer) object.get("count");
							lccpList.addAll(tempList);
							// With count 45 and 20 items per page, list sizes 20 and 40 keep
							// load-more on, and 45 turns it off.
							if (lccpList.size() >= lccpCount) {
								lccpLv.setPullLoadEnable(false);
							} else {
								lccpLv.setPullLoadEnable(true);
							}
							// The adapter is created on the first processed response and wraps
							// this same list, so later responses only need notifyDataSetChanged. A
							// null adapter also tells changeTv that the tab has never loaded.
							if (lccpAdapter == null) {
								lccpAdapter = new NewsAdapter(mContext,
										lccpList);
								lccpLv.setAdapter(lccpAdapter);
							} else {
								lccpAdapter.notifyDataSetChanged();
							}
							// Advanced after every response, on both refresh and load-more.
							lccpPage++;
							break;
						// Tabs 2 to 4 repeat the same steps on their own fields.
						case 2:
							if (isRefresh) {
								lczxList.clear();
								lczxPage = 1;
							}
							lczxCount = (Integer) object.get("count");
							lczxList.addAll(tempList);
							if (lczxList.size() >= lczxCount) {
								lczxLv.setPullLoadEnable(false);
							} else {
								lczxLv.setPullLoadEnable(true);
							}
							if (lczxAdapter == null) {
								lczxAdapter = new NewsAdapter(mContext,
										lczxList);
								lczxLv.setAdapter(lczxAdapter);
							} else {
								lczxAdapter.notifyDataSetChanged();
							}
							lczxPage++;
							break;
						case 3:
							if (isRefresh) {
								fxbList.clear();
								fxbPage = 1;
							}
							fxbCount = (Integer) object.get("count");
							fxbList.addAll(tempList);
							if (fxbList.size() >= fxbCount) {
								fxbLv.setPullLoadEnable(false);
							} else {
								fxbLv.setPullLoadEnable(true);
							}
							if (fxbAdapter == null) {
								fxbAdapter = new NewsAdapter(mContext,
										fxbList);
								fxbLv.setAdapter(fxbAdapter);
							} else {
								fxbAdapter.notifyDataSetChanged();
							}
							fxbPage++;
							break;
						case 4:
							if (isRefresh) {
								lcalList.clear();
								lcalPage = 1;
							}
							lcalCount = (Integer) object.get("count");
							lcalList.addAll(tempList);
							if (lcalList.size() >= lcalCount) {
								lcalLv.setPullLoadEnable(false);
							} else {
								lcalLv.setPullLoadEnable(true);
							}
							if (lcalAdapter == null) {
								lcalAdapter = new NewsAdapter(mContext,
										lcalList);
								lcalLv.setAdapter(lcalAdapter);
							} else {
								lcalAdapter.notifyDataSetChanged();
							}
							lcalPage++;
							break;
						}
						
						// The list indicators of the tab that asked are stopped only after the rows
						// have been updated.
						MyFinanActivity.this.onLoad(titleId);
					}
				});
	}

	@Override
	protected void setListener() {
		// The four headers share this activity's onClick, which switches tabs.
		lccpTv.setOnClickListener(this);
		lczxTv.setOnClickListener(this);
		fxbTv.setOnClickListener(this);
		lcalTv.setOnClickListener(this);
		lccpLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is ignored, and later positions map to the list entry one before
				// them, so tapping position 1 opens lccpList item 0.
				if (position == 0) {
					return;
				}
				Intent intent = new Intent(mContext, DetailActivity.class);
				intent.putExtra("title", "我要理财");
				intent.putExtra("id", lccpList.get(position - 1).getId());
				MyFinanActivity.this.startActivity(intent);
			}

		});
		
		// Same position mapping for each remaining tab, each reading its own list.
		lczxLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position == 0) {
					return;
				}
				Intent intent = new Intent(mContext, DetailActivity.class);
				intent.putExtra("title", "我要理财");
				intent.putExtra("id", lczxList.get(position - 1).getId());
				MyFinanActivity.this.startActivity(intent);
			}

		});
		
		fxbLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position == 0) {
					return;
				}
				Intent intent = new Intent(mContext, DetailActivity.class);
				intent.putExtra("title", "我要理财");
				intent.putExtra("id", fxbList.get(position - 1).getId());
				MyFinanActivity.this.startActivity(intent);
			}

		});
		
		lcalLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position == 0) {
					return;
				}
				Intent intent = new Intent(mContext, DetailActivity.class);
				intent.putExtra("title", "我要理财");
				intent.putExtra("id", lcalList.get(position - 1).getId());
				MyFinanActivity.this.startActivity(intent);
			}

		});
	}
	
	/**
	 * 将所有的menu都置为未选中状态，再选中指定的menu
	 */
	private void changeTv(int id) {
		// All headers and lists are first reset to unselected and hidden, so only the chosen tab
		// is shown afterwards.
		lccpTv.setTextColor(this.getResources().getColor(R.color.black));
		lczxTv.setTextColor(this.getResources().getColor(R.color.black));
		fxbTv.setTextColor(this.getResources().getColor(R.color.black));
		lcalTv.setTextColor(this.getResources().getColor(R.color.black));
		lccpTv.setBackgroundDrawable(null);
		lczxTv.setBackgroundDrawable(null);
		fxbTv.setBackgroundDrawable(null);
		lcalTv.setBackgroundDrawable(null);
		lccpLv.setVisibility(View.INVISIBLE);
		lczxLv.setVisibility(View.INVISIBLE);
		fxbLv.setVisibility(View.INVISIBLE);
		lcalLv.setVisibility(View.INVISIBLE);
		switch (id) {
		case 1:
			lccpTv.setTextColor(this.getResources().getColor(R.color.white));
			lccpTv.setBackgroundResource(R.drawable.info_title_bg);
			lccpLv.setVisibility(View.VISIBLE);
			// curTitleId is set before the fetch, because getNewsData reads it to pick the page
			// number.
			curTitleId = 1;
			// Data is fetched only while the tab has no adapter, so returning to a loaded tab
			// keeps its rows and page. A tab whose first fetch never produced a response is
			// fetched again on the next visit.
			if (lccpAdapter == null) {
				this.showLoadingView();
				getNewsData(curTitleId, false);
			}
			break;
		case 2:
			lczxTv.setTextColor(this.getResources().getColor(R.color.white));
			lczxTv.setBackgroundResource(R.drawable.info_title_bg);
			lczxLv.setVisibility(View.VISIBLE);
			curTitleId = 2;
			if (lczxAdapter == null) {
				this.showLoadingView();
				getNewsData(curTitleId, false);
			}
			break;
		case 3:
			fxbTv.setTextColor(this.getResources().getColor(R.color.white));
			fxbTv.setBackgroundResource(R.drawable.info_title_bg);
			fxbLv.setVisibility(View.VISIBLE);
			curTitleId = 3;
			if (fxbAdapter == null) {
				this.showLoadingView();
				getNewsData(curTitleId, false);
			}
			break;
		case 4:
			lcalTv.setTextColor(this.getResources().getColor(R.color.white));
			lcalTv.setBackgroundResource(R.drawable.info_title_bg);
			lcalLv.setVisibility(View.VISIBLE);
			curTitleId = 4;
			if (lcalAdapter == null) {
				this.showLoadingView();
				getNewsData(curTitleId, false);
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_lccp:
			// Tapping the tab that is already selected skips changeTv, so it neither resets the
			// views nor fetches.
			if (curTitleId != 1) {
				changeTv(1);
			}
			break;
		case R.id.tv_lczx:
			if (curTitleId != 2) {
				changeTv(2);
			}
			break;
		case R.id.tv_fxb:
			if (curTitleId != 3) {
				changeTv(3);
			}
			break;
		case R.id.tv_lcal:
			if (curTitleId != 4) {
				changeTv(4);
			}
			break;
		}
		// The click is passed on to the base class every time, after any tab switch.
		super.onClick(v);
	}

	@Override
	protected void getDataAgain() {
		// Repeats a non-refresh fetch for the current tab, using its current page counter.
		getNewsData(curTitleId, false);
	}
	
	@Override
	public void onRefresh() {
		// Requests page 1; the callback then replaces the tab's rows instead of appending.
		getNewsData(curTitleId, true);
	}

	@Override
	public void onLoadMore() {
		// Requests the tab's next page, which the callback appends to the existing rows.
		getNewsData(curTitleId, false);
	}
}
