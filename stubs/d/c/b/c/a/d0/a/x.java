package d.c.b.c.a.d0.a;

import d.c.b.c.i.a.rn;

/**
 * Stands in for the ads SDK's registry; x.d.c reads flags.
 */
public final class x {
    public static final x d = new x();
    public final rn c = new rn();
}
