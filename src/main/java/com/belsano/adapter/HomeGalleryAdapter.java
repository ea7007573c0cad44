/*
 * Feeds a Gallery with full-width ImageViews for a list of pictures, repeating them endlessly by
 * reporting a huge count and wrapping positions back onto the list. Each view is tagged with its
 * picture's cache path. An image that ImageUtil delivers later through its callback can then find
 * its view in the gallery by that tag. A fresh ImageView is built on every call and shows a
 * default drawable until a bitmap is available.
 */
package com.belsano.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.belsano.R;
import com.belsano.domain.GalleryPictureVo;
import com.belsano.utils.CommonUtil;
import com.belsano.utils.ImageUtil;

import java.util.ArrayList;

public class HomeGalleryAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<GalleryPictureVo> pictures;
	private int count;
	private int width;
	/**
	 * Searched by tag inside the load callback, so it must be the Gallery this adapter is attached
	 * to.
	 */
	private Gallery gallery;

	public HomeGalleryAdapter(Context context,
			ArrayList<GalleryPictureVo> pictures, Gallery gallery) {
		this.context = context;
		this.pictures = pictures;
		this.gallery = gallery;
		// The count is captured once, so later changes to the list are not seen. An empty list
		// reports no items, so getView, which takes position % count, is never asked for one.
		count = pictures.size();

		DisplayMetrics dm = context.getApplicationContext().getResources()
				.getDisplayMetrics();
		// Screen width in pixels, so each picture spans the full width of the display.
		this.width = dm.widthPixels;
	}

	/**
	 * 作用： 取得最大值，让图片滑动不完，达到循环滑动的目的
	 */
	@Override
	public int getCount() {
		return count == 0 ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {

		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Wraps the virtual position onto the list. With 3 pictures, position 7 shows index 1.
		int index = position % count;
		ImageView imageView = new ImageView(context);

		String imgUrl = pictures.get(index).getImageUrl();
		// The cache directory plus the CommonUtil.md5 result for the URL, so one URL always maps
		// to the same file path and the same view tag.
		String imgPath = ImageUtil.getCacheImgPath().concat(
				CommonUtil.md5(imgUrl));

		imageView.setTag(imgPath);

		// 取得缓存图片
		ImageUtil imagUtil = new ImageUtil();
		Bitmap bitmap = imagUtil.loadImage(imgPath, imgUrl, false,
				new ImageUtil.ImageCallback() {

					@Override
					public void loadImage(Bitmap bitmap, String imagePath) {
						// Looks the view up by tag rather than holding imageView, so the bitmap
						// lands only on a view in the gallery that still carries this path. If
						// none matches, the bitmap is not shown.
						ImageView mImg = (ImageView) gallery
								.findViewWithTag(imagePath);
						if (mImg != null) {
							mImg.setImageBitmap(bitmap);
						}
					}
				});

		// A non-null return is shown at once. A null return leaves the default drawable until the
		// callback sets the image.
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			imageView.setImageResource(R.drawable.gallery_default);
		}

		imageView.setLayoutParams(new Gallery.LayoutParams(width,
				ViewGroup.LayoutParams.MATCH_PARENT));
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		return imageView;
	}

}
