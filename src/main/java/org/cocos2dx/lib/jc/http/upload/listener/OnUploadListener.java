/*
 * Receives the outcome of one upload on the main thread: the data on success, or an error type and
 * message.
 */
package org.cocos2dx.lib.jc.http.upload.listener;

import org.cocos2dx.lib.jc.http.upload.FileUploadInfo;

public interface OnUploadListener {
    /** errorType: FileUploadManager.ERROR_IO or FileUploadManager.ERROR_RESPONSE */
    void onError(FileUploadInfo uploadData, int errorType, String msg);

    void onSuccess(FileUploadInfo uploadData, Object data);
}
