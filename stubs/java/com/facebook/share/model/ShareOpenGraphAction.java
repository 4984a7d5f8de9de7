// Stand-in for the Facebook share SDK's ShareOpenGraphAction (not available here): an action type and its objects.
package com.facebook.share.model;

import android.os.Bundle;

public final class ShareOpenGraphAction {
    final Bundle mValues;

    private ShareOpenGraphAction(Bundle values) {
        mValues = values;
    }

    public static class Builder {
        private final Bundle mValues = new Bundle();

        public Builder setActionType(String actionType) {
            mValues.putString("og:type", actionType);
            return this;
        }

        public Builder putObject(String key, ShareOpenGraphObject object) {
            mValues.putBundle(key, object.mValues);
            return this;
        }

        public ShareOpenGraphAction build() {
            return new ShareOpenGraphAction(mValues);
        }
    }
}
