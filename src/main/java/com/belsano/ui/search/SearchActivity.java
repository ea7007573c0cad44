/*
 * Searches two categories by keyword, personal loans and corporate financing, and shows each in
 * its own paged list. The radio buttons set searchType and swap which list is visible. The search
 * button, the filter dialog and getDataAgain start a fresh search that resets the page to 1, while
 * onLoadMore asks for the following page. Each category keeps its own list, adapter, page, total
 * count, filter choice and last keyword, so switching tabs keeps the other category's results. The
 * result lists are created in processLogic and must exist before any response arrives, because the
 * callback clears and appends to them.
 */
package com.belsano.ui.search;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.belsano.R;
import com.belsano.adapter.CorpoFinanAdapter;
import com.belsano.adapter.PersonLoanAdapter;
import com.belsano.domain.CorpoFinanVo;
import com.belsano.domain.PersonLoanVo;
import com.belsano.domain.RequestVo;
import com.belsano.parser.CorpoFinanParser;
import com.belsano.parser.NewsParser;
import com.belsano.parser.PersonLoanParser;
import com.belsano.ui.BaseActivity;
import com.belsano.ui.home.FinanDetailActivity;
import com.belsano.utils.CommonUtil;
import com.belsano.utils.Constant;
import com.belsano.view.XListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public class SearchActivity extends BaseActivity implements
		XListView.IXListViewListener {
	/**
	 * Chooses the list, request URL and parser for searches, paging and the filter dialog.
	 */
	private int searchType = 1;// 1：个人贷款 2：企业融资

	/**
	 * Index of the filter entry chosen in the dialog, starting at the first entry; it sets the
	 * title button label on tab switch and is passed to the adapter and the detail screen.
	 */
	private int personCondition = 0;
	private int corpoCondition = 0;

	/**
	 * Filter label looked up in the app's key-value map to get the CreditType request value; the
	 * dialog replaces it with the chosen entry's text.
	 */
	private String personType = "银行贷款";
	private String corpoType = "银行融资";

	private ArrayList<PersonLoanVo> personLoanList;
	private ArrayList<CorpoFinanVo> corpoFinanList;

	private XListView personLoanLv;
	private XListView corpoFinanLv;
	private EditText keywordEt;

	private Button searchBtn;

	private RadioGroup typeRg;
	private RadioButton personRb;
	private RadioButton corpoRb;
	private ListView searchConditionLv;

	private PersonLoanAdapter plAdapter;
	private CorpoFinanAdapter cfAdapter;

	/**
	 * Next page to request for each category: set to 1 by a fresh search and raised by one after
	 * each response, so a fresh search sends Page=1 and the next onLoadMore sends Page=2.
	 */
	private int personLoanPage = 1;
	private int corpoFinanPage = 1;
	/**
	 * Total matches reported by the server, compared with the list size to decide whether more
	 * pages can be loaded.
	 */
	private int personLoanCount;
	private int corpoFinanCount;
	/**
	 * Keyword of the last answered search per category; paging uses it, so editing the box without
	 * searching does not change what further pages fetch.
	 */
	private String personLoanKeyword = "";
	private String corpoFinanKeyword = "";

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.search_btn:
			String key = keywordEt.getText().toString().trim();
			// Only the button path checks for an empty keyword. The filter dialog sends whatever
			// the box holds.
			if (TextUtils.isEmpty(key)) {
				Toast.makeText(mContext, "还没有输入关键字，请输入！", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			closeInputMethod();
			showLoadingView();
			searchData(searchType, key, true);
			break;
		// The title bar button opens the filter dialog with the option array of the current
		// category.
		case R.id.title_bar_right_btn:
			switch (searchType) {
			case 1:
				showSelectDialog("请选择类别", titleBarRightBTN,
						app.personLoanArray);
				break;
			case 2:
				showSelectDialog("请选择类别", titleBarRightBTN,
						app.companyFinanArray);
				break;
			default:
				break;
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Hides the soft keyboard from the focused view's window, but only when the input manager
	 * reports itself active.
	 */
	public void closeInputMethod() {
		InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(getCurrentFocus()
					.getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Builds the request for one category and page, sends it, and merges the response into that
	 * category's list; isAgain marks a fresh search that replaces the results rather than
	 * appending a page.
	 */
	private void searchData(final int type, final String keyword,
			final boolean isAgain) {
		// Every request sends the city value for the current area and a fixed page size of 20.
		final HashMap<String, String> params = new HashMap<String, String>();
		params.put("CityType", app.cityKV.get(app.area));
		params.put("PageSize", "20");
		try {
			// The keyword is URL-encoded as UTF-8; if encoding throws, the keyword parameter is
			// left out of the request.
			params.put("keyword", URLEncoder.encode(keyword, "utf-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		RequestVo vo = new RequestVo();
		vo.context = mContext;
		vo.jsonParser = new NewsParser();
		switch (type) {
		case 1:// 个人贷款
			if (isAgain) {
				personLoanPage = 1;
			}
			params.put("CreditType", app.personLoanKV.get(personType));
			params.put("Page", personLoanPage + "");
			vo.requestUrl = Constant.PERSON_LOAN_URL;
			vo.jsonParser = new PersonLoanParser();
			break;
		case 2:// 企业融资
			if (isAgain) {
				corpoFinanPage = 1;
			}
			params.put("CreditType", app.companyFinanKV.get(corpoType));
			params.put("Page", corpoFinanPage + "");
			vo.jsonParser = new CorpoFinanParser();
			vo.requestUrl = Constant.CORPO_FINAN_URL;
			break;
		default:
			break;
		}
		vo.requestDataMap = params;
		// The callback uses the captured type and isAgain, not the current searchType, so a
		// response fills the category it was requested for even if the user has switched tabs
		// meanwhile.
		getDataFromServer(1, vo,
				new DataCallback<HashMap<String, Object>>() {
					@Override
					public void processData(HashMap<String, Object> result,
							boolean success) {
						switch (type) {
						case 1:
							ArrayList<PersonLoanVo> plist = (ArrayList<PersonLoanVo>) result
									.get("list");
							if (isAgain) {
								personLoanList.clear();
							}
							// With a count of 45 and 20 rows per page, the list holds 20 after
							// page 1 and loading more stays on; after page 3 it holds 45 and
							// loading more is turned off.
							personLoanCount = (Integer) result.get("count");
							personLoanList.addAll(plist);

							// A zero count turns off pull-to-refresh; nothing in this class turns
							// it back on.
							if (personLoanCount == 0) {
								personLoanLv.setPullRefreshEnable(false);
							}
							if (personLoanList.size() >= personLoanCount) {
								personLoanLv.setPullLoadEnable(false);
							} else {
								personLoanLv.setPullLoadEnable(true);
							}

							// A new search builds a new adapter for its category; a further page
							// only notifies it, so the list keeps its place.
							if (isAgain) {
								plAdapter = new PersonLoanAdapter(mContext,
										personLoanList, personCondition);
								personLoanLv.setAdapter(plAdapter);
							} else {
								plAdapter.notifyDataSetChanged();
							}
							// The keyword is recorded and the page raised only once a response has
							// been merged.
							personLoanKeyword = keyword;
							personLoanPage++;
							break;
						case 2:
							ArrayList<CorpoFinanVo> clist = (ArrayList<CorpoFinanVo>) result
									.get("list");
							if (isAgain) {
								corpoFinanList.clear();
							}
							corpoFinanCount = (Integer) result.get("count");
							corpoFinanList.addAll(clist);

							if (corpoFinanCount == 0) {
								corpoFinanLv.setPullRefreshEnable(false);
							}

							if (corpoFinanList.size() >= corpoFinanCount) {
								corpoFinanLv.setPullLoadEnable(false);
							} else {
								corpoFinanLv.setPullLoadEnable(true);
							}

							if (isAgain) {
								cfAdapter = new CorpoFinanAdapter(mContext,
										corpoFinanList, corpoCondition);
								corpoFinanLv.setAdapter(cfAdapter);
							} else {
								cfAdapter.notifyDataSetChanged();
							}
							corpoFinanKeyword = keyword;
							corpoFinanPage++;
							break;
						default:
							break;
						}
						// Ends the pull animations of the list that was loaded, whichever list is
						// shown now.
						onLoad(type);
					}
				});
	}

	@Override
	protected void findViewById() {
		typeRg = (RadioGroup) findViewById(R.id.rg_search);
		personLoanLv = (XListView) findViewById(R.id.person_loan_lv);
		corpoFinanLv = (XListView) findViewById(R.id.corpo_finan_lv);
		keywordEt = (EditText) findViewById(R.id.et_keyword);
		searchBtn = (Button) findViewById(R.id.search_btn);
		personRb = (RadioButton) findViewById(R.id.rb_person_loan);
		corpoRb = (RadioButton) findViewById(R.id.rb_corpo_finan);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.search_layout);
		setTitleBarView(null, "搜索-" + app.area, "筛选");
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void processLogic() {
		personLoanList = new ArrayList<PersonLoanVo>();
		corpoFinanList = new ArrayList<CorpoFinanVo>();
		// Pull-to-refresh starts off for both lists, matching the empty onRefresh; only loading
		// more pages is used.
		personLoanLv.setPullRefreshEnable(false);
		corpoFinanLv.setPullRefreshEnable(false);
	}

	@Override
	protected void setListener() {
		personLoanLv.setXListViewListener(this);
		personLoanLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is skipped and other positions map to position - 1 in the result
				// list, so row 1 opens the first result.
				if (position != 0) {
					Intent intent = new Intent(mContext,
							FinanDetailActivity.class);
					intent.putExtra("id", personLoanList.get(position - 1).id);
					intent.putExtra("title",
							personLoanList.get(position - 1).title);
					intent.putExtra("detailTitle", "个人贷款");
					intent.putExtra("type", personCondition);
					startActivity(intent);
				}
			}
		});
		corpoFinanLv.setXListViewListener(this);
		corpoFinanLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position != 0) {
					Intent intent = new Intent(mContext,
							FinanDetailActivity.class);
					intent.putExtra("id", corpoFinanList.get(position - 1).id);
					intent.putExtra("title",
							corpoFinanList.get(position - 1).title);
					intent.putExtra("detailTitle", "企业融资");
					intent.putExtra("type", corpoCondition);
					startActivity(intent);
				}
			}
		});
		searchBtn.setOnClickListener(this);

		personRb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Switching tabs only changes the visible list and the title button label; it does
				// not start a search.
				if (isChecked) {
					searchType = 1;
					titleBarRightBTN.setText(app.personLoanArray[personCondition]);
					personLoanLv.setVisibility(View.VISIBLE);
					corpoFinanLv.setVisibility(View.INVISIBLE);
				}
			}
		});

		corpoRb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					searchType = 2;
					titleBarRightBTN.setText(app.companyFinanArray[corpoCondition]);
					personLoanLv.setVisibility(View.INVISIBLE);
					corpoFinanLv.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Shows the category options with none preselected; picking one sets the title button text,
	 * stores the index and label for the current category, cancels any pending request, and starts
	 * a fresh search with the box text, which is not checked for emptiness here.
	 */
	private void showSelectDialog(String title, final TextView tv,
			final String[] strs) {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				this);
		builder.setTitle(title);
		builder.setSingleChoiceItems(strs, -1,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						tv.setText(strs[item]);

						switch (searchType) {
						case 1:
							personCondition = item;
							personType = strs[item];
							break;
						case 2:
							corpoCondition = item;
							corpoType = strs[item];
							break;
						default:
							break;
						}
						// Cancelling first keeps an older request from finishing after the new
						// filter has been chosen.
						if (httpManager != null) {
							httpManager.cancelHttpRequest();
						}
						showLoadingView();
						searchData(searchType, keywordEt.getText().toString()
								.trim(), true);
						dialog.dismiss();
					}
				});
		builder.show();
	}

	/**
	 * The back key asks for confirmation before closing the app and is consumed either way; other
	 * keys return false without reaching the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(this)
					.setTitle("退出程序")
					.setMessage("确定要离开客户端？")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									closeApp();
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// 不退出程序
								}
							}).create().show();
			return true;
		}
		return false;
	}

	@Override
	protected void getDataAgain() {
		searchData(searchType, keywordEt.getText().toString().trim(), true);
	}

	/**
	 * Stops the refresh and load-more indicators of the given category's list and stamps it with
	 * the current time.
	 */
	private void onLoad(int type) {
		switch (type) {
		case 1:
			personLoanLv.stopRefresh();
			personLoanLv.stopLoadMore();
			personLoanLv.setRefreshTime(CommonUtil.getStringDate());
			break;
		case 2:
			corpoFinanLv.stopRefresh();
			corpoFinanLv.stopLoadMore();
			corpoFinanLv.setRefreshTime(CommonUtil.getStringDate());
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// Goes on with the keyword of the shown list's last search, from the page after the last
		// one loaded.
		searchData(searchType, searchType == 1 ? personLoanKeyword : corpoFinanKeyword, false);
	}
}
