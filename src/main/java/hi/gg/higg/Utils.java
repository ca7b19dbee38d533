/*
 * Converts dp to whole pixels by the system display density, truncating, and reads a context's
 * screen height in pixels.
 */
package hi.gg.higg;

import android.content.Context;
import android.content.res.Resources;

public class Utils {

    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
