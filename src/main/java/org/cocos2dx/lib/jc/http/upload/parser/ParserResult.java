/*
 * Holds parsed data in a public field, while subclasses report success and a message.
 */
package org.cocos2dx.lib.jc.http.upload.parser;

public abstract class ParserResult<T> {
    public T data;

    public ParserResult(T data) {
        this.data = data;
    }

    public abstract boolean isSuccessful();

    public abstract String getMsg();
}
