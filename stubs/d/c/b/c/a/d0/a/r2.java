package d.c.b.c.a.d0.a;

/**
 * Stands in for the ads SDK's internal request data (an AdRequest with nothing set holds none).
 */
public final class r2 {
}
