/*
 * Public string fields only, with no parsing of their own. Keys absent from a row stay null.
 */
package com.belsano.domain;

/**
 * One adviser row of HomeAdvister.do, filled by fastjson from the keys of the same name.
 */
public class FinanAdVo {
	public String id;
	public String title;
	public String agency;
	public String region;
	public String prodect;
	public String gender;
}
