/*
 * Creates dir and an empty .nomedia file inside it when that file is missing. An existing file is
 * left alone, and I/O failures are only logged as warnings.
 */
package org.cocos2dx.lib;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * 让相册不扫描指定目录 (在目录中放置 .nomedia)
 */
public class GalleryTool {

    public static void ignoreGallery(Context context, String dir) {
        File noMedia = new File(dir, ".nomedia");
        try {
            if (!noMedia.exists()) {
                new File(dir).mkdirs();
                noMedia.createNewFile();
            }
        } catch (IOException e) {
            android.util.Log.w("GalleryTool", "ignoreGallery " + dir + " : " + e.getMessage());
        }
    }
}
