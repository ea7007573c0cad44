/*
 * Holds the details of one personal loan entry as strings, filled by PersonLoanDetailParser from a
 * JSON response through fastjson name matching. The fields cover several kinds of offer: general
 * ones such as region, phone and introduction, loan ones such as interval and interest, channel,
 * industry and variety, and credit card ones such as line_of_credit, card_issuers_time and
 * interest_free. One response need not fill every group, and any key it leaves out stays null.
 */
package com.belsano.domain;

public class PersonLoanDetailVo {
	/**
	 * Names with underscores are mapped as written, so the response keys must match them exactly.
	 * A key such as lineOfCredit would not fill line_of_credit.
	 */
	public String region,phoneNumber,introduce,buinessexpand,good,checktime,
		assure,
		interval,
		interest,
		channel,
		industry,
		variety,
		line_of_credit,card_issuers_time,interest_free;

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getBuinessexpand() {
		return buinessexpand;
	}

	public void setBuinessexpand(String buinessexpand) {
		this.buinessexpand = buinessexpand;
	}

	public String getGood() {
		return good;
	}

	public void setGood(String good) {
		this.good = good;
	}

	public String getChecktime() {
		return checktime;
	}

	public void setChecktime(String checktime) {
		this.checktime = checktime;
	}

	public String getAssure() {
		return assure;
	}

	public void setAssure(String assure) {
		this.assure = assure;
	}

	public String getInterval() {
		return interval;
	}

	public void setInterval(String interval) {
		this.interval = interval;
	}

	public String getInterest() {
		return interest;
	}

	public void setInterest(String interest) {
		this.interest = interest;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getIndustry() {
		return industry;
	}

	public void setIndustry(String industry) {
		this.industry = industry;
	}

	public String getVariety() {
		return variety;
	}

	public void setVariety(String variety) {
		this.variety = variety;
	}

	/**
	 * The credit card values are kept as raw strings, so a limit such as 50000 arrives as the text
	 * "50000" and is not checked as a number.
	 */
	public String getLine_of_credit() {
		return line_of_credit;
	}

	public void setLine_of_credit(String line_of_credit) {
		this.line_of_credit = line_of_credit;
	}

	public String getCard_issuers_time() {
		return card_issuers_time;
	}

	public void setCard_issuers_time(String card_issuers_time) {
		this.card_issuers_time = card_issuers_time;
	}

	public String getInterest_free() {
		return interest_free;
	}

	public void setInterest_free(String interest_free) {
		this.interest_free = interest_free;
	}


	/**
	 * Fifteen string arguments in declaration order. A swapped pair still compiles, so check the
	 * order against the field list when editing.
	 */
	public PersonLoanDetailVo(String region, String phoneNumber,
			String introduce, String buinessexpand, String good,
			String checktime, String assure, String interval, String interest,
			String channel, String industry, String variety,
			String line_of_credit, String card_issuers_time,
			String interest_free) {
		super();
		this.region = region;
		this.phoneNumber = phoneNumber;
		this.introduce = introduce;
		this.buinessexpand = buinessexpand;
		this.good = good;
		this.checktime = checktime;
		this.assure = assure;
		this.interval = interval;
		this.interest = interest;
		this.channel = channel;
		this.industry = industry;
		this.variety = variety;
		this.line_of_credit = line_of_credit;
		this.card_issuers_time = card_issuers_time;
		this.interest_free = interest_free;
	}

	/**
	 * Leaves every field null until the setters or the JSON mapper fill them.
	 */
	public PersonLoanDetailVo() {
		super();
	}

}
