package d.c.b.c.i.a;

/**
 * Stands in for the ads SDK's mediation adapter creator (no adapters here).
 */
public final class ez {
}
