/*
 * Only id has a getter; title is read directly, as NewsAdapter does.
 */
package com.belsano.domain;

/**
 * One news or property article row, filled by fastjson from the keys of the same name.
 */
public class NewsVo {
	public String id;
	public String title;

	public String getId() {
		return id;
	}
}
