package org.cocos2dx.lib.jc.http.upload;

import org.cocos2dx.lib.jc.http.upload.parser.BaseResponseParser;

/**
 * Options of an upload; the response parser turns the server's answer into the result.
 */
public class UploadOptions {
    private final BaseResponseParser responseParser;

    public UploadOptions(Builder builder) {
        this.responseParser = builder.responseParser;
    }

    public BaseResponseParser getResponseParser() {
        return responseParser;
    }

    public static class Builder {
        private BaseResponseParser responseParser;

        public Builder setResponseParser(BaseResponseParser responseParser) {
            this.responseParser = responseParser;
            return this;
        }
    }
}
