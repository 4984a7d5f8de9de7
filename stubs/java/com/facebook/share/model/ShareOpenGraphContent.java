// Stand-in for the Facebook share SDK's ShareOpenGraphContent (not available here): an Open Graph action to share.
package com.facebook.share.model;

import android.content.Intent;

public final class ShareOpenGraphContent extends ShareContent {
    private final Builder mValues;

    private ShareOpenGraphContent(Builder builder) {
        mValues = builder;
    }

    @Override
    public Intent toIntent() {
        // Not in the real class: the preview name and the action's bundle go out as plain-text
        // send intent extras.
        return new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra("preview_property_name", mValues.mPreviewPropertyName)
                .putExtra("action", mValues.mAction.mValues);
    }

    public static class Builder {
        private String mPreviewPropertyName;
        private ShareOpenGraphAction mAction;

        public Builder setPreviewPropertyName(String name) {
            mPreviewPropertyName = name;
            return this;
        }

        public Builder setAction(ShareOpenGraphAction action) {
            mAction = action;
            return this;
        }

        public ShareOpenGraphContent build() {
            return new ShareOpenGraphContent(this);
        }
    }
}
