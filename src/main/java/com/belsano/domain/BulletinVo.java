/*
 * Holds one bulletin entry, a title and an id, built by HomeParser from the listBulletin JSON
 * array.
 */
package com.belsano.domain;

public class BulletinVo {
	public String bulletinTitle;
	public String id;

	public String getBulletinTitle() {
		return bulletinTitle;
	}

	public void setBulletinTitle(String bulletinTitle) {
		this.bulletinTitle = bulletinTitle;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public BulletinVo(String bulletinTitle, String id) {
		super();
		this.bulletinTitle = bulletinTitle;
		this.id = id;
	}

	public BulletinVo() {
		super();
	}

}
