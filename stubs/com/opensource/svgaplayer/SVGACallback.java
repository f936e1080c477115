/* Stand-in for SVGAPlayer (not served here): clips are read from assets; no renderer is rebuilt. */
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
