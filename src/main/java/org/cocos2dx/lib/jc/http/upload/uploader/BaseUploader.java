/*
 * Upload contract: upload sends the file described by FileUploadInfo, reports transfer through the
 * listener, and either returns a string or throws IOException; cancel also takes a FileUploadInfo.
 */
package org.cocos2dx.lib.jc.http.upload.uploader;

import java.io.IOException;

import org.cocos2dx.lib.jc.http.upload.FileUploadInfo;
import org.cocos2dx.lib.jc.http.upload.listener.OnFileTransferredListener;

public abstract class BaseUploader {

    public abstract String upload (FileUploadInfo fileUploadInfo, OnFileTransferredListener listener) throws IOException;

    public abstract void cancel(FileUploadInfo fileUploadInfo);
}
