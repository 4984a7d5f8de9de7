// Stand-in for the Umeng share SDK's ShareAction (not available here): the share board (a list dialog of the
// platforms) and the share itself, which starts the platform's share screen with the content.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {
    private final Activity mActivity;
    private SHARE_MEDIA mPlatform;
    private SHARE_MEDIA[] mDisplayList = SHARE_MEDIA.values();
    private String mText = "";
    private String mTitle = "";
    private String mTargetUrl = "";
    private UMImage mMedia;
    private UMShareListener mListener;
    private ShareBoardlistener mBoardListener;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction setShareContent(ShareContent content) {
        mText = content.mText;
        mMedia = content.mMedia;
        mTitle = content.mTitle;
        mTargetUrl = content.mTargetUrl;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        mDisplayList = platforms;
        return this;
    }

    public ShareAction withText(String text) {
        mText = text;
        return this;
    }

    public ShareAction withTitle(String title) {
        mTitle = title;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        mTargetUrl = targetUrl;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        mMedia = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        mBoardListener = listener;
        return this;
    }

    /**
     * Lists the enum names in a plain AlertDialog, where Umeng draws its own share board with
     * platform icons.
     */
    public void open() {
        String[] names = new String[mDisplayList.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = mDisplayList[i].toString();
        }
        new AlertDialog.Builder(mActivity).setItems(names, (dialog, which) -> {
            SHARE_MEDIA platform = mDisplayList[which];
            if (mBoardListener != null) {
                mBoardListener.onclick(new SnsPlatform(platform), platform);
            } else {
                setPlatform(platform).share();
            }
        }).show();
    }

    /**
     * Instead of Umeng's per-platform SDK calls, this goes through Android send intents: SMS as
     * smsto:, email as message/rfc822, others to the platform app's package, with any image as
     * EXTRA_STREAM.
     */
    public void share() {
        if (!PlatformConfig.isConfigured(mPlatform)) {
            mListener.onError(mPlatform, new Throwable("no app key set for " + mPlatform));
            return;
        }
        String body = (mText == null ? "" : mText) + (mTargetUrl == null ? "" : " " + mTargetUrl);
        Uri image = mMedia == null ? null : mMedia.toUri();
        Intent intent;
        if (mPlatform == SHARE_MEDIA.SMS) {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")).putExtra("sms_body", body.trim());
        } else {
            intent = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_SUBJECT, mTitle)
                    .putExtra(Intent.EXTRA_TEXT, body.trim())
                    .setType(mPlatform == SHARE_MEDIA.EMAIL ? "message/rfc822" : image == null ? "text/plain" : "image/*");
            if (image != null) {
                intent.putExtra(Intent.EXTRA_STREAM, image);
            }
            intent.setPackage(mPlatform.getPackage());
        }
        UMShareAPI.get(mActivity).share(mActivity, mPlatform, intent, mListener);
    }
}
