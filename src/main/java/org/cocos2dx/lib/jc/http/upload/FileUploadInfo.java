/*
 * Bundles one upload's form fields, file path, MIME type, target URL, listeners and options in
 * final fields. The constructor is package-private, so instances come from code in this package
 * such as FileUploadManager. The id also keys the uploader's connection map for cancelling.
 */
package org.cocos2dx.lib.jc.http.upload;

import java.util.Map;

import org.cocos2dx.lib.jc.http.upload.listener.OnUploadListener;
import org.cocos2dx.lib.jc.http.upload.listener.OnUploadProgressListener;

/**
 * One file upload: the form fields, the file and where it goes.
 */
public class FileUploadInfo {
    public final String id;
    public final String filePath;
    public final String mimeType;
    public final String url;
    public final Map<String, String> params;
    /**
     * Package-private, so the listeners and options can be reached only from the upload package.
     */
    final OnUploadListener uploadListener;
    final OnUploadProgressListener progressListener;
    final UploadOptions options;

    FileUploadInfo(Map<String, String> params, String id, String filePath, String mimeType, String url,
                   OnUploadListener uploadListener, OnUploadProgressListener progressListener, UploadOptions options) {
        this.params = params;
        this.id = id;
        this.filePath = filePath;
        this.mimeType = mimeType;
        this.url = url;
        this.uploadListener = uploadListener;
        this.progressListener = progressListener;
        this.options = options;
    }
}
