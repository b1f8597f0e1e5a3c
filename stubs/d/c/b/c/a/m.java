package d.c.b.c.a;

/**
 * Stands in for the ads SDK's LoadAdError: why an ad did not load.
 */
public class m extends a {
    public m(int code, String message) {
        super(code, message);
    }
}
