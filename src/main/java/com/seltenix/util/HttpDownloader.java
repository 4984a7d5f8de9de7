/*
 * Downloads one URL with GET into a file under external storage, streaming it in 8 KB chunks. It
 * reports the outcome as 0 or -1 instead of throwing.
 */
package com.seltenix.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpDownloader {

    /**
     * 下载文件到SD卡的 dir/fileName
     * @return 0 保存成功, -1 失败
     */
    public int downloadFiles(String urlStr, String dir, String fileName) {
        // Nothing is attempted when external storage is not mounted.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return -1;
        }
        File file = new File(new File(Environment.getExternalStorageDirectory(), dir), fileName);
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(urlStr).openConnection();
            // A reply other than 200 returns before any file or folder is created.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return -1;
            }
            // Creates any missing folders along dir before the file is opened.
            file.getParentFile().mkdirs();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            return 0;
        } catch (Exception e) {
            Log.e("HttpDownloader", "download " + urlStr + " failed", e);
            // Removes a partly written file so that a failed download leaves no truncated copy;
            // the finally block still closes the connection.
            file.delete();
            return -1;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
