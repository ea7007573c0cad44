/*
 * Both fields are public and may be reassigned after the constructor sets them.
 */
package com.belsano.domain;

/**
 * One label and value row of a detail screen.
 */
public class NameValueVo {
	public String title;
	public String content;

	public NameValueVo(String title, String content) {
		this.title = title;
		this.content = content;
	}
}
