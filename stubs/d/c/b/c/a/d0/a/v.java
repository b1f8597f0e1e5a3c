package d.c.b.c.a.d0.a;

/**
 * Stands in for the ads SDK's holder of its client API (v.f.b).
 */
public final class v {
    public static final v f = new v();
    public final t b = new t();
}
