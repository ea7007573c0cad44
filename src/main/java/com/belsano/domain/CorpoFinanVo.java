/*
 * Plain data holder whose public String fields are all set by key name during JSON binding.
 * Nothing is checked, so a key missing from a row leaves its field null.
 */
package com.belsano.domain;

/**
 * One corporate finance row of HomeFirma.do, filled by fastjson from the keys of the same name.
 * Which fields a row shows depends on the finance type (CorpoFinanAdapter).
 */
public class CorpoFinanVo {
	public String id;
	public String title;
	public String interval;
	public String interest;
	public String region;
	public String good;
	public String approvalTime;
	public String industry;
	public String device;
	public String returnRate;
	public String deadline;
	public String stage;
	public String guarantee;
	public String cost;
	public String channel;
}
