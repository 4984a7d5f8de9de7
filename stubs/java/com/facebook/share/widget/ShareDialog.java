// Stand-in for the Facebook share SDK's ShareDialog (not available here): starts the Facebook app's share screen
// for the content, or, for a link without the app, the system's. Photos need the Facebook app.
// The screen's answer comes back through CallbackManager.onActivityResult, once for each share shown:
// OK is a success, cancelled a cancel, anything else an error.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    private static final String FACEBOOK_APP = "com.facebook.katana";
    private static final int REQUEST_CODE = 0xface;
    private final Activity mActivity;
    private boolean mPending;

    public ShareDialog(Activity activity) {
        mActivity = activity;
    }

    private static boolean hasFacebookApp(Context context) {
        try {
            return context != null && context.getPackageManager().getPackageInfo(FACEBOOK_APP, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return contentType == ShareLinkContent.class || hasFacebookApp(FacebookSdk.getApplicationContext());
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        ((CallbackManager.Impl) callbackManager).registerCallback(REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                if (!mPending) return false;
                mPending = false;
                if (resultCode == Activity.RESULT_OK) {
                    callback.onSuccess(new Sharer.Result(null));
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else {
                    callback.onError(new FacebookException("share failed: " + resultCode));
                }
                return true;
            }
        });
    }

    public void show(ShareContent content) {
        Intent intent = content.toIntent();
        if (hasFacebookApp(mActivity)) {
            intent.setPackage(FACEBOOK_APP);
        }
        mPending = true;
        mActivity.startActivityForResult(intent, REQUEST_CODE);
    }
}
