package d.c.b.c.a;

import d.c.b.c.a.d0.a.r2;

/**
 * Stands in for the ads SDK's AdRequest (f_2.a is its Builder, nothing to set); a holds the data
 * sent.
 */
public final class f_2 {
    public final r2 a;

    public f_2(a builder) {
        this.a = new r2();
    }

    public static final class a {
    }
}
