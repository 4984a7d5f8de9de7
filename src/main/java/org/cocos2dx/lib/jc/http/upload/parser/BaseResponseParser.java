/*
 * Contract that turns a raw response string into a ParserResult and may throw any exception.
 */
package org.cocos2dx.lib.jc.http.upload.parser;

public abstract class BaseResponseParser {
    public abstract ParserResult process(String response) throws Exception;
}
