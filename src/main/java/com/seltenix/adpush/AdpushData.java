/*
 * A stored record for one pushed ad: an id used as the database key, a target url, a vertical and
 * a horizontal image kept as byte-array Blob columns, a CRC string for each image, and a
 * last-modified time. The Bitmap accessors convert to and from those byte arrays: setters compress
 * to PNG bytes, getters decode the bytes again, so the arrays are what the database layer reads
 * and writes.
 */
package com.seltenix.adpush;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.seltenix.frame.database.annotate.Id;
import com.seltenix.frame.database.annotate.Property;
import com.seltenix.frame.utils.Log;

import java.io.ByteArrayOutputStream;

public class AdpushData {
	/**
	 * Primary key for the database framework; setId takes it through a parameter named name.
	 */
	@Id
	private String id;
	private String url;
	/**
	 * Vertical image bytes in the "bitmap" Blob column; setBitmap fills it with PNG data,
	 * setBitmapByteArray stores whatever bytes it is given.
	 */
	@Property(column = "bitmap", storageType = "Blob")
	private byte[] bitmapByteArray;
	@Property(column = "horizontalBitmap", storageType = "Blob")
	private byte[] horizontalBitmapByteArray;
	/**
	 * CRC strings are only held and persisted here; nothing in this class computes or compares
	 * them.
	 */
	private String verticallImageCrc;
	private String horizontalImageCrc;
	private long lastModifyTime;
	public AdpushData() {
	}
	
	public String getId() {
		return id;
	}


	public void setId(String name) {
		this.id = name;
	}


	public String getUrl() {
		return url;
	}


	public void setUrl(String url) {
		this.url = url;
	}


	public byte[] getBitmapByteArray() {
		return bitmapByteArray;
	}
	
	/**
	 * A null array is still stored; the log line is the only reaction to it.
	 */
	public void setBitmapByteArray(byte[] bitmapByteArray) {
		if (bitmapByteArray == null) {
			Log.e("测试", "设置竖屏的 bitmapByteArray is null");
		}
		this.bitmapByteArray = bitmapByteArray;
	}
	
	public byte[] getHorizontalBitmapByteArray() {
		return horizontalBitmapByteArray;
	}
	
	public void setHorizontalBitmapByteArray(byte[] bitmapByteArray) {
		this.horizontalBitmapByteArray = bitmapByteArray;
	}

	/**
	 * Returns null for a null or empty array without calling the decoder; otherwise each call
	 * decodes a new Bitmap from the bytes, and the decoder itself returns null for bytes it cannot
	 * read.
	 */
	public Bitmap getBitmap() {
		if (bitmapByteArray == null) {
			Log.e("测试", "getBitmap bitmapByteArray is null");
		} else {
			Log.e("测试", "getBitmap bitmapByteArray is not null");
		}
		return (bitmapByteArray != null && bitmapByteArray.length > 0) ? BitmapFactory.decodeByteArray(bitmapByteArray, 0, bitmapByteArray.length)
				: null;
	}

	public Bitmap getHorizontalBitmap() {
		if (horizontalBitmapByteArray == null) {
			Log.e("测试", "horizontalBitmapByteArray bitmapByteArray is null");
		} else {
			Log.e("测试", "horizontalBitmapByteArray bitmapByteArray is not null");
		}
		return (horizontalBitmapByteArray != null && horizontalBitmapByteArray.length > 0) ? BitmapFactory
				.decodeByteArray(horizontalBitmapByteArray, 0, horizontalBitmapByteArray.length) : null;
	}

	/**
	 * Precondition: bitmap is non-null, since toString is called on it first; PNG is lossless, so
	 * the quality value 100 has no effect.
	 */
	public void setBitmap(Bitmap bitmap) {
		Log.e("测试", "设置竖屏的 bitmap**************** " + bitmap.toString());
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		this.bitmapByteArray = os.toByteArray();
		
	}

	/**
	 * Same PNG round trip as setBitmap, written to the horizontal Blob.
	 */
	public void setHorizontalBitmap(Bitmap bitmap) {
		Log.e("测试", "设置横屏的 bitmap********* " + bitmap.toString());
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		this.horizontalBitmapByteArray = os.toByteArray();
	}

	public String getVerticallImageCrc() {
		return verticallImageCrc;
	}

	public void setVerticallImageCrc(String sVerticallImageCrc) {
		this.verticallImageCrc = sVerticallImageCrc;
	}

	public String getHorizontalImageCrc() {
		return horizontalImageCrc;
	}

	public void setHorizontalImageCrc(String sHorizontalImageCrc) {
		this.horizontalImageCrc = sHorizontalImageCrc;
	}

	public long getLastModifyTime() {
		return lastModifyTime;
	}

	public void setLastModifyTime(long lastModifyTime) {
		this.lastModifyTime = lastModifyTime;
	}
	
	
}
