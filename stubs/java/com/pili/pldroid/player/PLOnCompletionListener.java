// Stand-in for the PLDroid player SDK (Pili, not available here): the completion callback.
package com.pili.pldroid.player;

public interface PLOnCompletionListener {
    void onCompletion();
}
