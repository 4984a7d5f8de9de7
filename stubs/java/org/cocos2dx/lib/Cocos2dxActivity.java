// Stand-in for the cocos2d-x engine's Cocos2dxActivity (the engine is not here): an Activity that
// registers itself with Cocos2dxHelper and shows a Cocos2dxGLSurfaceView; GL work runs on the main looper.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxActivity extends Activity {
    public static boolean isNeedCustomOrition = false;
    public static boolean customOrition = false;
    private static Cocos2dxActivity sContext;
    protected Cocos2dxGLSurfaceView mGLSurfaceView;

    public static Context getContext() {
        return sContext;
    }

    public static int getWindowsWidth() {
        return windowSize().x;
    }

    public static int getWindowsHeight() {
        return windowSize().y;
    }

    private static Point windowSize() {
        Point size = new Point();
        sContext.getWindowManager().getDefaultDisplay().getSize(size);
        return size;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        Cocos2dxHelper.init(this);
        // The engine's onCreate also loads the native libraries and gives the view a renderer;
        // here the view draws nothing.
        mGLSurfaceView = new Cocos2dxGLSurfaceView(this);
        setContentView(mGLSurfaceView);
    }

    public void setEnabledMultiTouch(boolean enabled) {
        // touches reach no renderer here
    }

    public void runOnGLThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        onRealResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        onRealPause();
    }

    public void onRealResume() {
        mGLSurfaceView.onResume();
    }

    public void onRealPause() {
        mGLSurfaceView.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Cocos2dxHelper.onActivityResult(requestCode, resultCode, data);
    }
}
