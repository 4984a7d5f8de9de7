// Stand-in for the PLDroid player SDK (Pili, not available here): the error callback.
package com.pili.pldroid.player;

public interface PLOnErrorListener {
    boolean onError(int errorCode);
}
