package org.cocos2dx.lib.jc.http.upload.zip;

import android.os.Environment;

import com.seltenix.frame.utils.FileUtils;

import java.io.File;
import java.io.IOException;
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
        FileUtils.copyFile(src, new File(toDir, dot > 0 ? name + srcName.substring(dot) : name));
    }
}
