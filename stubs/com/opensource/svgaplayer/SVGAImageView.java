/* Stand-in for SVGAPlayer (not served here): clips are read from assets; no renderer is rebuilt. */
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

/** Plays a clip as a fixed time per loop on the main looper, then calls onFinished. */
public class SVGAImageView extends ImageView {
    /**
     * Every clip takes this one fixed time per loop, where a real clip lasts its own frame count
     * at its frame rate.
     */
    public static final long LOOP_MILLIS = 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private SVGAVideoEntity videoItem;
    private SVGACallback callback;
    private int loops;
    private int played;
    private boolean animating;
    private final Runnable loopEnd = this::onLoopEnd;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        this.videoItem = videoItem;
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public boolean isAnimating() {
        return animating;
    }

    public void startAnimation() {
        if (videoItem == null) {
            return;
        }
        handler.removeCallbacks(loopEnd);
        played = 0;
        animating = true;
        handler.postDelayed(loopEnd, LOOP_MILLIS);
    }

    public void stopAnimation() {
        handler.removeCallbacks(loopEnd);
        animating = false;
    }

    public void clear() {
        stopAnimation();
        videoItem = null;
    }

    /**
     * This stub never calls onStep, which the real view calls on each frame; loops of 0 or less
     * repeat until stopped.
     */
    private void onLoopEnd() {
        played++;
        if (loops > 0 && played >= loops) {
            animating = false;
            if (callback != null) {
                callback.onFinished();
            }
        } else {
            if (callback != null) {
                callback.onRepeat();
            }
            handler.postDelayed(loopEnd, LOOP_MILLIS);
        }
    }
}
