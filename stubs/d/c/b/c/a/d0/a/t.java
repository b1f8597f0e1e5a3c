package d.c.b.c.a.d0.a;

/**
 * Stands in for the ads SDK's client API, through which loaders are made.
 */
public final class t {
}
