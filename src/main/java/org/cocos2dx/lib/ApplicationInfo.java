/*
 * Static helpers that connect the Cocos2d-x game to Android. They cover app and package info,
 * string-resource lookup by key, and a device ID kept both in SharedPreferences and in a
 * checksummed file on external storage. They also keep install and upgrade counters in a text
 * file, zip and upload crash logs using flag files, build memory and device reports, run photo
 * capture, pick and crop intents, and handle the exit dialog, a wake lock and launching other
 * apps. Most entry points take their context from Cocos2dxActivity.getContext() or
 * Cocos2dxHelper.getActivity() and post UI work through runOnUiThread. Several static fields carry
 * state between calls, so call order matters: takePhoto or selectPhoto store the photo size that
 * both cropPhoto variants read later, and writeMermoryInfoNoClosed keeps its stream open until
 * closedMemorryWriter is called.
 */
package org.cocos2dx.lib;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import com.seltenix.frame.utils.Log;
import com.seltenix.frame.utils.SystemUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.FileNameMap;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import org.cocos2dx.lib.jc.http.upload.FileUploadInfo;
import org.cocos2dx.lib.jc.http.upload.FileUploadManager;
import org.cocos2dx.lib.jc.http.upload.UploadOptions;
import org.cocos2dx.lib.jc.http.upload.listener.OnUploadListener;
import org.cocos2dx.lib.jc.http.upload.listener.OnUploadProgressListener;
import org.cocos2dx.lib.jc.http.upload.parser.StringResponseParser;
import org.cocos2dx.lib.jc.http.upload.zip.FileUtil;
import org.cocos2dx.lib.jc.http.upload.zip.ZipUtils;
import org.cocos2dx.lib.view.CropActivity;
import org.cocos2dx.lib.view.LoadingImgDialog;
import org.json.JSONObject;

/**
 * Every member except setExitListener is static. The class name hides
 * android.content.pm.ApplicationInfo, so that framework type is reached only through the result of
 * getApplicationInfo() and is never named here.
 */
public class ApplicationInfo {
    /**
     * Receives every command string passed to doSomethingByLua, on the UI thread, before the
     * built-in launch commands are checked; when null, commands are not forwarded.
     */
    private static CommonControlLister commonControlLister;

    public static void setOnCommonControlLister(CommonControlLister myCommonControlLister) {
        commonControlLister = myCommonControlLister;
    }

    /**
     * Filled from outside through setmInstallInfo; getInstallInfo returns a new object and does
     * not store it here. getPhoneInfo adds the install fields to its JSON only when this is
     * non-null.
     */
    private static InstallInfo mInstallInfo;

    public static InstallInfo getmInstallInfo() {
        return mInstallInfo;
    }

    public static void setmInstallInfo(InstallInfo mInstallInfo) {
        ApplicationInfo.mInstallInfo = mInstallInfo;
    }

    /**
     * Reads the manifest label through the package manager; needs Cocos2dxActivity's static
     * context to be set, otherwise getContext() cannot supply one.
     */
    public static String getApplicationName() //取得APK名稱
    {
        Context context = Cocos2dxActivity.getContext().getApplicationContext();
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getPackageName() {
        Context context = Cocos2dxActivity.getContext().getApplicationContext();
        return context.getPackageName();
    }
    /**
     * Overload for callers that already hold a context, such as postFile, so they do not depend on
     * Cocos2dxActivity's static context.
     */
    public static String getPackageName(Context context) {

        return context.getPackageName();
    }

    /**
     * Prefers the string resource store_url_format, formatted with the package name as its only
     * argument, so a format ending in %1$s ends with the package name. It falls back to the
     * unformatted store_url resource, and returns "" when neither exists.
     */
    public static String getStoreUrl() //取得AppStore連結
    {
        String url = "";
        Context context = Cocos2dxActivity.getContext().getApplicationContext();
        String packageName = context.getPackageName();
        // try format
        int resId = context.getResources().getIdentifier("store_url_format", "string", packageName);
        // getIdentifier returns 0 for a missing resource, so a positive id means the resource
        // exists.
        if (resId > 0) {
            url = context.getString(resId, packageName);
        }
        else {
            resId = context.getResources().getIdentifier("store_url", "string", packageName);
            if (resId > 0) {
                url = context.getString(resId);
            }
        }
        return url;
    }

    // 取得應用程式版本號
    public static String getAppVersion() {
        // Stays "" when the package lookup throws NameNotFoundException.
        String versionName = "";
        try {
            Context context = Cocos2dxActivity.getContext().getApplicationContext();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException ex) {
        }
        return versionName;
    }
    // 取得應用程式版本號
    public static String getAppVersion(Context context) {
        String versionName = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException ex) {
        }
        return versionName;
    }

    // 取得應用程式VersionCode
    public static int getAppVersionCode() {
        // Stays 0 when the lookup fails; getInstallInfo compares stored versions against this
        // value.
        int versionCode = 0;
        try {
            Context context = Cocos2dxActivity.getContext().getApplicationContext();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException ex) {
        }
        return versionCode;
    }

    /**
     * Picks the type from the file name's extension through the JDK's FileNameMap. The
     * "application/zip" default survives only if the lookup throws; for an unknown extension
     * getContentTypeFor gives null, which replaces the default.
     */
    public static String getMimeType(String fileUrl) {
        String type = "application/zip";
        try {
            FileNameMap fileNameMap = URLConnection.getFileNameMap();
            type = fileNameMap.getContentTypeFor(fileUrl);
        } catch (Exception e) {

            e.printStackTrace();
        }

        return type;
    }


    /**
     * Builds one shared LoadingImgDialog the first time it is needed, then shows it on the UI
     * thread. The loding_mode resource equal to "1" selects a single image asset with mode "1";
     * any other value, or a missing resource, selects the img/loading path with mode "0".
     */
    public static void showLoadingDialog() {
        final   Activity    context = (Activity)Cocos2dxActivity.getContext();

        if (context != null){
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e("测试","显示进度条");
                    // Created once with the activity current at that moment, then reused, so
                    // changing loding_mode later has no effect on the existing dialog.
                    if(loadingColorDialog==null) {
                        if ("1".equals(ApplicationInfo.getInfoByKey("loding_mode"))) {
                            String path = "img/common_icon_b01.png";
                            loadingColorDialog = new LoadingImgDialog(context,path,"1");
                        } else {
                            String path="img/loading";
                            loadingColorDialog = new LoadingImgDialog(context,path,"0");
                        }

                    }

                    // The isShowing check lets callers request the dialog repeatedly without
                    // stacking a second show.
                    if (!loadingColorDialog.isShowing()) {
                        Log.e("测试", "进度条不是正在显示");
                        loadingColorDialog.show();
                    }else{
                        Log.e("测试", "进度条正在显示");
                    }


                }
            });
        }
    }

    /**
     * Shared by showLoadingDialog and dismissLoadingDialog; both touch it only inside
     * runOnUiThread, so every access happens on the UI thread.
     */
    private static LoadingImgDialog loadingColorDialog;

    /**
     * Goes through runOnUiThread like showLoadingDialog, so a show and a later dismiss issued from
     * the same background thread run in that order. The instance is kept after dismissing so the
     * next show can reuse it.
     */
    public static void dismissLoadingDialog() {
        Log.e("测试", "关闭进度条 外层 dismissLoadingDialog");
        final   Activity    context = (Activity)Cocos2dxActivity.getContext();

        if (context != null){
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if(loadingColorDialog!=null){
                        Log.e("测试", "关闭进度条");
                        loadingColorDialog.dismiss();
                    }

                }
            });
        }
    }
    /**
     * 读取SD卡上的压缩标记
     *
     * @return 是否已压缩
     */
    public static boolean isZip() {
        // Content "isZip1" loses its prefix and leaves "1", giving true; "isZip0", a missing file,
        // unmounted storage or any other text gives false.
        boolean isZip = false;
        String strZip = readSDcardNormal(ApplicationInfo.UUIDFILEPATH + ApplicationInfo.ZIPNAME);
        if (!TextUtils.isEmpty(strZip)) {
            String tempStr = strZip.replace("isZip", "");

            if ("1".equals(tempStr)) {
                isZip = true;
            }
        }
        return isZip;
    }


    public static boolean isUpload() {
        // Same prefix-stripping check as isZip: only "isUpload1", written after a successful
        // upload in postFile, gives true.
        boolean isUpload = false;
        String strUpload = readSDcardNormal(ApplicationInfo.UUIDFILEPATH + ApplicationInfo.UPLOADNAME);
        if (!TextUtils.isEmpty(strUpload)) {
            String tempStr = strUpload.replace("isUpload", "");

            if ("1".equals(tempStr)) {
                isUpload = true;
            }
        }
        return isUpload;
    }

    /**
     * Zips the crash directory's files into ZIPFILEPATH/log.zip and uploads it, using the
     * zip_prefs flag file to remember across runs whether that archive is already built. When the
     * flag is clear, it zips, sets the flag, deletes the originals and uploads. When the flag is
     * set, it resends the existing archive, or rebuilds the archive if it has disappeared. A
     * successful upload clears the flag in postFile. All of this runs only when the crash
     * directory lists at least one file.
     */
    public static void zipAndUpLoadFile(Context context) {
        android.util.Log.e("测试", "开始压缩上传");

        // Nothing happens unless external storage is mounted, because every path below is rooted
        // there.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                boolean isZip=isZip();

                String path = Environment.getExternalStorageDirectory().getCanonicalPath() + ApplicationInfo.CRASHFILEPATH;
                List<File> files = FileUtil.listFiles(path);
                if (files != null && files.size() > 0) {
                    File zipDir = new File(Environment.getExternalStorageDirectory().getCanonicalPath() + ApplicationInfo.ZIPFILEPATH);
                    if (!zipDir.exists()) {
                        zipDir.mkdirs();
                    }

                        // A fixed archive name lets a later run find the same archive that the zip
                        // flag refers to.
                        File zipFile = new File(zipDir.getPath() + "/log.zip");
                        if(!isZip) {
                            android.util.Log.e("测试", "开始压缩");
                            ZipUtils.zipFiles(files, zipFile);
                            // The flag is set before the originals are deleted and before
                            // uploading. If the upload then fails, the next call takes the
                            // already-zipped branch and resends this archive instead of zipping
                            // the now-empty directory.
                            writeSDcardNormal("isZip1", ApplicationInfo.UUIDFILEPATH, ApplicationInfo.ZIPNAME);

                            if (zipFile.exists()) {
                                // Originals are deleted only when the archive file exists, so a
                                // failed zip leaves the crash files in place.
                                for (File file : files) {
                                    file.delete();
                                }

                                postFile(zipFile.getPath(), context);
                            }
                        }else{
                            android.util.Log.e("测试", "已经压缩");
                            if (zipFile.exists()) {

                                postFile(zipFile.getPath(), context);
                            }else{
                                // The flag is cleared before rebuilding, so an exception during
                                // zipping leaves it at "isZip0" and the next run zips afresh.
                                writeSDcardNormal("isZip0", ApplicationInfo.UUIDFILEPATH, ApplicationInfo.ZIPNAME);

                                ZipUtils.zipFiles(files, zipFile);
                                writeSDcardNormal("isZip1", ApplicationInfo.UUIDFILEPATH, ApplicationInfo.ZIPNAME);

                                if (zipFile.exists()) {
                                    postFile(zipFile.getPath(), context);
                                }
                            }
                        }

                }

            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }


    /**
     * Uploads the file at path to the URL in the uploadUrl string resource, with form parameters
     * udid, version, name (the file name) and pack. The response is read as a string. On success
     * it sets the upload flag, clears the zip flag and copies the file into UPLOADFILEPATH under a
     * timestamp. On error it only logs, so both flags stay unchanged and the same archive is
     * resent next time.
     */
    public static void postFile(String path, final Context context) {
        android.util.Log.e("测试", "发送文件");
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                final File sdDire = new File(path);
                if (sdDire.exists()) {
                    // A missing uploadUrl resource yields "", which is passed to the upload
                    // manager unchanged.
                    String url = getInfoByKey("uploadUrl", context);
                    // 参数集合
                    Map<String, String> params = new HashMap<>();
                    // May generate and persist a device ID as a side effect if none is stored yet;
                    // see getOpenUDID.
                    params.put("udid", getOpenUDID(context));
                    params.put("version", getAppVersion(context));
                    params.put("name", sdDire.getName());
                    params.put("pack", getPackageName(context));


                    // 文件mimetype
                    String contentType = getMimeType(sdDire.getPath());

                    // 上传配置
                    UploadOptions.Builder builder = new UploadOptions.Builder();
                    final StringResponseParser responseParser = new StringResponseParser();
                    // 用StringResponseParser处理返回结果

                    builder.setResponseParser(responseParser);
                    UploadOptions options = new UploadOptions(builder);



                    // Each call gets a fresh random UUID as its task id, so two uploads of the
                    // same file are separate tasks.
                    FileUploadManager.getInstance().uploadFile(params, UUID.randomUUID().toString(), sdDire.getPath(), contentType, url, new OnUploadListener() {
                        @Override
                        public void onError(FileUploadInfo uploadData, int errorType, String msg) {
                            android.util.Log.e("测试", "" + errorType);
                            android.util.Log.e("测试", "" + msg);
                            android.util.Log.e("测试", "传输失败");
                        }

                        @Override
                        public void onSuccess(FileUploadInfo uploadData, Object data) {

                            try {
                                android.util.Log.e("测试", "传输成功"+data.toString());
                                // Clearing the zip flag right after a successful send makes the
                                // next zipAndUpLoadFile build a new archive from newer crash files
                                // instead of resending this one.
                                writeSDcardNormal("isUpload1", ApplicationInfo.UUIDFILEPATH, ApplicationInfo.UPLOADNAME);
                                writeSDcardNormal("isZip0", ApplicationInfo.UUIDFILEPATH, ApplicationInfo.ZIPNAME);

                                // Pattern yields year-month-day-hour-minute-second joined by
                                // hyphens, resolution one second. The timestamp is passed with
                                // UPLOADFILEPATH to FileUtil.copyFile.
                                SimpleDateFormat     format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
                                String date= format.format(new Date());

                                FileUtil.copyFile(sdDire.getCanonicalPath(),ApplicationInfo.UPLOADFILEPATH ,date );
                            }catch (Exception e){

                                e.printStackTrace();
                            }

                        }
                    }, new OnUploadProgressListener() {
                        @Override
                        public void onProgress(long totalSize, long currSize, int progress) {
                        }
                    }, options);


                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Tab-separated rows, each ending in a newline; index 0 is the header row. getMemeryInfo only
     * appends to it, so it grows by one row per sample for as long as it is kept.
     */
    public static List<String> statisticksMemorryInfo;

    //获取应用内存占用情况
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static synchronized void getMemeryInfo(Context context,String pageName,String type) {
        try {
            int pid = android.os.Process.myPid();

            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();

                // Only the entry whose pid equals this process's pid produces a row; if none
                // matches, nothing is recorded.
                for (ActivityManager.RunningAppProcessInfo appProcessInfo : list) {
                    if (appProcessInfo.pid == pid) {
                        String processName = appProcessInfo.processName;
                        int[] myMempid = new int[]{
                                pid
                        };

                        Debug.MemoryInfo[] memoryInfoArray = am.getProcessMemoryInfo(myMempid);
                        // Multiplying by 1024 converts the kilobyte PSS to bytes, the unit
                        // getStandSize expects.
                        String memSize = ApplicationInfo.getStandSize(memoryInfoArray[0].getTotalPss() * 1024);

                        int uid = appProcessInfo.uid;
                        String[] memorrys = getTotalMemory(context);
                        String maxMemorry = "";
                        String availMemorry = "";
                        // getTotalMemory returns a two-element array, so both system memory
                        // columns normally hold formatted sizes such as "3.74GB".
                        if (memorrys != null && memorrys.length == 2) {
                            maxMemorry = memorrys[0];
                            availMemorry = memorrys[1];
                        }


                        // Normalizes to megabytes: "1.50GB" becomes 1.5×1024 = "1536.0" and
                        // "512KB" becomes 512/1024 = "0.5". A byte-sized value such as "512B"
                        // matches none of the branches and keeps its suffix.
                        if (memSize.contains("MB")) {
                            memSize = memSize.replaceAll("MB", "");
                        } else if (memSize.contains("GB")) {
                            String tempMem = memSize.replaceAll("GB", "");
                            float tempSize = Float.valueOf(tempMem);
                            tempSize = tempSize * 1024;
                            memSize = tempSize + "";
                        } else if (memSize.contains("KB")) {
                            String tempMem = memSize.replaceAll("KB", "");
                            float tempSize = Float.valueOf(tempMem);
                            tempSize = tempSize / 1024f;
                            memSize = tempSize + "";
                        }

                        // The header is added only when the list is first created, so it appears
                        // once at index 0.
                        if (statisticksMemorryInfo == null) {
                            String header = "时间" + "\t" + "机型" + "\t" + "应用版本号" + "\t" + "当前进程名字" + "\t" + "pid" + "\t" + "当前页面名字" + "\t" + "uid" + "\t" + "系统最大内存" + "\t" + "系统可用内存" + "\t" + "本应用使用内存(MB)" +"\t"+"类型" +"\n";
                            statisticksMemorryInfo = new ArrayList<String>();
                            statisticksMemorryInfo.add(header);
                        }
                        // Columns follow the header's order. The app version comes from the
                        // no-argument getAppVersion, which uses Cocos2dxActivity's context rather
                        // than the one passed in.
                        String temp = getCurrentTime() + "\t" + Build.MODEL + "\t" + getAppVersion() + "\t" + processName + "\t" + pid + "\t" + pageName + "\t" + uid + "\t" + maxMemorry + "\t" + availMemorry + "\t" + memSize +"\t"+type + "\n";
                        if (statisticksMemorryInfo != null) {
                            statisticksMemorryInfo.add(temp);
                        }

                    }
                }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取应用内存占用情况
    public static String getCurrentMemorry(Context context) {
        String memSize = "";
        try {
            int pid = android.os.Process.myPid();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();

                for (ActivityManager.RunningAppProcessInfo appProcessInfo : list) {
                    if (appProcessInfo.pid == pid) {
                        int[] myMempid = new int[]{
                                pid
                        };

                        Debug.MemoryInfo[] memoryInfoArray = am.getProcessMemoryInfo(myMempid);
                        memSize = ApplicationInfo.getStandSize(memoryInfoArray[0].getTotalPss() * 1024);


                    }
                }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return memSize;
    }

    /**
     * Returns the 32-character lowercase hex MD5 of the string's bytes in the platform default
     * charset; null or empty input returns "" without hashing.
     */
    public static String md5(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        MessageDigest md5 = null;
        String md5Str = "";
        try {
            md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(string.getBytes());
            StringBuilder result = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff turns a negative byte such as -1 into 255, giving "ff". A
                // single digit such as 0x0a gives "a", which is padded below to "0a".
                String temp = Integer.toHexString(b & 0xff);
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result.append(temp);
            }
            md5Str = result.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return md5Str;

    }

    /**
     * Builds a repeatable ID from device properties. The seed is the MAC address, or the 13
     * concatenated Build fields when no MAC is found. The seed's hashCode becomes the UUID's high
     * 64 bits and the serial's hashCode the low 64 bits, each int sign-extended to a long. For
     * example, a seed hash of 1 makes the result start "00000000-0000-0001-".
     */
    public static String getUniquePsuedoID(Context context) {

        String m_szDevIDShort = getRealMacAddressInfo(context);// mac地址
        if (TextUtils.isEmpty(m_szDevIDShort)) {
            m_szDevIDShort =
                    Build.BOARD +
                            Build.BRAND +
                            Build.CPU_ABI +
                            Build.DEVICE +
                            Build.DISPLAY +
                            Build.HOST +
                            Build.ID +
                            Build.MANUFACTURER +
                            Build.MODEL +
                            Build.PRODUCT +
                            Build.TAGS +
                            Build.TYPE +
                            Build.USER; //13 位
        }
        String serial = null; //硬件编号
        String m_szLongID = null;
        try {
            // Read through reflection; if the field is missing or null, the exception path below
            // substitutes the literal "serial", so every such device shares the same low half.
            serial = Build.class.getField("SERIAL").get(null).toString();
            //使用设备码和硬件编号生成 UUID
            m_szLongID = new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
        } catch (Exception e) {
            serial = "serial";
            m_szLongID = new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
        }

        return m_szLongID;

    }

    /*
     * 旧的规则生成deviceId
     * */
    public static String getOlddOpenUDID() {
        Context context = Cocos2dxActivity.getContext().getApplicationContext();
        try {
            // Rebuilds the context for this app's own package; if that fails, the application
            // context is used as is.
            context = context.createPackageContext(context.getPackageName(), Context.CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException e) {
        }

        String UDID = null;
        final SharedPreferences sharedPreferences = context.getSharedPreferences("openudid_prefs", Context.MODE_PRIVATE);
        UDID = sharedPreferences.getString("openudid", null);
        if (UDID == null) {
            try {
                final byte[] bytes = MessageDigest.getInstance("MD5").digest(UUID.randomUUID().toString().getBytes());
                final StringBuilder sb = new StringBuilder(bytes.length * 2);
                for (byte b : bytes) {
                    int i = b & 0xFF;
                    if (i < 0x10) sb.append('0');
                    sb.append(Integer.toHexString(i));
                    // Reassigned on every byte, so after the loop UDID holds all 32 uppercase hex
                    // characters.
                    UDID = sb.toString().toUpperCase(Locale.getDefault());
                }
            } catch (NoSuchAlgorithmException e) {
                // Impossible
            }
            if (UDID != null) {
                final SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("openudid", UDID);
                editor.commit();
            }
        }
        if (UDID == null) {
            UDID = "";
        }
        return UDID;
    }


    /**
     * Parses the comma-separated INIF.txt record, where each field is tagged by a marker: && first
     * install time, ## reinstall count, %% upgrade count, $$ last start time, ** last version
     * code. It then updates the counters. On a fresh device with no file, the reinstall and
     * upgrade counts start at "0" and everything is written once. On a first start with an
     * existing file, ## is incremented, so "##2" becomes "3". A higher version code without a
     * first start increments %%.
     */
    public static InstallInfo getInstallInfo() {

        InstallInfo info = new InstallInfo();
        //首先从sd卡中读安装信息
        String infoStr = readInstallInfoFromSDcard();
        // An empty record splits into one empty element that matches no marker, leaving every
        // field unset.
        String infoStrs[] = infoStr.split(",");
        for (int i = 0; i < infoStrs.length; i++) {
            if (infoStrs[i].contains("&&")) {
                info.setFirstInstallTime(infoStrs[i].replace("&&", ""));
            }
            if (infoStrs[i].contains("##")) {
                info.setReInstallCount(infoStrs[i].replace("##", ""));
            }
            if (infoStrs[i].contains("%%")) {
                info.setUpgradeCount(infoStrs[i].replace("%%", ""));
            }
            if (infoStrs[i].contains("$$")) {
                info.setLastInstallStartTime(infoStrs[i].replace("$$", ""));
            }
            if (infoStrs[i].contains("**")) {
                info.setLastInstallVersion(infoStrs[i].replace("**", ""));
            }
        }

        // getFirstStart clears its flag as it reads it, so a second getInstallInfo call in the
        // same install sees false and skips the reinstall branch.
        boolean isFirstStart = getFirstStart();

        if (isFirstStart) {
            // The first install time is kept if the file already has one, so it survives an
            // uninstall when the external file remains.
            if (TextUtils.isEmpty(info.getFirstInstallTime())) {
                info.setFirstInstallTime(getCurrentTime());
            }

            info.setLastInstallStartTime(getCurrentTime());
            if (TextUtils.isEmpty(info.getReInstallCount())) {
                info.setReInstallCount("0");
            } else {
                int temp = 0;
                try {
                    // If the stored count is not a number, the exception leaves temp at 0, so the
                    // count restarts at "0".
                    temp = Integer.valueOf(info.getReInstallCount()) + 1;
                } catch (Exception e) {
                }
                info.setReInstallCount(temp + "");
                //写入sd卡
                writeInstallInfoToSD(info);
            }
        }

        if (!TextUtils.isEmpty(info.getLastInstallVersion())) {
            try {
                int tempVersion = Integer.valueOf(info.getLastInstallVersion());

                // Only a strictly higher code counts; the same or a lower code leaves the stored
                // version and upgrade count unchanged.
                if (getAppVersionCode() > tempVersion) {

                    // On a first start the reinstall has already been counted, so a version jump
                    // at that moment only updates the stored version, not the upgrade count.
                    if (!isFirstStart) {
                        int temp = 0;
                        try {
                            // A null or non-numeric upgrade count makes Integer.valueOf throw,
                            // leaving temp at 0, so the result is "0" rather than an increment.
                            temp = Integer.valueOf(info.getUpgradeCount()) + 1;
                        } catch (Exception e) {
                        }
                        info.setUpgradeCount(temp + "");
                    }

                    info.setLastInstallVersion(getAppVersionCode() + "");
                    info.setLastInstallStartTime(getCurrentTime());
                    writeInstallInfoToSD(info);
                }
            } catch (Exception e) {

            }

        } else {
            // No recorded version means there is no baseline yet: the upgrade count starts at "0"
            // and the current code is stored for later comparisons.
            info.setUpgradeCount("0");
            info.setLastInstallVersion(getAppVersionCode() + "");
            writeInstallInfoToSD(info);
        }


        return info;
    }

    private static void writeInstallInfoToSD(InstallInfo info) {
        // Produces exactly the marker format that getInstallInfo parses. A null field is
        // concatenated as the text "null" and reads back as that string.
        String writeStr = "&&" + info.getFirstInstallTime() + "," +
                "##" + info.getReInstallCount() + "," +
                "%%" + info.getUpgradeCount() + "," +
                "$$" + info.getLastInstallStartTime() + "," +
                "**" + info.getLastInstallVersion();
        writeInstallInfoToSDcard(writeStr);

    }

    /**
     * Millisecond timestamp in the default time zone. It contains no colons or slashes, so
     * writeMermoryInfoNoClosed can also use it as a file name.
     */
    public static String getCurrentTime() {
        Date nowTime = new Date();
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss-SSS");
        String curTime = time.format(nowTime);
        return curTime;
    }

    /**
     * Returns true once per lifetime of install_prefs: it reads first_start with a default of true
     * and, if true, stores false before returning. Clearing app data or reinstalling resets it.
     * Any exception returns false.
     */
    public static boolean getFirstStart() {
        boolean firstStart = false;
        try {

            Context context = Cocos2dxActivity.getContext().getApplicationContext();
            context = context.createPackageContext(context.getPackageName(), Context.CONTEXT_IGNORE_SECURITY);
            SharedPreferences sharedPreferences = context.getSharedPreferences("install_prefs", Context.MODE_PRIVATE);

            firstStart = sharedPreferences.getBoolean("first_start", true);
            if (firstStart) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("first_start", false);
                editor.commit();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return firstStart;
    }

    /**
     * Reads external/<package>/INIF.txt, joining its lines with no separator. Returns "" when
     * storage is unmounted, the file is missing or reading throws.
     */
    public static String readInstallInfoFromSDcard() {
        StringBuffer strsBuffer = new StringBuffer();
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File file = new File(Environment.getExternalStorageDirectory().getCanonicalPath() + File.separator + getPackageName() + File.separator + "INIF.txt");
                if (file.exists()) {
                    FileInputStream fileR = new FileInputStream(file);
                    BufferedReader reads = new BufferedReader(new InputStreamReader(fileR));
                    String st = null;
                    while ((st = reads.readLine()) != null) {
                        strsBuffer.append(st);
                    }
                    fileR.close();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String waitCheckStr = strsBuffer.toString();//取出文本信息
        return waitCheckStr;
    }

    /**
     * Opens the file without append, so each call replaces the whole record; the directory is
     * created first if needed.
     */
    public static void writeInstallInfoToSDcard(String content) {
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File sdDire = new File(Environment.getExternalStorageDirectory().getCanonicalPath() + File.separator + getPackageName());
                if (!sdDire.exists()) {
                    sdDire.mkdirs();
                }
                FileOutputStream outFileStream = new FileOutputStream(sdDire.getCanonicalPath() + File.separator + "INIF.txt");
                outFileStream.write(content.getBytes());
                outFileStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opened lazily by writeMermoryInfoNoClosed and kept open across calls; every write goes to
     * the same file until closedMemorryWriter closes it and sets it back to null.
     */
    public static FileOutputStream outMemorryFileStream;

    public static void writeMermoryInfoNoClosed(String str) {
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                if (outMemorryFileStream == null) {
                    // The directory is external/<package>_<myChannel resource>. The file is named
                    // by getCurrentTime at the moment of opening, so each open/close cycle
                    // produces a new file.
                    File sdDire = new File(Environment.getExternalStorageDirectory().getCanonicalPath() + File.separator + getPackageName() + "_" + getInfoByKey("myChannel") );
                    if (!sdDire.exists()) {
                        sdDire.mkdirs();
                    }
                    outMemorryFileStream = new FileOutputStream(sdDire.getCanonicalPath() + File.separator + ApplicationInfo.getCurrentTime() + ".txt");
                }
                if (outMemorryFileStream != null) {
                    android.util.Log.i("测试", "写入文件啦:" + str);
                    // Bytes are written as given, with no newline added, in the default charset;
                    // callers supply any line breaks.
                    outMemorryFileStream.write(str.getBytes());

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * The field is reset to null even if close throws, so the next write opens a new timestamped
     * file instead of reusing a broken stream.
     */
    public static void closedMemorryWriter() {
        if (outMemorryFileStream != null) {
            try {
                outMemorryFileStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            outMemorryFileStream = null;
        }
    }

    //根据wifi信息获取本地mac
    public static String getLocalMacAddressFromWifiInfo(Context context) {
        // Returns whatever WifiInfo reports for the MAC, or "" if getting the service or
        // connection info throws.
        String macAddress = "";
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            macAddress = info.getMacAddress();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return macAddress;

    }


    /**
     * Walks every network interface and skips those with no hardware address. It formats each
     * address as uppercase colon-separated hex, keeping only the interface named wlan0; returns ""
     * when no such interface exists. %02X on a byte prints it unsigned, so bytes -1 and 10 give
     * "FF:0A".
     */
    public static String macAddress() throws SocketException {
        String macStr = "";
        Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
        while (networkInterfaces.hasMoreElements()) {
            NetworkInterface nif = networkInterfaces.nextElement();
            byte[] macBytes = nif.getHardwareAddress();
            if (macBytes == null) {
                continue;
            } else if (macBytes.length == 0) {
                continue;
            }
            StringBuilder macStrBuilder = new StringBuilder();
            for (byte b : macBytes) {
                macStrBuilder.append(String.format("%02X:", b));
            }
            if (macStrBuilder.length() > 0) {
                // Removes the colon appended after the last byte.
                macStrBuilder.deleteCharAt(macStrBuilder.length() - 1);
            }
            String mac = macStrBuilder.toString();
            if (nif.getName().equals("wlan0")) {
                macStr = mac;
            } else {
                continue;
            }
        }

        return macStr;
    }

    /**
     * Below API level 23 it asks WifiInfo; from 23 on it reads wlan0 through macAddress. A result
     * that is empty or equal to the fixed value checked below becomes "", which makes
     * getUniquePsuedoID fall back to Build fields.
     */
    public static String getRealMacAddressInfo(Context context) {
        String mac = "";
        //6.0以下从WifiInfo读取，6.0以上从网卡读取
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            try {
                mac = getLocalMacAddressFromWifiInfo(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                mac = macAddress();
                if (TextUtils.isEmpty(mac) || mac.equals("02:00:00:00:00:00")) {
                    mac = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return mac;
    }

    /**
     * All paths are relative to the external storage root and start with a slash because callers
     * join them by plain concatenation. The crash, upload and photo folders sit under
     * UUIDFILEPATH.
     */
    public static final String UUIDFILEPATH = "/com/seltenix";
    private static final String UUIDFILENAME = "/temp.txt";
    public static final String ZIPFILEPATH = "/com/zip";

    public static final String ZIPNAME = "/zip_prefs.txt";
    public static final String UPLOADNAME = "/upload_prefs.txt";

    public static final String CRASHFILEPATH = "/com/seltenix/crash";

    public static final String UPLOADFILEPATH = "/com/seltenix/upload";
    public static final String OUTPHOTOFILEPATH = "/com/seltenix/photo";

    /**
     * Returns the ID from temp.txt only if its checksum verifies. Otherwise it takes the ID from
     * preferences or generates one, then writes it back to the file. When the file is valid its
     * value wins and preferences are neither read nor updated.
     */
    public static String getOpenUDID() {
        String openUDID = readSDcard(ApplicationInfo.UUIDFILEPATH + ApplicationInfo.UUIDFILENAME);
        if (TextUtils.isEmpty(openUDID)) {
            Context context = Cocos2dxActivity.getContext().getApplicationContext();
            try {
                context = context.createPackageContext(context.getPackageName(), Context.CONTEXT_IGNORE_SECURITY);
            } catch (PackageManager.NameNotFoundException e) {
            }

            openUDID = getAndSaveAppUDIDCache(context);
            writeSDcard(openUDID);
        }

        return openUDID;
    }

    /**
     * Looks up the DATA column of the MediaStore row for the uri through the activity-managed
     * query and returns the first row's value; returns null when no activity is available.
     */
    public static String getPath(Uri uri) {
        String path = null;
        Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxHelper.getActivity();
        if (activity != null) {
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = activity.managedQuery(uri, projection, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            path = cursor.getString(column_index);
        }

        return path;
    }

    /**
     * Set by takePhoto to the Uri handed to the camera; outputPath below holds the same file's
     * path for reading the captured image afterwards.
     */
    public static Uri imageUri;
    /**
     * Request codes passed to startActivityForResult so the returned results of capture, pick and
     * crop can be told apart.
     */
    public static final int SELECT_PHOTO = 2011;
    public static final int TAKE_PHOTO = 1011;
    public static final int REQUEST_PICTURE_CUT = 3011;

    public static String outputPath = "";

    /**
     * On the UI thread, it stores the requested size for the later crop step and prepares
     * output_image.jpg in the external cache directory. It then launches the camera with that file
     * as EXTRA_OUTPUT.
     */
    public static void takePhoto(int width, int height) {
        Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxHelper.getActivity();
        if (activity != null) {

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    photoWidth = width;
                    photoHeight = height;
                    Log.e("测试", "" + width);
                    Log.e("测试", "" + height);
                    File outputImage = new File(activity.getExternalCacheDir(), "output_image.jpg");
                    try {
                        // Deleting and recreating leaves an empty file, so a cancelled capture
                        // does not leave a previous photo behind at the same path.
                        if (outputImage.exists()) {
                            outputImage.delete();
                        }
                        outputImage.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                        String authority = ApplicationInfo.getPackageName() + ".activity.PhotoActivity";
                        Log.e("测试", "authority：" + authority);
                        imageUri = FileProvider.getUriForFile(activity, authority, outputImage);

                    } else {
                        imageUri = Uri.fromFile(outputImage);
                    }
                    outputPath = outputImage.getPath();
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // 启动照相
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    activity.startActivityForResult(intent, TAKE_PHOTO);
                }
            });

        }
    }

    /**
     * Default 100×100 until takePhoto or selectPhoto stores a size; both cropPhoto variants read
     * these values, so the size from the latest capture or pick is used.
     */
    private static int photoWidth = 100;
    private static int photoHeight = 100;

    /**
     * Stores the requested size and opens the system picker for any image type; the choice comes
     * back under SELECT_PHOTO.
     */
    public static void selectPhoto(int width, int height) {

        Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxHelper.getActivity();
        if (activity != null) {

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        photoWidth = width;
                        photoHeight = height;

                        Log.e("测试", "" + width);
                        Log.e("测试", "" + height);

                        Intent intent = new Intent("android.intent.action.GET_CONTENT");
                        intent.setType("image/*");
                        // 开启Pictures画面Type设定为image
                        // 使用intent调用系统提供的相册功能，使用startActivityForResult是为了获取用户选择的图片
                        activity.startActivityForResult(intent, SELECT_PHOTO);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("测试", e.getMessage());
                    }
                }
            });
        }
    }
    /**
     * Decodes only the bounds first to learn the size, then decodes a subsampled bitmap and
     * overwrites the same file with JPEG at the given quality (0–100). When the longer side
     * exceeds 10, the sample is floor(longer/10)+1; for a 4000×3000 image that is 400+1 = 401. A
     * square image takes neither branch and gets 2. If the file cannot be decoded, bm is null and
     * compress throws outside the try.
     */
    public static void compressImageByPixel(String imgPath,int quality) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;
        //此时返回bm为空

        BitmapFactory.decodeFile(imgPath, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;

        float maxSize = 10.0f;

        int be = 1;//be=1表示不缩放
        // Strict comparisons mean an equal width and height falls through both branches, leaving
        // be at 1 before the increment.
        if (w > h && w > maxSize) {//如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / maxSize);
        } else if (w < h && h > maxSize) {//如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / maxSize);
        }
        be=be+1;

        newOpts.inSampleSize = be;//设置缩放比例

        // Four bytes per pixel, so the decoded size is width × height × 4 after subsampling.
        newOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;

        // 允许系统在内存不足时回收像素数据
        newOpts.inPurgeable = true;
        newOpts.inInputShareable = true;
        Bitmap bm = BitmapFactory.decodeFile(imgPath, newOpts);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        bm.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        try {
            FileOutputStream fos = new FileOutputStream(new File(imgPath));
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Set by cropPhoto(Uri) to the canonical path of the crop output, for reading the cropped
     * image after REQUEST_PICTURE_CUT returns.
     */
    public static String cropPath="";

    /**
     * Starts the in-app CropActivity with the stored photo size, the source path and whether it
     * came from the camera; the extra keys width, height, path and isTakePhoto are what
     * CropActivity receives.
     */
    public static void cropPhoto(String filePath,boolean isTakePhoto) {
        Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxHelper.getActivity();
        if (activity != null) {

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {

                        Intent mIntent = new Intent();
                        mIntent.putExtra("width",photoWidth);
                        mIntent.putExtra("height",photoHeight);
                        mIntent.putExtra("path",filePath);
                        mIntent.putExtra("isTakePhoto",isTakePhoto);
                        mIntent.setClass(activity,CropActivity.class);
                        activity.startActivityForResult(mIntent, REQUEST_PICTURE_CUT);


                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("测试", "错误:" + e.getMessage());
                    }

                }
            });

        }
    }

    /**
     * Sends the image at uri to the system crop action. It asks for a 1:1 crop scaled to
     * photoWidth×photoHeight and has the result written as JPEG to
     * OUTPHOTOFILEPATH/output_image.jpg, whose path is stored in cropPath.
     */
    public static void cropPhoto(Uri uri) {
        Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxHelper.getActivity();
        if (activity != null) {

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // 裁剪照片
                        if (uri != null) {
                            Log.e("测试", uri + ": uri");
                        }


                        Log.e("测试", photoWidth + " photoWidth");
                        Log.e("测试", photoHeight + " photoHeight");

                        File sdDire = new File(Environment.getExternalStorageDirectory().getCanonicalPath() + ApplicationInfo.OUTPHOTOFILEPATH);


                        if (!sdDire.exists()) {
                            sdDire.mkdirs();
                        }

                        // A fixed output name means each crop overwrites the previous one.
                        File outFile = new File(sdDire.getCanonicalPath() + File.separator + "output_image.jpg");
                        cropPath=outFile.getCanonicalPath();
                        // 裁剪后的图片输出path
                        Uri outputUri = Uri.fromFile(outFile);
                        Log.e("测试", outputUri.toString());
                        Intent intent = new Intent("com.android.camera.action.CROP");
                        // From API level 24 the source is usually a content Uri, and the crop
                        // activity needs a read grant to open it.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                        //设置裁剪图片的类型和路径
                        intent.setDataAndType(uri, "image/*");
                        intent.putExtra("crop", "true");
                        // aspectX aspectY是宽高的比例，这里设置的是正方形（长宽比为1:1）
                        intent.putExtra("aspectX", 1);
                        intent.putExtra("aspectY", 1);

                        intent.putExtra("scale", true);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
                        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                        //outputX,outputY是剪裁图片的宽高
                        intent.putExtra("outputX", photoWidth);
                        intent.putExtra("outputY", photoHeight);
                        // With return-data false, the cropped image is not put into the result
                        // Intent; it is read from the output file instead.
                        intent.putExtra("return-data", false);
                        intent.putExtra("noFaceDetection", true);//取消人脸识别功能
                        activity.startActivityForResult(intent, REQUEST_PICTURE_CUT);


                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("测试", "错误:" + e.getMessage());
                    }
                }
            });

        }
    }

    /**
     * Same as getOpenUDID() but uses the caller's context directly instead of a rebuilt package
     * context; both reach the same openudid_prefs file of this package.
     */
    public static String getOpenUDID(final Context context) {

        String openUDID = readSDcard(ApplicationInfo.UUIDFILEPATH + ApplicationInfo.UUIDFILENAME);
        if (TextUtils.isEmpty(openUDID)) {

            openUDID = getAndSaveAppUDIDCache(context);
            writeSDcard(openUDID);
        }

        return openUDID;
    }

    /**
     * Prefix mixed into the checksum of temp.txt; changing it makes every existing file fail
     * verification, so the ID is taken from preferences or regenerated and the file rewritten.
     */
    private static final String BASEDIGT = "%^&$^#34";

    /**
     * Writes "<id>*<md5(BASEDIGT+id)>" to UUIDFILEPATH/temp.txt, replacing any earlier content. An
     * id containing "*" would split into more than two parts and fail getLegalString on the next
     * read.
     */
    public static void writeSDcard(String content) {
        String encrptStr = md5(BASEDIGT + content);
        String endStr = content + "*" + encrptStr;
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File sdDire = new File(Environment.getExternalStorageDirectory().getCanonicalPath() + ApplicationInfo.UUIDFILEPATH);
                if (!sdDire.exists()) {
                    sdDire.mkdirs();
                }
                FileOutputStream outFileStream = new FileOutputStream(sdDire.getCanonicalPath() + ApplicationInfo.UUIDFILENAME);
                outFileStream.write(endStr.getBytes());
                outFileStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 写入SD卡文本内容
     *
     * @param content
     */
    public static void writeSDcardNormal(String content, String path, String name) {

        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File sdDire = new File(Environment.getExternalStorageDirectory().getCanonicalPath() + path);
                if (!sdDire.exists()) {
                    sdDire.mkdirs();
                }
                FileOutputStream outFileStream = new FileOutputStream(sdDire.getCanonicalPath() + name);
                outFileStream.write(content.getBytes());
                outFileStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts only text of the form id*checksum where the checksum equals md5(BASEDIGT+id), and
     * returns the id. Anything else returns "": text without a star, "abc*" (the trailing empty
     * part is dropped, leaving one element) or a wrong checksum.
     */
    private static String getLegalString(String checkStr) {
        String legalCode = "";

        if (checkStr.contains("*")) {
            // The star is escaped because split takes a regular expression in which * is a
            // quantifier.
            String[] results = checkStr.split("\\*");
            if (results.length == 2) {
                String uuid = results[0];
                String verifyCode = results[1];
                String tempCode = md5(BASEDIGT + uuid);
                if (tempCode.equals(verifyCode)) {
                    legalCode = uuid;
                }
            }
        }

        return legalCode;
    }

    /**
     * 读取SD卡文件内容
     *
     * @return
     */
    public static String readSDcard(String path) {

        // Joins the file's lines without separators and then verifies them with getLegalString, so
        // an unverified or unreadable file yields "".
        StringBuffer strsBuffer = new StringBuffer();
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File file = new File(Environment.getExternalStorageDirectory().getCanonicalPath() + path);
                if (file.exists()) {
                    FileInputStream fileR = new FileInputStream(file);
                    BufferedReader reads = new BufferedReader(new InputStreamReader(fileR));
                    String st = null;
                    while ((st = reads.readLine()) != null) {
                        strsBuffer.append(st);
                    }
                    fileR.close();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String waitCheckStr = strsBuffer.toString();//取出文本信息
        if (!TextUtils.isEmpty(waitCheckStr)) {
            waitCheckStr = getLegalString(waitCheckStr);
        }
        return waitCheckStr;
    }

    /**
     * 读取SD卡文件内容
     *
     * @return
     */
    public static String readSDcardNormal(String path) {

        // Same read as readSDcard without checksum verification; isZip and isUpload use it for
        // plain flag files.
        StringBuffer strsBuffer = new StringBuffer();
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File file = new File(Environment.getExternalStorageDirectory().getCanonicalPath() + path);
                if (file.exists()) {
                    FileInputStream fileR = new FileInputStream(file);
                    BufferedReader reads = new BufferedReader(new InputStreamReader(fileR));
                    String st = null;
                    while ((st = reads.readLine()) != null) {
                        strsBuffer.append(st);
                    }
                    fileR.close();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String waitCheckStr = strsBuffer.toString();//取出文本信息

        return waitCheckStr;
    }

    /*
     * 新的规则生成deviceId
     * */
    public static String getAndSaveAppUDIDCache(Context context) {
        // Returns the stored "openudid" if present. Otherwise it derives one from
        // getUniquePsuedoID with the hyphens removed, leaving 32 hex characters, and commits it so
        // later calls and getOlddOpenUDID see the same value.
        String UDID = null;
        final SharedPreferences sharedPreferences = context.getSharedPreferences("openudid_prefs", Context.MODE_PRIVATE);
        UDID = sharedPreferences.getString("openudid", null);
        if (UDID == null) {
            UDID = getUniquePsuedoID(context).replaceAll("-", "");
            if (UDID != null) {
                final SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("openudid", UDID);
                editor.commit();
            }
        }


        return UDID;
    }

    /**
     * Set only through the instance method setExitListener, so a caller needs an ApplicationInfo
     * object; all instances share this one static field.
     */
    private static ExitListener exitListener;

    /**
     * Callbacks from showExitDialog: showDialog after the dialog is shown, cancelExit on the
     * negative button, and confirmExit on the positive button just before exitGame.
     */
    public static interface ExitListener {
        public void showDialog();

        public void confirmExit();

        public void cancelExit();
    }

    public void setExitListener(ExitListener mExitListener) {
        exitListener = mExitListener;
    }

    /**
     * Builds a non-cancellable dialog with the app's icon and label. The message and buttons come
     * from the string resources custom_dialog_title, custom_dialog_button1 (positive) and
     * custom_dialog_button2 (negative). The dialog is sized to five sixths of the screen width, so
     * 1080 px gives 900 px, and shown only if the activity is not finishing.
     */
    public static void showExitDialog() {
        Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxHelper.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    Activity context = (Activity) Cocos2dxActivity.getContext();
                    PackageManager pm = context.getPackageManager();
                    Resources resources = context.getResources();
                    String packagename = context.getPackageName();
                    int messageResId = resources.getIdentifier("custom_dialog_title", "string", packagename);
                    int negativeButtonTextResId = resources.getIdentifier("custom_dialog_button2", "string", packagename);
                    int positiveButtonTextResId = resources.getIdentifier("custom_dialog_button1", "string", packagename);
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setIcon(pm.getApplicationIcon(context.getApplicationInfo()));
                    builder.setTitle(pm.getApplicationLabel(context.getApplicationInfo()));
                    builder.setMessage(messageResId);
                    // Not cancellable, so the back key or an outside tap cannot close it; only the
                    // two buttons can.
                    builder.setCancelable(false);
                    builder.setNegativeButton(negativeButtonTextResId, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (exitListener != null)
                                exitListener.cancelExit();
                        }
                    });
                    builder.setPositiveButton(positiveButtonTextResId, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (exitListener != null)
                                exitListener.confirmExit();
                            exitGame();
                        }
                    });
                    WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    DisplayMetrics dm = new DisplayMetrics();
                    manager.getDefaultDisplay().getMetrics(dm);
                    int screenWidth = dm.widthPixels;

                    AlertDialog dDialog = builder.create();

                    //调节dialog size
                    WindowManager.LayoutParams layoutParams = dDialog.getWindow().getAttributes();
                    layoutParams.width = screenWidth * 5 / 6;
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

                    dDialog.getWindow().setAttributes(layoutParams);

                    if (!context.isFinishing()) {
                        Log.d("ApplicationInfo", "Activity is Finishing :" + context.isFinishing());
                        dDialog.show();
                        if (exitListener != null)
                            exitListener.showDialog();
                    } else {
                        Log.d("ApplicationInfo", "Activity is Finishing :" + context.isFinishing());
                    }
                }
            });
        }
    }

    /**
     * Posts to the UI thread, waits 500 ms there, then calls the app's own ActivityManager (named
     * in full to avoid the imported android.app.ActivityManager) to quit. Nothing else on the UI
     * thread runs during the wait.
     */
    public static void exitGame() {
        Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxHelper.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    com.seltenix.frame.ui.ActivityManager.getInstance().AppExit(null);
                }
            });
        }

    }

    /**
     * Two reserved keys are computed live: "Country" gives the locale's country code and
     * "DeviceInfo" the JSON from getPhoneInfo. Any other key is treated as a string resource name
     * and returns "" when no such resource exists; a null name throws.
     */
    public static String getInfoByKey(String name) {
        String ret = "";
        if (name.equals("Country")) {
            ret = getPhoneCountry();
        } else if (name.equals("DeviceInfo")) {
            ret = getPhoneInfo();
        } else {
            Context context = Cocos2dxActivity.getContext().getApplicationContext();
            int resId = context.getResources().getIdentifier(name, "string", context.getPackageName());
            if (resId > 0) {
                ret = context.getString(resId);
            }
        }
        return ret;
    }

    /**
     * Only the resource lookup uses the passed context; the reserved keys still go through
     * getPhoneCountry and getPhoneInfo, which use Cocos2dxActivity's context.
     */
    public static String getInfoByKey(String name, Context context) {
        String ret = "";
        if (name.equals("Country")) {
            ret = getPhoneCountry();
        } else if (name.equals("DeviceInfo")) {
            ret = getPhoneInfo();
        } else {
            int resId = context.getResources().getIdentifier(name, "string", context.getPackageName());
            if (resId > 0) {
                ret = context.getString(resId);
            }
        }
        return ret;
    }

    /**
     * True only when there is an active network that is both connected and available; a missing
     * service or any exception gives false.
     */
    public static boolean isNetConnected() {
        boolean netstatus = false;
        try {
            Context context = Cocos2dxActivity.getContext().getApplicationContext();
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    if (networkInfo.isAvailable())
                        netstatus = true;
                }
            }
        } catch (Exception e) {
            netstatus = false;
        }
        return netstatus;
    }


    /**
     * Scans the installed package list for an exact package-name match; false if the list is null
     * or has no match.
     */
    public static boolean isAppAvilible(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();//获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {

                String pn = pinfo.get(i).packageName;
                if (pn.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Returns at once, before the posted work runs, whether which is one of the three built-in
     * launch commands. The result does not say whether the app is installed or started. On the UI
     * thread the listener sees every command first, then a matching command launches its app or
     * shows a not-installed toast. Returns false when there is no activity.
     */
    public static boolean doSomethingByLua(final String which) {

        boolean handled = false;
        final Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxHelper.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e("测试", "dosonthingbyLUa：" + which);
                    if (commonControlLister != null) {
                        commonControlLister.onCommonComand(which);
                    }
                    if ("start_app_wx".equals(which)) {
                        Log.e("测试", "11111111111111");
                        String pakageName = "com.tencent.mm";
                        boolean isAppAvaible = isAppAvilible(activity, pakageName);
                        Log.e("测试", "222222222" + isAppAvaible);
                        if (isAppAvaible) {
                            // Already on the UI thread here; startAnotherApp posts again, and
                            // runOnUiThread called on the UI thread runs the work immediately.
                            startAnotherApp(pakageName, "com.tencent.mm.ui.LauncherUI");
                        } else {
                            Toast.makeText(activity, "微信客户端不存在，请安装。", Toast.LENGTH_SHORT).show();
                        }

                    }
                    if ("start_app_qq".equals(which)) {
                        String pakageName = "com.tencent.mobileqq";
                        boolean isAppAvaible = isAppAvilible(activity, pakageName);
                        if (isAppAvaible) {
                            startAnotherApp(pakageName, "com.tencent.mobileqq.activity.SplashActivity");
                        } else {
                            Toast.makeText(activity, "QQ客户端不存在，请安装。", Toast.LENGTH_SHORT).show();
                        }

                    }
                    if ("start_app_alipay".equals(which)) {
                        String pakageName = "com.eg.android.AlipayGphone";
                        boolean isAppAvaible = isAppAvilible(activity, pakageName);
                        if (isAppAvaible) {
                            startAnotherApp(pakageName, "com.eg.android.AlipayGphone.AlipayLogin");
                        } else {
                            Toast.makeText(activity, "支付宝客户端不存在，请安装。", Toast.LENGTH_SHORT).show();
                        }

                    }

                }
            });


            if ("start_app_wx".equals(which)) {
                handled = true;
            } else if ("start_app_qq".equals(which)) {
                handled = true;
            } else if ("start_app_alipay".equals(which)) {
                handled = true;
            }
        }
        return handled;
    }

    /**
     * Starts the given component with the launcher action and category. FLAG_ACTIVITY_NEW_TASK is
     * required because the start goes through the application context, not an activity. Any
     * failure, such as a missing class, is only logged.
     */
    public static void startAnotherApp(final String packageName, final String className) {
        final Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxHelper.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.e("测试", "33333333333");
                        Context context = Cocos2dxActivity.getContext().getApplicationContext();
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        //由桌面类的那啥发起的Action
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  //使用新建一个栈的模式启动。这也正是我们在桌面上点击一个应用的常见操作。
                        ComponentName cn = new ComponentName(packageName, className);
                        intent.setComponent(cn);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Returns JSON with mac and device_id. device_id falls back from the telephony device ID to
     * the Wi-Fi MAC, then to ANDROID_ID. Any exception, such as a denied phone-state permission,
     * returns null rather than partial JSON.
     */
    public static String showDeviceInfo() {

        String s = null;
        try {
            Context context = Cocos2dxActivity.getContext().getApplicationContext();

            JSONObject json = new JSONObject();

            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();

            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String device_id = tm.getDeviceId();
            // The empty checks cover both null and "" before moving to the next source.
            if (true == TextUtils.isEmpty(device_id)) { device_id = mac; }
            if (true == TextUtils.isEmpty(device_id)) { device_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID); }

            json.put("mac", mac);
            json.put("device_id", device_id);
            s = json.toString();
        }catch(Exception expt) {
        }
        return s;
    }

    /**
     * Held across calls: created and acquired on the first enable, released and set to null on
     * disable.
     */
    private static PowerManager.WakeLock wakeLock = null;
    /**
     * True acquires a screen-dim wake lock tagged with the activity's class name, keeping the
     * screen on dimmed; repeated true calls reuse the existing lock instead of acquiring again.
     * False releases it only if it is currently held.
     */
    public static void setDormancyStatus(boolean bEnableDormancy) {
        Log.d(ApplicationInfo.class.getName(), String.format("setDormancyStatus = %s", bEnableDormancy));
        if (true == bEnableDormancy) {
            if (null == wakeLock) {
                PowerManager powerManager = (PowerManager) Cocos2dxActivity.getContext().getSystemService(Context.POWER_SERVICE);
                wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, Cocos2dxActivity.getContext().getClass().getCanonicalName());
                wakeLock.acquire();
            }
        }else {
            if ((null != wakeLock) && (true == wakeLock.isHeld())) {
                wakeLock.release();
                wakeLock = null;
            }
        }
    }

    /**
     * Returns the country part of the current configuration locale, such as "US", or "" if reading
     * it throws.
     */
    public static String getPhoneCountry() {
        String country = "";
        try {
            Context context = Cocos2dxActivity.getContext().getApplicationContext();
            country = context.getResources().getConfiguration().locale.getCountry();
        }catch(Exception ex) {
            Log.e(ApplicationInfo.class.getName(), String.format("getPhoneCountry, ex = %s", ex));
        }
        return country;
    }

    /**
     * Gathers brand, model, OS release, SIM operator, memory, CPU, package, version code, Wi-Fi
     * state, resolution, GL ES version, current PSS and time zone into one JSON string. The
     * install fields are included when mInstallInfo is set. Any exception in any step discards
     * everything and returns "".
     */
    public static String getPhoneInfo() {
        String phoneDetail = "";
        try {
            Context context = Cocos2dxActivity.getContext().getApplicationContext();
            TelephonyManager mTm = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
            String brand = Build.BRAND;//手机品牌
            String model = Build.MODEL; //手机型号
            String serviceName = mTm.getSimOperatorName();
            // getTotalMemory and getCpuInfo each return a two-element array, so indexes 0 and 1
            // below exist even when reading failed and the slots are "".
            String[] memoryArr = getTotalMemory(context);
            String[] cpuArr = getCpuInfo();
            String isWife = "False";

            if (SystemUtils.isWiFi(context)) {
                isWife = "True";
            }
            Log.e("ApplicationInfo", "isWifi" + isWife);

            JSONObject json = new JSONObject();
            json.put("Phone.Brand", brand);
            json.put("Phone.Model", model);
            json.put("Android.Os.Version", Build.VERSION.RELEASE);
            json.put("Sim.Service", serviceName);
            json.put("TotalMem", memoryArr[0]);
            json.put("AvailMem", memoryArr[1]);
            json.put("CPUModel", cpuArr[0]);

            json.put("CPUFrequency", cpuArr[1]);


            // The empty-string prefix turns these values into strings, so the JSON carries them as
            // text rather than numbers.
            json.put("package", "" + getPackageName());
            json.put("versioncode", "" + getAppVersionCode());

            json.put("IsWife", isWife);
            json.put("Resolution", getResolution(context));
            json.put("OpenGL-Version", getOpenGLVersion(context));
            json.put("currentMerryInfo", getCurrentMemorry(context));
            json.put("timeZone", getCurrentTimeZone());
            if (mInstallInfo != null) {
                json.put("firstInstallTime", mInstallInfo.getFirstInstallTime());
                json.put("reInstallCount", mInstallInfo.getReInstallCount());

                json.put("upgradeCount", mInstallInfo.getUpgradeCount());
                json.put("lastInstallStartTime", mInstallInfo.getLastInstallStartTime());
            }


            phoneDetail = json.toString();
        } catch (Exception ex) {
            Log.e(ApplicationInfo.class.getName(), String.format("getPhoneInfo, ex = %s", ex));
        }
        return phoneDetail;
    }

    public static String getCurrentTimeZone() {

        // The raw offset excludes daylight saving, so during summer time the result differs from
        // the zone's current offset.
        int offset = TimeZone.getDefault().getRawOffset();

        // No "GMT" prefix but with a colon: an offset of 28800000 ms gives "+08:00".
        String temp = createGmtOffsetString(false, true, offset);

        return temp;


    }

    /**
     * Converts milliseconds to whole minutes, truncating any seconds, then prints the sign,
     * two-digit hours and two-digit minutes. For -19800000 ms that is -330 minutes, giving sign
     * '-', 330/60 = 5 and 330%60 = 30, so "-05:30", or "GMT-05:30" with includeGmt.
     */
    public static String createGmtOffsetString(boolean includeGmt,
                                               boolean includeMinuteSeparator, int offsetMillis) {
        int offsetMinutes = offsetMillis / 60000;
        char sign = '+';
        if (offsetMinutes < 0) {
            sign = '-';
            offsetMinutes = -offsetMinutes;
        }
        StringBuilder builder = new StringBuilder(9);
        if (includeGmt) {
            builder.append("GMT");
        }
        builder.append(sign);
        appendNumber(builder, 2, offsetMinutes / 60);
        if (includeMinuteSeparator) {
            builder.append(':');
        }
        appendNumber(builder, 2, offsetMinutes % 60);
        return builder.toString();
    }

    /**
     * Left-pads with zeros up to count digits; a longer number is written in full, so (2, 5) gives
     * "05" and (2, 123) gives "123".
     */
    private static void appendNumber(StringBuilder builder, int count, int value) {
        String string = Integer.toString(value);
        for (int i = 0; i < count - string.length(); i++) {
            builder.append('0');
        }
        builder.append(string);
    }

    /**
     * Returns [total, available] as getStandSize strings. Total comes from the first line of
     * /proc/meminfo, for example "MemTotal: 3923456 kB": splitting on whitespace puts the number
     * at index 1, and ×1024 gives bytes, formatted as "3.74GB". Available comes from
     * ActivityManager. If reading the file fails, total stays 0 and shows as "0B".
     */
    public static String[] getTotalMemory(Context context) {
        //系统内存信息文件
        String[] result = {"", ""};
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);

        long mTotalMem = 0;
        long mAvailMem = mi.availMem;
        String line;
        String memInfoPath = "/proc/meminfo";

        try {
            FileReader fileReader = new FileReader(memInfoPath);
            BufferedReader reader = new BufferedReader(
                    fileReader, 8192);

            // Load total memory from the first line
            line = reader.readLine();
            String[] fields = line.split("\\s+");
            mTotalMem = Long.parseLong(fields[1]) * 1024;// 获得系统总内存，单位是KB，换算成字节

            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        result[0] = getStandSize(mTotalMem);
        result[1] = getStandSize(mAvailMem);
        return result;
    }


    /**
     * Binary units, truncating at each step. Under 1024 it prints bytes. Otherwise the value is
     * divided into kilobytes, and under 1024 KB it prints KB. Under 1024×1024 KB it prints
     * megabytes with one decimal, e.g. 1500 KB gives 1500×10/1024 = 14, "1.4MB". Above that it
     * prints gigabytes with two decimals.
     */
    public static String getStandSize(long size) {
        String mSize = "";

        if (size < 1024) {
            mSize = String.valueOf(size) + "B";

        } else {
            size = (size / 1024);
            if (size < 1024) {
                mSize = String.valueOf(size) + "KB";
            } else {
                if (size < 1024 * 1024) {
                    size = size * 10 / 1024;
                    mSize = String.valueOf(size / 10)
                            + "." + String.valueOf(size % 10) + "MB";
                } else {
                    size = size / 1024 * 100 / 1024;
                    mSize = String.valueOf(size / 100)
                            + "." + String.valueOf(size % 100) + "GB";
                }
            }
        }

        return mSize;
    }


    /**
     * 获取手机CPU信息
     * <p/>
     * "/proc/cpuinfo"
     *
     * @return 0 - cpu 型号，1 - cpu频率
     */
    private static String[] getCpuInfo() {
        String cpuInfoPath = "/proc/cpuinfo";
        String line;
        String[] cpuInfo = {"", ""};
        String[] fields;

        try {
            FileReader fr = new FileReader(cpuInfoPath);
            BufferedReader reader = new BufferedReader(
                    fr, 8192);


            {
                line = reader.readLine();
                fields = line.split("\\s+");
                for (int i = 2; i < fields.length; i++) {
                    cpuInfo[0] = cpuInfo[0] + fields[i] + " ";
                }
                line = reader.readLine();
                fields = line.split("\\s+");
                cpuInfo[1] += fields[2];

            }

            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cpuInfo;
    }

    /**
     * Width and height of the default display in pixels, joined by a multiplication sign with
     * spaces, such as "1080 × 2160".
     */
    private static String getResolution(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        String resolution = String.format("%s × %s", width, height);
        return resolution;
    }

    /**
     * GL ES version string reported in the device configuration, such as "3.2".
     */
    private static String getOpenGLVersion(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = am.getDeviceConfigurationInfo();
        return info.getGlEsVersion();
    }

    /**
     * Implemented by the host to observe commands sent through doSomethingByLua; it is called on
     * the UI thread with the raw command string.
     */
    public static interface CommonControlLister {
        public void onCommonComand(String which);
    }

    /**
     * Cached result, false until getIsWifi runs; isWifi() returns it without checking the network
     * again.
     */
    private static boolean isWifi = false;

    public static boolean isWifi() {
        return isWifi;
    }

    /**
     * Refreshes the cached flag from SystemUtils.isWiFi using the application context; call it
     * before isWifi() to get a current value.
     */
    public static void getIsWifi() {
        Context context = Cocos2dxActivity.getContext().getApplicationContext();
        if (SystemUtils.isWiFi(context)) {

            isWifi = true;
        } else {
            isWifi = false;
        }
    }


}
