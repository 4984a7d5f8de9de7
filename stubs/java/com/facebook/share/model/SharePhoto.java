// Stand-in for the Facebook share SDK's SharePhoto (not available here): a photo given by URL or bitmap.
package com.facebook.share.model;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcelable;

/**
 * Unlike the SDK's SharePhoto, this class is not itself Parcelable; asParcelable gives the URL if
 * one is set, else the bitmap.
 */
public final class SharePhoto {
    private final Uri mImageUrl;
    private final Bitmap mBitmap;

    private SharePhoto(Builder builder) {
        mImageUrl = builder.mImageUrl;
        mBitmap = builder.mBitmap;
    }

    Parcelable asParcelable() {
        return mImageUrl != null ? mImageUrl : mBitmap;
    }

    public static class Builder {
        private Uri mImageUrl;
        private Bitmap mBitmap;

        public Builder setImageUrl(Uri imageUrl) {
            mImageUrl = imageUrl;
            return this;
        }

        public Builder setBitmap(Bitmap bitmap) {
            mBitmap = bitmap;
            return this;
        }

        public SharePhoto build() {
            return new SharePhoto(this);
        }
    }
}
