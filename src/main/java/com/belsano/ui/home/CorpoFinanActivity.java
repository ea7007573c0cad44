/*
 * Shows a paged, filterable list of company financing entries for the category named by the
 * "title" intent extra. loadViewLayout reads that title and its credit type, findViewById turns
 * the title into a numeric type and shows or hides the matching filter rows, and processLogic
 * builds label-to-id maps from paired string arrays before the first load. getData sends the city,
 * credit type, region, page and a type-specific "search" value, and its callback either replaces
 * or extends mList and updates the pull-to-refresh and load-more switches. Each filter dialog
 * stores its choice in a filter field and reloads from page one.
 */
package com.belsano.ui.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsano.R;
import com.belsano.adapter.CorpoFinanAdapter;
import com.belsano.domain.CorpoFinanVo;
import com.belsano.domain.RequestVo;
import com.belsano.parser.CorpoFinanParser;
import com.belsano.ui.BaseActivity;
import com.belsano.utils.CommonUtil;
import com.belsano.utils.Constant;
import com.belsano.view.XListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 企业融资
 */
public class CorpoFinanActivity extends BaseActivity implements XListView.IXListViewListener{

    private static final String ENCODING = "UTF-8";
    /**
     * Category label from the intent; it is both the title bar text and the key that selects type
     * and creditType.
     */
    private String title;
    /**
     * Looked up from app.companyFinanKV by title; it is null when the title is not a key there,
     * and is sent as CreditType on every request.
     */
    private String creditType;
    /**
     * Category code 0 to 6 set from title in findViewById; it selects the search format in getData
     * and is passed to the adapter and the detail screen. A title that matches no branch leaves it
     * at 0.
     */
    private int type;

    private XListView mListView;

    //中间选择区
    private RelativeLayout moneyRl;
    private TextView moneyTv;
    /**
     * Display labels shown in the money dialog; loanMoneyIdArray holds the id for the label at the
     * same index, and loanMoneyKV maps each label to that id. The other label, id and map triples
     * below follow the same pattern.
     */
    private String[] loanMoneyArray;
    private String[] loanMoneyIdArray;
    private HashMap<String, String> loanMoneyKV;

    private RelativeLayout rateRl;
    private TextView rateTv;
    private String[] monthRateArray;
    private String[] monthRateIdArray;
    private HashMap<String, String> monthRateKV;

    private RelativeLayout hangyeRl;
    private TextView hangyeTv;
    private String[] hangyeArray;
    private String[] hangyeIdArray;
    private HashMap<String, String> hangyeKV;

    private RelativeLayout areaRl;
    private TextView areaTv;
    private String[] wenzhouArray;
    private String[] wenzhouIdArray;
    private HashMap<String, String> wenzhouAreaKV;

    private RelativeLayout kindRl;
    private TextView kindTv;
    private String[] loanKindArray;
    private String[] loanKindIdArray;
    private HashMap<String, String> loanKindKV;

    private RelativeLayout timeRl;
    private TextView timeTv;
    private String[] examineTimeArray;
    private String[] examineTimeIdArray;
    private HashMap<String, String> examineTimeKV;

    private RelativeLayout assureRl;
    private TextView assureTv;
    private String[] assureArray;
    private String[] assureIdArray;
    private HashMap<String, String> assureKV;

    /**
     * Sub-lists opened from the assure dialog when the chosen label is one of four special kinds;
     * they have no row of their own.
     */
    private String[] mortgageArray;
    private String[] mortgageIdArray;
    private HashMap<String, String> mortgageKV;

    private String[] pledgeArray;
    private String[] pledgeIdArray;
    private HashMap<String, String> pledgeKV;

    private String[] tradeDocArray;
    private String[] tradeDocIdArray;
    private HashMap<String, String> tradeDocKV;

    private String[] thirdPartyArray;
    private String[] thirdPartyIdArray;
    private HashMap<String, String> thirdPartyKV;


    private CorpoFinanAdapter adapter;
    private ArrayList<CorpoFinanVo> mList;

    /**
     * Total entry count reported by the last response, compared with mList.size() to decide
     * whether more pages remain.
     */
    private int count;

    /**
     * 地区
     */
    private String region = "";
    /**
     * 行业
     */
    private String hangye = "";
    /**
     * 品种
     */
    private String kind = "";
    /**
     * 金额
     */
    private String money = "";
    /**
     * 利率
     */
    private String rate = "";
    /**
     * 时间
     */
    private String time = "";
    /**
     * 银行
     */
    private String bank = "";
    /**
     * 担保
     */
    private String assure = "";
    /**
     * 当品
     */
    private String dangpin = "";

    /**
     * Page number that the next load-more request will ask for; it starts at 1 and is incremented
     * after each successful response.
     */
    private int page = 1;

    @Override
    protected void findViewById() {

        // The title test below reads the field set in loadViewLayout, so that method has to have
        // run before this one; otherwise no branch matches and type stays 0.
        mListView = (XListView) findViewById(R.id.corpo_finan_lv);
        moneyRl = (RelativeLayout) findViewById(R.id.rl_money);
        moneyTv = (TextView) findViewById(R.id.tv_money);
        hangyeRl = (RelativeLayout) findViewById(R.id.rl_hangye);
        hangyeTv = (TextView) findViewById(R.id.tv_hangye);
        rateRl = (RelativeLayout) findViewById(R.id.rl_rate);
        rateTv = (TextView) findViewById(R.id.tv_rate);
        areaRl = (RelativeLayout) findViewById(R.id.rl_area);
        areaTv = (TextView) findViewById(R.id.tv_area);
        assureRl = (RelativeLayout) findViewById(R.id.rl_assure);
        assureTv = (TextView) findViewById(R.id.tv_assure);
        kindRl = (RelativeLayout) findViewById(R.id.rl_kind);
        kindTv = (TextView) findViewById(R.id.tv_kind);
        timeRl = (RelativeLayout) findViewById(R.id.rl_time);
        timeTv = (TextView) findViewById(R.id.tv_time);

        // Each category shows only the filter rows its search string uses: type 0 adds assure,
        // rate and time; types 1 and 5 add rate; type 4 adds assure and rate; type 6 hides the
        // money row.
        if("银行融资".equals(title)){
            type = 0;
            assureRl.setVisibility(View.VISIBLE);
            rateRl.setVisibility(View.VISIBLE);
            timeRl.setVisibility(View.VISIBLE);
        }else if("融资租赁".equals(title)){
            type = 1;
            rateRl.setVisibility(View.VISIBLE);
        }else if("天使投资".equals(title)){
            type = 2;
        }else if("风投私募".equals(title)){
            type = 3;
        }else if("担保公司".equals(title)){
            type = 4;
            assureRl.setVisibility(View.VISIBLE);
            rateRl.setVisibility(View.VISIBLE);
        }else if("信托公司".equals(title)){
            type = 5;
            rateRl.setVisibility(View.VISIBLE);
        }else if("融资咨询".equals(title)){
            type = 6;
            moneyRl.setVisibility(View.GONE);
        }
    }

    @Override
    protected void loadViewLayout() {

        setContentView(R.layout.corpo_finan_layout);
        title = getIntent().getStringExtra("title");
        // Resolved once here, so a title missing from companyFinanKV sends a null CreditType for
        // the whole life of the screen.
        creditType = app.companyFinanKV.get(title);
        setTitleBarView("返回", title, null);
    }

    @Override
    protected void processLogic() {

        // Every map is filled from two resource arrays paired by index; each id array must be at
        // least as long as its label array, and a repeated label keeps the id of its last
        // occurrence.
        loanMoneyKV = new HashMap<String, String>();
        monthRateKV = new HashMap<String, String>();
        wenzhouAreaKV = new HashMap<String, String>();
        loanKindKV = new HashMap<String, String>();
        examineTimeKV = new HashMap<String, String>();
        assureKV = new HashMap<String, String>();
        mortgageKV = new HashMap<String, String>();
        pledgeKV = new HashMap<String, String>();
        tradeDocKV = new HashMap<String, String>();
        thirdPartyKV = new HashMap<String, String>();
        hangyeKV = new HashMap<String, String>();

        loanMoneyArray = getResources().getStringArray(R.array.loan_money_array);
        loanMoneyIdArray = getResources().getStringArray(R.array.loan_money_id_array);
        for(int i=0;i<loanMoneyArray.length;i++){
            loanMoneyKV.put(loanMoneyArray[i], loanMoneyIdArray[i]);
        }

        monthRateArray = getResources().getStringArray(R.array.month_rate_array);
        monthRateIdArray = getResources().getStringArray(R.array.month_rate_id_array);
        for(int i=0;i<monthRateArray.length;i++){
            monthRateKV.put(monthRateArray[i], monthRateIdArray[i]);
        }

        wenzhouArray = getResources().getStringArray(R.array.wenzhou_area_array);
        wenzhouIdArray = getResources().getStringArray(R.array.wenzhou_area_id_array);
        for(int i=0;i<wenzhouArray.length;i++){
            wenzhouAreaKV.put(wenzhouArray[i], wenzhouIdArray[i]);
        }

        loanKindArray = getResources().getStringArray(R.array.loan_kind_array);
        loanKindIdArray = getResources().getStringArray(R.array.loan_kind_id_array);
        for(int i=0;i<loanKindArray.length;i++){
            loanKindKV.put(loanKindArray[i], loanKindIdArray[i]);
        }

        examineTimeArray = getResources().getStringArray(R.array.examine_time_array);
        examineTimeIdArray = getResources().getStringArray(R.array.examine_time_id_array);
        for(int i=0;i<examineTimeArray.length;i++){
            examineTimeKV.put(examineTimeArray[i], examineTimeIdArray[i]);
        }

        assureArray = getResources().getStringArray(R.array.assure_array);
        assureIdArray = getResources().getStringArray(R.array.assure_id_array);
        for(int i=0;i<assureArray.length;i++){
            assureKV.put(assureArray[i], assureIdArray[i]);
        }

        mortgageArray = getResources().getStringArray(R.array.mortgage_array);
        mortgageIdArray = getResources().getStringArray(R.array.mortgage_id_array);
        for(int i=0;i<mortgageArray.length;i++){
            mortgageKV.put(mortgageArray[i], mortgageIdArray[i]);
        }

        pledgeArray = getResources().getStringArray(R.array.pledge_array);
        pledgeIdArray = getResources().getStringArray(R.array.pledge_id_array);
        for(int i=0;i<pledgeArray.length;i++){
            pledgeKV.put(pledgeArray[i], pledgeIdArray[i]);
        }

        tradeDocArray = getResources().getStringArray(R.array.trade_doc_array);
        tradeDocIdArray = getResources().getStringArray(R.array.trade_doc_id_array);
        for(int i=0;i<tradeDocArray.length;i++){
            tradeDocKV.put(tradeDocArray[i], tradeDocIdArray[i]);
        }

        thirdPartyArray = getResources().getStringArray(R.array.third_party_array);
        thirdPartyIdArray = getResources().getStringArray(R.array.third_party_id_array);
        for(int i=0;i<thirdPartyArray.length;i++){
            thirdPartyKV.put(thirdPartyArray[i], thirdPartyIdArray[i]);
        }

        hangyeArray = getResources().getStringArray(R.array.hangye_array);
        hangyeIdArray = getResources().getStringArray(R.array.hangye_id_array);
        for(int i=0;i<hangyeArray.length;i++){
            hangyeKV.put(hangyeArray[i], hangyeIdArray[i]);
        }

        // mList is created before the first request because the response callback appends to it
        // and the adapter is built on this same instance.
        mList = new ArrayList<CorpoFinanVo>();
        showLoadingView();
        getData( false);
    }

    /**
     * Builds and sends one page request. With isRefresh true it asks for page 1 and the callback
     * discards the current rows; with false it asks for the page held in page and appends.
     */
    private void getData(final boolean isRefresh) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("CityType", app.cityKV.get(app.area));
        params.put("CreditType", creditType);
        // Page size is fixed at 20 rows; the load-more switch in the callback relies on count
        // rather than on this size.
        params.put("PageSize", "20");
        // region holds the id from wenzhouAreaKV, not the display label, unlike the other filter
        // fields, which hold labels.
        params.put("Region", region);
        if(isRefresh){
            params.put("Page", "1");
        }else{
            // Refresh sends Page 1 without changing page; the field is reset only when the
            // response arrives.
            params.put("Page", page+"");
        }

        final RequestVo vo = new RequestVo();
        vo.requestUrl = Constant.CORPO_FINAN_URL;
        vo.context = mContext;
        vo.jsonParser = new CorpoFinanParser();

        try {
            // Each piece is a fixed numeric prefix, "[and]" and the current filter value,
            // URL-encoded separately and joined by an unencoded "&search=", so the separators stay
            // literal while the values are escaped. With money empty, type 2 sends only the
            // encoded prefix and "[and]". Type 6 and any other value add no search parameter.
            switch (type) {
                case 0:
                    params.put("search", URLEncoder.encode("10000036[and]"+assure, ENCODING) + "&search="
                            + URLEncoder.encode("10000037[and]"+money, ENCODING) + "&search="
                            + URLEncoder.encode("10000038[and]"+rate, ENCODING) + "&search="
                            + URLEncoder.encode("10000039[and]"+time, ENCODING));
                    break;
                case 1:
                    params.put("search", URLEncoder.encode("10000159[and]"+money, ENCODING) + "&search="
                            + URLEncoder.encode("10000160[and]"+rate, ENCODING));
                    break;
                case 2:
                    params.put("search", URLEncoder.encode("10000201[and]"+money, ENCODING));
                    break;
                case 3:
                    params.put("search", URLEncoder.encode("10000235[and]"+money, ENCODING));
                    break;
                case 4:
                    params.put("search", URLEncoder.encode("10000269[and]"+assure, ENCODING) + "&search="
                            + URLEncoder.encode("10000270[and]"+money, ENCODING) + "&search="
                            + URLEncoder.encode("10000271[and]"+rate, ENCODING));
                    break;
                case 5:
                    params.put("search", URLEncoder.encode("10000309[and]"+money, ENCODING) + "&search="
                            + URLEncoder.encode("10000310[and]"+rate, ENCODING));
                    break;
                default:
                    break;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        vo.requestDataMap = params;

        //请求数据成功，更新数据
        getDataFromServer(1, vo, new BaseActivity.DataCallback<HashMap<String, Object>>() {

            @SuppressWarnings("unchecked")
            @Override
            public void processData(HashMap<String, Object> returnData, boolean isSuccess) {

                // The parser's result is expected to carry "list" with the rows of this page and
                // "count" with the total number of entries.
                ArrayList<CorpoFinanVo> list = (ArrayList<CorpoFinanVo>) returnData.get("list");
                // page is set back to 1 here and incremented below, so after a refresh the next
                // load-more asks for page 2.
                if(isRefresh){
                    mList.clear();
                    page = 1;
                }
                mList.addAll(list);
                count = (Integer) returnData.get("count");
                // With no entries at all, pull-to-refresh is disabled as well.
                if(count==0){
                    mListView.setPullRefreshEnable(false);
                }else{
                    mListView.setPullRefreshEnable(true);
                }
                // Load-more stays enabled until the rows held reach the total. For example, with
                // count 45 it is enabled after 20 and 40 rows and disabled once 45 rows are held.
                if(mList.size()>=count){
                    mListView.setPullLoadEnable(false);
                }else{
                    mListView.setPullLoadEnable(true);
                }

                // The adapter is created once on the first response and keeps the same mList
                // reference, so later responses only need a notify call.
                if(adapter == null){
                    adapter = new CorpoFinanAdapter(mContext, mList, type);
                    mListView.setAdapter(adapter);
                }else{
                    adapter.notifyDataSetChanged();
                }
                // Runs after both refresh and load-more, so page always names the next page to
                // fetch.
                page++;
                onLoad();
            }
        });
    }

    /**
     * Ends both the refresh and the load-more animation whichever one started the request, then
     * stamps the header with the current time.
     */
    private void onLoad() {

        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(CommonUtil.getStringDate());
    }

    @Override
    protected void setListener() {

        // Rows hidden in findViewById still get listeners, but a hidden row cannot be clicked.
        moneyRl.setOnClickListener(this);
        hangyeRl.setOnClickListener(this);
        rateRl.setOnClickListener(this);
        areaRl.setOnClickListener(this);
        assureRl.setOnClickListener(this);
        kindRl.setOnClickListener(this);
        timeRl.setOnClickListener(this);

        // The list reports pull-to-refresh and load-more gestures to onRefresh and onLoadMore
        // below.
        mListView.setXListViewListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

                // position 0 is the list header
                if (pos != 0) {
                    Intent intent = new Intent(mContext, FinanDetailActivity.class);
                    // Adapter position 0 is the header, so mList index is pos - 1.
                    intent.putExtra("id", mList.get(pos - 1).id);
                    intent.putExtra("title", mList.get(pos - 1).title);
                    intent.putExtra("detailTitle", "企业融资");
                    intent.putExtra("type", type);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

        // The base class handles its own clicks first; only the filter rows are matched here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_area:
                showSelectDialog("地域", areaTv, wenzhouArray);
                break;
            case R.id.rl_kind:
                showSelectDialog("贷款品种", kindTv, loanKindArray);
                break;
            case R.id.rl_hangye:
                showSelectDialog("行业", hangyeTv, hangyeArray);
                break;
            case R.id.rl_assure:
                showSelectDialog("担保", assureTv, assureArray);
                break;
            case R.id.rl_money:
                showSelectDialog("贷款金额", moneyTv, loanMoneyArray);
                break;
            case R.id.rl_rate:
                showSelectDialog("月利率", rateTv, monthRateArray);
                break;
            case R.id.rl_time:
                showSelectDialog("审核时间", timeTv, examineTimeArray);
                break;
        }
    }

    /**
     * 点击选择列表
     */
    private void showSelectDialog(final String title, final TextView tv,
            final String[] strs) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择"+title);
        // -1 means no entry is pre-checked, so the dialog never shows the current filter.
        builder.setSingleChoiceItems(strs, -1, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int item) {

                        switch (tv.getId()) {
                            case R.id.tv_area:
                                // The region filter stores the id looked up from the label; the
                                // other fields store the label itself.
                                region = item == 0 ? "" : wenzhouAreaKV.get(strs[item]);
                                break;
                            case R.id.tv_kind:
                                kind = item == 0 ? "" : strs[item];
                                break;
                            case R.id.tv_hangye:
                                hangye = item == 0 ? "" : strs[item];
                                break;
                            case R.id.tv_assure:
                                // these assure kinds open a second-level choice list
                                if ("抵押".equals(strs[item])) {
                                    dialog.dismiss();
                                    showSelectDialog(strs[item], tv, mortgageArray);
                                    // Returning here skips the text update and the reload until
                                    // the sub-list choice is made.
                                    return;
                                } else if ("质押".equals(strs[item])) {
                                    dialog.dismiss();
                                    showSelectDialog(strs[item], tv, pledgeArray);
                                    return;
                                } else if ("贸易单证".equals(strs[item])) {
                                    dialog.dismiss();
                                    showSelectDialog(strs[item], tv, tradeDocArray);
                                    return;
                                } else if ("第三方担保".equals(strs[item])) {
                                    dialog.dismiss();
                                    showSelectDialog(strs[item], tv, thirdPartyArray);
                                    return;
                                } else {
                                    assure = item == 0 ? "" : strs[item];
                                }
                                break;
                            case R.id.tv_money:
                                money = item == 0 ? "" : strs[item];
                                break;
                            case R.id.tv_rate:
                                rate = item == 0 ? "" : strs[item];
                                break;
                            case R.id.tv_time:
                                time = item == 0 ? "" : strs[item];
                                break;
                        }
                        // The "不限" entry restores the row's label. For a sub-list that label is
                        // the parent choice, such as "抵押", because it was passed in as the dialog
                        // title.
                        if("不限".equals(strs[item])){
                            tv.setText(title);
                        }else{
                            tv.setText(strs[item]);
                        }
                        // Any request still pending is cancelled before the filtered reload is
                        // started.
                        if (httpManager != null) {
                            httpManager.cancelHttpRequest();
                        }
                        showLoadingView();
                        // A filter change always restarts from the first page and replaces the
                        // current rows.
                        getData(true);
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    /**
     * Retries with the current page value, which is left unchanged by a request that has not
     * completed.
     */
    @Override
    protected void getDataAgain() {
        getData(false);
    }

    @Override
    public void onRefresh() {
        getData(true);
    }

    @Override
    public void onLoadMore() {
        getData(false);
    }
}
