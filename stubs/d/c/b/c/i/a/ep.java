package d.c.b.c.i.a;

/**
 * Stands in for the ads SDK's flags for app-open ads; d_4: load on a background executor (off).
 */
public final class ep {
    public static final jn d_4 = new jn(false);
}
