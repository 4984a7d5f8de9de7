// Stand-in for the JPush SDK's JPushInterface (the SDK and its push server are not available here):
// it keeps the alias and tags it is given, logs each call, and answers success to the callbacks.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {
    private static final String TAG = "JPushInterface";
    private static String sAlias;
    private static Set<String> sTags = new LinkedHashSet<>();

    public static void init(Context context) {
        Log.i(TAG, "init " + context.getPackageName());
    }

    public static void resumePush(Context context) {
        Log.i(TAG, "resumePush");
    }

    public static void reportNotificationOpened(Context context, String msgId) {
        Log.i(TAG, "reportNotificationOpened " + msgId);
    }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        sAlias = alias;
        Log.i(TAG, "setAlias " + alias);
        callback.gotResult(0, sAlias, sTags);
    }

    public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
        sTags = new LinkedHashSet<>(tags);
        Log.i(TAG, "setTags " + sTags);
        callback.gotResult(0, sAlias, sTags);
    }
}
