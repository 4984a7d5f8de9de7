/*
 * Queues file uploads on a single worker thread, so uploads run one at a time in the order they
 * were submitted. Each job wraps its arguments in a FileUploadInfo, sends it through a
 * MultipartUploader, and turns byte counts into percentages for the progress listener. The reply
 * text then goes straight to success, or through the options' response parser, whose verdict picks
 * success or a response error. Exceptions become ERROR_IO for I/O failures and ERROR_RESPONSE
 * otherwise. Every listener call is posted to the main thread, and a null upload or progress
 * listener is skipped.
 */
package org.cocos2dx.lib.jc.http.upload;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.cocos2dx.lib.jc.http.upload.listener.OnFileTransferredListener;
import org.cocos2dx.lib.jc.http.upload.listener.OnUploadListener;
import org.cocos2dx.lib.jc.http.upload.listener.OnUploadProgressListener;
import org.cocos2dx.lib.jc.http.upload.parser.BaseResponseParser;
import org.cocos2dx.lib.jc.http.upload.parser.ParserResult;
import org.cocos2dx.lib.jc.http.upload.uploader.BaseUploader;
import org.cocos2dx.lib.jc.http.upload.uploader.MultipartUploader;

/**
 * Runs uploads on a worker thread and reports progress, success and errors on the main thread.
 */
public class FileUploadManager {
    public static final int ERROR_IO = 1;
    public static final int ERROR_RESPONSE = 2;

    private static FileUploadManager instance;
    /**
     * With one thread, a slow upload delays every later upload queued behind it.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final BaseUploader uploader = new MultipartUploader();

    public static synchronized FileUploadManager getInstance() {
        if (instance == null) {
            instance = new FileUploadManager();
        }
        return instance;
    }

    public void uploadFile(Map<String, String> params, String id, String filePath, String mimeType, String url,
                           OnUploadListener uploadListener, OnUploadProgressListener progressListener, UploadOptions options) {
        final FileUploadInfo info = new FileUploadInfo(params, id, filePath, mimeType, url, uploadListener, progressListener, options);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String response = uploader.upload(info, new OnFileTransferredListener() {
                        @Override
                        public void transferred(final long transferredSize, final long totalSize) {
                            if (info.progressListener != null) {
                                // The percentage is an integer rounded down; for example, 1,500 of
                                // 4,000 bytes gives 37. An empty file with total 0 reports 100 so
                                // the code never divides by zero.
                                final int progress = totalSize > 0 ? (int) (transferredSize * 100 / totalSize) : 100;
                                handler.post(new Runnable() {
                                    public void run() {
                                        info.progressListener.onProgress(totalSize, transferredSize, progress);
                                    }
                                });
                            }
                        }
                    });
                    // Without options or a parser, the raw reply string is the success data.
                    BaseResponseParser parser = info.options != null ? info.options.getResponseParser() : null;
                    if (parser == null) {
                        success(info, response);
                        return;
                    }
                    ParserResult result = parser.process(response);
                    if (result.isSuccessful()) {
                        // With a parser, the success data is the result's data field rather than
                        // the raw text.
                        success(info, result.data);
                    } else {
                        error(info, ERROR_RESPONSE, result.getMsg());
                    }
                } catch (Exception e) {
                    // A non-200 status arrives here as an IOException from the uploader, so it is
                    // reported as ERROR_IO; the message is the exception's string form.
                    error(info, e instanceof IOException ? ERROR_IO : ERROR_RESPONSE, String.valueOf(e));
                }
            }
        });
    }

    private void success(final FileUploadInfo info, final Object data) {
        handler.post(new Runnable() {
            public void run() {
                if (info.uploadListener != null) {
                    info.uploadListener.onSuccess(info, data);
                }
            }
        });
    }

    private void error(final FileUploadInfo info, final int errorType, final String msg) {
        handler.post(new Runnable() {
            public void run() {
                if (info.uploadListener != null) {
                    info.uploadListener.onError(info, errorType, msg);
                }
            }
        });
    }
}
