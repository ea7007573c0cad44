/*
 * Shows a paged list of financial advisers fetched from the server, optionally filtered by the
 * bank picked in a dialog opened from the title bar's right button. Pull-to-refresh, the selection
 * dialog and the retry hook reload from page 1 and replace the list, while load-more appends the
 * next page. The page counter, the total count and the adviser list are shared by all of these
 * paths and updated only in the response callback. Tapping a row opens the detail screen for that
 * adviser.
 */
package com.belsano.ui.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belsano.R;
import com.belsano.adapter.FinanAdvAdapter;
import com.belsano.domain.FinanAdVo;
import com.belsano.domain.RequestVo;
import com.belsano.parser.AdvisterParser;
import com.belsano.ui.BaseActivity;
import com.belsano.utils.CommonUtil;
import com.belsano.utils.Constant;
import com.belsano.view.XListView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 理财顾问列表
 *
 */
public class FinanAdvActivity extends BaseActivity implements XListView.IXListViewListener {
    private XListView advLv;
    private FinanAdvAdapter adapter;
    private String[] bankArray;
    private HashMap<String,String> bankKV;
    private ArrayList<FinanAdVo> advList;
    private String[] bankIdArray;
    //银行
    private String bank = "";
    private int count;
    /**
     * Next page number to request; it starts at 1, is reset to 1 on refresh and advanced only
     * after a response arrives.
     */
    private int page = 1;

    @Override
    protected void findViewById() {
        advLv = (XListView) findViewById(R.id.finan_adv_lv);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.finan_adv_layout);
        setTitleBarView("返回", "理财顾问", "工作机构");
    }

    @Override
    protected void processLogic() {
        advList = new ArrayList<FinanAdVo>();
        bankKV = new HashMap<String, String>();
        bankArray = getResources().getStringArray(R.array.bank_array);
        bankIdArray = getResources().getStringArray(R.array.bank_id_array);
        // Pairs names with ids by index, so the id array must be at least as long as the name
        // array or this loop throws.
        for(int i=0; i<bankArray.length; i++){
            bankKV.put(bankArray[i],bankIdArray[i]);
        }

        advLv.setXListViewListener(this);
        showLoadingView();
        // The first load passes false, but page is still 1 here, so it fetches the first page.
        getData(false);
    }

    @Override
    protected void setListener() {
        advLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // position 0 is the list header
                if (position != 0) {
                    Intent intent = new Intent(mContext, FinanDetailActivity.class);
                    // The header occupies position 0, so row n maps to advList index n - 1.
                    intent.putExtra("id", advList.get(position - 1).id);
                    intent.putExtra("title", advList.get(position - 1).title);
                    intent.putExtra("detailTitle", "理财顾问");
                    startActivity(intent);

                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.title_bar_right_btn:
                showSelectDialog("请选择工作机构", titleBarRightBTN, bankArray);
                break;
        }
    }

    /**
     * @param title 标题
     * @param tv 选中后设置显示的TV
     * @param strs 列表values
     */
    private void showSelectDialog(String title, final TextView tv, final String[] strs) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);

        builder.setSingleChoiceItems(strs, -1, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int item) {

                tv.setText(strs[item]);
                // The first choice clears the bank filter; any other choice sends the bank's
                // display name, not its id, as the filter.
                if(item == 0){
                    bank = "";
                }else {
                    bank = strs[item];
                }
                // Any pending request is cancelled before the filtered reload starts.
                if (httpManager != null) {
                    httpManager.cancelHttpRequest();
                }
                showLoadingView();
                getData(true);
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    protected void getDataAgain() {
        // Retries from the first page and replaces the list.
        getData(true);
    }

    private void getData(final boolean isRefresh) {

        HashMap<String, String> params = new HashMap<String, String>();
        // The city id comes from the app's city map, looked up by the currently selected area.
        params.put("CityType", app.cityKV.get(app.area));
        params.put("BankType", URLEncoder.encode(bank));

        if (isRefresh) {
            page = 1;
        }
        params.put("Page", page + "");
        params.put("PageSize", "20");
        RequestVo vo = new RequestVo();
        vo.requestUrl = Constant.FINAN_ADV;
        vo.context = mContext;
        vo.jsonParser = new AdvisterParser();
        vo.requestDataMap = params;

        getDataFromServer(1, vo, new DataCallback<HashMap<String, Object>>() {
            @SuppressWarnings("unchecked")
            @Override
            public void processData(HashMap<String, Object> object, boolean isShowData) {
                ArrayList<FinanAdVo> list = (ArrayList<FinanAdVo>) object.get("list");
                count = (Integer) object.get("count");
                // Only a refresh clears the list; load-more appends, so earlier pages stay
                // visible.
                if (isRefresh) {
                    advList.clear();
                }
                advList.addAll(list);
                // With count 45 and 20 rows per page, the list holds 40 rows after two pages, so
                // load-more stays on; after the third page it holds 45 and load-more is turned
                // off.
                if (advList.size() >= count) {
                    advLv.setPullLoadEnable(false);
                } else {
                    advLv.setPullLoadEnable(true);
                }
                // The adapter is bound to advList itself, so later responses only need a change
                // notification.
                if (adapter == null) {
                    adapter = new FinanAdvAdapter(advList, mContext);
                    advLv.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                // After a refresh page becomes 2, so the next load-more requests the second page.
                page++;
                onLoad();
            }
        });
    }

    @Override
    public void onRefresh() {

        getData(true);
    }

    @Override
    public void onLoadMore() {

        getData(false);
    }

    /**
     * Both indicators are stopped because this runs after either a refresh or a load-more.
     */
    private void onLoad() {
        advLv.stopRefresh();
        advLv.stopLoadMore();
        advLv.setRefreshTime(CommonUtil.getStringDate());
    }
}
