package org.cocos2dx.lib.jc.http.upload.parser;

/**
 * Takes the server's answer as it is: any answer is a success carrying the text.
 */
public class StringResponseParser extends BaseResponseParser {

    @Override
    public ParserResult process(String response) {
        return new ParserResult<String>(response) {
            @Override
            public boolean isSuccessful() {
                return true;
            }

            @Override
            public String getMsg() {
                return data;
            }
        };
    }
}
