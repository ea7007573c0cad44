/*
 * Shows a paged list of personal-loan offers for the one category named by the "title" intent
 * extra, with tappable filter rows above the list. The title sets type, which decides which filter
 * rows are visible and how the search parameter is built. processLogic builds label-to-id lookup
 * maps from paired string-array resources and starts the first load. getData builds the request
 * map from the current filter fields and page, then its callback appends results to mList, updates
 * the paging switches and the adapter, and advances page. Choosing a filter in showSelectDialog
 * updates one filter field and reloads the list from page 1.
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
import com.belsano.adapter.PersonLoanAdapter;
import com.belsano.domain.PersonLoanVo;
import com.belsano.domain.RequestVo;
import com.belsano.parser.PersonLoanParser;
import com.belsano.ui.BaseActivity;
import com.belsano.utils.CommonUtil;
import com.belsano.utils.Constant;
import com.belsano.view.XListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * @ClassName: PersonLoanActivity
 * @Description: 个人贷款列表页面
 */
public class PersonLoanActivity extends BaseActivity implements XListView.IXListViewListener {

    /**
     * Character set passed to URLEncoder for every search term in getData.
     */
    private static final String ENCODING = "UTF-8";

    private XListView mListView;
    /**
     * Each RelativeLayout is a tappable filter row that opens a selection dialog, and the TextView
     * beside it shows the current choice or, once cleared, the dialog's title.
     */
    private RelativeLayout moneyRl;
    private TextView moneyTv;
    private RelativeLayout dangpinRl;
    private TextView dangpinTv;
    private RelativeLayout rateRl;
    private TextView rateTv;
    private RelativeLayout areaRl;
    private TextView areaTv;
    private RelativeLayout kindRl;
    private TextView kindTv;
    private RelativeLayout assureRl;
    private TextView assureTv;
    private RelativeLayout timeRl;
    private TextView timeTv;

    /**
     * Read from the intent in loadViewLayout and compared against fixed category labels in
     * findViewById to set type and the visible filter rows.
     */
    private String title;
    private int type;// 0 : 银行贷款, 1 : 小贷公司, 2 : 典当, 3 : 民间资金, 4 : 融资咨询, 5 :
                     // 信用卡专员
    private String creditType;
    /**
     * Filter values sent to the server: region holds an id looked up in wenzhouAreaKV, while the
     * loan filters below hold the chosen label text; an empty string means no filter for that
     * field.
     */
    private String region = "";
    private String search = "";
    private String kind = "";// 贷款品种
    private String money = "";// 贷款金额
    private String rate = "";// 利率
    private String time = "";// 审核时间
    private String bank = "";// 银行
    private String assure = "";// 担保
    private String dangpin = "";// 当品
    /**
     * Page number the next non-refresh load will request; it starts at 1 and is incremented after
     * every completed load.
     */
    private int page = 1;
    /**
     * Total number of matching records reported by the server in the last response, compared with
     * mList.size() to decide whether load-more stays enabled.
     */
    private int count;

    /**
     * Each map pairs a display label with the id string at the same index of its companion id
     * array below; only wenzhouAreaKV is read in this class, to turn an area label into the region
     * id.
     */
    private HashMap<String, String> loanMoneyKV;
    private HashMap<String, String> monthRateKV;
    private HashMap<String, String> wenzhouAreaKV;
    private HashMap<String, String> loanKindKV;
    private HashMap<String, String> examineTimeKV;
    private HashMap<String, String> assureKV;
    private HashMap<String, String> mortgageKV;
    private HashMap<String, String> pledgeKV;
    private HashMap<String, String> tradeDocKV;
    private HashMap<String, String> thirdPartyKV;
    private HashMap<String, String> dangpinKV;
    private HashMap<String, String> minpinKV;
    private HashMap<String, String> caichanKV;
    private HashMap<String, String> wuziKV;
    private HashMap<String, String> shebeiKV;
    private HashMap<String, String> budongchanKV;

    /**
     * Label arrays feed the selection dialogs directly, and the id arrays are only used to fill
     * the maps; each id array must be at least as long as its label array or the fill loop throws
     * ArrayIndexOutOfBoundsException.
     */
    private String[] loanMoneyArray;
    private String[] loanMoneyIdArray;
    private String[] monthRateArray;
    private String[] monthRateIdArray;
    private String[] wenzhouArray;
    private String[] wenzhouIdArray;
    private String[] loanKindArray;
    private String[] loanKindIdArray;
    private String[] examineTimeArray;
    private String[] examineTimeIdArray;
    private String[] assureArray;
    private String[] assureIdArray;
    private String[] mortgageArray;
    private String[] mortgageIdArray;
    private String[] pledgeArray;
    private String[] pledgeIdArray;
    private String[] tradeDocArray;
    private String[] tradeDocIdArray;
    private String[] thirdPartyArray;
    private String[] thirdPartyIdArray;
    private String[] dangpinArray;
    private String[] dangpinIdArray;
    private String[] minpinArray;
    private String[] minpinIdArray;
    private String[] caichanArray;
    private String[] caichanIdArray;
    private String[] wuziArray;
    private String[] wuziIdArray;
    private String[] shebeiArray;
    private String[] shebeiIdArray;
    private String[] budongcanArray;
    private String[] budongcanIdArray;
    /**
     * mList is the single list the adapter displays, so it is cleared and appended to in place
     * rather than replaced.
     */
    private ArrayList<PersonLoanVo> mList;
    private PersonLoanAdapter adapter;

    /**
     * Binds the filter rows, then uses title to set type and toggle row visibility, so title must
     * already be set by loadViewLayout before this runs. A title matching none of the labels
     * leaves type at its default of 0 and no visibility changed.
     */
    @Override
    protected void findViewById() {
        mListView = (XListView) findViewById(R.id.person_loan_lv);
        moneyRl = (RelativeLayout) findViewById(R.id.rl_money);
        moneyTv = (TextView) findViewById(R.id.tv_money);
        dangpinRl = (RelativeLayout) findViewById(R.id.rl_dangpin);
        dangpinTv = (TextView) findViewById(R.id.tv_dangpin);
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
        if ("银行贷款".equals(title)) {
            type = 0;
            kindRl.setVisibility(View.VISIBLE);
            timeRl.setVisibility(View.VISIBLE);
        } else if ("小贷公司".equals(title)) {
            type = 1;
            assureRl.setVisibility(View.VISIBLE);
        } else if ("典当".equals(title)) {
            type = 2;
            // The pawn category swaps the amount row for the pawned-item row; its search term uses
            // dangpin and rate only.
            moneyRl.setVisibility(View.GONE);
            dangpinRl.setVisibility(View.VISIBLE);
        } else if ("民间资金".equals(title)) {
            type = 3;
            assureRl.setVisibility(View.VISIBLE);
        } else if ("融资咨询".equals(title)) {
            type = 4;
            moneyRl.setVisibility(View.GONE);
            rateRl.setVisibility(View.GONE);
            kindRl.setVisibility(View.VISIBLE);
        } else if ("信用卡专员".equals(title)) {
            type = 5;
        }
    }

    /**
     * Sets the layout and reads the title extra, from which both creditType and, later, type are
     * derived.
     */
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.person_loan_layout);
        title = getIntent().getStringExtra("title");
        // Yields null when the title is not a key in the app's personLoanKV map, and that null is
        // then sent as CreditType.
        creditType = app.personLoanKV.get(title);
        setTitleBarView("返回", title, null);
    }

    /**
     * Builds every label-to-id map from its resource arrays, then shows the loading view and
     * requests the first page with an empty mList.
     */
    @Override
    protected void processLogic() {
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
        dangpinKV = new HashMap<String, String>();
        minpinKV = new HashMap<String, String>();
        caichanKV = new HashMap<String, String>();
        wuziKV = new HashMap<String, String>();
        shebeiKV = new HashMap<String, String>();
        budongchanKV = new HashMap<String, String>();
        // Same pattern for each pair: read the labels and the ids, then map labels[i] to ids[i].
        loanMoneyArray = this.getResources().getStringArray(R.array.loan_money_array);
        loanMoneyIdArray = this.getResources().getStringArray(R.array.loan_money_id_array);
        for (int i = 0; i < loanMoneyArray.length; i++) {
            loanMoneyKV.put(loanMoneyArray[i], loanMoneyIdArray[i]);
        }
        monthRateArray = this.getResources().getStringArray(R.array.month_rate_array);
        monthRateIdArray = this.getResources().getStringArray(R.array.month_rate_id_array);
        for (int i = 0; i < monthRateArray.length; i++) {
            monthRateKV.put(monthRateArray[i], monthRateIdArray[i]);
        }
        wenzhouArray = this.getResources().getStringArray(R.array.wenzhou_area_array);
        wenzhouIdArray = this.getResources().getStringArray(R.array.wenzhou_area_id_array);
        for (int i = 0; i < wenzhouArray.length; i++) {
            wenzhouAreaKV.put(wenzhouArray[i], wenzhouIdArray[i]);
        }
        loanKindArray = this.getResources().getStringArray(R.array.loan_kind_array);
        loanKindIdArray = this.getResources().getStringArray(R.array.loan_kind_id_array);
        for (int i = 0; i < loanKindArray.length; i++) {
            loanKindKV.put(loanKindArray[i], loanKindIdArray[i]);
        }
        examineTimeArray = this.getResources().getStringArray(R.array.examine_time_array);
        examineTimeIdArray = this.getResources().getStringArray(R.array.examine_time_id_array);
        for (int i = 0; i < examineTimeArray.length; i++) {
            examineTimeKV.put(examineTimeArray[i], examineTimeIdArray[i]);
        }
        assureArray = this.getResources().getStringArray(R.array.assure_array);
        assureIdArray = this.getResources().getStringArray(R.array.assure_id_array);
        for (int i = 0; i < assureArray.length; i++) {
            assureKV.put(assureArray[i], assureIdArray[i]);
        }
        mortgageArray = this.getResources().getStringArray(R.array.mortgage_array);
        mortgageIdArray = this.getResources().getStringArray(R.array.mortgage_id_array);
        for (int i = 0; i < mortgageArray.length; i++) {
            mortgageKV.put(mortgageArray[i], mortgageIdArray[i]);
        }
        pledgeArray = this.getResources().getStringArray(R.array.pledge_array);
        pledgeIdArray = this.getResources().getStringArray(R.array.pledge_id_array);
        for (int i = 0; i < pledgeArray.length; i++) {
            pledgeKV.put(pledgeArray[i], pledgeIdArray[i]);
        }
        tradeDocArray = this.getResources().getStringArray(R.array.trade_doc_array);
        tradeDocIdArray = this.getResources().getStringArray(R.array.trade_doc_id_array);
        for (int i = 0; i < tradeDocArray.length; i++) {
            tradeDocKV.put(tradeDocArray[i], tradeDocIdArray[i]);
        }
        thirdPartyArray = this.getResources().getStringArray(R.array.third_party_array);
        thirdPartyIdArray = this.getResources().getStringArray(R.array.third_party_id_array);
        for (int i = 0; i < thirdPartyArray.length; i++) {
            thirdPartyKV.put(thirdPartyArray[i], thirdPartyIdArray[i]);
        }
        dangpinArray = this.getResources().getStringArray(R.array.dangpin_array);
        dangpinIdArray = this.getResources().getStringArray(R.array.dangpin_id_array);
        for (int i = 0; i < dangpinArray.length; i++) {
            dangpinKV.put(dangpinArray[i], dangpinIdArray[i]);
        }
        minpinArray = this.getResources().getStringArray(R.array.minpin_array);
        minpinIdArray = this.getResources().getStringArray(R.array.minpin_id_array);
        for (int i = 0; i < minpinArray.length; i++) {
            minpinKV.put(minpinArray[i], minpinIdArray[i]);
        }
        caichanArray = this.getResources().getStringArray(R.array.caichan_array);
        caichanIdArray = this.getResources().getStringArray(R.array.caichan_id_array);
        for (int i = 0; i < caichanArray.length; i++) {
            caichanKV.put(caichanArray[i], caichanIdArray[i]);
        }
        wuziArray = this.getResources().getStringArray(R.array.wuzi_array);
        wuziIdArray = this.getResources().getStringArray(R.array.wuzi_id_array);
        for (int i = 0; i < wuziArray.length; i++) {
            wuziKV.put(wuziArray[i], wuziIdArray[i]);
        }
        shebeiArray = this.getResources().getStringArray(R.array.shebei_array);
        shebeiIdArray = this.getResources().getStringArray(R.array.shebei_id_array);
        for (int i = 0; i < shebeiArray.length; i++) {
            shebeiKV.put(shebeiArray[i], shebeiIdArray[i]);
        }
        budongcanArray = this.getResources().getStringArray(R.array.budongchan_array);
        budongcanIdArray = this.getResources().getStringArray(R.array.budongchan_id_array);
        for (int i = 0; i < budongcanArray.length; i++) {
            budongchanKV.put(budongcanArray[i], budongcanIdArray[i]);
        }
        // mList must exist before getData, because its callback appends to it.
        showLoadingView();
        mList = new ArrayList<PersonLoanVo>();
        getData(false);
    }

    /**
     * Builds and sends one list request. isRefresh true asks for page 1 and makes the callback
     * replace mList; false asks for the current page and appends to it.
     */
    private void getData(final boolean isRefresh) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("CityType", app.cityKV.get(app.area));
        map.put("CreditType", creditType);
        // Fixed page size; the paging example further down assumes 20 rows per page.
        map.put("PageSize", "20");
        map.put("Region", region);
        // A refresh always requests page 1 whatever page holds; page itself is reset only once the
        // response arrives.
        if (isRefresh) {
            map.put("Page", "1");
        } else {
            map.put("Page", page + "");
        }
        RequestVo requestVo = new RequestVo();
        requestVo.requestUrl = Constant.PERSON_LOAN_URL;
        requestVo.context = mContext;
        requestVo.jsonParser = new PersonLoanParser();
        try {
            // Each case joins one or more URL-encoded terms, each a fixed numeric prefix plus
            // "[and]" plus the current filter value, with "&search=" between them, so several
            // search values travel inside one map entry. For type 1 with assure empty, money "a"
            // and rate "b", the value is the encoded "10000005[and]", then "&search=", the encoded
            // "10000006[and]a", and so on.
            switch (type) {
                case 0:
                    map.put("search", URLEncoder.encode("10000000[and]" + kind, ENCODING)
                            + "&search=" + URLEncoder.encode("10000001[and]" + money, ENCODING)
                            + "&search=" + URLEncoder.encode("10000002[and]" + rate, ENCODING)
                            + "&search=" + URLEncoder.encode("10000003[and]" + time, ENCODING)
                            + "&search=" + URLEncoder.encode("10000004[and]" + bank, ENCODING));
                    break;
                case 1:
                    map.put("search", URLEncoder.encode("10000005[and]" + assure, ENCODING)
                            + "&search=" + URLEncoder.encode("10000006[and]" + money, ENCODING)
                            + "&search=" + URLEncoder.encode("10000007[and]" + rate, ENCODING));
                    break;
                case 2:
                    map.put("search", URLEncoder.encode("10000013[and]" + dangpin, ENCODING)
                            + "&search=" + URLEncoder.encode("10000014[and]" + rate, ENCODING));
                    break;
                case 3:
                    map.put("search", URLEncoder.encode("10000020[and]" + assure, ENCODING)
                            + "&search=" + URLEncoder.encode("10000021[and]" + money, ENCODING)
                            + "&search=" + URLEncoder.encode("10000022[and]" + rate, ENCODING));
                    break;
                case 4:
                    map.put("search", URLEncoder.encode("10000028[and]" + kind, ENCODING));
                    break;
                case 5:
                    map.put("search", URLEncoder.encode("10000476[and]" + money, ENCODING)
                            + "&search=" + URLEncoder.encode("10000007[and]" + rate, ENCODING));
                    break;
                default:
                    break;
            }
        } catch (UnsupportedEncodingException e) {
            // If encoding fails, the search entry is simply left out and the request is still sent
            // without it.
            e.printStackTrace();
        }
        requestVo.requestDataMap = map;
        // The first argument and how the request runs belong to the base class; everything below
        // runs once the response is parsed into a map with "list" and "count" entries.
        getDataFromServer(1, requestVo, new DataCallback<HashMap<String, Object>>() {

            @Override
            public void processData(HashMap<String, Object> object, boolean isSuccess) {
                ArrayList<PersonLoanVo> list = (ArrayList<PersonLoanVo>) object.get("list");
                // Refresh results replace the old rows; page returns to 1 here and is incremented
                // to 2 below, so the next load-more asks for page 2.
                if (isRefresh) {
                    mList.clear();
                    page = 1;
                }
                mList.addAll(list);
                count = (Integer) object.get("count");
                // With no matching records at all, pull-to-refresh is turned off, and back on once a
                // later load finds some.
                if (count == 0) {
                    mListView.setPullRefreshEnable(false);
                } else {
                    mListView.setPullRefreshEnable(true);
                }
                // Load-more stays on until every matching record is held. With count 45 and 20
                // rows per page, it is on after loads of 20 and 40 rows and off after the third
                // load brings mList to 45.
                if (mList.size() >= count) {
                    mListView.setPullLoadEnable(false);
                } else {
                    mListView.setPullLoadEnable(true);
                }
                // The adapter is created on the first response and then only told to redraw, since
                // it shares mList and sees the new rows in place.
                if (adapter == null) {
                    adapter = new PersonLoanAdapter(mContext, mList, type);
                    mListView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                // Advances to the next page after every load, refresh included. For example, first
                // load sends Page 1 and sets page to 2, and load-more then sends 2 and sets page
                // to 3.
                page++;
                onLoad();
            }
        });
    }

    /**
     * Ends both the refresh and load-more animations whichever one started the request, and stamps
     * the refresh time shown by the list.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(CommonUtil.getStringDate());
    }

    /**
     * All filter rows share this activity as click listener, and the list reports pull-to-refresh
     * and load-more back through onRefresh and onLoadMore.
     */
    @Override
    protected void setListener() {
        moneyRl.setOnClickListener(this);
        dangpinRl.setOnClickListener(this);
        rateRl.setOnClickListener(this);
        areaRl.setOnClickListener(this);
        assureRl.setOnClickListener(this);
        kindRl.setOnClickListener(this);
        timeRl.setOnClickListener(this);
        mListView.setXListViewListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 in this list view is not a data row, so it is ignored and list
                // position n maps to mList index n - 1.
                if (position != 0) {
                    Intent intent = new Intent(mContext, FinanDetailActivity.class);
                    intent.putExtra("id", mList.get(position - 1).id);
                    intent.putExtra("title", mList.get(position - 1).title);
                    intent.putExtra("detailTitle", "个人贷款");
                    intent.putExtra("type", type);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Opens the selection dialog that matches the tapped filter row, passing the row's TextView so
     * the dialog can tell which filter to update.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_area:
                showSelectDialog("地域", areaTv, wenzhouArray);
                break;
            case R.id.rl_kind:
                showSelectDialog("贷款品种", kindTv, loanKindArray);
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
            case R.id.rl_dangpin:
                showSelectDialog("当品", dangpinTv, dangpinArray);
                break;
            default:
                break;
        }
    }

    /**
     * Shows a single-choice list of strs and, on a pick, sets the filter field chosen by tv's id,
     * updates tv's text and reloads from page 1. Some assure and pawn-item labels open a second
     * dialog instead, so the final value comes from that nested pick.
     */
    private void showSelectDialog(final String title, final TextView tv, final String[] strs) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择" + title);
        // Passing -1 as the checked item means nothing is preselected, even when a filter is
        // already set.
        builder.setSingleChoiceItems(strs, -1, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int item) {
                switch (tv.getId()) {
                    case R.id.tv_area:
                        // Index 0 clears the region; any other pick stores the area id rather than
                        // the label, so an area label missing from wenzhouAreaKV yields null.
                        region = (item == 0) ? "" : wenzhouAreaKV.get(strs[item]);
                        break;
                    case R.id.tv_kind:
                        kind = (item == 0) ? "" : strs[item];
                        break;
                    case R.id.tv_assure:
                        // Picking one of these group labels closes this dialog and opens another
                        // for the same TextView with the group's sub-list, using the label as the
                        // new dialog title; returning skips the reload until a sub-item is chosen.
                        if ("抵押".equals(strs[item])) {
                            dialog.dismiss();
                            showSelectDialog(strs[item], tv, mortgageArray);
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
                        }
                        // Index 0 of whichever list is showing clears the filter, so in a nested
                        // dialog index 0 also clears assure rather than keeping the group.
                        assure = (item == 0) ? "" : strs[item];
                        break;
                    case R.id.tv_money:
                        money = (item == 0) ? "" : strs[item];
                        break;
                    case R.id.tv_rate:
                        rate = (item == 0) ? "" : strs[item];
                        break;
                    case R.id.tv_time:
                        time = (item == 0) ? "" : strs[item];
                        break;
                    case R.id.tv_dangpin:
                        if ("民品".equals(strs[item])) {
                            dialog.dismiss();
                            showSelectDialog(strs[item], tv, minpinArray);
                            return;
                        } else if ("财产权利".equals(strs[item])) {
                            dialog.dismiss();
                            showSelectDialog(strs[item], tv, caichanArray);
                            return;
                        } else if ("物资".equals(strs[item])) {
                            dialog.dismiss();
                            showSelectDialog(strs[item], tv, wuziArray);
                            return;
                        } else if ("设备".equals(strs[item])) {
                            dialog.dismiss();
                            showSelectDialog(strs[item], tv, shebeiArray);
                            return;
                        } else if ("不动产".equals(strs[item])) {
                            dialog.dismiss();
                            showSelectDialog(strs[item], tv, budongcanArray);
                            return;
                        }
                        dangpin = (item == 0) ? "" : strs[item];
                        break;
                    default:
                        break;
                }
                // Shows the picked label, but the "不限" entry puts back this dialog's title
                // instead. In a nested dialog that title is the group label, so the row then reads
                // the group name.
                if (!"不限".equals(strs[item])) {
                    tv.setText(strs[item]);
                } else {
                    tv.setText(title);
                }
                // Cancels the request in progress, if any, before the reload is sent.
                if (httpManager != null) {
                    httpManager.cancelHttpRequest();
                }
                showLoadingView();
                // Reloads from page 1 so the new filter replaces the current rows, then closes the
                // dialog.
                getData(true);
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Retry hook from the base class; it reloads using the current page and keeps rows already
     * loaded.
     */
    @Override
    protected void getDataAgain() {
        getData(false);
    }

    /**
     * Pull-to-refresh reloads page 1 and replaces mList in the callback.
     */
    @Override
    public void onRefresh() {
        getData(true);
    }

    /**
     * Load-more requests the page stored in page, which the previous callback has already
     * advanced.
     */
    @Override
    public void onLoadMore() {
        getData(false);
    }

}
