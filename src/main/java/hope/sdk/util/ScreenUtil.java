/*
 * Reports the screen size in pixels as "width*height" from the Application that SdkEntry stores.
 * SdkEntry.init must run first. Width comes from the resource display metrics, while height comes
 * from the display's real metrics.
 */
package hope.sdk.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import hope.sdk.core.SdkEntry;

public class ScreenUtil {

    public static String getScreenSize() {
        // Example result: "1080*2400".
        return getScreenWidth() + "*" + getScreenHeight();
    }

    public static int getScreenWidth() {
        // Uses the app's resource metrics, which can leave out areas that getRealMetrics counts.
        DisplayMetrics displayMetrics = SdkEntry.getApp().getResources().getDisplayMetrics();
        return displayMetrics.widthPixels;
    }

    public static int getScreenHeight() {
        WindowManager wm = (WindowManager) SdkEntry.getApp().getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            // Returns 0 when there is no window service, so the size string then ends in "*0".
            return 0;
        }
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics fills in the full physical display height, including system decoration
        // areas.
        display.getRealMetrics(dm);
        return dm.heightPixels;
    }

}
