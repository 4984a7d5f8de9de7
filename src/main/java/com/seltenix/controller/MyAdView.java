/*
 * Downloads ad files to external storage on background threads and launches the ad activity.
 * loadAd compares incoming URLs with the list stored under the "urls" preference key, downloads
 * only new ones with HttpDownloader into Constant.FILEPATH, and adds each successful URL to that
 * stored list. isVideoCanShow reports whether that directory holds any file, and showVideo starts
 * MyAdActivity.
 */
package com.seltenix.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import com.seltenix.MyAdActivity;
import com.seltenix.util.Constant;
import com.seltenix.util.HttpDownloader;
import com.seltenix.util.SharePreferenceTools;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyAdView {

    private Context context;

    public MyAdView(Context context) {
        this.context = context;
    }

    public void loadAd(final List<String> urls) {
        if (urls != null) {
            final List<String> hasDownLoadUrls=new ArrayList<>();
            final HttpDownloader httpDownloader = new HttpDownloader();
            final SharePreferenceTools sp = new SharePreferenceTools(context);
            // The previously stored list seeds the running list, so each save writes old and new
            // successes together.
            final List<String> lastUrls = sp.getModels("urls", String.class);
            if (lastUrls != null) {
                hasDownLoadUrls.addAll(lastUrls);
            }
            for (int i = 0; i < urls.size(); i++) {
                final String url = urls.get(i);
                // A URL repeated within one call is not in the stored list yet, so it starts one
                // download per occurrence.
                if (lastUrls != null && lastUrls.contains(url)) {
                    Log.e("测试", "该链接已经下载成功");
                } else {
                    Log.e("测试", "loadAd !!!!!!!!");
                    // One thread per new URL; loadAd returns before any download finishes.
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            //地址的最后一个地方就是文件名
                            int nPos = url.lastIndexOf("/");
                            // The file name is everything after the last slash, e.g.
                            // ".../clips/intro.mp4" gives "intro.mp4", so two URLs ending in the
                            // same name write the same file.
                            String szFileName = url.substring(nPos + 1, url.length());
                            Log.e("测试", szFileName);
                            // A result of 0 is taken as success; any other value leaves the URL
                            // unrecorded, so the next loadAd call tries it again.
                            int result= httpDownloader.downloadFiles(url, Constant.FILEPATH, szFileName);

                            if (result==0){
                                // Download threads share the list
                                synchronized (hasDownLoadUrls) {
                                    // Adding and saving happen under one lock so concurrent
                                    // threads cannot save a list that is missing another thread's
                                    // URL.
                                    hasDownLoadUrls.add(url);
                                    sp.putModels("urls",hasDownLoadUrls);
                                }
                            }
                            Log.e("测试", "下载结果为:" + result);
                        }
                    }.start();
                }
            }
        }

    }


    public boolean isVideoCanShow() {
        boolean showResult = false;
        try {
            // The result is true only when storage is mounted, the directory exists and it has at
            // least one entry.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File sdDire = new File(Environment
                        .getExternalStorageDirectory().getCanonicalPath() + File.separator + Constant.FILEPATH);
                if (sdDire.exists()) {
                    File[] files = sdDire.listFiles();
                    if (files.length > 0) {
                        showResult = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Returning from finally also swallows any exception, such as a null listing from
            // listFiles, so failures report false.
            return showResult;
        }
    }

    public void showVideo() {
        Intent intent = new Intent();
        intent.setClass(context, MyAdActivity.class);
        context.startActivity(intent);
    }

}
