// Stand-in for the Umeng share SDK's UMShareAPI (not available here): starts a platform's share or sign-in
// screen and hands the answer that comes back (activity result) to the waiting listener.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    public static final int REQUEST_SHARE = 0x5ae1;
    static final int REQUEST_AUTH = 0x5ae2;
    static final int ACTION_AUTHORIZE = 0;
    private static UMShareAPI sInstance;
    private SHARE_MEDIA mSharePlatform;
    private UMShareListener mShareListener;
    private SHARE_MEDIA mAuthPlatform;
    private UMAuthListener mAuthListener;

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    void share(Activity activity, SHARE_MEDIA platform, Intent intent, UMShareListener listener) {
        mSharePlatform = platform;
        mShareListener = listener;
        activity.startActivityForResult(intent, REQUEST_SHARE);
    }

    /**
     * Unlike Umeng, which signs in through each platform's own SDK or web page, this starts one
     * generic authorize action, and on success reports every result extra as a string in the data
     * map.
     */
    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        mAuthPlatform = platform;
        mAuthListener = listener;
        activity.startActivityForResult(new Intent("com.umeng.socialize.AUTHORIZE")
                .putExtra("platform", platform.toString()), REQUEST_AUTH);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String error = data == null || data.getStringExtra("error") == null ? "failed" : data.getStringExtra("error");
        if (requestCode == REQUEST_SHARE && mShareListener != null) {
            UMShareListener listener = mShareListener;
            mShareListener = null;
            if (resultCode == Activity.RESULT_OK) {
                listener.onResult(mSharePlatform);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                listener.onCancel(mSharePlatform);
            } else {
                listener.onError(mSharePlatform, new Throwable(error));
            }
        } else if (requestCode == REQUEST_AUTH && mAuthListener != null) {
            UMAuthListener listener = mAuthListener;
            mAuthListener = null;
            if (resultCode == Activity.RESULT_OK) {
                Map<String, String> answer = new HashMap<>();
                Bundle extras = data == null ? null : data.getExtras();
                if (extras != null) {
                    for (String key : extras.keySet()) {
                        answer.put(key, String.valueOf(extras.get(key)));
                    }
                }
                listener.onComplete(mAuthPlatform, ACTION_AUTHORIZE, answer);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                listener.onCancel(mAuthPlatform, ACTION_AUTHORIZE);
            } else {
                listener.onError(mAuthPlatform, ACTION_AUTHORIZE, new Throwable(error));
            }
        }
    }
}
