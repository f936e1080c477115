/* Stand-in for SVGAPlayer (not served here): clips are read from assets; no renderer is rebuilt. */
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;

public class SVGAParser {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
        this.context = context;
    }

    /**
     * The asset is only opened and never read, so any existing file counts as a valid clip, unlike
     * the real parser.
     */
    public void decodeFromAssets(String name, ParseCompletion callback) {
        try (InputStream in = context.getAssets().open(name)) {
            SVGAVideoEntity entity = new SVGAVideoEntity();
            handler.post(() -> callback.onComplete(entity));
        } catch (IOException e) {
            handler.post(callback::onError);
        }
    }

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }
}
