// Stand-in for the Umeng share SDK's SnsPlatform (not available here): a platform's entry on the share board.
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SnsPlatform {
    public final String mKeyword;

    public SnsPlatform(SHARE_MEDIA platform) {
        mKeyword = platform.toString();
    }
}
