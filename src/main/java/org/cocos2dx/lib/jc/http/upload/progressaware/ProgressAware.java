/*
 * Contract for a progress display that wraps a View and exposes its progress, visibility, id and
 * collected state.
 */
package org.cocos2dx.lib.jc.http.upload.progressaware;

import android.view.View;

public interface ProgressAware {

    boolean isCollected();

    boolean setProgress(int progress);

    void setVisibility(int visibility);

    int getId();

    View getWrappedView();
}
