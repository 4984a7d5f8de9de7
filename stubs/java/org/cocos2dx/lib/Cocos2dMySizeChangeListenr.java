// Stand-in for the cocos2d-x engine's size-change listener of Cocos2dxGLSurfaceView.
package org.cocos2dx.lib;

public interface Cocos2dMySizeChangeListenr {
    void onMySizeChanged();
}
