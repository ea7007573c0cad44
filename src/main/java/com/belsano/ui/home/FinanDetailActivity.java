/*
 * Shows the detail page for one finance listing: it reads the listing id, header title, numeric
 * type and section name from the launching Intent, asks the server for that listing's details, and
 * fills a label/value list, an HTML description and a contact-phone line. The section name
 * (detailTitle) picks one of three endpoints, parsers and callbacks in getData. Each callback
 * rebuilds the shared typeList, which DetailAdapter reads directly, so the list must be filled
 * before a new adapter is attached. When the user is not logged in, tapping the phone line opens
 * LoginActivity, and its result triggers getData again so the phone line is rebuilt under the new
 * login state.
 */
package com.belsano.ui.home;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belsano.R;
import com.belsano.domain.CorpoFinanDetailVo;
import com.belsano.domain.FiananAdDetailVo;
import com.belsano.domain.NameValueVo;
import com.belsano.domain.PersonLoanDetailVo;
import com.belsano.domain.RequestVo;
import com.belsano.parser.AdvisterDetailParser;
import com.belsano.parser.CorpoFinanDetailParser;
import com.belsano.parser.PersonLoanDetailParser;
import com.belsano.ui.BaseActivity;
import com.belsano.ui.more.LoginActivity;
import com.belsano.utils.Constant;

import java.util.ArrayList;
import java.util.HashMap;

public class FinanDetailActivity extends BaseActivity
{
    private ListView mListView;
    private TextView titleTv;
    private TextView prodectTitleTv;
    private TextView prodectDetailTv;
    private TextView phoneTv;
    private DetailAdapter adapter;
    
    /**
     * Rows shown in mListView, shared by the three callbacks and DetailAdapter; each callback
     * clears it first, so a reload replaces the rows rather than appending to the previous ones.
     */
    private ArrayList<NameValueVo> typeList;
    /**
     * phoneNumber holds the number from the latest response; detailTitle selects the request
     * branch; id is sent as the "id" parameter; title is shown in titleTv.
     */
    private String phoneNumber , detailTitle,id,title;
    /**
     * From the "type" extra, defaulting to 0; it changes the labels, and sometimes whether a field
     * appears at all, in the personal-loan and corporate branches.
     */
    private int type;
    /**
     * Passed to startActivityForResult when opening LoginActivity and matched in onActivityResult
     * to trigger a reload.
     */
    private static final int LOGIN_REQUEST_CODE = 101;
    @Override
    protected void findViewById()
    {
        mListView = (ListView) findViewById(R.id.lv_finan_type);
        titleTv = (TextView) findViewById(R.id.tv_detail_title);
        prodectTitleTv = (TextView) findViewById(R.id.tv_prodect_title);
        prodectDetailTv = (TextView) findViewById(R.id.tv_prodect_detail);
        phoneTv = (TextView) findViewById(R.id.tv_phone);
    }

    @Override
    protected void loadViewLayout()
    {
        setContentView(R.layout.finan_detail);
        // detailTitle is read here rather than in processLogic because both the title bar below
        // and the branch choice in getData depend on it.
        detailTitle = getIntent().getStringExtra("detailTitle");
        // Concatenation with a missing extra produces the text "null-详情", since Java renders a
        // null String as "null".
        setTitleBarView("返回", detailTitle+"-详情", null);
    }

    @Override
    protected void processLogic()
    {
        
        // These extras are read before getData, because the request uses id and the callbacks use
        // title and type.
        id = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        type = getIntent().getIntExtra("type", 0);
        
        // Created before the first getData so the callbacks can clear and refill it.
        typeList = new ArrayList<NameValueVo>();
        getData();
        
    }

    @Override
    protected void setListener()
    {
        
    }

    @Override
    protected void getDataAgain()
    {
        // Repeats the full request with the same id and current login state.
        getData();
    }

  /**
   * Builds the shared request parameters, then branches on detailTitle to set the URL and parser
   * and register a callback. If detailTitle matches none of the three names, no request is sent
   * after showLoadingView.
   */
  protected void getData()
  {
      showLoadingView();
      HashMap<String, String> params = new HashMap<String, String>();
      // CityType is the value app.cityKV maps app.area to.
      params.put("CityType", app.cityKV.get(app.area));
      // UserId is added only while logged in, so anonymous requests carry just CityType and id.
      if (app.isLogin)
      {
          params.put("UserId", app.userId);
      }
      params.put("id", id);
      RequestVo vo = new RequestVo();
      // The parser set on vo and the callback's generic type must agree: PersonLoanDetailParser
      // goes with PersonLoanDetailVo here, and likewise in the other two branches.
      if ("个人贷款".equals(detailTitle))
      {
        vo.requestUrl = Constant.PERSON_LOAN_DETAIL_URL;
        vo.context = mContext;
        vo.requestDataMap = params;
        vo.jsonParser = new PersonLoanDetailParser();
        getDataFromServer(1, vo, new DataCallback<PersonLoanDetailVo>()
        {

            @Override
            public void processData(PersonLoanDetailVo detail, boolean isShowData)
            {
            	// Clearing first keeps rows from an earlier load, such as the one before logging
            	// in, from piling up.
            	typeList.clear();
                titleTv.setText(title);
                phoneNumber = detail.phoneNumber;
                // Each field is added only when non-empty, so the rows appear in this fixed code
                // order with empty fields skipped.
                if (!TextUtils.isEmpty(detail.region))
                {
                    typeList.add(new NameValueVo("业务地域:", detail.region));
                }
                if (!TextUtils.isEmpty(detail.line_of_credit))
                {
                    typeList.add(new NameValueVo("信用额度:", detail.line_of_credit));
                }
                if (!TextUtils.isEmpty(detail.interest_free))
                {
                    typeList.add(new NameValueVo("免息期:", detail.interest_free));
                }
                if (!TextUtils.isEmpty(detail.card_issuers_time))
                {
                    typeList.add(new NameValueVo("发卡时间:", detail.card_issuers_time));
                }
                if (!TextUtils.isEmpty(detail.interval))
                {
                    typeList.add(new NameValueVo("业务区间:", detail.interval));
                }
                if (!TextUtils.isEmpty(detail.interest))
                {
                    typeList.add(new NameValueVo("月利率:", detail.interest));
                }
                if (!TextUtils.isEmpty(detail.checktime))
                {
                    typeList.add(new NameValueVo("审批时间:", detail.checktime));
                }
                if (!TextUtils.isEmpty(detail.good))
                {
                    typeList.add(new NameValueVo("擅长业务:", detail.good));
                }
                if (!TextUtils.isEmpty(detail.variety))
                {
                    typeList.add(new NameValueVo("擅长业务:", detail.variety));
                }
                if (!TextUtils.isEmpty(detail.assure))
                {
                    typeList.add(new NameValueVo("可接受担保:", detail.assure));
                }
                if (!TextUtils.isEmpty(detail.channel))
                {
                    // The label for channel depends on type; for any type other than 1, 2 or 4 the
                    // channel value is not shown at all.
                    if (type == 1){
                    	typeList.add(new NameValueVo("可接受担保:", detail.channel));
                    }else if (type == 2){
                    	typeList.add(new NameValueVo("当品种类:", detail.channel));
                    }else if (type == 4){
                    	typeList.add(new NameValueVo("擅长渠道:", detail.channel));
                    }
                }
                if (!TextUtils.isEmpty(detail.industry))
                {
                    typeList.add(new NameValueVo("偏好行业:", detail.industry));
                }
                if (!TextUtils.isEmpty(detail.buinessexpand))
                {
                    typeList.add(new NameValueVo("近期拓展业务:", detail.buinessexpand));
                }
                 // A new adapter is attached on every response so the ListView picks up the
                 // refilled typeList.
                 adapter = new DetailAdapter();
                mListView.setAdapter(adapter);

                prodectTitleTv.setText("产品介绍：");
                // Literal "&nbsp;" entities are stripped before Html.fromHtml renders the
                // remaining markup.
                String introduce = detail.introduce.replace("&nbsp;", "");
                prodectDetailTv.setText(Html.fromHtml(introduce));

                    // Logged-in users see the number only when app.isCheck is true and
                    // app.userType is "10000002" or "10000003"; otherwise they get a text message.
                    // Either way the tap listener is removed, so a logged-in user never reaches
                    // the login screen from here.
                    if (app.isLogin)
                    {
                    	if (app.isCheck){
                    		if(app.userType.equals("10000002")||app.userType.equals("10000003")){
                    			phoneTv.setText(phoneNumber);
                    			phoneTv.setTextSize(15);
                    		}else{
                    			phoneTv.setText("您当前的用户组权限不足");
                    		}
                    	}else{
                    		phoneTv.setText("审核后即可查看联系方式");
                    	}
                        phoneTv.setOnClickListener(null);
                    }
                    else
                    {
                    	// When not logged in, phoneTv keeps whatever text it already has and only
                    	// gains a tap handler that opens the login screen.
                    	phoneTv.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                Intent loginIntent = new Intent(mContext, LoginActivity.class);
                                // The result comes back through onActivityResult with
                                // LOGIN_REQUEST_CODE, which reloads the page.
                                startActivityForResult(loginIntent, LOGIN_REQUEST_CODE);
                            }
                        });
                    }
            }
        });
      }
      else if ("理财顾问".equals(detailTitle))
      {
          vo.requestUrl = Constant.FINAN_ADV_DETAIL;
          vo.context = mContext;
          vo.jsonParser = new AdvisterDetailParser();
          vo.requestDataMap = params;
          getDataFromServer(1, vo, new DataCallback<FiananAdDetailVo>()
          {
              
              @Override
              public void processData(FiananAdDetailVo detail, boolean isShowData)
              {
            	  typeList.clear();
                  titleTv.setText(title);
                  phoneNumber = detail.phoneNumber;
                  // Unlike the other branches, region is added without an emptiness check, so this
                  // list always has exactly one row.
                  typeList.add(new NameValueVo("业务地域:", detail.region));
                  adapter = new DetailAdapter();
                  mListView.setAdapter(adapter);
                  // This branch uses the content field for the description block instead of
                  // introduce.
                  prodectTitleTv.setText("近期理财产品");
                  String introduce = detail.content.replace("&nbsp;", "");
                  prodectDetailTv.setText(Html.fromHtml(introduce));
                  // Same phone rules as the personal-loan branch: the number is shown only for
                  // checked users of type "10000002" or "10000003".
                  if (app.isLogin)
                  {
                  	if (app.isCheck){
                  		if(app.userType.equals("10000002")||app.userType.equals("10000003")){
                  			phoneTv.setText(phoneNumber);
                  			phoneTv.setTextSize(15);
                  		}else{
                  			phoneTv.setText("您当前的用户组权限不足");
                  		}
                  	}else{
                  		phoneTv.setText("审核后即可查看联系方式");
                  	}
	                 phoneTv.setOnClickListener(null);
                  }
                  else
                  {
                  	phoneTv.setOnClickListener(new View.OnClickListener()
                      {
                          @Override
                          public void onClick(View v)
                          {
                              Intent loginIntent = new Intent(mContext, LoginActivity.class);
                              startActivityForResult(loginIntent, LOGIN_REQUEST_CODE);
                          }
                      });
                  }
              }
          });
      }else if ("企业融资".equals(detailTitle))
      {
          vo.requestUrl = Constant.CORPO_FINAN_DETAIL_URL;
          vo.context = mContext;
          vo.requestDataMap = params;
          vo.jsonParser = new CorpoFinanDetailParser();
          getDataFromServer(1, vo, new DataCallback<CorpoFinanDetailVo>()
          {
              
              @Override
              public void processData(CorpoFinanDetailVo detail, boolean isShowData)
              {
            	  typeList.clear();
                  titleTv.setText(title);
                  phoneNumber = detail.phoneNumber;
                  // Same rules as the personal-loan branch: each field becomes a row only when
                  // non-empty, in code order.
                  if (!TextUtils.isEmpty(detail.region))
                  {
                      typeList.add(new NameValueVo("业务地域:", detail.region));
                  }
                  if (!TextUtils.isEmpty(detail.interval))
                  {
                      typeList.add(new NameValueVo("业务区间:", detail.interval));
                  }
                  if (!TextUtils.isEmpty(detail.interest))
                  {
                	  // The interest label follows type: 0 gives 贷款月率, 1 to 3 give 要求年回报, 4 gives
                	  // 担保费率 and 5 gives 综合成本. Any other value, for example 6, matches no case, so
                	  // the interest row is left out.
                	  switch (type)
                      {
                          case 0:
                        	  typeList.add(new NameValueVo("贷款月率:", detail.interest));
                        	  break;
                          case 1:
                        	  typeList.add(new NameValueVo("要求年回报:", detail.interest));
                        	  break;
                          case 2:
                        	  typeList.add(new NameValueVo("要求年回报:", detail.interest));
                        	  break;
                          case 3:
                        	  typeList.add(new NameValueVo("要求年回报:", detail.interest));
                        	  break;
                          case 4:
                        	  typeList.add(new NameValueVo("担保费率:", detail.interest));
                        	  break;
                          case 5:
                        	  typeList.add(new NameValueVo("综合成本:", detail.interest));
                        	  break;
                      }
                  }
                  if (!TextUtils.isEmpty(detail.checktime))
                  {
                	  // With type 3 the same checktime value is labelled 投资期限; every other type
                	  // labels it 审批时间.
                	  if (type == 3){
                		  typeList.add(new NameValueVo("投资期限:", detail.checktime));
                	  }else{
                		  typeList.add(new NameValueVo("审批时间:", detail.checktime));
                	  }
                  }
                  if (!TextUtils.isEmpty(detail.approved_bank))
                  {
                      typeList.add(new NameValueVo("合作认可银行:", detail.approved_bank));
                  }
                  if (!TextUtils.isEmpty(detail.good))
                  {
                	  // Only type 6 labels good as 擅长渠道; every other type, including 0, uses 擅长业务.
                	  if (type == 6){
                		  typeList.add(new NameValueVo("擅长渠道:", detail.good));
                	  }else {
                		  typeList.add(new NameValueVo("擅长业务:", detail.good));
                	  }
                  }
                  if (!TextUtils.isEmpty(detail.industry))
                  {
                      typeList.add(new NameValueVo("偏好行业:", detail.industry));
                  }
                  if (!TextUtils.isEmpty(detail.assure))
                  {
                	  // Type 4 shows assure as 接受反担保; all other types use 接受担保.
                	  if (type == 4){
                		  typeList.add(new NameValueVo("接受反担保:", detail.assure));
                	  }else{
                		  typeList.add(new NameValueVo("接受担保:", detail.assure));
                	  }
                  }
                  if (!TextUtils.isEmpty(detail.buinessexpand))
                  {
                      typeList.add(new NameValueVo("近期拓展业务:", detail.buinessexpand));
                  }
                  adapter = new DetailAdapter();
                  mListView.setAdapter(adapter);

                  prodectTitleTv.setText("产品介绍：");
                  String introduce = detail.introduce.replace("&nbsp;", "");
                  prodectDetailTv.setText(Html.fromHtml(introduce));

                      if (app.isLogin)
                      {
                      	if (app.isCheck){
	                    	// Stricter than the other two branches: only "10000003" sees the
	                    	// number, while "10000002" gets its own refusal message and every
	                    	// other type gets the generic one.
	                    	if(app.userType.equals("10000003")){
	                    		phoneTv.setText(phoneNumber);
	                    		phoneTv.setTextSize(15);
	                    	}else if (app.userType.equals("10000002")){
	                    		phoneTv.setText("无法查看客户经理联系方式");
	                    	}else{
	                    		phoneTv.setText("您当前的用户组权限不足");
	                    	}
                    	}else{
                    		phoneTv.setText("审核后即可查看联系方式");
                    	}
                        phoneTv.setOnClickListener(null);
                      }
                      else
                      {
                      	phoneTv.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                Intent loginIntent = new Intent(mContext, LoginActivity.class);
                                startActivityForResult(loginIntent, LOGIN_REQUEST_CODE);
                            }
                        });
                      }
              }
          });
      }

  }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Reloads on every return from the login screen whatever resultCode is, including a
        // cancel; the phone block is then rebuilt from the current app.isLogin.
        switch (requestCode)
        {
            case LOGIN_REQUEST_CODE:
                getData();
                break;
        }
        // super is still called for every request code, after any reload has been started.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reads typeList at call time and keeps no copy of its own, so the list must already be filled
     * when the adapter is attached, as the callbacks do.
     */
    class DetailAdapter extends BaseAdapter
    {

        @Override
        public int getCount()
        {
            return typeList.size();
        }

        @Override
        public Object getItem(int position)
        {
            // Returns the position itself rather than the NameValueVo row; callers wanting the row
            // must read typeList.
            return position;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Every call inflates a new detail_item view, whether or not convertView is supplied.
            View view = View.inflate(mContext, R.layout.detail_item, null);

            TextView titleTv = (TextView) view.findViewById(R.id.tv_title);
            TextView contentTv = (TextView) view.findViewById(R.id.tv_content);
            
            // Row text comes straight from the NameValueVo at this position: its title as the
            // label and its content as the value.
            titleTv.setText(typeList.get(position).title);
            contentTv.setText(typeList.get(position).content);
            
            return view;
        }

    }
    
}
