/*
 * Callback interface for screen-on, screen-off and user-present events.
 */
package com.seltenix.adpush;

public interface ScreenStateListener {
	public void onScreenOn();
	public void onScreenOff();
	public void onUserPresent();
}
