package d.c.b.c.a.y;

import android.content.Context;

import d.c.b.c.a.f_2;
import d.c.b.c.a.m;

/**
 * Stands in for the ads SDK's background app-open load: nothing fills the request, so it reports
 * the failure (code 3) to the callback.
 */
public final class b_2 implements Runnable {
    public final a.a_2 callback;

    public b_2(Context context, String adUnitId, f_2 request, a.a_2 callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.a(new m(3, "No fill."));
    }
}
