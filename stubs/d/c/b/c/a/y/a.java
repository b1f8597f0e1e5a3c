package d.c.b.c.a.y;

import d.c.b.c.a.m;

/**
 * Stands in for the ads SDK's AppOpenAd and its load callback (a.a_2: a on failure, b with the
 * loaded ad). No ad ever fills here, so no AppOpenAd is made.
 */
public abstract class a {
    public abstract static class a_2 {
        public abstract void a(m error);

        public abstract void b(Object loadedAd);
    }
}
