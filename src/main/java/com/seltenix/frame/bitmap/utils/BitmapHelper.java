/*
 * Scales a bitmap by one factor on both axes with filtering, rounding each side and keeping at
 * least 1 px; for example, 101 px at 0.5 gives 51.
 */
package com.seltenix.frame.bitmap.utils;

import android.graphics.Bitmap;

/**
 * 图片处理工具
 */
public final class BitmapHelper {

	/** 按比例缩放图片 */
	public static Bitmap scale(Bitmap bitmap, float scale) {
		int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
		int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
