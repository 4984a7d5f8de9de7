package org.cocos2dx.lib;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.seltenix.frame.utils.Log;

import java.util.List;

public class NativeBrowser {

    public static void openUrl(final String uri) {
        if (true != TextUtils.isEmpty(uri)) {
            String url = uri;
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = "http://" + url;
            }
            final Context context = Cocos2dxActivity.getContext();
            Log.d(NativeBrowser.class.getName(), "openNativeBrowser : " + url);
            PackageManager pm = context.getPackageManager();
            Intent uriIntent = new Intent("android.intent.action.VIEW");
            uriIntent.setData(Uri.parse(url));
            List<ResolveInfo> resInfos = pm.queryIntentActivities(uriIntent, 0);
            // Launch the first activity that can handle the URL explicitly
            for (ResolveInfo resInfo : resInfos) {
                try {
                    String activityName = resInfo.activityInfo.name;
                    String pkgName = resInfo.activityInfo.packageName;
                    Log.d(NativeBrowser.class.getName(), "====== name : " + activityName + "  ,  packageName : " + pkgName);
                    // getLaunchIntentForPackage returns null for a package without a launcher
                    // entry; the exception this causes, like any other failure to start, is caught
                    // and the next candidate is tried.
                    Intent intent = pm.getLaunchIntentForPackage(pkgName);
                    intent.setComponent(new ComponentName(pkgName, activityName));
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(url));
                    intent.addCategory("android.intent.category.BROWSABLE");
                    context.startActivity(intent);
                    return;
                } catch (Exception e) {

                }
            }
            Log.d(NativeBrowser.class.getName(), "You don't have to install the browser!!!");
            // Reached when the list is empty or every candidate failed; posting to the main looper
            // creates the toast on the UI thread, whatever thread called openUrl.
            new Handler(context.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "You don't have to install the browser !!!", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

}
