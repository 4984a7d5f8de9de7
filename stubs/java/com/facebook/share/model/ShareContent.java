// Stand-in for the Facebook share SDK's ShareContent (not available here): what a share carries, as the
// intent of the share screen.
package com.facebook.share.model;

import android.content.Intent;

public abstract class ShareContent {
    public abstract Intent toIntent();
}
