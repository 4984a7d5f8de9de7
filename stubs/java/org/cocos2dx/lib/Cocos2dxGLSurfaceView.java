// Stand-in for the cocos2d-x engine's Cocos2dxGLSurfaceView (there is no renderer here): a plain
// view that tells the size-change listener when its size changes.
package org.cocos2dx.lib;

import android.content.Context;
import android.view.View;

public class Cocos2dxGLSurfaceView extends View {
    private static Cocos2dxGLSurfaceView sInstance;
    private Cocos2dMySizeChangeListenr mSizeChangeListener;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        sInstance = this;
    }

    public static Cocos2dxGLSurfaceView getInstance() {
        return sInstance;
    }

    public void setCocos2dMySizeChangeListenr(Cocos2dMySizeChangeListenr listener) {
        mSizeChangeListener = listener;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mSizeChangeListener != null) {
            mSizeChangeListener.onMySizeChanged();
        }
    }
}
