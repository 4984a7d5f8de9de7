// Stand-in for the Facebook share SDK's ShareLinkContent (not available here): a link with a title and a description.
package com.facebook.share.model;

import android.content.Intent;
import android.net.Uri;

public final class ShareLinkContent extends ShareContent {
    private final Builder mValues;

    private ShareLinkContent(Builder builder) {
        mValues = builder;
    }

    @Override
    public Intent toIntent() {
        // Not in the real class: here the link becomes a plain-text send, with the description and
        // URL joined by a space.
        return new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_SUBJECT, mValues.mTitle)
                .putExtra(Intent.EXTRA_TEXT, mValues.mDescription + " " + mValues.mUrl);
    }

    public static class Builder {
        private String mTitle;
        private String mDescription;
        private Uri mUrl;

        public Builder setContentTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setContentDescription(String description) {
            mDescription = description;
            return this;
        }

        public Builder setContentUrl(Uri url) {
            mUrl = url;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(this);
        }
    }
}
