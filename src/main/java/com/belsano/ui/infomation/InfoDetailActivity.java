/*
 * Shows a paged, pull-to-refresh list of news items for one category and opens a detail screen
 * when a row is tapped. The category number arrives in the launching intent's "type" extra and
 * picks both the title-bar text and the NewsType request parameter. processLogic starts the first
 * load. Refresh and load-more both go through getNewsData, whose callback appends results to
 * newsList, advances page and turns load-more on or off by comparing newsList's size with the
 * server count. The list view's listener callbacks drive later loads, and onLoad ends the list's
 * loading state after every response.
 */
package com.belsano.ui.infomation;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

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

public class InfoDetailActivity extends BaseActivity implements XListView.IXListViewListener{
    private XListView listView;
    private ArrayList<NewsVo> newsList;
    private NewsAdapter adapter;
    
    private int type = 1; // 新闻分类
    private String title;
    /**
     * Next page number to request; it starts at 1 and each response advances it by one.
     */
    private int page = 1;
    /**
     * Total item count reported by the last response, used to decide whether more pages remain.
     */
    private int totalCount;

    @Override
    protected void findViewById() {
        listView = (XListView) findViewById(R.id.info_lv);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.info_type_detail);
        // A missing extra gives category 1; a value outside 1 to 5 falls to default and leaves
        // title null.
        type = getIntent().getIntExtra("type", 1);
        switch (type) {
        case 1:
            title = "热点资讯";
            break;
        case 2:
            title = "财经动态";
            break;
        case 3:
            title = "银行资讯";
            break;
        case 4:
            title = "政策法规";
            break;
        case 5:
            title = "防骗技巧";
            break;
        default:
            break;
        }
        setTitleBarView("返回", title, null);
    }

    @Override
    protected void processLogic() {
        showLoadingView();
        newsList = new ArrayList<NewsVo>();
        getNewsData(false);
    }

    @Override
    protected void setListener() {
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Position 0 is ignored, and the row at position p maps to newsList entry p - 1.
                if (position != 0) {
                    Intent detailIntent = new Intent(mContext,DetailActivity.class);
                    detailIntent.putExtra("title", "融资资讯");
                    detailIntent.putExtra("id", newsList.get(position - 1).getId());
                    startActivity(detailIntent);
                }
            }
        });
    }

    @Override
    protected void getDataAgain() {
        // Retries by requesting the current page value without clearing what is already listed.
        getNewsData(false);
    }
    
    private void getNewsData(final boolean isRefresh) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("CityType", app.cityKV.get(app.area));
        params.put("NewsType", type + "");
        params.put("PageSize", "20");
        
        RequestVo vo = new RequestVo();
        vo.requestUrl = Constant.INFO_URL;
        vo.context = mContext;
        vo.jsonParser = new NewsParser();
        // A refresh always asks for page 1, whatever page currently holds.
        if (isRefresh) {
            params.put("Page", "1");
        } else {
            params.put("Page", page + "");
        }
        vo.requestDataMap = params;
        getDataFromServer(1, vo, new BaseActivity.DataCallback<HashMap<String, Object>>() {

            @Override
            public void processData(HashMap<String, Object> data, boolean isSuccess) {
                @SuppressWarnings("unchecked")
                ArrayList<NewsVo> list = (ArrayList<NewsVo>) data.get("list");
                // On refresh the list is emptied and page set to 1, then the increment below makes
                // it 2, so the next load-more asks for page 2 rather than repeating page 1.
                if (isRefresh) {
                    newsList.clear();
                    page = 1;
                }
                totalCount = (Integer) data.get("count");
                newsList.addAll(list);
                // Example: with a count of 45, after two pages newsList holds 40 and load-more
                // stays on; after the third it holds 45 and load-more is turned off.
                if (newsList.size() >= totalCount) {
                    listView.setPullLoadEnable(false);
                } else {
                    listView.setPullLoadEnable(true);
                }
                // The adapter is created on the first response only, over newsList; later
                // responses just notify it.
                if (adapter == null) {
                    adapter = new NewsAdapter(mContext, newsList);
                    listView.setAdapter(adapter);
                }else{
                    adapter.notifyDataSetChanged();
                }
                page ++;
                onLoad();
            }
        });
    }
    
    /**
     * Stops both the refresh and load-more indicators, since either kind of load ends here, and
     * stamps the refresh time.
     */
    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(CommonUtil.getStringDate());
    } 

    @Override
    public void onRefresh() {
        getNewsData(true);
    }

    @Override
    public void onLoadMore() {
        getNewsData(false);
    }

}
