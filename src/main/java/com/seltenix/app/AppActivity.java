/*
 * Main Cocos2d-x activity that ties the ad, social, ad-push and Google Play SDKs to the Android
 * lifecycle. onCreate sets up logging, sharing platforms, the ad-push agent, Protocol and the
 * leaderboard, and the later lifecycle callbacks forward to whichever of these need them. onStop
 * records whether the app went to the background so that onRestart can decide whether to show ad
 * push again. The back key is intercepted for an exit dialog and never passed on.
 */
package com.seltenix.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.seltenix.adpush.AdpushAgent;
import com.seltenix.adpush.ScreenListener;
import com.seltenix.advertisement.Protocol;
import com.seltenix.frame.ui.ActivityManager;
import com.seltenix.frame.utils.Log;
import com.seltenix.frame.utils.SystemUtils;
import com.umeng.social.UMSocialController;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.cocos2dx.lib.ApplicationInfo;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxWebViewHelper;

public class AppActivity extends Cocos2dxActivity{
    /**
     * Static, so its value outlives a single activity instance. initSDK sets it from the
     * "adpush_noshow_in_startup" app setting.
     */
    static boolean s_bShowAdpushInStartup = true;
    /**
     * Written in onStop and read in onRestart.
     */
    private boolean m_bBackground = false;//标记是否切到后台了( true为切到后台)
    GooglePlayLeaderboard leaderBoard;
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        Log.init(this, "DEBUG");
        ActivityManager.getInstance().addActivity(this);
        // 设置多点触摸
        setEnabledMultiTouch(true);
        initUmeng();
        initSDK();
        Protocol.onCreate();
        // Must be assigned here, because onStart, onStop and onActivityResult call it.
        leaderBoard = GooglePlayLeaderboard.getInstance(this);
        leaderBoard.onCreate();
        Log.i("AppActivity","编译Simple_gp库-------------XYZ");
    }

    protected void initUmeng(){
        UMSocialController.initSocialSDK(this);
        SHARE_MEDIA[] platforms = new SHARE_MEDIA[]{SHARE_MEDIA.FACEBOOK, SHARE_MEDIA.TWITTER, SHARE_MEDIA.SMS, SHARE_MEDIA.EMAIL, SHARE_MEDIA.SINA}; // 需要显示的平台
        UMSocialController.selectPlatforms(platforms);
    }

    protected void initSDK(){
        // Only the exact value "true" turns off ad push at startup; any other value keeps it on.
        s_bShowAdpushInStartup = ! ApplicationInfo.getInfoByKey("adpush_noshow_in_startup").equals("true");
        Log.d("AppActivity", "s_bShowAdpushInStartup = " + String.valueOf(s_bShowAdpushInStartup));

        AdpushAgent.getInstance().onCreate(this);
        if(s_bShowAdpushInStartup){
            AdpushAgent.getInstance().displayAdpush();
        }

        if(GooglePlayHelper.checkPlayServices(this)){
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Ad push is shown again only if the last onStop did not find the app in the background
        // according to SystemUtils.isBackground.
        if(!m_bBackground && s_bShowAdpushInStartup){
            AdpushAgent.getInstance().displayAdpush();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Protocol.onStart();
        leaderBoard.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();
        Protocol.onStop();
        // 标记后台 m_bBackground
        m_bBackground = SystemUtils.isBackground(this);
        // Runs after m_bBackground is updated; onResume sends the same status change.
        Protocol.OnChangeActivityStatus(this);
        leaderBoard.onStop();
    }

    @Override
    protected void onDestroy() {
        ScreenListener.unregisterListener(this);
        super.onDestroy();
        Protocol.onDestroy();
        AdpushAgent.getInstance().onDestroy();
        GooglePlayHelper.onDestroy();
    }

    public void pauseGameByDialog() {
        onRealPause();
    }

    /**
     * Calls super.onRealResume directly, which skips this class's ad-push check, so the game
     * resumes even while ad push is displayed.
     */
    public void resumeGameByDialog(){
        super.onRealResume();
    }

    @Override
    public void onRealResume(){
        super.onRealResume();
        // Pauses again right after resuming while ad push is on screen, which keeps the game
        // paused beneath it.
        if(AdpushAgent.getInstance().isDisplayAdpush()){
            onRealPause();
        }
    }
    @Override
    public void onRealPause() {
        super.onRealPause();

    }
    @Override
    protected void onResume() {
        super.onResume();
        Protocol.onResume();
        Protocol.OnChangeActivityStatus(this);
        AdpushAgent.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Protocol.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The leaderboard sees every result, but super receives it only when GooglePlayHelper does
        // not handle it.
        leaderBoard.onActivityResult(requestCode,resultCode,data);
        if (!GooglePlayHelper.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    @Override
    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent calls return it instead of the launch
        // intent.
        setIntent(intent);
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event){
        // A back press opens the exit dialog unless
        // Cocos2dxWebViewHelper.isSetWeviewHiddenSuccess() returns true.
        if(event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            if(!Cocos2dxWebViewHelper.isSetWeviewHiddenSuccess()){
                Log.d("oneline.AppActivity", "---------- getExitDialog ");
                AdpushAgent.getInstance().getExitDialog();
            }
        }
        // Every back key event, both down and up, returns false without reaching super; all other
        // keys are dispatched normally.
        return event.getKeyCode() != KeyEvent.KEYCODE_BACK && super.dispatchKeyEvent(event);
    }



}
