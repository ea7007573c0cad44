/*
 * Binds a list of PersonLoanVo records to rows of a list view, one inflated person_loan_item
 * layout per row. The int type is fixed when the adapter is built and picks which record fields go
 * into the row's four detail text views and their labels. Every branch also sets the title and
 * picks a gender icon. getCount and getView read the shared list on each call, so changes to that
 * list show after the list view refreshes.
 */
package com.belsano.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsano.R;
import com.belsano.domain.PersonLoanVo;

import java.util.ArrayList;

/**
 * The list is kept by reference, not copied, so the caller's list and this adapter share the same
 * data.
 */
public class PersonLoanAdapter extends BaseAdapter{	
	private ArrayList<PersonLoanVo> list;
	private Context mContext;
	// type 选择每行显示的字段 (0-5)
	private int type;
	
	/**
	 * type is expected to be 0 to 5; any other value makes getView skip every branch.
	 */
	public PersonLoanAdapter(Context mContext,
			ArrayList<PersonLoanVo> list,int type) {
		super();
		this.mContext = mContext;
		this.list = list;
		this.type = type;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the row index rather than the PersonLoanVo, so callers get an Integer back from
		// this method.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is, so every text set below overwrites what an earlier
		// record left in it.
		if(null == convertView){
			convertView = View.inflate(mContext, R.layout.person_loan_item, null);
		}
		TextView 	title = (TextView) convertView.findViewById(R.id.tv_person_laon_title),
					interval = (TextView) convertView.findViewById(R.id.tv_person_laon_interval),
					interest = (TextView) convertView.findViewById(R.id.tv_person_laon_interest),
					region = (TextView) convertView.findViewById(R.id.tv_person_laon_region),
					good = (TextView) convertView.findViewById(R.id.tv_person_laon_good);
		ImageView iv_icon = (ImageView)convertView.findViewById(R.id.iv_icon_gender);
		
		// Throws IndexOutOfBoundsException if the shared list shrank before the view was notified.
		PersonLoanVo vo = this.list.get(position); 

		// Because type never changes after construction, every row takes the same branch, so a
		// view hidden in case 2 or 4 stays hidden on reuse as all rows expect.
		switch (this.type) {
		case 0:
			title.setText(vo.title);
			interval.setText("业务区间:" + vo.interval);
			interest.setText("贷款月率:" + vo.interest);
			region.setText("业务地域:" + vo.region);
			good.setText("擅长业务:" + vo.good);
			// Any value other than the male literal, null included, gets the women drawable.
			if("男".equals(vo.gender)){
				iv_icon.setBackgroundResource(R.drawable.man);
			}
			else{
				iv_icon.setBackgroundResource(R.drawable.women);
			}
			break;
		case 1:
			title.setText(vo.title);
			interval.setText("业务区间:" + vo.interval);
			interest.setText("贷款月率:" + vo.interest);
			region.setText("业务地域:" + vo.region);
			// Same layout as case 0, but the last line shows channel under the specialty label
			// instead of good.
			good.setText("擅长业务:" + vo.channel);
			if("男".equals(vo.gender)){
				iv_icon.setBackgroundResource(R.drawable.man);
			}
			else{
				iv_icon.setBackgroundResource(R.drawable.women);
			}
			break;
		case 2:
			title.setText(vo.title);
			// The text views are shifted: interval holds the rate and interest holds the region,
			// so only three detail lines are used and region is hidden.
			interval.setText("贷款月率:" + vo.interest);
			interest.setText("业务地域:" + vo.region);
			region.setVisibility(View.GONE);
			good.setText("擅长典当业务:" + vo.channel);
			if("男".equals(vo.gender)){
				iv_icon.setBackgroundResource(R.drawable.man);
			}
			else{
				iv_icon.setBackgroundResource(R.drawable.women);
			}
			break;
		case 3:
			title.setText(vo.title);
			interval.setText("业务区间:" + vo.interval);
			interest.setText("贷款月率:" + vo.interest);
			region.setText("业务地域:" + vo.region);
			good.setText("擅长业务:" + vo.good);
			if("男".equals(vo.gender)){
				iv_icon.setBackgroundResource(R.drawable.man);
			}
			else{
				iv_icon.setBackgroundResource(R.drawable.women);
			}
			break;
		case 4:
			
			title.setText(vo.title);
			// Shows region, channel and variety in the first three slots and hides the fourth.
			interval.setText("业务地域:" + vo.region);
			interest.setText("擅长渠道:" + vo.channel);
			region.setText("擅长品种:" + vo.variety);
			good.setVisibility(View.GONE);
			if("男".equals(vo.gender)){
				iv_icon.setBackgroundResource(R.drawable.man);
			}
			else{
				iv_icon.setBackgroundResource(R.drawable.women);
			}
			break;
		case 5:
			title.setText(vo.title);
			// Shows credit card fields: credit limit, interest-free period, region and card issue
			// time.
			interval.setText("信用卡额度:" + vo.cardSum);
			interest.setText("免息期:" + vo.interestFree);
			region.setText("业务地域:" + vo.region);
			good.setText("发卡时间:" + vo.careTime);
			if("男".equals(vo.gender)){
				iv_icon.setBackgroundResource(R.drawable.man);
			}
			else{
				iv_icon.setBackgroundResource(R.drawable.women);
			}
			break;
		}
		return convertView;
	}

}
