/*
 * Receives the total bytes, the bytes sent and a whole-number percentage on the main thread.
 */
package org.cocos2dx.lib.jc.http.upload.listener;

public interface OnUploadProgressListener {
    void onProgress(long totalSize, long currSize, int progress);
}
