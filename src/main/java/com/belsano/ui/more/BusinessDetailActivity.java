/*
 * Shows a paged, filterable list of business records for one of five search categories. The
 * category is chosen from the "title" extra that loadViewLayout reads. findViewById turns that
 * title into type 0 to 4, shows the matching filter rows and swaps in a display title.
 * processLogic builds label-to-id maps from paired string arrays and starts the first load.
 * getData picks the request URL and filter parameters for the current type, and its callback
 * appends rows to mList and advances page. Choosing a filter in showSelectDialog updates areaId,
 * industryID or variety, then reloads from page 1. Tapping a row passes that row's values on to
 * BusinessItemDetailActivity.
 */
package com.belsano.ui.more;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsano.R;
import com.belsano.adapter.BusinessAdapter;
import com.belsano.domain.RequestVo;
import com.belsano.parser.BusinessParser;
import com.belsano.ui.BaseActivity;
import com.belsano.utils.CommonUtil;
import com.belsano.utils.Constant;
import com.belsano.view.XListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BusinessDetailActivity extends BaseActivity implements XListView.IXListViewListener{
    private RelativeLayout areaRl, kindRl, industryRl;
    private TextView areaTv, kindTv, industryTv ;
    private LinearLayout scrennLl;
    private XListView mListView;
    private ArrayList<HashMap<String, Object>> mList;
    private BusinessAdapter adapter;
    
    /**
     * Next page number to request; each response advances it by one.
     */
    private int page = 1;
    /**
     * Total record count from the last response.
     */
    private int count = 0;
    private String title;
    private int type;
    
    /**
     * Each map links a label shown in a dialog to the id sent to the server, built from the paired
     * arrays below.
     */
    private HashMap<String, String> wenzhouAreaKV, loanKindKV, hangyeKV;
    private String[] wenzhouArray, wenzhouIdArray, loanKindArray, loanKindIdArray, hangyeArray, hangyeIdArray;
    /**
     * An empty string means the filter is not applied.
     */
    private String areaId="", industryID = "", variety = "";

    private static final String ENCODING = "UTF-8";
    

    @Override
    protected void findViewById() {
        mListView = (XListView) findViewById(R.id.person_loan_lv);
        
        scrennLl = (LinearLayout) findViewById(R.id.ll_business_screen);
        areaRl = (RelativeLayout) findViewById(R.id.rl_area);
        areaTv = (TextView) findViewById(R.id.tv_area);
        
        kindRl = (RelativeLayout) findViewById(R.id.rl_kind);
        kindTv = (TextView) findViewById(R.id.tv_kind);
        
        industryRl = (RelativeLayout) findViewById(R.id.rl_industry);
        industryTv = (TextView) findViewById(R.id.tv_industry);
        
        // Needs title to have been read from the intent in loadViewLayout already. A title
        // matching none of these leaves type at its default of 0, shows no filter row from here
        // and keeps the title unchanged.
        if ("搜索会员企业融资".equals(title)) {
            type = 0;
            title = "会员企业融资";
            industryRl.setVisibility(View.VISIBLE);
            areaRl.setVisibility(View.VISIBLE);
        }else if ("搜索会员个人贷款".equals(title)) {
            type = 1;
            kindRl.setVisibility(View.VISIBLE);
            areaRl.setVisibility(View.VISIBLE);
            title = "会员个人贷款";
        }else if ("搜索非会员企业融资".equals(title)) {
            type = 2;
            areaRl.setVisibility(View.VISIBLE);
            title = "非会员企业融资";
        }else if ("搜索非会员个人贷款".equals(title)) {
            type = 3;
            areaRl.setVisibility(View.VISIBLE);
            title = "非会员个人贷款";
        }else if ("搜索信用卡申请业务".equals(title)) {
            type = 4;
            areaRl.setVisibility(View.VISIBLE);
            title = "信用卡申请";
        }
        setTitleBarView("返回", title, null);
	}
	
	/**
	 * The title parameter here is the dialog label, not the activity's title field. The chosen
	 * item is stored in the filter that matches tv's id, the label is updated, and the list
	 * reloads from page 1.
	 */
	private void showSelectDialog(final String title, final TextView tv, final String[] strs){
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);  
	    builder.setTitle("请选择" + title)
	    .setSingleChoiceItems(strs, -1,  //默认没选中值
	            new DialogInterface.OnClickListener() { 
	                @Override  
	                public void onClick(DialogInterface dialog, int item) {
	                    switch (tv.getId()) {
                        case R.id.tv_area:
                            // Item 0 clears the filter. Any other item is turned into its id
                            // through the label map, so choosing the label at index 3 stores the
                            // id mapped to that label.
                            areaId = item == 0 ? "" : wenzhouAreaKV.get(strs[item]);
                            break;
                        case R.id.tv_industry:
                            industryID = item == 0 ? "" : hangyeKV.get(strs[item]);
                            break;
                        case R.id.tv_kind:
                            // Loan kind stores the label itself rather than an id from loanKindKV.
                            variety = item == 0 ? "" : strs[item];
                            break;
                        default:
                            break;
                        }
	                    // When the chosen entry is the "no limit" label, the row shows the dialog
	                    // title again instead.
	                    if (!"不限".equals(strs[item])) {
	                        tv.setText(strs[item]);
                        } else {
                            tv.setText(title);
                        }
	                    // Any request still pending is cancelled before the filtered reload
	                    // starts.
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
	protected void loadViewLayout() {
		setContentView(R.layout.buiness_detail);
		// Read here because findViewById depends on this value to choose the category.
		title = getIntent().getStringExtra("title");
	}

	@Override
	protected void processLogic() {
        wenzhouAreaKV = new HashMap<String, String>();
        loanKindKV = new HashMap<String, String>();
        hangyeKV =  new HashMap<String, String>();
        
        wenzhouArray = getResources().getStringArray(R.array.wenzhou_area_array);
        wenzhouIdArray = getResources().getStringArray(R.array.wenzhou_area_id_array);
        // Labels and ids are paired by index, so each id array must be at least as long as its
        // label array. A repeated label keeps the id that comes last.
        for (int i = 0; i < wenzhouArray.length; i++) {
            wenzhouAreaKV.put(wenzhouArray[i], wenzhouIdArray[i]);
        }
        loanKindArray = getResources().getStringArray(R.array.loan_kind_array);
        loanKindIdArray = getResources().getStringArray(R.array.loan_kind_id_array);
        for (int i = 0; i < loanKindArray.length; i++) {
            loanKindKV.put(loanKindArray[i], loanKindIdArray[i]);
        }
        hangyeArray = getResources().getStringArray(R.array.hangye_array);
        hangyeIdArray = getResources().getStringArray(R.array.hangye_id_array);
        for (int i = 0; i < hangyeArray.length; i++) {
            hangyeKV.put(hangyeArray[i], hangyeIdArray[i]);
        }
        
        
		mList = new ArrayList<HashMap<String,Object>>();
		showLoadingView();
        getData(false);
	}

	private void getData(final boolean isRefresh) {
	    HashMap<String, String> params = new HashMap<String, String>();
	    params.put("CityType", app.cityKV.get(app.area));
	    params.put("PageSize", "20");
	    // A refresh always asks for page 1.
	    if (isRefresh) {
	        params.put("Page", "1");
	    }else {
	        params.put("Page", page + "");
        }
	    RequestVo vo = new RequestVo();
        vo.context = mContext;
	    vo.jsonParser = new BusinessParser();
	    
	    try {
            // Each type has its own URL. Only type 0 sends IndustryID, only type 1 sends Variety,
            // and every listed type sends AreaId.
            switch (type) {
            case 0:
                vo.requestUrl = Constant.User_CORPO_FINAN_URL;
                params.put("AreaId", areaId);
                params.put("IndustryID", industryID);
                break;
            case 1:
                vo.requestUrl = Constant.User_PERSON_LOAN;
                // Only the loan-kind label is URL-encoded. UTF-8 is a charset every Java platform
                // must support, so the catch below is not expected to run.
                params.put("Variety", URLEncoder.encode(variety, ENCODING));
                params.put("AreaId", areaId);
                break;
            case 2:
                vo.requestUrl = Constant.NO_User_CORPO_FINAN_URL;
                params.put("AreaId", areaId);
                break;
            case 3:
                vo.requestUrl = Constant.NO_User_PERSON_LOAN;
                params.put("AreaId", areaId);
                break;
            case 4:
                vo.requestUrl = Constant.CARD_APPLY_SEARCH;
                params.put("AreaId", areaId);
                break;
            default:
                break;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
	    vo.requestDataMap = params;
	    getDataFromServer(1, vo, new BaseActivity.DataCallback<HashMap<String,Object>>() {

	        @Override
	        public void processData(HashMap<String, Object> data, boolean isSuccess) {
	            @SuppressWarnings("unchecked")
	            ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) data.get("list");
	            // On refresh the list is emptied and page set to 1, then the increment below makes
	            // it 2, so the next load-more asks for page 2.
	            if (isRefresh) {
	                mList.clear();
	                page = 1;
	            }
	            mList.addAll(list);
	            count = (Integer) data.get("count");
	            // When the server reports zero records, pull-to-refresh is switched off; this
	            // callback never switches it back on.
	            if (count == 0) {
	                mListView.setPullRefreshEnable(false);
	            }
	            // Example: with a count of 30, the first page of 20 leaves load-more on, and the
	            // second page brings mList to 30 and turns it off.
	            if (mList.size() >= count) {
	                mListView.setPullLoadEnable(false);
	            }else {
	                mListView.setPullLoadEnable(true);
	            }
	            if (adapter == null) {
	                // The adapter gets type along with the rows, and later responses only notify
	                // it.
	                adapter = new BusinessAdapter(mContext, mList, type);
	                mListView.setAdapter(adapter);
	            }else{
	                adapter.notifyDataSetChanged();
	            }
	            page ++;
	            onLoad();
	        }
	    });
	}

	@Override
	protected void setListener() {
	    titleBarRightBTN.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showSelectDialog("地域",titleBarRightBTN,wenzhouArray);
            }
        });
	    areaRl.setOnClickListener(this);
	    industryRl.setOnClickListener(this);
	    kindRl.setOnClickListener(this);
	    
	    mListView.setXListViewListener(this);
	    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Position 0 is ignored, and the row at position p maps to mList entry p - 1.
                if (position != 0) {
                    Intent intent = new Intent(mContext, BusinessItemDetailActivity.class);
                    // The id is turned into a String by concatenation, so a missing id arrives as
                    // "null".
                    intent.putExtra("id", "" + mList.get(position - 1).get("id"));
                    // This sends the display title set in findViewById, not the original search
                    // title.
                    intent.putExtra("detailTitle", title);
                    intent.putExtra("type", type);
                    
                    // Every field of the row is copied into the Bundle as a String, so a null
                    // value becomes "null" and numbers become their text form.
                    Bundle bundle = new Bundle();
                    HashMap<String, Object> map = mList.get(position - 1);
                    for (Map.Entry<String, Object> entry : map.entrySet()) {
                        bundle.putString(entry.getKey(), "" + entry.getValue());
                    }
                    
                    intent.putExtra("info", bundle);
                    startActivity(intent);
                }
            }
        });
	}
	    
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(CommonUtil.getStringDate());
    } 

	@Override
	protected void getDataAgain() {
	    // A retry reloads from page 1, replacing the list.
	    getData(true);
	}

    @Override
    public void onRefresh() {
        getData(true);
    }

    @Override
    public void onLoadMore() {
        getData(false);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Each filter row opens a dialog with its own label array; the dialog's handler decides
        // what to store from the TextView's id.
        case R.id.rl_area:
            showSelectDialog("地域",areaTv,wenzhouArray);
            break;
        case R.id.rl_industry:
            showSelectDialog("您的行业",industryTv,hangyeArray);
            break;
        case R.id.rl_kind:
            showSelectDialog("贷款品种",kindTv,loanKindArray);
            break;
        default:
            break;
        }
        super.onClick(v);
    }
}
