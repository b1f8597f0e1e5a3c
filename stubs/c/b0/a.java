package c.b0;

import android.os.Looper;

/**
 * Stands in for the ads SDK's checks of its arguments (k) and of the calling thread (g).
 */
public final class a {
    public static <T> T k(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    public static void g(String message) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException(message);
        }
    }
}
