/*
 * Holds the details of one corporate financing entry as plain strings, filled by
 * CorpoFinanDetailParser from a JSON response. Fastjson matches JSON keys to these property names,
 * so renaming a field or accessor changes which key fills it. A key missing from the response
 * leaves its field null.
 */
package com.belsano.domain;

public class CorpoFinanDetailVo {
	/**
	 * Each value is kept as the raw string from the response. Nothing here parses rates or dates,
	 * so callers must convert them if they need numbers.
	 */
	public String region,phoneNumber,interval,interest,introduce,buinessexpand,good,checktime,industry,assure,approved_bank;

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


	public String getIndustry() {
		return industry;
	}

	public void setIndustry(String industry) {
		this.industry = industry;
	}
	
	

	public String getAssure() {
		return assure;
	}

	public void setAssure(String assure) {
		this.assure = assure;
	}

	

	/**
	 * The underscore name maps to an approved_bank property, so the response key must use that
	 * same spelling.
	 */
	public String getApproved_bank() {
		return approved_bank;
	}

	public void setApproved_bank(String approved_bank) {
		this.approved_bank = approved_bank;
	}

	/**
	 * Arguments follow the field declaration order. Since all are strings, swapping two arguments
	 * still compiles but silently puts values in the wrong fields.
	 */
	public CorpoFinanDetailVo(String region, String phoneNumber,
			String interval, String interest, String introduce,
			String buinessexpand, String good, String checktime,
			String industry, String assure, String approved_bank) {
		super();
		this.region = region;
		this.phoneNumber = phoneNumber;
		this.interval = interval;
		this.interest = interest;
		this.introduce = introduce;
		this.buinessexpand = buinessexpand;
		this.good = good;
		this.checktime = checktime;
		this.industry = industry;
		this.assure = assure;
		this.approved_bank = approved_bank;
	}

	/**
	 * Used when instances are built empty and then filled field by field, as JSON mapping does.
	 */
	public CorpoFinanDetailVo() {
		super();
	}

}
