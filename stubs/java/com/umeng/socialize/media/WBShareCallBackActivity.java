// Stand-in for the Umeng share SDK's Sina Weibo callback activity (not available here): Weibo comes back here
// after a share with its answer code (0 done, 1 cancelled, else failed), handed on to UMShareAPI.
package com.umeng.socialize.media;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.umeng.socialize.UMShareAPI;

public class WBShareCallBackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int code = getIntent().getIntExtra("_weibo_resp_errcode", 2);
        UMShareAPI.get(this).onActivityResult(UMShareAPI.REQUEST_SHARE,
                code == 0 ? RESULT_OK : code == 1 ? RESULT_CANCELED : RESULT_FIRST_USER,
                new Intent().putExtra("error", getIntent().getStringExtra("_weibo_resp_errstr")));
        finish();
    }
}
