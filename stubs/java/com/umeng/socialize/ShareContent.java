// Stand-in for the Umeng share SDK's ShareContent (not available here): what a share carries.
package com.umeng.socialize;

import com.umeng.socialize.media.UMImage;

public class ShareContent {
    public String mText;
    public UMImage mMedia;
    public String mTitle;
    public String mTargetUrl;
}
