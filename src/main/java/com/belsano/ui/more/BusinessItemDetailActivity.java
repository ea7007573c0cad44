/*
 * Shows the details of one business entry and gates its contact details behind a paid check.
 * processLogic reads the id, a type and a Bundle of fields from the Intent, then getData asks the
 * server whether the user has already paid for this entry. That response also carries the point
 * balance and contactNum. The callback then fills the header, a list of label/value rows and a
 * description, choosing the Bundle keys by type. It also copies the contact values into fields,
 * where they wait until a tap on the phone view either opens the contact dialog or leads through
 * the payment dialog and a second request first.
 */
package com.belsano.ui.more;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belsano.R;
import com.belsano.domain.NameValueVo;
import com.belsano.domain.RequestVo;
import com.belsano.parser.IsPayParser;
import com.belsano.ui.BaseActivity;
import com.belsano.utils.Constant;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 更多-业务详情
 */
public class BusinessItemDetailActivity extends BaseActivity {
    /** 标题 */
    private TextView titleTv;
    /** 产品详细标题 */
    private TextView prodectTitleTv;
    /** 产品详情 */
    private TextView prodectDetailTv;
    /** 联系电话 */
    private TextView phoneTv;
    /** 业务详情列表 */
    private ListView mLv;

    /** 数据 */
    private ArrayList<NameValueVo> typeList;
    /** 业务类型 */
    private int type;

    /** 标题栏标题 */
    private String detailTitle;
    /** 业务ID */
    private String id;
    /** 详情数据 */
    private Bundle info;
    /** 适配器 */
    private DetailAdapter adapter;
    /** 点数余额 */
    private int balance;
    /**  是否交费成功  true 已经, false没有*/
    private boolean isPay;
    /** 手机 */
    private String phoneNumber = "";
    /** 姓名*/
    private String name = "";
    /** 电话*/
    private String callNumber = "";
    /** 邮箱*/
    private String email = "";
    /** 公司*/
    private String company = "";
    /** 职位*/
    private String post = "";
    /** 地址*/
    private String address = "";
    /** 信息*/
    private ArrayList<NameValueVo> phoneInfo;
    /** 电话信息适配器*/
    private PhoneInfoAdapter phoneAdapter;
    /** 可处理的业务数量*/
    private int contactNum;

    /**
     * Sets the layout and builds the title bar from the "detailTitle" extra. If that extra is
     * absent, string concatenation makes the title "null-详情".
     */
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.business_item_detail);
        detailTitle = getIntent().getStringExtra("detailTitle");
        setTitleBarView("返回", detailTitle + "-详情", null);
    }

    /**
     * Binds the list and the three text views. The server callback and the click listener both
     * write to them later, so they must be bound before either runs.
     */
    @Override
    protected void findViewById() {
        mLv = (ListView) findViewById(R.id.lv_finan_type);
        titleTv = (TextView) findViewById(R.id.tv_detail_title);
        prodectTitleTv = (TextView) findViewById(R.id.tv_prodect_title);
        prodectDetailTv = (TextView) findViewById(R.id.tv_prodect_detail);
        phoneTv = (TextView) findViewById(R.id.tv_phone);
    }

    @Override
    protected void processLogic() {
        // The type defaults to 0 when the extra is missing, so such a launch renders with the
        // first set of keys. Every listed case of the callback reads from info.
        id = getIntent().getStringExtra("id");
        type = getIntent().getIntExtra("type", 0);
        info = getIntent().getBundleExtra("info");

        // Both lists are created once and then reused. The callback and showHasPayDialog clear
        // them instead of replacing them, and the adapters read these fields on each getCount.
        typeList = new ArrayList<NameValueVo>();
        phoneInfo = new ArrayList<NameValueVo>();
        getData();
    }

    /**
     * Shows the loading view and sends the paid-check request for this entry. Until the response
     * arrives, isPay stays false and contactNum stays 0. A tap on the phone view in that window
     * therefore falls through to the "full" toast.
     */
    private void getData() {
        // 显示加载数据框
        showLoadingView();

        HashMap<String, String> params = new HashMap<String, String>();
        // The city value is looked up from app.area through app.cityKV. userId is added only when
        // logged in, so a logged-out user sends only the city and the entry id.
        params.put("CityType", app.cityKV.get(app.area));
        if(app.isLogin) {
            params.put("userId", app.userId);
        }
        // "newId" carries the id from the Intent. The payment request in showPayDialog sends the
        // same three parameters to a different URL.
        params.put("newId", id);

        RequestVo vo = new RequestVo();
        vo.requestUrl = Constant.IS_PAY_URL;
        vo.context = mContext;
        vo.requestDataMap = params;
        // IsPayParser produces the map read in processData: "balance" and "contactNum" are cast to
        // Integer, and "type" is compared against "no" and "yes".
        vo.jsonParser = new IsPayParser();

        getDataFromServer(1, vo, new DataCallback<HashMap<String, Object>>() {

            @Override
            public void processData(HashMap<String, Object> infoMap, boolean isSuccess) {
                balance = (Integer) infoMap.get("balance");
                String payType = (String) infoMap.get("type");
                contactNum = (Integer) infoMap.get("contactNum");
                // Only "no" and "yes" change isPay. Any other string leaves the previous value in
                // place.
                if(payType.equals("no")) {  //未缴费
                    isPay = false;
                } else if(payType.equals("yes")) {  //已缴费
                    isPay = true;
                }
                // The type decides which Bundle keys supply the rows and the contact fields. Types
                // 0 and 1 use named contact keys and the HTML "content". Types 2 to 4 build the
                // title from two numbered fields and show a fixed description. Any other value
                // reaches default, and the views keep their layout defaults.
                switch (type) {
                case 0:
                    // Clearing first means a repeated response, for example after getDataAgain,
                    // replaces the rows instead of appending duplicates.
                    typeList.clear();
                    titleTv.setText(info.getString("title"));
                    // These values go into fields rather than onto the screen because
                    // showHasPayDialog reads them later, only after payment. The address reuses
                    // "region", which also appears as a row.
                    phoneNumber = info.getString("Mobile");//电话
                    name = info.getString("RealName");//姓名
                    email = info.getString("Email");//邮箱
                    address = info.getString("region");//地址
                    company = info.getString("企业名称");//单位

                    // Each row is added only when its value is non-empty, so only filled fields
                    // show, in this fixed order. A key absent from the Bundle returns null, which
                    // TextUtils.isEmpty treats as empty, so the row is skipped.
                    if(!TextUtils.isEmpty(info.getString("region"))) {  //业务地域
                        typeList.add(new NameValueVo("业务地域:", info.getString("region")));
                    }
                    if(!TextUtils.isEmpty(info.getString("10000443"))) {  //融资金额
                        // The unit is appended to the stored number, so a value of "50" displays
                        // as "50万（人民币）".
                        typeList.add(new NameValueVo("融资金额:", info.getString("10000443") + "万（人民币）"));
                    }
                    if(!TextUtils.isEmpty(info.getString("10000445"))) {  //月利率
                        typeList.add(new NameValueVo("月利率:", info.getString("10000445")));
                    }
                    if(!TextUtils.isEmpty(info.getString("10000444"))) {  //融资期限
                        typeList.add(new NameValueVo("融资期限:", info.getString("10000444")));
                    }
                    if(!TextUtils.isEmpty(info.getString("10000447"))) {  //成立时间
                        typeList.add(new NameValueVo("成立时间:", info.getString("10000447")));
                    }
                    if(!TextUtils.isEmpty(info.getString("10000442"))) {  //融资用途
                        typeList.add(new NameValueVo("融资用途:", info.getString("10000442")));
                    }
                    if(!TextUtils.isEmpty(info.getString("10000475"))) {  //有效时间
                        typeList.add(new NameValueVo("有效时间:", info.getString("10000475")));
                    }
                    if(!TextUtils.isEmpty(info.getString("10000446"))) {  //企业类型
                        typeList.add(new NameValueVo("企业类型:", info.getString("10000446")));
                    }
                    if(!TextUtils.isEmpty(info.getString("10000482"))) {  //希望联系您的金融机构
                        typeList.add(new NameValueVo("希望联系您的金融机构:", info.getString("10000482")));
                    }
                    if(!TextUtils.isEmpty(info.getString("10000448"))) {  //发展阶段
                        typeList.add(new NameValueVo("发展阶段:", info.getString("10000448")));
                    }
                    if(!TextUtils.isEmpty(info.getString("10000449"))) {  //上游供应商
                        typeList.add(new NameValueVo("上游供应商:", info.getString("10000449")));
                    }
                    if(!TextUtils.isEmpty(info.getString("10000450"))) {  //下游客户
                        typeList.add(new NameValueVo("下游客户:", info.getString("10000450")));
                    }
                    if(!TextUtils.isEmpty(info.getString("10000471"))) {  //抵押物
                        typeList.add(new NameValueVo("抵押物:", info.getString("10000471")));
                    }
                    if(!TextUtils.isEmpty(info.getString("10000470"))) {  //厂房自有
                        typeList.add(new NameValueVo("厂房自有:", info.getString("10000470")));
                    }
                    if(!TextUtils.isEmpty(info.getString("10000469"))) {  //年销售额
                        // The unit is appended here too: "120" displays as "120万".
                        typeList.add(new NameValueVo("年销售额:", info.getString("10000469") + "万"));

                    }

                    // The adapter is attached only after the rows are filled, so the ListView
                    // reads the complete list when it first lays out.
                    adapter = new DetailAdapter();
                    mLv.setAdapter(adapter);
                    prodectTitleTv.setText("产品介绍：");
                    // "&nbsp;" entities are stripped before Html.fromHtml parses the content. For
                    // example, "a&nbsp;b" is shown as "ab" rather than with a space.
                    prodectDetailTv.setText(Html.fromHtml(info.getString("content").replace("&nbsp;", "")));
                    break;
                // Same flow as case 0, but the rows come from a different set of numbered keys and
                // there is no sales row. The contact fields still come from the same named keys.
                case 1:
                    typeList.clear();
                    titleTv.setText(info.getString("title"));
                    phoneNumber = info.getString("Mobile");//电话
                    name = info.getString("RealName");//姓名
                    email = info.getString("Email");//邮箱
                    address = info.getString("region");//地址
                    company = info.getString("企业名称");//单位

                    if(!TextUtils.isEmpty(info.getString("region"))) {  //业务地域
                        typeList.add(new NameValueVo("业务地域:", info.getString("region")));
                    }
                    if(!TextUtils.isEmpty(info.getString("10000389"))) {  //贷款金额
                        // As in case 0, the amount gets the unit suffix, so "30" shows as
                        // "30万（人民币）".
                        typeList.add(new NameValueVo("贷款金额:", info.getString("10000389") + "万（人民币）"));
                    }
                    if(!TextUtils.isEmpty(info.getString("10000391"))) {  //贷款月率
                        typeList.add(new NameValueVo("贷款月率:", info.getString("10000391")));
                    }
                    if(!TextUtils.isEmpty(info.getString("10000390"))) {  //贷款期限
                        typeList.add(new NameValueVo("贷款期限:", info.getString("10000390")));
                    }
                    if(!TextUtils.isEmpty(info.getString("10000388"))) {  //贷款品种
                        typeList.add(new NameValueVo("贷款品种:", info.getString("10000388")));
                    }
                    if(!TextUtils.isEmpty(info.getString("10000393"))) {  //月收入
                        typeList.add(new NameValueVo("月收入:", info.getString("10000393")));
                    }
                    if(!TextUtils.isEmpty(info.getString("10000474"))) {  //有效时间
                        typeList.add(new NameValueVo("有效时间:", info.getString("10000474")));
                    }
                    if(!TextUtils.isEmpty(info.getString("10000481"))) {  //希望联系您的金融机构
                        typeList.add(new NameValueVo("希望联系您的金融机构:", info.getString("10000481")));
                    }
                    if(!TextUtils.isEmpty(info.getString("10000394"))) {  //借款人
                        typeList.add(new NameValueVo("借款人:", info.getString("10000394")));
                    }
                    if(!TextUtils.isEmpty(info.getString("10000392"))) {  //贷款经历
                        typeList.add(new NameValueVo("贷款经历:", info.getString("10000392")));
                    }

                    adapter = new DetailAdapter();
                    mLv.setAdapter(adapter);
                    prodectTitleTv.setText("产品介绍：");
                    prodectDetailTv.setText(Html.fromHtml(info.getString("content").replace("&nbsp;", "")));
                    break;
                // The title joins two Bundle values with a fixed suffix, and the first of those
                // values is also used as the name. Email, company and address are not set here, so
                // they keep what they held before, which is empty strings on a first load.
                case 2:
                    typeList.clear();
                    titleTv.setText(info.getString("10000402") + info.getString("10000403") + " 贷款申请_融资金额");
                    phoneNumber = info.getString("10000404");//电话
                    name = info.getString("10000402");//姓名

                    if(!TextUtils.isEmpty(info.getString("region"))) {  //业务地域
                        typeList.add(new NameValueVo("业务地域:", info.getString("region")));
                    }
                    if(!TextUtils.isEmpty(info.getString("10000400"))) {  //贷款金额
                        typeList.add(new NameValueVo("贷款金额:", info.getString("10000400") + "万（人民币）"));
                    }
                    if(!TextUtils.isEmpty(info.getString("10000401"))) {  //有无抵押
                        typeList.add(new NameValueVo("有无抵押:", info.getString("10000401")));
                    }

                    adapter = new DetailAdapter();
                    mLv.setAdapter(adapter);
                    prodectTitleTv.setText("业务描述：");
                    // A fixed description replaces the Bundle content, so these types do not need
                    // a "content" key.
                    prodectDetailTv.setText("该用户属于非会员用户，经过融资在线客服电话联系，有贷款需求！");
                    break;
                // Same structure as case 2, only over a different key set for the title, phone,
                // name and rows.
                case 3:
                    typeList.clear();
                    titleTv.setText(info.getString("10000397") + info.getString("10000398") + " 贷款申请_融资金额");
                    phoneNumber = info.getString("10000399");//电话
                    name = info.getString("10000397");//姓名

                    if(!TextUtils.isEmpty(info.getString("region"))) {  //业务地域
                        typeList.add(new NameValueVo("业务地域:", info.getString("region")));
                    }
                    if(!TextUtils.isEmpty(info.getString("10000395"))) {  //贷款金额
                        typeList.add(new NameValueVo("贷款金额:", info.getString("10000395") + "万（人民币）"));
                    }
                    if(!TextUtils.isEmpty(info.getString("10000396"))) {  //有无抵押
                        typeList.add(new NameValueVo("有无抵押:", info.getString("10000396")));
                    }

                    adapter = new DetailAdapter();
                    mLv.setAdapter(adapter);
                    prodectTitleTv.setText("业务描述：");
                    prodectDetailTv.setText("该用户属于非会员用户，经过融资在线客服电话联系，有贷款需求！");
                    break;
                // This is the only case that sets callNumber, so only type 4 gives the contact
                // dialog a separate "电话" row beside "手机". It also fills company from a numbered
                // key.
                case 4:
                    typeList.clear();
                    titleTv.setText(info.getString("10000410") + info.getString("10000411") + " 各银行信用卡申请");
                    phoneNumber = info.getString("10000414");//手机
                    callNumber = info.getString("10000415");//电话
                    name = info.getString("10000410");//姓名
                    company = info.getString("10000406");//单位

                    if(!TextUtils.isEmpty(info.getString("region"))) {  //业务地域
                        typeList.add(new NameValueVo("业务地域:", info.getString("region")));
                    }
                    if(!TextUtils.isEmpty(info.getString("10000405"))) {  //单位性质
                        typeList.add(new NameValueVo("单位性质:", info.getString("10000405")));
                    }
                    if(!TextUtils.isEmpty(info.getString("10000409"))) {  //信用卡数量
                        typeList.add(new NameValueVo("信用卡数量:", info.getString("10000409")));
                    }
                    if(!TextUtils.isEmpty(info.getString("10000407"))) {  //联系的银行
                        typeList.add(new NameValueVo("联系的银行:", info.getString("10000407")));
                    }
                    if(!TextUtils.isEmpty(info.getString("10000408"))) {  //信用卡额度
                        typeList.add(new NameValueVo("信用卡额度:", info.getString("10000408")));
                    }

                    adapter = new DetailAdapter();
                    mLv.setAdapter(adapter);
                    prodectTitleTv.setText("业务描述：");
                    prodectDetailTv.setText("该用户属于非会员用户，经过融资在线客服电话联系，有贷款需求！");
                    break;
                // Unknown types add no rows and attach no adapter, so the list stays empty.
                default:
                    break;
                }
            }
        });
    }

    /**
     * Paid users go straight to the contact dialog. Unpaid users get the payment prompt only while
     * contactNum is positive. For example, isPay false with contactNum 3 opens showPayDialog,
     * while contactNum 0 shows a toast and sends no request.
     */
    @Override
    protected void setListener() {
        phoneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isPay) {
                    showHasPayDialog();
                } else {
                    if(contactNum > 0) {
                        showPayDialog();
                    } else {
                        Toast.makeText(mContext, "业务受理数量已满，无法查看！", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    /**
     * Builds the confirmation dialog for paying to view the contact details. The deduction shown
     * is fixed text; only the remaining balance comes from the last server response.
     */
    protected void showPayDialog() {
        View layout = LayoutInflater.from(this).inflate(R.layout.dialog_not_pay, null);
        final LinearLayout ll = (LinearLayout) layout.findViewById(R.id.ll_request_info);
        final TextView tv = (TextView) layout.findViewById(R.id.tv_dialog_content);
        // With balance 20 the message ends "…您目前还剩下20点。".
        tv.setText("信息查看将扣除8.00点，您目前还剩下" + balance + "点。");
        Button okBtn = (Button) layout.findViewById(R.id.btn_dialog_ok);
        Button canleBtn = (Button) layout.findViewById(R.id.btn_dialog_canle);

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming shows the progress area and hides the message. INVISIBLE keeps the
                // message's space, so the dialog does not shrink while the request runs.
                ll.setVisibility(View.VISIBLE);
                tv.setVisibility(View.INVISIBLE);
                
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("CityType", app.cityKV.get(app.area));
                if(app.isLogin) {
                    params.put("userId", app.userId);
                }
                params.put("newId", id);

                RequestVo vo = new RequestVo();
                // The parameters match getData but go to PAY_URL, parsed by the same IsPayParser.
                // contactNum is not read from this response, so it keeps the value from the last
                // getData.
                vo.requestUrl = Constant.PAY_URL;
                vo.context = mContext;
                vo.requestDataMap = params;
                vo.jsonParser = new IsPayParser();

                getDataFromServer(2, vo, new DataCallback<HashMap<String, Object>>() {

                    @Override
                    public void processData(HashMap<String, Object> infoMap, boolean isSuccess) {
                        balance = (Integer) infoMap.get("balance");
                        String payType = (String) infoMap.get("type");
                        if(payType.equals("no")) {  //未缴费
                            isPay = false;
                        } else if(payType.equals("yes")) {  //已缴费
                            isPay = true;
                        }
                        // This dismisses whatever dialog the shared field currently holds, which
                        // is the payment dialog. It must happen before showHasPayDialog, because
                        // that method assigns a new dialog to the same field, and a later dismiss
                        // would close the contact dialog instead.
                        dialog.dismiss();
                        // On failure the toast reports the balance returned by the server and no
                        // contact dialog opens. isPay stays false, so the next tap prompts for
                        // payment again if contactNum is still positive.
                        if(!isPay) {
                            Toast.makeText(mContext, "扣费失败，您目前还剩下" + balance + "点。", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // After success isPay is true, so later taps open showHasPayDialog
                        // directly without another request.
                        Toast.makeText(mContext, "扣费成功，成功获取联系方式", Toast.LENGTH_SHORT).show();
                        showHasPayDialog();
                    }
                });
            }
        });

        // Cancel only closes the dialog. No request is sent, and balance and isPay are unchanged.
        canleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The button handlers read the dialog field when clicked, not when created. That is why
        // assigning it here, before show(), is enough for them to dismiss this dialog.
        dialog = new Dialog(this, R.style.dialog);

        dialog.setContentView(layout);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Lists the contact values captured by the getData callback inside a dialog. phoneInfo is
     * cleared first, so opening the dialog again rebuilds the rows instead of appending to the
     * previous ones.
     */
    protected void showHasPayDialog() {
        View layout = LayoutInflater.from(this).inflate(R.layout.dialog_has_pay, null);
        phoneInfo.clear();
        ListView lv = (ListView) layout.findViewById(R.id.lv_info);
        Button okBtn = (Button) layout.findViewById(R.id.btn_dialog_ok);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
       
        // Rows are added only for non-empty values, in the fixed order name, phone, mobile, email,
        // company, post, address. For type 2, that means only the name and mobile rows appear
        // unless earlier values remain.
        if(!TextUtils.isEmpty(name)) {  //姓名
            phoneInfo.add(new NameValueVo("姓名:", name));
        }
        if(!TextUtils.isEmpty(callNumber)) {  //电话
            phoneInfo.add(new NameValueVo("电话:", callNumber));
        }
        if(!TextUtils.isEmpty(phoneNumber)) {  //手机
            phoneInfo.add(new NameValueVo("手机:", phoneNumber));
        }
        if(!TextUtils.isEmpty(email)) {  //邮箱
            phoneInfo.add(new NameValueVo("Email:", email));
        }
        if(!TextUtils.isEmpty(company)) {  //公司
            phoneInfo.add(new NameValueVo("公司:", company));
        }
        if(!TextUtils.isEmpty(post)) {  //职位
            phoneInfo.add(new NameValueVo("职位:", post));
        }
        if(!TextUtils.isEmpty(address)) {  //地址
            phoneInfo.add(new NameValueVo("地址:", address));
        }

        // A new adapter is built after phoneInfo is filled and attached to the dialog's own list.
        phoneAdapter = new PhoneInfoAdapter();
        lv.setAdapter(phoneAdapter);

        // Assigning the shared field here lets the OK handler above dismiss this dialog, since it
        // reads the field at click time.
        dialog = new Dialog(this, R.style.dialog);

        dialog.setContentView(layout);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Feeds the detail list from typeList. Each getView call inflates a fresh detail_item row and
     * fills its title and content from the entry at that position.
     */
    class DetailAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return typeList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the entry, so any caller must index typeList
            // to get the NameValueVo.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = View.inflate(mContext, R.layout.detail_item, null);
            TextView title = (TextView) v.findViewById(R.id.tv_title);
            TextView content = (TextView) v.findViewById(R.id.tv_content);
            title.setText(typeList.get(position).title);
            content.setText(typeList.get(position).content);
            return v;
        }
    }

    /**
     * Same pattern as DetailAdapter, but over phoneInfo with the dialog_listview_item row layout.
     */
    class PhoneInfoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return phoneInfo.size();
        }

        @Override
        public Object getItem(int position) {
            // As in DetailAdapter, the item is the position, not the NameValueVo.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = View.inflate(mContext, R.layout.dialog_listview_item, null);
            TextView title = (TextView) v.findViewById(R.id.tv_title);
            TextView content = (TextView) v.findViewById(R.id.tv_content);
            title.setText(phoneInfo.get(position).title);
            content.setText(phoneInfo.get(position).content);
            return v;
        }
    }

    /**
     * Repeats the paid-check request and rebuilds the screen. Because the callback clears typeList
     * before refilling it, repeated calls do not duplicate rows. isPay, balance and contactNum are
     * refreshed from the new response.
     */
    @Override
    protected void getDataAgain() {
        getData();
    }
}
