package org.cocos2dx.lib.jc.http.upload.zip;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class FileUtil {

    /** The files (not folders) directly in the folder at path; null when there is no such folder. */
    public static List<File> listFiles(String path) {
        File[] all = new File(path).listFiles();
        if (all == null) {
            return null;
        }
        List<File> files = new ArrayList<>();
        for (File f : all) {
            if (f.isFile()) {
                files.add(f);
            }
        }
        return files;
    }

    /**
     * Copies the file at from into dir (a folder on the SD card, e.g. "/com/seltenix/upload")
     * as name, keeping the file's extension.
     */
    public static void copyFile(String from, String dir, String name) throws IOException {
        File src = new File(from);
        File toDir = new File(Environment.getExternalStorageDirectory().getCanonicalPath() + dir);
        if (!toDir.exists()) {
            toDir.mkdirs();
        }
        String srcName = src.getName();
        int dot = srcName.lastIndexOf('.');
        File to = new File(toDir, dot > 0 ? name + srcName.substring(dot) : name);
        InputStream in = new FileInputStream(src);
        OutputStream out = new FileOutputStream(to);
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
