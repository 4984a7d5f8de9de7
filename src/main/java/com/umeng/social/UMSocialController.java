/*
 * Connects a Cocos2d-x game to the Umeng share board and the Facebook share dialog, and reports
 * share results back to native code. initSocialSDK must run first: it stores the context and the
 * activity, reads each platform's keys from ApplicationInfo, turns a platform's ENABLE_CONFIG flag
 * on only when its keys are non-empty, and routes activity results into both SDKs. selectPlatforms
 * then trims the board list to the enabled platforms. Setters and openShare post their work to the
 * main looper with a 50 ms delay, so values set on that thread just before openShare are applied
 * before the board is built. openShare builds a new ShareAction from the shared static title,
 * text, image path and URL, and the board listener sends each tap to Umeng, to a custom Facebook
 * flow, or to a Twitter sign-in first.
 */
package com.umeng.social;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareOpenGraphAction;
import com.facebook.share.model.ShareOpenGraphContent;
import com.facebook.share.model.ShareOpenGraphObject;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.seltenix.frame.utils.Log;
import com.umeng.analytics.UMMobclickController;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.ApplicationInfo;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.SharedUtil;

/**
 * Bridges the Umeng and Facebook share SDKs to the native game layer.
 */
public class UMSocialController {
    private static final String TAG = UMSocialController.class.getSimpleName();

    /**
     * Set only at the end of initSocialSDK and cleared by cleanup. While it is null,
     * runOnOpenGLThread drops its runnable, so native callbacks are lost.
     */
    private static Cocos2dxActivity mActivity = null;
    /**
     * Bound to the main looper, so work posted through runOnMainThread runs on the UI thread
     * whichever thread the game calls from.
     */
    private static Handler mSDKHandler = new Handler(Looper.getMainLooper());
    /**
     * An empty value makes getAppTitle fall back to the application name on every read.
     */
    private static String APP_TITLE = "";
    private static String APP_CONTENT = "";
    /**
     * Read by openShare and the Facebook paths. It can be an http(s) URL, a path containing
     * "assets" that is resolved through AssetManager, or a plain file path.
     */
    private static String APP_IMAGE_PATH = "";
    /**
     * Used only for an Instagram tap when APP_IMAGE_PATH is empty. It accepts the same three forms
     * as APP_IMAGE_PATH.
     */
    private static String APP_INSTAGRAM_PARH = "";
    /**
     * Default link, kept until setTargetUrl posts a non-empty value.
     */
    private static String TARGET_URL = "https://developers.facebook.com/";
    /**
     * Each ENABLE_CONFIG flag is true only when its setter received non-empty keys.
     * selectPlatforms reads the flags to trim the board.
     */
    private static boolean ENABLE_CONFIG_FACEBOOK = false;
    private static boolean ENABLE_CONFIG_TWITTER = false;
    private static boolean ENABLE_CONFIG_WEIXIN = false;
    private static boolean ENABLE_CONFIG_QQ = false;
    private static boolean ENABLE_CONFIG_SINA = false;
    private static boolean ENABLE_CONFIG_INSTAGRAM = false;
    /**
     * Can be supplied through setFacebookCallback; otherwise initFaceBook creates one. Activity
     * results are forwarded to it whenever it is non-null.
     */
    private static CallbackManager m_facebook_callbackManager = null;
    /**
     * Created once by initFaceBook and reused. It stays null while Facebook is not enabled.
     */
    private static ShareDialog m_facebook_shareDialog = null;
    /**
     * Each openShare creates a new one. The board listener then changes its platform, text or
     * media when the user taps a platform.
     */
    private static ShareAction pAction;
    private static UMShareAPI mShareAPI;
    private static SharedUtil share;
    /**
     * 0 keeps the text with the image for the WEIXIN and QQ family, 1 clears the text, and any
     * other value leaves the text unchanged.
     */
    private static int SHARE_MODE = 0;
    /**
     * Set first in initSocialSDK. The permission checks, dialogs, toasts and resource lookups all
     * read it.
     */
    private static Context sContext = null;
    /**
     * Delay applied to every post made through runOnMainThread.
     */
    private static final int DELAY_MS = 50;
    /**
     * Request codes passed to requestPermission for the READ_PHONE_STATE prompt.
     */
    private static final int FIRST_REQUEST_CODE_ASK_PERMISSIONS = 101;
    private static final int SECOND_REQUEST_CODE_ASK_PERMISSIONS = 102;
    /**
     * Compared with the stored launch counter "time". Only FIRST_START leads to a permission
     * request.
     */
    public static final int FIRST_START = 1;
    public static final int SECOND_START = 2;
    /**
     * Values that SHARE_MODE can take, checked by the board listener.
     */
    private static final int WORDS_AND_PICTURE = 0;
    private static final int ONLY_PICTURE = 1;
    /**
     * Separate manager created for the publish-permission photo path in sharePhotoToFaceBook.
     */
    private static CallbackManager callbackManager;
    /**
     * Strings loaded from resources in initSocialSDK. The prompt texts and check_button are loaded
     * only on API 23 and above, so they stay empty below that level.
     */
    static String prompt_one = "";
    static String prompt_two = "";
    static String check_button = "";
    static String share_success = "";
    static String share_failure = "";
    static String share_cancel = "";
    /**
     * Launch counter read from the "time" preference, which defaults to 1 when the preference is
     * absent.
     */
    static int time = 0;
    private static org.cocos2dx.lib.SharedUtil mShare = null;

    // not public api
    // Native callbacks implemented by the game layer.
    private static native void OnShareOpen();

    /**
     * Implemented natively. It is called only through runOnOpenGLThread, with stCode 200 for
     * success, 400 for cancel and 500 for error, and with the platform name as text.
     */
    private static native void OnShareComplete(String platformName, int stCode, String errorMsg);

    /**
     * Must be called before the first custom Facebook share. initFaceBook registers the dialog
     * with whichever manager is set at that moment, and a later call changes only where activity
     * results are forwarded.
     */
    public static void setFacebookCallback(CallbackManager facebook_callbackManager) {
        m_facebook_callbackManager = facebook_callbackManager;
    }

    /**
     * Acts only while Facebook is enabled and no dialog exists yet, so repeated calls reuse the
     * first dialog and its registration.
     */
    private static void initFaceBook() {
        if (ENABLE_CONFIG_FACEBOOK && m_facebook_shareDialog == null) {
            Log.d(TAG, "initFaceBook");
            //====face book  creat CallbackManager start====//
            if (m_facebook_callbackManager == null) {
                // The Facebook SDK is initialized only on this branch, that is, when no callback
                // manager was supplied.
                FacebookSdk.sdkInitialize(mActivity.getApplicationContext());
                m_facebook_callbackManager = CallbackManager.Factory.create();
            }

            //====face book  creat ShareDialog====//
            m_facebook_shareDialog = new ShareDialog(mActivity);


            //====face book  creat ShareDialog  registerCallback mShareCallback====//
            m_facebook_shareDialog.registerCallback(
                    m_facebook_callbackManager,
                    mShareCallback);

        }
    }

    /**
     * Shared result handler for the main Facebook dialog and for direct ShareApi posts. Each
     * outcome logs an analytics event and is then reported to native code on the GL thread.
     */
    private static FacebookCallback<Sharer.Result> mShareCallback = new FacebookCallback<Sharer.Result>() {

        //====face book share callback start====//
        @Override
        public void onCancel() {
            Log.d(TAG, "m_facebook_shareDialog onCancel");
            UMMobclickController.event("FacebookShare_Cancel", null);

            // Native callbacks go through the GL thread and are dropped if the activity has
            // already been cleared.
            runOnOpenGLThread(new Runnable() {
                @Override
                public void run() {
                    OnShareComplete("facebook", 400, "");
                }
            });
        }

        @Override
        public void onError(final FacebookException error) {
            Log.d(TAG, "m_facebook_shareDialog onError=" + error.toString());
            UMMobclickController.event("FacebookShare_Error", null);
            runOnOpenGLThread(new Runnable() {
                @Override
                public void run() {
                    // The exception's toString becomes the native error message.
                    OnShareComplete("facebook", 500, error.toString());
                }
            });
        }

        @Override
        public void onSuccess(final Sharer.Result result) {
            Log.d(TAG, "m_facebook_shareDialog onSuccess=" + result.toString());
            Log.d(TAG, "m_facebook_shareDialog onSuccess=" + result.getPostId());
            UMMobclickController.event("FacebookShare_Success", null);
            runOnOpenGLThread(new Runnable() {
                @Override
                public void run() {
                    OnShareComplete("facebook", 200, result.toString());
                }
            });
        }
        //====face book share callback end====//
    };

    // A list of social platforms to open
    private static SHARE_MEDIA[] mPlatformsList = {
            SHARE_MEDIA.SINA,
            SHARE_MEDIA.WEIXIN,
            SHARE_MEDIA.WEIXIN_CIRCLE,
            SHARE_MEDIA.WEIXIN_FAVORITE,
            SHARE_MEDIA.QQ,
            SHARE_MEDIA.QZONE,
            SHARE_MEDIA.FACEBOOK,
            SHARE_MEDIA.TWITTER,
            SHARE_MEDIA.INSTAGRAM,
            SHARE_MEDIA.SMS,
            SHARE_MEDIA.EMAIL
    };

    // share board callback, will be invoked when users click on the share icon
    private static ShareBoardlistener mShareBoardlistener = new ShareBoardlistener() {
        // Runs when a platform icon is tapped. The checks run in order: activity present, network
        // connected, SIM present for SMS. A missing activity does nothing; the other two failures
        // show a toast and return. In none of these cases does anything reach OnShareComplete.
        @Override
        public void onclick(SnsPlatform snsPlatform, final SHARE_MEDIA share_media) {
            Log.d(TAG, "ShareBoardlistener onclick");

            if (mActivity != null) {
                // The toast is posted to the main handler, so it appears after the 50 ms delay.
                if (!isNetworkAvailable(sContext)) {
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(sContext, "Your network is connected, please check your network configuration.", Toast.LENGTH_LONG).show();
                        }
                    });
                } else {
                    // The platform is set before any of the branches below, so every share call
                    // here uses it. The SMS check returns only after pAction has already been
                    // changed.
                    pAction.setPlatform(share_media);
                    if (share_media == SHARE_MEDIA.SMS && !hasSimCard(sContext)) {
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(sContext, "SIM card no or unknown", Toast.LENGTH_LONG).show();
                            }
                        });
                        return;
                    } else {
                        Log.e("Platform", "facebook分享开始");
                        if (share_media == SHARE_MEDIA.FACEBOOK) {
                            Log.e("Platform", "facebook分享进来");
                            // An empty "isFacebookShare" value sends Facebook through Umeng with
                            // the media set to null. Any non-empty value uses the Facebook SDK
                            // directly.
                            String isUseCustomFacebookShare = ApplicationInfo.getInfoByKey("isFacebookShare");
                            if (TextUtils.isEmpty(isUseCustomFacebookShare)) {
                                pAction.withMedia((UMImage) null).share();
                            } else {
                                try {
                                    // A link is shared when there is no image or when
                                    // "is_facebooks_share_onlyLink" equals exactly "true".
                                    // Otherwise a photo share is tried, and that can itself fall
                                    // back to a link.
                                    if (TextUtils.isEmpty(APP_IMAGE_PATH) || "true".equals(ApplicationInfo.getInfoByKey("is_facebooks_share_onlyLink"))) {
                                        shareToFaceBook();
                                    } else {
                                        sharePhotoToFaceBook();
                                    }

                                } catch (Exception e) {
                                    // Exceptions from the Facebook SDK are only printed, and no
                                    // result reaches native code.
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // SHARE_MODE is applied only to the WEIXIN and QQ family.
                            if (share_media == SHARE_MEDIA.WEIXIN || share_media == SHARE_MEDIA.WEIXIN_CIRCLE || share_media == SHARE_MEDIA.WEIXIN_FAVORITE || share_media == SHARE_MEDIA.QQ || share_media == SHARE_MEDIA.QZONE) {
                                switch (SHARE_MODE) {
                                    case WORDS_AND_PICTURE://图文分享
                                        Log.i(TAG, "设置分享模式为图文分享");
                                        break;
                                    case ONLY_PICTURE://纯图分享
                                        Log.i(TAG, "设置分享模式为纯图分享");
                                        // The text is cleared on pAction itself. It stays cleared
                                        // for any later tap on the same board, including taps on
                                        // platforms outside this family.
                                        pAction.withText("");
                                        break;
                                    default:
                                        //do nothing
                                        break;
                                }
                            }
                            // SINA shares the content set in openShare unchanged.
                            if (share_media == SHARE_MEDIA.SINA) {
                                pAction.share();
                            } else if (share_media == SHARE_MEDIA.INSTAGRAM) {
                                // Instagram uses its own image only when no general image path is
                                // set. With a general image, the media attached by openShare is
                                // shared.
                                if (APP_IMAGE_PATH.isEmpty()) {
                                    UMImage image = null;
                                    if (!APP_INSTAGRAM_PARH.isEmpty()) {
                                        // The image is resolved in the same order as in openShare:
                                        // URL first, then a path containing "assets", then a file
                                        // path.
                                        if (APP_INSTAGRAM_PARH.startsWith("http://") || APP_INSTAGRAM_PARH.startsWith("https://")) {
                                            image = new UMImage(mActivity, APP_INSTAGRAM_PARH);
                                        } else {
                                            //表示为路径(拷贝工程目录下assets底下路径)
                                            if (APP_INSTAGRAM_PARH.contains("assets")) {
                                                try {
                                                    // 打开Assets目录下的文件
                                                    AssetManager am = mActivity.getAssets();
                                                    // Every "assets/" occurrence is removed to get the
                                                    // AssetManager name; for example, "assets/img/a.png"
                                                    // opens "img/a.png". Any path that contains "assets"
                                                    // anywhere takes this branch.
                                                    String assetName = APP_INSTAGRAM_PARH.replaceAll("assets/", "");
                                                    InputStream is = am.open(assetName);
                                                    Bitmap btm = BitmapFactory.decodeStream(is);
                                                    is.close();
                                                    if (btm == null) {//注意这个地方，btm可能为null
                                                        image = null;
                                                    } else {
                                                        image = new UMImage(mActivity, btm);
                                                        // If the SDK cannot turn the bitmap into a file
                                                        // image, the image is dropped and the share
                                                        // continues without it.
                                                        if (image == null || image.asFileImage() == null) {
                                                            image = null;
                                                            Log.e(TAG, "权限不足,sdk获取不到图片");
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    //file not found
                                                }
                                            } else {
                                                // 判断文件是否存在
                                                File imgFile = new File(APP_INSTAGRAM_PARH);
                                                if (!imgFile.exists()) {
                                                    Log.e(TAG, "###instgram 要分享的本地图片不存在");
                                                } else {
                                                    Log.d(TAG, "----------instagram share image " + APP_INSTAGRAM_PARH);
                                                    try {
                                                        Bitmap btm = BitmapFactory.decodeFile(APP_INSTAGRAM_PARH);
                                                        if (btm == null) {//注意这个地方，btm可能为null
                                                            image = null;
                                                        } else {
                                                            image = new UMImage(mActivity, btm);
                                                            if (image == null || image.asFileImage() == null) {
                                                                image = null;
                                                                Log.e(TAG, "权限不足,sdk获取不到图片");
                                                            }
                                                        }
                                                    } catch (Exception e) {
                                                        //file not found
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // image can still be null here after any load failure, and it
                                    // is passed on as it is.
                                    pAction.withMedia(image);
                                    pAction.share();
                                } else {
                                    pAction.share();
                                }

                            } else if (share_media == SHARE_MEDIA.TWITTER) {
                                // isFirstOpen writes "isAuthorize" after the first successful
                                // Twitter sign-in. Until then a tap starts OAuth, and the share
                                // waits for umAuthListener.
                                boolean is_twitter = SharedUtil.getSp().getBoolean("isAuthorize", false);
                                if (!is_twitter) {
                                    mShareAPI.doOauthVerify(mActivity, SHARE_MEDIA.TWITTER, umAuthListener);
                                } else {
                                    pAction.share();
                                }

                            } else {
                                // QQ, QZONE, the WEIXIN family, SMS and EMAIL share the openShare
                                // content, with the text possibly cleared above.
                                pAction.share();
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Used only for the Twitter sign-in. Success records the flag and shares to Twitter. Failure
     * or cancel only shows a toast, so native code receives no completion for that tap.
     */
    private static UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Toast.makeText(mActivity.getApplicationContext(), "Authorize succeed", Toast.LENGTH_SHORT).show();
            // The flag is saved before sharing, so later Twitter taps skip the sign-in.
            isFirstOpen();
            pAction.setPlatform(SHARE_MEDIA.TWITTER)
                    .share();
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(mActivity.getApplicationContext(), "Authorize fail", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(mActivity.getApplicationContext(), "Authorize cancel", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Umeng result handler attached in openShare. It maps success, error and cancel to 200, 500
     * and 400, and uses the platform enum's toString as the name.
     */
    private static UMShareListener mSocialShareListener = new UMShareListener() {
        /**
         * 分享成功的回调
         *
         * @param platform 平台类型
         */
        @Override
        public void onResult(final SHARE_MEDIA platform) {
            Log.d(TAG, "UMShareListener onResult");
            runOnOpenGLThread(new Runnable() {
                @Override
                public void run() {
                    OnShareComplete(platform.toString(), 200, "");
                }
            });
        }

        /**
         * 分享失败的回调
         *
         * @param platform 平台类型
         * @param t        错误原因
         */
        @Override
        public void onError(final SHARE_MEDIA platform, final Throwable t) {
            Log.d(TAG, "UMShareListener onError=" + t.getMessage());
            // The toast shows the platform and the throwable's message, while native code receives
            // the throwable's full toString.
            Toast.makeText(mActivity, platform + " " + t.getMessage(), Toast.LENGTH_SHORT).show();
            runOnOpenGLThread(new Runnable() {
                @Override
                public void run() {
                    OnShareComplete(platform.toString(), 500, t.toString());
                }
            });
        }

        /**
         * 分享取消的回调
         *
         * @param platform 平台类型
         */
        @Override
        public void onCancel(final SHARE_MEDIA platform) {
            // The cancel toast joins the platform name and share_cancel with no separator in
            // between.
            Toast.makeText(mActivity, platform + share_cancel, Toast.LENGTH_SHORT).show();
            Log.d(TAG, "UMShareListener onCancel");
            runOnOpenGLThread(new Runnable() {
                @Override
                public void run() {
                    OnShareComplete(platform.toString(), 400, "");
                }
            });
        }
    };

    // Keeps only the platforms whose keys have been configured
    public static void selectPlatforms(SHARE_MEDIA[] lPlatforms) {
        // Fetches the Umeng API that the Twitter sign-in uses later. It needs mActivity, so it
        // must be called after initSocialSDK.
        mShareAPI = UMShareAPI.get(mActivity);
        share = SharedUtil.getInstance(mActivity);
        List<SHARE_MEDIA> cacheList = new ArrayList<>();
        // Filters mPlatformsList itself and stores the result back into it, so entries removed
        // once never return. Example: with only Facebook and QQ keys set, the 11 entries shrink to
        // QQ, QZONE, FACEBOOK, SMS and EMAIL, in that order.
        for (int i = 0; i < mPlatformsList.length; i++) {
            // Each clause lets through every platform except the one it names, so a platform is
            // kept unless its own flag is false. SMS and EMAIL have no clause and are always kept.
            if ((mPlatformsList[i] != SHARE_MEDIA.TWITTER || ENABLE_CONFIG_TWITTER)
                    && (mPlatformsList[i] != SHARE_MEDIA.FACEBOOK || ENABLE_CONFIG_FACEBOOK)
                    && (mPlatformsList[i] != SHARE_MEDIA.WEIXIN || ENABLE_CONFIG_WEIXIN)
                    && (mPlatformsList[i] != SHARE_MEDIA.WEIXIN_CIRCLE || ENABLE_CONFIG_WEIXIN)
                    && (mPlatformsList[i] != SHARE_MEDIA.WEIXIN_FAVORITE || ENABLE_CONFIG_WEIXIN)
                    && (mPlatformsList[i] != SHARE_MEDIA.SINA || ENABLE_CONFIG_SINA)
                    && (mPlatformsList[i] != SHARE_MEDIA.INSTAGRAM || ENABLE_CONFIG_INSTAGRAM)
                    && (mPlatformsList[i] != SHARE_MEDIA.QQ || ENABLE_CONFIG_QQ)
                    && (mPlatformsList[i] != SHARE_MEDIA.QZONE || ENABLE_CONFIG_QQ)) {
                cacheList.add(mPlatformsList[i]);
            }
        }
        SHARE_MEDIA[] platformsMedias = new SHARE_MEDIA[cacheList.size()];
        cacheList.toArray(platformsMedias);
        mPlatformsList = platformsMedias;
    }

    private static boolean isHasReadPhonePersion() {
        int readPhoneStatePermission = ContextCompat.checkSelfPermission(sContext,
                Manifest.permission.READ_PHONE_STATE);
        return readPhoneStatePermission == PackageManager.PERMISSION_GRANTED;
    }

    private static boolean isHasWritePersion() {
        int writeStoragePermission = ContextCompat.checkSelfPermission(sContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return writeStoragePermission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Shows a non-cancelable dialog whose OK button only closes it.
     */
    private static void showDialog(String string) {
        showMessageOK(string, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }

    /**
     * sContext is cast to Cocos2dxActivity here, so the context must be of that type.
     */
    private static void requestPermission(int num) {
        ActivityCompat.requestPermissions((Cocos2dxActivity) sContext,
                new String[]{Manifest.permission.READ_PHONE_STATE},
                num);
        Log.e("Platform", "+++++我可以执行这个方法我可以执行这个方法");
    }

    /**
     * Only the button can close the dialog. Its label is check_button, which is empty below API 23
     * or when the resource is missing.
     */
    private static void showMessageOK(String message, DialogInterface.OnClickListener okListener) {
        Dialog dialog = new AlertDialog.Builder(sContext)
                .setMessage(message)
                .setPositiveButton(check_button, okListener).create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static String getInfoByKey(String name) {
        // Looks up a string resource by name at run time and formats it with the app label as the
        // argument. For example, a resource "Welcome to %s" with the label "Demo" gives "Welcome
        // to Demo".
        int resId = sContext.getResources().getIdentifier(name, "string", sContext.getPackageName());
        if (resId > 0) {
            // A resource with no format specifier comes back unchanged, because String.format
            // ignores unused arguments. A missing resource gives an empty string.
            return String.format(sContext.getString(resId), getAppName());
        } else {
            return "";
        }
    }

    public static String getAppName() {
        String appName = "";
        try {
            // Falls back to an empty string if the package lookup fails.
            PackageInfo pkg = sContext.getPackageManager().getPackageInfo(sContext.getPackageName(), 0);
            appName = pkg.applicationInfo.loadLabel(sContext.getPackageManager()).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appName;
    }

    /**
     * Entry point, to be called before any other method here. sContext is set first because the
     * permission and resource helpers read it. mActivity is set only after all platform setters
     * have been called.
     */
    public static void initSocialSDK(final Context context) {
        sContext = context;
        share_success = ApplicationInfo.getInfoByKey("share_success");
        share_failure = ApplicationInfo.getInfoByKey("share_failure");
        share_cancel = ApplicationInfo.getInfoByKey("share_cancel");
        // On API 23 and above, READ_PHONE_STATE is requested only when the launch counter equals
        // FIRST_START and the permission is not yet granted. Every other branch just breaks.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            mShare = org.cocos2dx.lib.SharedUtil.getInstance(sContext);
            time = org.cocos2dx.lib.SharedUtil.getSp().getInt("time", 1);
            prompt_one = getInfoByKey("first_start_permission_prompt");
            prompt_two = getInfoByKey("second_start_permission_prompt");
            check_button = getInfoByKey("permission_prompt_check_button");
            switch (time) {
                case FIRST_START:
                    if (!isHasReadPhonePersion()) {
                        // requestPermission casts sContext, so a context of another type fails
                        // here with ClassCastException before the explicit type check further down
                        // is reached.
                        requestPermission(FIRST_REQUEST_CODE_ASK_PERMISSIONS);
                    } else {
                        if (!isHasWritePersion()) {
                            if (TextUtils.isEmpty(prompt_one)) {
                                break;
                            }
                        }
                    }
                    break;
                default:
                    break;
            }

        } else {
            //Build.VERSION.SDK_INT < 23;
            android.util.Log.d("UMSocialController", "编译版本小于23,运行游戏");
        }

        // The setters below post to the main looper. Their values and PlatformConfig keys take
        // effect 50 ms later, not when this method returns.
        setTargetUrl(ApplicationInfo.getStoreUrl());

        setAppTitle(ApplicationInfo.getApplicationName());

        // The Facebook and Instagram setters only toggle their flags. The QQ, WEIXIN, Twitter and
        // Sina setters also register their keys with PlatformConfig.
        setFacebookAppId(ApplicationInfo.getInfoByKey("facebook_app_id"));

        setTwitter(ApplicationInfo.getInfoByKey("twitter_app_key"), ApplicationInfo.getInfoByKey("twitter_app_secret"));

        setInstagram(ApplicationInfo.getInfoByKey("instagram_app_id"));

        setQQAndQzoneAppIdWithAppKey(ApplicationInfo.getInfoByKey("qq_app_id"), ApplicationInfo.getInfoByKey("qq_app_key"));

        setWeiXinAppId(ApplicationInfo.getInfoByKey("weixin_app_id"), ApplicationInfo.getInfoByKey("weiXin_app_secret"));

        setSinaWeibo(ApplicationInfo.getInfoByKey("sina_app_key"), ApplicationInfo.getInfoByKey("sina_app_secret"));

        // The context type is checked here, after sContext has been stored and the setters have
        // run.
        if (!(context instanceof Cocos2dxActivity)) {
            throw new IllegalArgumentException("initSocialSDK函数的activity参数必须设置为Cocos2dxActivity类型, 且不为null. ");
        }
        mActivity = (Cocos2dxActivity) context;

        Log.d(TAG, "---------- initSocialSDK" + mActivity);

        // Registers a listener that forwards every activity result to the Umeng API and, when one
        // is present, to the Facebook callback manager. If an exception is thrown, the listener
        // returns false.
        synchronized (UMSocialController.class) {
            // Add the OnActivityResultListener to activity.
            Cocos2dxHelper.addOnActivityResultListener(new PreferenceManager.OnActivityResultListener() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    boolean ret = true;
                    try {
                        // The Umeng API is fetched again for each result, so forwarding works even
                        // if selectPlatforms has not run.
                        mShareAPI = UMShareAPI.get(mActivity);
                        mShareAPI.onActivityResult(requestCode, resultCode, data);
                        if (m_facebook_callbackManager != null) m_facebook_callbackManager.onActivityResult(requestCode, resultCode, data);
                        ret = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("测试", e.getMessage());
                        ret = false;
                    }
                    return ret;
                }
            });
        }
    }

    /**
     * Makes two separate posts. The board is built on the main looper after 50 ms, while
     * OnShareOpen is queued on the GL thread straight away, so native code may learn of the open
     * before the board appears.
     */
    public static void openShare() {
        Log.e("Platform", "openShare");
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Relies on a Java assert, which fires only when assertions are enabled.
                checkActivity();
                UMImage image = null;
                // The image is resolved in this order: http(s) URL, then any path containing
                // "assets" read through AssetManager, then a plain file path. Any failure leaves
                // image null, and the share goes ahead without an image.
                if (!APP_IMAGE_PATH.isEmpty()) {
                    if (APP_IMAGE_PATH.startsWith("http://") || APP_IMAGE_PATH.startsWith("https://")) {
                        image = new UMImage(mActivity, APP_IMAGE_PATH);
                    } else {
                        //表示为路径(拷贝工程目录下assets底下路径)
                        if (APP_IMAGE_PATH.contains("assets")) {
                            try {
                                // 打开Assets目录下的文件
                                AssetManager am = mActivity.getAssets();
                                // For example, "assets/share.png" becomes the asset name
                                // "share.png".
                                String assetName = APP_IMAGE_PATH.replaceAll("assets/", "");
                                InputStream is = am.open(assetName);
                                Bitmap btm = BitmapFactory.decodeStream(is);
                                is.close();
                                if (btm == null) {//注意这个地方，btm可能为null
                                    image = null;
                                } else {
                                    image = new UMImage(mActivity, btm);
                                    if (image == null || image.asFileImage() == null) {
                                        image = null;
                                        Log.e(TAG, "权限不足,sdk获取不到图片");
                                    }
                                }

                            } catch (Exception e) {
                                //file not found
                            }
                        } else {
                            // 判断文件是否存在
                            File imgFile = new File(APP_IMAGE_PATH);
                            if (!imgFile.exists()) {
                                Log.e(TAG, "### 要分享的本地图片不存在");
                            } else {
                                Log.d(TAG, "---------- share image " + APP_IMAGE_PATH);
                                try {
                                    Bitmap btm = BitmapFactory.decodeFile(APP_IMAGE_PATH);
                                    if (btm == null) {//注意这个地方，btm可能为null
                                        image = null;
                                    } else {
                                        image = new UMImage(mActivity, btm);
                                        if (image == null || image.asFileImage() == null) {
                                            image = null;
                                            Log.e(TAG, "权限不足,sdk获取不到图片");
                                        }
                                    }

                                } catch (Exception e) {
                                    //file not found
                                }
                            }
                        }
                    }
                }

                Log.d(TAG, "---------- share start " + APP_CONTENT);
                //创建分享对象
                Log.e("Platform", "open");
                // A new ShareAction is created each time, so changes the board listener makes on
                // one tap never carry over to the next openShare.
                pAction = new ShareAction(mActivity);
                ShareContent shareContent = new ShareContent();
                shareContent.mText = APP_CONTENT;
                shareContent.mMedia = image;
                shareContent.mTitle = getAppTitle();
                shareContent.mTargetUrl = TARGET_URL;
                // The same title, text, image and URL are set twice: once through ShareContent and
                // again through the chained with-calls.
                pAction.setShareContent(shareContent);
                // Holds only enabled platforms once selectPlatforms has run. Otherwise the full
                // list of 11 is shown.
                pAction.setDisplayList(mPlatformsList);
                pAction.withTitle(getAppTitle()).withTargetUrl(TARGET_URL).withText(APP_CONTENT).setCallback(mSocialShareListener).
                        setShareboardclickCallback(mShareBoardlistener).withMedia(image).open();
            }
        });

        // Runs regardless of whether the board is later built successfully.
        runOnOpenGLThread(new Runnable() {
            @Override
            public void run() {
                OnShareOpen();
            }
        });
        Log.d(TAG, "@@@@ openShare");
    }

    /**
     * True only when an active network exists and reports CONNECTED. A network that is still
     * connecting counts as unavailable.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();    // 获取网络连接信息
        return (info != null && info.getState() == NetworkInfo.State.CONNECTED);
    }

    /**
     * Needs a current Facebook access token that includes "publish_actions". With no login it
     * returns false.
     */
    private static boolean hasPublishPermission() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null && accessToken.getPermissions().contains("publish_actions");
    }

    public static void setUmengAppkey(final String appkey) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "#### 设置umeng appkey :" + appkey);
                if (!TextUtils.isEmpty(appkey)) {
                }
            }
        });
    }

    /**
     * @param "text:the text to post"
     */
    public static void setShareContent(final String text) {
        // Posted to the main looper, so APP_CONTENT changes 50 ms later. Call this before
        // openShare so the board picks up the text.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "#### 设置分享文字内容 :" + text);
                APP_CONTENT = text;
            }
        });
    }

    /**
     * @param "imgName:the image name or path"
     */
    public static void setShareInstagramImageName(final String imgName) {
        // Posted like the other setters. The value is read only when an Instagram tap finds
        // APP_IMAGE_PATH empty.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "#### 设置intasgram图片路径 :" + imgName);
                APP_INSTAGRAM_PARH = imgName;
            }
        });
    }

    /**
     * @param "imgName:the image name or path"
     */
    public static void setShareImageName(final String imgName) {
        // Posted like the other setters. openShare and the Facebook paths read the value when they
        // run.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "#### 设置图片路径 :" + imgName);
                APP_IMAGE_PATH = imgName;
            }
        });
    }

    /**
     * @param "enable : enable sdk log"
     */
    protected static void setAndroidLogEnable(boolean flag) {
        // Takes effect at once, unlike the posted setters. It turns Umeng SDK logging and its
        // toast tips on or off together.
        Log.e(TAG, "### 是否开启log : " + flag);
        com.umeng.socialize.utils.Log.LOG = flag;
        Config.IsToastTip = flag;
    }

    /**
     * @param "targetURL:the target Url"
     */
    public static void setTargetUrl(final String targetUrl) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // An empty or null URL is ignored, and the previous value or the default is kept.
                if (!TextUtils.isEmpty(targetUrl)) {
                    TARGET_URL = targetUrl;
                }
                Log.d(TAG, "### target url : " + TARGET_URL);
            }
        });
    }

    // internal api
    // Here we define some private functions.
    private static void runOnOpenGLThread(Runnable runnable) {
        // Without an activity the runnable is dropped silently, as happens after cleanup.
        if (mActivity != null) {
            mActivity.runOnGLThread(runnable);
        }
    }

    private static void runOnMainThread(Runnable runnable) {
        // Every main-thread post waits DELAY_MS. Posts with the same delay run in the order they
        // were posted.
        mSDKHandler.postDelayed(runnable, DELAY_MS);
    }

    public static void checkActivity() {
        // When assertions are disabled, a null activity passes this check.
        assert (mActivity != null) : "在CCUMSocialController类中, mActivity为null.";
    }

    public static void cleanup() {
        // The activity is cleared only after the post delay, so callbacks that arrive within those
        // 50 ms can still reach native code.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mActivity = null;
                Log.d(TAG, "@@@@ cleanup");
            }
        });
    }

    /**
     * @param "appid:qq appid"
     * @param "appKey:qq appKey"
     */
    public static void setQQAndQzoneAppIdWithAppKey(final String appid, final String appKey) {
        // Both values must be non-empty to enable QQ and QZONE together. A later call with empty
        // values turns the flag off but does not remove keys already given to PlatformConfig.
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(appKey)) {
            ENABLE_CONFIG_QQ = false;
            Log.d(TAG, "setQQAppId ENABLE_CONFIG_QQ = " + ENABLE_CONFIG_QQ);
        } else {
            ENABLE_CONFIG_QQ = true;
            Log.d(TAG, "setWeiXinAppId ENABLE_CONFIG_QQ = " + ENABLE_CONFIG_QQ);
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    PlatformConfig.setQQZone(appid, appKey);
                }
            });
        }
    }

    /**
     * @param "appid:appid"
     * @param "appsecret:appsecret"
     */
    public static void setWeiXinAppId(final String appid, final String appsecret) {
        // A single key pair enables all three WEIXIN board entries.
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(appsecret)) {
            ENABLE_CONFIG_WEIXIN = false;
            Log.d(TAG, "setWeiXinAppId ENABLE_CONFIG_WEIXIN = " + ENABLE_CONFIG_WEIXIN);
        } else {
            ENABLE_CONFIG_WEIXIN = true;
            Log.d(TAG, "setWeiXinAppId ENABLE_CONFIG_WEIXIN = " + ENABLE_CONFIG_WEIXIN);
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    PlatformConfig.setWeixin(appid, appsecret);
                }
            });
        }
    }

    /**
     * @param "appid:facebook appid"
     */
    public static void setFacebookAppId(String appid) {
        // Only sets the flag. The Facebook SDK itself is set up lazily by initFaceBook on the
        // first custom share.
        if (TextUtils.isEmpty(appid)) {
            ENABLE_CONFIG_FACEBOOK = false;
            Log.d(TAG, "setFacebookAppId ENABLE_CONFIG_FACEBOOK = " + ENABLE_CONFIG_FACEBOOK);
        } else {
            ENABLE_CONFIG_FACEBOOK = true;
            Log.d(TAG, "setFacebookAppId ENABLE_CONFIG_FACEBOOK = " + ENABLE_CONFIG_FACEBOOK);
        }
    }

    /**
     * @param "appid:twitter appid"
     */
    public static void setTwitter(final String appid, final String appsecret) {
        // The secret is required as well as the key for Twitter to be enabled.
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(appsecret)) {
            ENABLE_CONFIG_TWITTER = false;
            Log.d(TAG, "setTwitter ENABLE_CONFIG_TWITTER = " + ENABLE_CONFIG_TWITTER);
        } else {
            ENABLE_CONFIG_TWITTER = true;
            Log.d(TAG, "setTwitter ENABLE_CONFIG_TWITTER = " + ENABLE_CONFIG_TWITTER);
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    PlatformConfig.setTwitter(appid, appsecret);
                }
            });
        }
    }

    /**
     * @param "appkey:sina appkey"
     * @param "appsecret:sina appsecret"
     */
    public static void setSinaWeibo(final String appkey, final String appsecret) {
        if (TextUtils.isEmpty(appkey) || TextUtils.isEmpty(appsecret)) {
            ENABLE_CONFIG_SINA = false;
            Log.d(TAG, "setSinaWeibo ENABLE_CONFIG_SINA = " + ENABLE_CONFIG_SINA);
        } else {
            ENABLE_CONFIG_SINA = true;
            Log.d(TAG, "setSinaWeibo ENABLE_CONFIG_SINA = " + ENABLE_CONFIG_SINA);
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    PlatformConfig.setSinaWeibo(appkey, appsecret);
                }
            });
        }
    }

    /**
     * @param "appid:Instagram appid"
     */
    public static void setInstagram(String appid) {
        // Only toggles the flag; no keys are registered here.
        if (TextUtils.isEmpty(appid)) {
            ENABLE_CONFIG_INSTAGRAM = false;
            Log.d(TAG, "setInstagram ENABLE_CONFIG_INSTAGRAM = " + ENABLE_CONFIG_INSTAGRAM);
        } else {
            ENABLE_CONFIG_INSTAGRAM = true;
            Log.d(TAG, "setInstagram ENABLE_CONFIG_INSTAGRAM = " + ENABLE_CONFIG_INSTAGRAM);
        }
    }

    /**
     * @param "appTitle: the app title"
     */
    public static void setAppTitle(final String apptitle) {
        // An empty title is accepted and makes getAppTitle fall back to the application name.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                APP_TITLE = apptitle;
                Log.d(TAG, "### app title = " + apptitle);
            }
        });
    }

    public static String getAppTitle() {
        // Only the empty string triggers the fallback. A null title set through setAppTitle would
        // throw here.
        if (APP_TITLE.equals("")) {
            Log.i(TAG, "app title为空，读取应用lable");
            return ApplicationInfo.getApplicationName();
        }
        return APP_TITLE;
    }

    /**
     * The board listener reads this at tap time, so a change made after openShare still applies to
     * an open board once the post has run.
     */
    public static void setTencentShareMode(final int ModeType) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SHARE_MODE = ModeType;
            }
        });
    }

    /**
     * Only ABSENT and UNKNOWN count as having no SIM. Locked or not-ready states return true.
     */
    public static boolean hasSimCard(Context context) {
        TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int simState = telMgr.getSimState();
        boolean result = true;
        switch (simState) {
            case TelephonyManager.SIM_STATE_ABSENT:
                result = false; // 没有SIM卡
                break;
            case TelephonyManager.SIM_STATE_UNKNOWN:
                result = false;
                break;
        }
        return result;
    }

    /**
     * Saves the Twitter sign-in flag with a synchronous commit, so the very next tap sees it.
     */
    public static void isFirstOpen() {
        SharedUtil.getInstance(mActivity);
        SharedPreferences.Editor editor = SharedUtil.getSp().edit();
        editor.putBoolean("isAuthorize", true);
        editor.commit();
    }

    /**
     * Shares a link made of the title, the text and TARGET_URL. The dialog is preferred. Failing
     * that, ShareApi posts directly when publish permission exists and reports through
     * mShareCallback. With neither, only a log line is written and native code hears nothing.
     */
    private static void shareToFaceBook() {
        Log.d(TAG, "shareToFaceBook ShareLinkContent");
        initFaceBook();
        ShareLinkContent linkContent = new ShareLinkContent.Builder()
                .setContentTitle(getAppTitle())
                .setContentDescription(APP_CONTENT)
                .setContentUrl(Uri.parse(TARGET_URL))
                .build();
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            Log.d(TAG, "m_facebook_shareDialog show");
            UMMobclickController.event("FacebookShare_Start", null);
            // The dialog is null when Facebook is not enabled, and in that case nothing is shown.
            if (m_facebook_shareDialog != null)
                m_facebook_shareDialog.show(linkContent);

        } else if (hasPublishPermission()) {
            // The user is already approved
            // pending call Share Api
            ShareApi.share(linkContent, mShareCallback);
        } else {
            Log.d(TAG, "m_facebook_shareDialog can't show");
        }
    }

    /**
     * Builds one photo from APP_IMAGE_PATH using the same three forms as openShare. Any load
     * failure leaves the photo null.
     */
    private static void sharePhotoToFaceBook() {
        Log.d(TAG, "shareToFaceBook sharePhotoToFaceBook");
        initFaceBook();
        SharePhoto photo = null;
        if (!TextUtils.isEmpty(APP_IMAGE_PATH)) {
            // A URL is handed to Facebook as an image URI rather than being decoded here.
            if (APP_IMAGE_PATH.startsWith("http://") || APP_IMAGE_PATH.startsWith("https://")) {
                photo = new SharePhoto.Builder().setImageUrl(Uri.parse(APP_IMAGE_PATH)).build();
            } else {
                //表示为路径(拷贝工程目录下assets底下路径)
                if (APP_IMAGE_PATH.contains("assets")) {
                    try {
                        // 打开Assets目录下的文件
                        Log.e(TAG, "photo assets》》》");
                        AssetManager am = mActivity.getAssets();
                        String assetName = APP_IMAGE_PATH.replaceAll("assets/", "");
                        InputStream is = am.open(assetName);
                        Bitmap bitmap = BitmapFactory.decodeStream(is);
                        is.close();
                        if (bitmap != null) {
                            photo = new SharePhoto.Builder().setBitmap(bitmap).build();
                        } else {
                            Log.e(TAG, "BitmapFactory.decodeFile error");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(TAG, e.getMessage());
                        //file not found
                    }
                } else {
                    // 判断文件是否存在
                    File imgFile = new File(APP_IMAGE_PATH);
                    if (!imgFile.exists()) {
                        Log.e(TAG, "### 要分享的本地图片不存在");
                    } else {
                        Log.d(TAG, "---------- share facebook image " + APP_IMAGE_PATH);
                        Bitmap bitmap = BitmapFactory.decodeFile(APP_IMAGE_PATH);
                        if (bitmap != null) {
                            photo = new SharePhoto.Builder().setBitmap(bitmap).build();
                        } else {
                            Log.e(TAG, "BitmapFactory.decodeFile error");
                        }
                    }
                }
            }
        }
        // The content stays null when no photo could be built.
        SharePhotoContent sharePhotoContent = null;
        if (photo != null)
            sharePhotoContent = new SharePhotoContent.Builder()
                    .addPhoto(photo)
                    .build();
        // When the dialog can show but no photo was built, mShareCallback receives "no photo to
        // share", which reaches native code as error 500.
        if (ShareDialog.canShow(SharePhotoContent.class)) {
            Log.d(TAG, "m_facebook_shareDialog show");
            UMMobclickController.event("FacebookShare_Start", null);
            if (m_facebook_shareDialog != null && sharePhotoContent != null)
                m_facebook_shareDialog.show(sharePhotoContent);
            else if (sharePhotoContent == null)
                mShareCallback.onError(new FacebookException("no photo to share"));

        } else if (hasPublishPermission()) {
            // The user is already approved
            // pending call Share Api
            if (sharePhotoContent != null) {
                // This path uses its own CallbackManager and an inline callback that sends the
                // same 200, 400 and 500 codes and analytics events as mShareCallback.
                callbackManager = CallbackManager.Factory.create();
                ShareDialog shareDialog = new ShareDialog(mActivity);
                shareDialog.show(sharePhotoContent);
                shareDialog.registerCallback(callbackManager,
                        new FacebookCallback<Sharer.Result>() {
                            @Override
                            public void onSuccess(final Sharer.Result result) {
                                Log.d(TAG, "m_facebook_shareDialog onSuccess=" + result.toString());
                                Log.d(TAG, "m_facebook_shareDialog onSuccess=" + result.getPostId());
                                UMMobclickController.event("FacebookShare_Success", null);
                                runOnOpenGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        OnShareComplete("facebook", 200, result.toString());
                                    }
                                });
                            }

                            @Override
                            public void onCancel() {
                                Log.d(TAG, "m_facebook_shareDialog onCancel");
                                UMMobclickController.event("FacebookShare_Cancel", null);
                                runOnOpenGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        OnShareComplete("facebook", 400, "");
                                    }
                                });
                            }

                            @Override
                            public void onError(final FacebookException e) {
                                Log.d(TAG, "m_facebook_shareDialog onError=" + e.toString());
                                UMMobclickController.event("FacebookShare_Error", null);
                                runOnOpenGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        OnShareComplete("facebook", 500, e.toString());
                                    }
                                });
                            }
                        });
            }
        } else {
            // With neither the dialog nor publish permission available, it falls back to
            // shareToFaceBook, which can itself end with nothing reported.
            Log.d(TAG, "m_facebook_shareDialog can't show");
            shareToFaceBook();
        }
    }

    /**
     * Open Graph variant. It wraps the title, the text and an optional photo in a game object,
     * attaches that object to a play action, and uses "game" as the preview property.
     */
    private static void shareToFaceBook2() {
        Log.d(TAG, "shareToFaceBook ShareOpenGraphContent");
        initFaceBook();
        ShareOpenGraphObject.Builder objectBuilder = new ShareOpenGraphObject.Builder()
                .putString("og:type", "fb_sample_rps:game")
                .putString("og:title", getAppTitle())
                .putString("og:description", APP_CONTENT);

        SharePhoto photo = null;
        if (!TextUtils.isEmpty(APP_IMAGE_PATH)) {
            if (APP_IMAGE_PATH.startsWith("http://") || APP_IMAGE_PATH.startsWith("https://")) {
                photo = new SharePhoto.Builder().setImageUrl(Uri.parse(APP_IMAGE_PATH)).build();
            } else {
                //表示为路径(拷贝工程目录下assets底下路径)
                if (APP_IMAGE_PATH.contains("assets")) {
                    try {
                        // 打开Assets目录下的文件
                        AssetManager am = mActivity.getAssets();
                        String assetName = APP_IMAGE_PATH.replaceAll("assets/", "");
                        InputStream is = am.open(assetName);
                        Bitmap bitmap = BitmapFactory.decodeStream(is);
                        is.close();
                        if (bitmap != null) {
                            photo = new SharePhoto.Builder().setBitmap(bitmap).build();
                        } else {
                            Log.e(TAG, "BitmapFactory.decodeFile error");
                        }

                    } catch (Exception e) {
                        //file not found
                    }
                } else {
                    // 判断文件是否存在
                    File imgFile = new File(APP_IMAGE_PATH);
                    if (!imgFile.exists()) {
                        Log.e(TAG, "### 要分享的本地图片不存在");
                    } else {
                        Log.d(TAG, "---------- share facebook image " + APP_IMAGE_PATH);
                        Bitmap bitmap = BitmapFactory.decodeFile(APP_IMAGE_PATH);
                        if (bitmap != null) {
                            photo = new SharePhoto.Builder().setBitmap(bitmap).build();
                        } else {
                            Log.e(TAG, "BitmapFactory.decodeFile error");
                        }
                    }
                }
            }
        }
        // The photo is attached only when one was built. Otherwise the object carries just its
        // type, title and description.
        if (photo != null) {
            objectBuilder.putPhoto("image", photo);
        }

        // The object is added under the key "game", which must match the preview property name set
        // below.
        ShareOpenGraphAction action = new ShareOpenGraphAction.Builder()
                .setActionType("fb_sample_rps:play")
                .putObject("game", objectBuilder.build())
                .build();
        ShareOpenGraphContent openGraphContent = new ShareOpenGraphContent.Builder()
                .setPreviewPropertyName("game")
                .setAction(action)
                .build();

        // Calls the dialog directly, so the dialog must already exist; that is the case only if
        // Facebook was enabled when initFaceBook ran.
        if (ShareDialog.canShow(ShareOpenGraphContent.class)) {
            Log.d(TAG, "m_facebook_shareDialog show");
            m_facebook_shareDialog.show(openGraphContent);
        } else if (hasPublishPermission()) {
            // The user is already approved
            // pending call Share Api
            ShareApi.share(openGraphContent, mShareCallback);
        } else {
            Log.d(TAG, "m_facebook_shareDialog can't show");
        }
    }
}
