// Stand-in for the Facebook share SDK's ShareApi (not available here): posting through the Graph API needs a
// Facebook login and the Graph server, neither of which is here, so the share ends in an error.
package com.facebook.share;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareContent;

public final class ShareApi {
    /**
     * Always errors; the real call posts through Graph.
     */
    public static void share(ShareContent content, FacebookCallback<Sharer.Result> callback) {
        callback.onError(new FacebookException("sharing through the Graph API needs a Facebook login"));
    }
}
