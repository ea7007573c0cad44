/*
 * Lists the business search categories available to the current user and opens
 * BusinessDetailActivity for the one that is tapped. The list is fixed in processLogic, with a
 * fifth entry depending on app.userType, and is shown through MoreAdapter. A tap passes the chosen
 * label as the "title" extra.
 */
package com.belsano.ui.more;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belsano.R;
import com.belsano.ui.BaseActivity;

import java.util.ArrayList;

public class BusinessManActivity extends BaseActivity {
	private ListView listView;
	private MoreAdapter adapter;
	private ArrayList<String> businessTypes;
	private String title;

	@Override
	protected void findViewById() {
		listView = (ListView) findViewById(R.id.select_type_lv);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.select_type_layout);
		setTitleBarView("返回", "业务管理", null);
	}

	@Override
	protected void processLogic() {
	    businessTypes	= new ArrayList<String>();
	    businessTypes.add("搜索会员企业融资");
	    businessTypes.add("搜索会员个人贷款");
	    businessTypes.add("搜索非会员企业融资");
	    businessTypes.add("搜索非会员个人贷款");
	    
	    // credit card application search is only offered to this user type
	    if (app.userType.equals("10000009")) {
	        businessTypes.add("搜索信用卡申请业务");
        }
	    adapter = new MoreAdapter(this, businessTypes);
	    listView.setAdapter(adapter);
	}

	@Override
	protected void setListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			    Intent intent = new Intent();
			    intent.setClass(mContext, BusinessDetailActivity.class);
			    // Positions index businessTypes directly with no offset, and each label must
			    // exactly match the text BusinessDetailActivity compares against to choose its
			    // category.
			    intent.putExtra("title",businessTypes.get(position));
                startActivity(intent);
			}
		});
	}

	@Override
	protected void getDataAgain() {
	}

}
