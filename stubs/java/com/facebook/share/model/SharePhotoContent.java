// Stand-in for the Facebook share SDK's SharePhotoContent (not available here): photos to share.
package com.facebook.share.model;

import android.content.Intent;
import android.os.Parcelable;

import java.util.ArrayList;

public final class SharePhotoContent extends ShareContent {
    private final ArrayList<Parcelable> mPhotos;

    private SharePhotoContent(ArrayList<Parcelable> photos) {
        mPhotos = photos;
    }

    @Override
    public Intent toIntent() {
        // Not in the real class: the photos go out as a multiple-item image send intent.
        return new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, mPhotos);
    }

    public static class Builder {
        private final ArrayList<Parcelable> mPhotos = new ArrayList<>();

        public Builder addPhoto(SharePhoto photo) {
            mPhotos.add(photo.asParcelable());
            return this;
        }

        public SharePhotoContent build() {
            return new SharePhotoContent(mPhotos);
        }
    }
}
