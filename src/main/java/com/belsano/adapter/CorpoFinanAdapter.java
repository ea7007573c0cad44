/*
 * Fills rows of the corpo_finan_item layout from CorpoFinanVo objects. The type fixed at
 * construction chooses which fields go into the seven text views and under which labels. A view
 * passed in for reuse is rebound instead of being inflated again, and every child view is looked
 * up by id on each call. Types 2 and 3 bind identically. Types 4 to 6 fill fewer views and hide
 * the trailing ones.
 */
package com.belsano.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsano.R;
import com.belsano.domain.CorpoFinanVo;

import java.util.ArrayList;

public class CorpoFinanAdapter extends BaseAdapter {
	// 定义Context
	private Context mContext;
	private ArrayList<CorpoFinanVo> list;
	private int type;

	// 定义构造器
	public CorpoFinanAdapter(Context mContext, ArrayList<CorpoFinanVo> list, int type) {
		this.mContext = mContext;
		this.list = list;
		this.type = type;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	// ListView Item设置
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when the list offers no row to reuse; otherwise the passed row is
		// refilled.
		if(convertView == null) {
			convertView = View.inflate(mContext, R.layout.corpo_finan_item, null);
		}
		TextView tvTitle;
		TextView tvInterval;
		TextView tvInterest;
		TextView tvRegion;
		TextView tvGood;
		TextView tvApprovalTime;
		TextView tvIndustry;
		ImageView ivIcon;
		
		tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
		tvInterval = (TextView) convertView.findViewById(R.id.tv_interval);
		tvInterest = (TextView) convertView.findViewById(R.id.tv_interest);
		tvRegion = (TextView) convertView.findViewById(R.id.tv_region);
		tvGood = (TextView) convertView.findViewById(R.id.tv_good);
		tvApprovalTime = (TextView) convertView.findViewById(R.id.tv_approvalTime);
		tvIndustry = (TextView) convertView.findViewById(R.id.tv_industry);
		ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon_gender);
		// The position must be below list.size(), or get throws.
		CorpoFinanVo fv = list.get(position);

		// A view can carry different fields depending on type. For example, tvInterest shows
		// interest for 0 and 1, returnRate for 2 and 3, guarantee for 4 and cost for 5.
		switch (type) {
		case 0:
			tvTitle.setText(fv.title);
			tvInterval.setText("业务区间:" + fv.interval);
			tvInterest.setText("贷款月率:" + fv.interest);
			tvRegion.setText("业务地域:" + fv.region);
			tvGood.setText("擅长业务:" + fv.good);
			tvApprovalTime.setText("审批时间:" + fv.approvalTime);
			tvIndustry.setText("偏好行业:" + fv.industry);
			break;
		case 1:
			tvTitle.setText(fv.title);
			tvInterval.setText("业务区间:" + fv.interval);
			tvInterest.setText("要求年回报率:" + fv.interest);
			tvRegion.setText("业务地域:" + fv.region);
			tvGood.setText("偏好行业:" + fv.industry);
			// For type 1 the approval-time view holds the device field, and the industry field
			// moves up into tvGood.
			tvApprovalTime.setText("偏好设备:" + fv.device);
			tvIndustry.setVisibility(View.GONE);
			break;
		case 2:
			tvTitle.setText(fv.title);
			tvInterval.setText("业务区间:" + fv.interval);
			tvInterest.setText("要求年回报率:" + fv.returnRate);
			tvRegion.setText("业务地域:" + fv.region);
			tvGood.setText("偏好行业:" + fv.industry);
			tvApprovalTime.setText("投资期限:" + fv.deadline);
			tvIndustry.setText("偏好投资阶段:" + fv.stage);
			break;
		case 3:
			tvTitle.setText(fv.title);
			tvInterval.setText("业务区间:" + fv.interval);
			tvInterest.setText("要求年回报率:" + fv.returnRate);
			tvRegion.setText("业务地域:" + fv.region);
			tvGood.setText("偏好行业:" + fv.industry);
			tvApprovalTime.setText("投资期限:" + fv.deadline);
			tvIndustry.setText("偏好投资阶段:" + fv.stage);
			break;
		case 4:
			tvTitle.setText(fv.title);
			tvInterval.setText("业务区间:" + fv.interval);
			tvInterest.setText("担保费率:" + fv.guarantee);
			tvRegion.setText("业务地域:" + fv.region);
			tvGood.setText("偏好行业:" + fv.industry);
			// Types 4 and 5 use only the first five views.
			tvApprovalTime.setVisibility(View.GONE);
			tvIndustry.setVisibility(View.GONE);
			break;
		case 5:
			tvTitle.setText(fv.title);
			tvInterval.setText("业务区间:" + fv.interval);
			tvInterest.setText("综合成本:" + fv.cost);
			tvRegion.setText("业务地域:" + fv.region);
			tvGood.setText("偏好行业:" + fv.industry);
			tvApprovalTime.setVisibility(View.GONE);
			tvIndustry.setVisibility(View.GONE);
			break;
		case 6:
			tvTitle.setText(fv.title);
			// Type 6 shifts region, industry and channel into the first three value views and
			// hides the remaining three.
			tvInterval.setText("业务地域:" + fv.region);
			tvInterest.setText("偏好行业:" + fv.industry);
			tvRegion.setText("擅长渠道:" + fv.channel);
			tvGood.setVisibility(View.GONE);
			tvApprovalTime.setVisibility(View.GONE);
			tvIndustry.setVisibility(View.GONE);
			break;
		}
		
		return convertView;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the CorpoFinanVo.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
