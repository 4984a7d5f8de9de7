/*
 * Receives the bytes sent so far and the file size, on the uploading thread.
 */
package org.cocos2dx.lib.jc.http.upload.listener;

public interface OnFileTransferredListener {
    void transferred(long transferredSize, long totalSize);
}
