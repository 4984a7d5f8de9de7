// Stand-in for the cocos2d-x engine's Cocos2dxWebViewHelper (no engine web views here): with no web
// view showing, there is none to hide, so the back key is never taken by one.
package org.cocos2dx.lib;

public class Cocos2dxWebViewHelper {
    public static boolean isSetWeviewHiddenSuccess() {
        return false;
    }
}
