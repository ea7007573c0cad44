/*
 * Binds each FinanAdVo to a finan_adv_item row, reusing convertView when one is given. The row
 * shows the title, agency, region and a compacted product text, plus a gender icon chosen by
 * comparing the gender field with a literal.
 */
package com.belsano.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsano.R;
import com.belsano.domain.FinanAdVo;

import java.util.ArrayList;

public class FinanAdvAdapter extends BaseAdapter {
	/**
	 * Held by reference, so getCount follows the list's current size.
	 */
	private ArrayList<FinanAdVo> advList;
	private Context mContext;

	public FinanAdvAdapter(ArrayList<FinanAdVo> advList, Context mContext) {
		this.advList = advList;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return advList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the FinanAdVo.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			convertView = View.inflate(mContext, R.layout.finan_adv_item, null);
		}
		TextView titleTv = (TextView) convertView.findViewById(R.id.tv_finan_adv_title);
		TextView agencyTv = (TextView) convertView.findViewById(R.id.tv_finan_adv_agency);
		TextView regionTv = (TextView) convertView.findViewById(R.id.tv_finan_adv_region);
		TextView prodectTv = (TextView) convertView.findViewById(R.id.tv_finan_adv_prodect);
		ImageView iconIv = (ImageView) convertView.findViewById(R.id.iv_icon_gender);
		
		titleTv.setText(advList.get(position).title);
		agencyTv.setText("发布机构：" + advList.get(position).agency);
		regionTv.setText("业务地域：" + advList.get(position).region);
		// The replaceAll with \\s* strips every whitespace character. A product text of "A\n B C"
		// first becomes "A  B C" and then "ABC".
		prodectTv.setText("近期理财产品：" + advList.get(position).prodect.replace("\n", " ").replaceAll("\\s*", ""));
		
		// Any gender other than the literal 男, including null, selects the women drawable.
		if ("男".equals(advList.get(position).gender)) {
			iconIv.setBackgroundResource(R.drawable.man);
		} else {
			iconIv.setBackgroundResource(R.drawable.women);
		}
		return convertView;
	}

}
