// Stand-in for the PLDroid player SDK (Pili, not available here): a video view that plays nothing: start() on a set path reports completion on the main looper.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;

public class PLVideoView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PLOnCompletionListener completionListener;
    private PLOnErrorListener errorListener;
    private String path;
    private boolean looping;
    private boolean playing;

    /**
     * With looping set, this run does nothing, so playback stays on and no completion is ever
     * reported.
     */
    private final Runnable completion = new Runnable() {
        public void run() {
            if (looping) return;
            playing = false;
            if (completionListener != null) completionListener.onCompletion();
        }
    };

    public PLVideoView(Context context) {
        super(context);
    }

    public PLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCompletionListener(PLOnCompletionListener listener) {
        completionListener = listener;
    }

    /**
     * The error listener is stored but never called.
     */
    public void setOnErrorListener(PLOnErrorListener listener) {
        errorListener = listener;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setVideoPath(String path) {
        stopPlayback();
        this.path = path;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void start() {
        if (path == null || playing) return;
        playing = true;
        handler.post(completion);
    }

    public void pause() {
        playing = false;
        handler.removeCallbacks(completion);
    }

    public void stopPlayback() {
        pause();
        path = null;
    }
}
