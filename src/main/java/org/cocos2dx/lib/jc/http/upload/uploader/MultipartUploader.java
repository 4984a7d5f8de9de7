/*
 * Builds a multipart/form-data body around a random boundary: one part per form field, then the
 * file part, then the closing boundary. Because the head and tail are encoded up front and the
 * file length is known, the exact body size is declared and the file is streamed in 8 KB chunks,
 * with progress reported after each chunk. A 200 reply is read fully and returned as UTF-8 text,
 * and other statuses throw. While a request runs, its connection is kept under the upload's id so
 * cancel can disconnect it from another thread.
 */
package org.cocos2dx.lib.jc.http.upload.uploader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.cocos2dx.lib.jc.http.upload.FileUploadInfo;
import org.cocos2dx.lib.jc.http.upload.listener.OnFileTransferredListener;

/**
 * Sends the form fields and the file as one multipart/form-data POST and returns the answer.
 */
public class MultipartUploader extends BaseUploader {
    private static final String CRLF = "\r\n";
    /**
     * A concurrent map is used because cancel may run on a different thread from upload.
     */
    private final Map<String, HttpURLConnection> connections = new ConcurrentHashMap<>();

    @Override
    public String upload(FileUploadInfo info, OnFileTransferredListener listener) throws IOException {
        File file = new File(info.filePath);
        // A random UUID as the boundary makes a clash with the file's bytes very unlikely.
        String boundary = UUID.randomUUID().toString();
        StringBuilder head = new StringBuilder();
        if (info.params != null) {
            for (Map.Entry<String, String> e : info.params.entrySet()) {
                head.append("--").append(boundary).append(CRLF)
                        .append("Content-Disposition: form-data; name=\"").append(e.getKey()).append("\"").append(CRLF).append(CRLF)
                        .append(e.getValue()).append(CRLF);
            }
        }
        head.append("--").append(boundary).append(CRLF)
                .append("Content-Disposition: form-data; name=\"file\"; filename=\"").append(file.getName()).append("\"").append(CRLF)
                .append("Content-Type: ").append(info.mimeType).append(CRLF).append(CRLF);
        byte[] headBytes = head.toString().getBytes("UTF-8");
        byte[] tailBytes = (CRLF + "--" + boundary + "--" + CRLF).getBytes("UTF-8");
        long total = file.length();

        HttpURLConnection conn = (HttpURLConnection) new URL(info.url).openConnection();
        connections.put(info.id, conn);
        try {
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            // The declared length must match exactly what is written: the head bytes, then
            // file.length() bytes, then the tail. If the file changes size during the send, the
            // stream fails. Fixed-length mode also keeps the body from being buffered whole in
            // memory.
            conn.setFixedLengthStreamingMode(headBytes.length + total + tailBytes.length);
            OutputStream out = conn.getOutputStream();
            out.write(headBytes);
            InputStream in = new FileInputStream(file);
            try {
                byte[] buf = new byte[8192];
                long sent = 0;
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    sent += n;
                    if (listener != null) {
                        listener.transferred(sent, total);
                    }
                }
            } finally {
                in.close();
            }
            out.write(tailBytes);
            out.close();

            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            InputStream answer = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = answer.read(buf)) != -1) {
                body.write(buf, 0, n);
            }
            answer.close();
            return body.toString("UTF-8");
        } finally {
            // Removing the entry before disconnecting ends tracking whether the upload succeeded,
            // failed or was cancelled.
            connections.remove(info.id);
            conn.disconnect();
        }
    }

    @Override
    public void cancel(FileUploadInfo info) {
        // Removing by id means a second cancel, or one after the upload has ended, does nothing.
        HttpURLConnection conn = connections.remove(info.id);
        if (conn != null) {
            conn.disconnect();
        }
    }
}
