package d.c.b.c.i.h;

import android.os.Bundle;
import android.util.Log;

import d.a.a.a.a;

/**
 * Stands in for the billing library's internal helper: it reads the store's answers, makes the
 * extras sent with a call and logs.
 */
public final class i_2 {
    /** The answer's response code; a missing answer counts as an error (6). */
    public static int b(Bundle answer, String tag) {
        if (answer == null) {
            j(tag, "The store gave no answer.");
            return 6;
        }
        return answer.getInt("RESPONSE_CODE", 6);
    }

    /** The answer's debug message, or "". */
    public static String g(Bundle answer, String tag) {
        return answer == null ? "" : answer.getString("DEBUG_MESSAGE", "");
    }

    /** The extras of an acknowledgement: the library version. */
    public static Bundle c(a params, String libraryVersion) {
        Bundle extras = new Bundle();
        extras.putString("playBillingLibraryVersion", libraryVersion);
        return extras;
    }

    public static void j(String tag, String message) {
        Log.w(tag, message);
    }

    public static void k(String tag, String message, Throwable error) {
        Log.w(tag, message, error);
    }
}
