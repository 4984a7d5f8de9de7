// Stand-in for the Facebook share SDK's ShareOpenGraphObject (not available here): the named values of an Open Graph object.
package com.facebook.share.model;

import android.os.Bundle;

public final class ShareOpenGraphObject {
    final Bundle mValues;

    private ShareOpenGraphObject(Bundle values) {
        mValues = values;
    }

    public static class Builder {
        private final Bundle mValues = new Bundle();

        public Builder putString(String key, String value) {
            mValues.putString(key, value);
            return this;
        }

        public Builder putPhoto(String key, SharePhoto photo) {
            mValues.putParcelable(key, photo.asParcelable());
            return this;
        }

        public ShareOpenGraphObject build() {
            return new ShareOpenGraphObject(mValues);
        }
    }
}
