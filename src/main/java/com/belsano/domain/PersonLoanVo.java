/*
 * Public String fields only, bound by key name. A key the server leaves out keeps its field null.
 */
package com.belsano.domain;

/**
 * One personal loan row of HomeCredit.do, filled by fastjson from the keys of the same name.
 * Which fields a row shows depends on the loan type (PersonLoanAdapter).
 */
public class PersonLoanVo {
	public String id;
	public String title;
	public String interval;
	public String interest;
	public String region;
	public String good;
	public String gender;
	public String channel;
	public String variety;
	public String cardSum;
	public String interestFree;
	public String careTime;
}
