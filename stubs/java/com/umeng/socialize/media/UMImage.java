// Stand-in for the Umeng share SDK's UMImage (not available here): an image to share, from a URL or a bitmap
// (saved to a cache file to hand on).
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class UMImage {
    private final Context mContext;
    private final String mUrl;
    private final Bitmap mBitmap;
    private File mFile;

    public UMImage(Context context, String url) {
        mContext = context;
        mUrl = url;
        mBitmap = null;
    }

    public UMImage(Context context, Bitmap bitmap) {
        mContext = context;
        mUrl = null;
        mBitmap = bitmap;
    }

    public File asFileImage() {
        if (mFile == null && mBitmap != null) {
            File file = new File(mContext.getCacheDir(), "umeng_share_" + System.identityHashCode(this) + ".png");
            try (OutputStream out = new FileOutputStream(file)) {
                if (mBitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    mFile = file;
                }
            } catch (IOException e) {
                return null;
            }
        }
        return mFile;
    }

    public Uri toUri() {
        if (mUrl != null) {
            return Uri.parse(mUrl);
        }
        File file = asFileImage();
        return file == null ? null : Uri.fromFile(file);
    }
}
