package d.c.b.c.i.a;

import android.util.Log;

/**
 * Stands in for the ads SDK's logger.
 */
public final class ba0 {
    public static void i(String message, Throwable error) {
        Log.w("Ads", message, error);
    }
}
