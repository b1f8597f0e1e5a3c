package d.c.b.c.a.d0.a;

import android.content.Context;

import d.c.b.c.i.a.ez;

/**
 * Stands in for the ads SDK's app-open loader maker. d asks the ads service for a loader; this host
 * has no ads service, so it comes back null and nothing is requested.
 */
public final class j_2 {
    public j_2(t clientApi, Context context, k4 adSize, String adUnitId, ez adapterCreator) {
    }

    public Object d(Context context, boolean remote) {
        return null;
    }
}
