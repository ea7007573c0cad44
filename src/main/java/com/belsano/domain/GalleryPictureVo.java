/*
 * Holds four public strings. Each getter returns its field unchanged, so reading the field or
 * calling the getter gives the same value, and nothing is validated.
 */
package com.belsano.domain;

/**
 * Banner picture built by fastjson from each element of the home reply's listPicture array: url is
 * the page a tap opens, imageUrl the picture itself.
 */
public class GalleryPictureVo {
	public String id;
	public String url;
	public String imageUrl;
	public String summary;

	public String getId() {
		return id;
	}

	public String getUrl() {
		return url;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getSummary() {
		return summary;
	}
}
