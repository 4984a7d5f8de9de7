/*
 * Contract for a step that maps a URL to a new string.
 */
package org.cocos2dx.lib.jc.http.upload.preprocessor;

public abstract class BasePreProcessor {

    public abstract String process(String url);

}
