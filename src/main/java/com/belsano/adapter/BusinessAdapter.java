/*
 * Builds ListView rows from maps keyed by strings, and the type fixed at construction chooses one
 * of three row layouts. Types 0 and 1 share the user_loan_item layout but read different keys and
 * labels. Types 2 and 3 share no_user_loan_item, and type 4 uses card_apply_item. Any other type
 * returns convertView exactly as it was passed in. Each value shown is a label prefix joined with
 * the map value's string form.
 */
package com.belsano.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsano.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * getCount reads list.size() on each call, so the list is held by reference rather than copied.
 */
public class BusinessAdapter extends BaseAdapter {
	// 定义Context
	private Context mContext;
	/**
	 * Each map is one row. It is read through numeric string keys and the names title, region,
	 * postDatetime and gender. Because values are joined into strings, a key that is absent shows
	 * as the text null.
	 */
	private ArrayList<HashMap<String, Object>> list;
	/**
	 * Selects the layout and key set in getView. Only 0 to 4 are handled, and the value cannot
	 * change after construction.
	 */
	private int type;

	// 定义构造器
	public BusinessAdapter(Context mContext, ArrayList<HashMap<String, Object>> list, int type) {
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
		TextView tvLoanTitle;
		TextView tvLoanInterval;
		TextView tvLoanInterest;
		TextView tvLoanRegion;
		TextView tvLoanGood;
		TextView tvLoanWay;
		TextView tvLoanTime;
		TextView tvLoanStage;
		TextView tvLoanDeadline;
		ImageView ivIconGender;

		TextView tvNoLoanMoney;
		TextView tvNoLoanAssure;
		TextView tvNoLoanPerson;
		TextView tvNoLoanGender;
		TextView tvNoLoanRegion;
		TextView tvNoLoanTime;

		TextView tvCardName;
		TextView tvCardGender;
		TextView tvCardAge;
		TextView tvCardAddress;
		TextView tvCardArea;
		TextView tvCardTime;
		TextView tvCardHopeBank;
		TextView tvCardHopeMoney;
		TextView tvCardHopeNum;
		TextView tvCardOtherBank;

		// Every handled case inflates a new view instead of reusing convertView, so a row never
		// inherits a GONE visibility left on an earlier row of the same layout.
		switch (type) {
		case 0:
			convertView = View.inflate(mContext, R.layout.user_loan_item, null);
			tvLoanTitle = (TextView) convertView.findViewById(R.id.tv_user_laon_title);
			tvLoanInterval = (TextView) convertView.findViewById(R.id.tv_user_laon_interval);
			tvLoanInterest = (TextView) convertView.findViewById(R.id.tv_user_laon_interest);
			tvLoanRegion = (TextView) convertView.findViewById(R.id.tv_user_laon_region);
			tvLoanGood = (TextView) convertView.findViewById(R.id.tv_user_laon_good);
			tvLoanWay = (TextView) convertView.findViewById(R.id.tv_user_laon_way);
			tvLoanTime = (TextView) convertView.findViewById(R.id.tv_user_laon_time);
			tvLoanStage = (TextView) convertView.findViewById(R.id.tv_user_laon_stage);
			tvLoanDeadline = (TextView) convertView.findViewById(R.id.tv_user_laon_deadline);
			ivIconGender = (ImageView) convertView.findViewById(R.id.iv_icon_gender);

			// The position indexes the list directly, so it must be below list.size().
			HashMap<String, Object> userLoan = list.get(position);
			tvLoanTitle.setText(userLoan.get("title") + "");
			// The label, the value and a unit suffix are concatenated; a stored 50 shows as 融资金额:5
			// 0万元 without the space, that is 融资金额:50万元.
			tvLoanInterval.setText("融资金额:" + userLoan.get("10000443") + "万元");
			tvLoanInterest.setText("最高月利率:" + userLoan.get("10000445"));
			tvLoanRegion.setText("融资期限:" + userLoan.get("10000444"));
			tvLoanGood.setText("发展阶段:" + userLoan.get("10000448"));
			tvLoanWay.setText("所在地域:" + userLoan.get("region"));
			tvLoanTime.setText("融资用途:" + userLoan.get("10000442"));
			tvLoanStage.setText("发布时间:" + userLoan.get("postDatetime"));
			tvLoanDeadline.setText("信息有效时间:" + userLoan.get("10000475"));

			// The man drawable is used only when the value equals the literal 男. Any other value,
			// including an absent one, gets the women drawable.
			if ("男".equals(userLoan.get("gender"))) {
				ivIconGender.setBackgroundResource(R.drawable.man);
			} else {
				ivIconGender.setBackgroundResource(R.drawable.women);
			}
			break;
		case 1:
			convertView = View.inflate(mContext, R.layout.user_loan_item, null);
			tvLoanTitle = (TextView) convertView.findViewById(R.id.tv_user_laon_title);
			tvLoanInterval = (TextView) convertView.findViewById(R.id.tv_user_laon_interval);
			tvLoanInterest = (TextView) convertView.findViewById(R.id.tv_user_laon_interest);
			tvLoanRegion = (TextView) convertView.findViewById(R.id.tv_user_laon_region);
			tvLoanGood = (TextView) convertView.findViewById(R.id.tv_user_laon_good);
			tvLoanWay = (TextView) convertView.findViewById(R.id.tv_user_laon_way);
			tvLoanTime = (TextView) convertView.findViewById(R.id.tv_user_laon_time);
			tvLoanStage = (TextView) convertView.findViewById(R.id.tv_user_laon_stage);
			tvLoanDeadline = (TextView) convertView.findViewById(R.id.tv_user_laon_deadline);
			ivIconGender = (ImageView) convertView.findViewById(R.id.iv_icon_gender);

			HashMap<String, Object> loanLoan = list.get(position);
			// Title concatenated with an empty string so that any object type, or an absent value,
			// becomes displayable text.
			tvLoanTitle.setText(loanLoan.get("title") + "");
			tvLoanInterval.setText("贷款金额:" + loanLoan.get("10000389") + "万元");
			tvLoanInterest.setText("月息要求:" + loanLoan.get("10000391"));
			tvLoanRegion.setText("贷款期限:" + loanLoan.get("10000390"));
			tvLoanGood.setText("所在地域:" + loanLoan.get("region"));
			tvLoanWay.setText("贷款品种:" + loanLoan.get("10000388"));
			// Type 1 fills eight labelled values, each one view earlier than type 0 fills them, so
			// the last text view is left unused.
			tvLoanTime.setText("发布时间:" + loanLoan.get("postDatetime"));
			tvLoanStage.setText("信息有效时间:" + loanLoan.get("10000474"));
			// Hidden so the unused ninth view does not show its layout default.
			tvLoanDeadline.setVisibility(View.GONE);

			if ("男".equals(loanLoan.get("gender"))) {
				ivIconGender.setBackgroundResource(R.drawable.man);
			} else {
				ivIconGender.setBackgroundResource(R.drawable.women);
			}
			break;
		case 2:
			// This layout has no gender icon. Gender appears as text, and only when present.
			convertView = View.inflate(mContext, R.layout.no_user_loan_item, null);
			tvNoLoanMoney = (TextView) convertView.findViewById(R.id.tv_no_user_money);
			tvNoLoanAssure = (TextView) convertView.findViewById(R.id.tv_no_user_assure);
			tvNoLoanPerson = (TextView) convertView.findViewById(R.id.tv_no_user_person);
			tvNoLoanGender = (TextView) convertView.findViewById(R.id.tv_no_user_gender);
			tvNoLoanRegion = (TextView) convertView.findViewById(R.id.tv_no_user_region);
			tvNoLoanTime = (TextView) convertView.findViewById(R.id.tv_no_user_time);
			HashMap<String, Object> noUserLoan = list.get(position);
			tvNoLoanMoney.setText("融资金额:" + noUserLoan.get("10000400"));
			tvNoLoanAssure.setText("有无抵押:" + noUserLoan.get("10000401"));
			tvNoLoanPerson.setText("联系人:" + noUserLoan.get("10000402"));
			// Joining with an empty string turns the value into its string form. The gender line
			// is hidden only when that form is empty, as for a stored value of "".
			if (TextUtils.isEmpty(noUserLoan.get("10000403") + "")) {
				tvNoLoanGender.setVisibility(View.GONE);
			} else {
				tvNoLoanGender.setText("性别:" + noUserLoan.get("10000403"));
			}
			tvNoLoanRegion.setText("地区:" + noUserLoan.get("region"));
			tvNoLoanTime.setText("发布时间:" + noUserLoan.get("postDatetime"));
			break;
		case 3:
			convertView = View.inflate(mContext, R.layout.no_user_loan_item, null);
			tvNoLoanMoney = (TextView) convertView.findViewById(R.id.tv_no_user_money);
			tvNoLoanAssure = (TextView) convertView.findViewById(R.id.tv_no_user_assure);
			tvNoLoanPerson = (TextView) convertView.findViewById(R.id.tv_no_user_person);
			tvNoLoanGender = (TextView) convertView.findViewById(R.id.tv_no_user_gender);
			tvNoLoanRegion = (TextView) convertView.findViewById(R.id.tv_no_user_region);
			tvNoLoanTime = (TextView) convertView.findViewById(R.id.tv_no_user_time);
			HashMap<String, Object> noLoanLoan = list.get(position);
			// Same handling as type 2, reading a different set of keys.
			tvNoLoanMoney.setText("贷款金额:" + noLoanLoan.get("10000395"));
			tvNoLoanAssure.setText("有无抵押:" + noLoanLoan.get("10000396"));
			tvNoLoanPerson.setText("联系人:" + noLoanLoan.get("10000397"));
			if (TextUtils.isEmpty(noLoanLoan.get("10000398") + "")) {
				tvNoLoanGender.setVisibility(View.GONE);
			} else {
				tvNoLoanGender.setText("性别:" + noLoanLoan.get("10000398"));
			}
			tvNoLoanRegion.setText("地区:" + noLoanLoan.get("region"));
			tvNoLoanTime.setText("发布时间:" + noLoanLoan.get("postDatetime"));
			break;

		case 4:
			// Card rows fill ten text views. Only the address line can be hidden.
			convertView = View.inflate(mContext, R.layout.card_apply_item, null);
			tvCardName = (TextView) convertView.findViewById(R.id.tv_card_name);
			tvCardGender = (TextView) convertView.findViewById(R.id.tv_card_gender);
			tvCardAge = (TextView) convertView.findViewById(R.id.tv_card_age);
			tvCardAddress = (TextView) convertView.findViewById(R.id.tv_card_address);
			tvCardArea = (TextView) convertView.findViewById(R.id.tv_card_area);
			tvCardTime = (TextView) convertView.findViewById(R.id.tv_card_time);
			tvCardHopeBank = (TextView) convertView.findViewById(R.id.tv_card_hope_bank);
			tvCardHopeMoney = (TextView) convertView.findViewById(R.id.tv_card_hope_money);
			tvCardHopeNum = (TextView) convertView.findViewById(R.id.tv_card_hope_num);
			tvCardOtherBank = (TextView) convertView.findViewById(R.id.tv_card_other_bank);
			HashMap<String, Object> cardLoan = list.get(position);
			tvCardName.setText("姓名:" + cardLoan.get("10000410"));
			tvCardGender.setText("性别:" + cardLoan.get("10000411"));
			tvCardAge.setText("年龄:" + cardLoan.get("10000412"));
			// The address line is hidden when the value's string form is empty, in the same way as
			// the gender line above.
			if (TextUtils.isEmpty(cardLoan.get("10000413") + "")) {
				tvCardAddress.setVisibility(View.GONE);
			} else {
				tvCardAddress.setText("籍贯:" + cardLoan.get("10000413"));
			}
			tvCardArea.setText("地区:" + cardLoan.get("region"));
			tvCardTime.setText("申请时间:" + cardLoan.get("postDatetime"));
			tvCardHopeBank.setText("希望联系您的银行:" + cardLoan.get("10000407"));
			tvCardHopeMoney.setText("希望申请的信用卡额度:" + cardLoan.get("10000408"));
			tvCardHopeNum.setText("希望办理信用卡数量:" + cardLoan.get("10000409"));
			tvCardOtherBank.setText("是否接受其他银行:" + cardLoan.get("10000468"));
			break;
		}

		// For a type outside 0 to 4 this is the caller's convertView, unchanged and possibly null.
		return convertView;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the row's map. Code that needs the row
		// data reads the list itself.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
