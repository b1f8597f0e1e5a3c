package d.c.b.c.a;

/**
 * Stands in for the ads SDK's FullScreenContentCallback: a when the ad was closed, b when it could
 * not be shown. Both do nothing unless overridden.
 */
public abstract class l {
    public void a() {
    }

    public void b(a error) {
    }
}
