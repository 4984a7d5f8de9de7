/*
 * A single shared instance that puts an already decoded platform bitmap into an image view.
 */
package com.seltenix.frame.bitmap;

import android.widget.ImageView;

/**
 * 图片显示
 */
public final class Bitmap {

	private static final Bitmap instance = new Bitmap();

	public static Bitmap getInstance() {
		return instance;
	}

	public void display(ImageView imageView, android.graphics.Bitmap bitmap) {
		imageView.setImageBitmap(bitmap);
	}
}
