package d.c.b.c.i.a;

import d.c.b.c.a.y.a;

/**
 * Stands in for the ads SDK's app-open load listener: what a loader tells of the load of an ad
 * unit, passed on to the callback.
 */
public final class zh {
    public final a.a_2 a;
    public final String b;

    public zh(a.a_2 callback, String adUnitId) {
        a = callback;
        b = adUnitId;
    }
}
