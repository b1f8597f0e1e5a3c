package d.c.b.c.a;

/**
 * Stands in for the ads SDK's AdError: a code and a message.
 */
public class a {
    public final int a;
    public final String b;

    public a(int code, String message) {
        a = code;
        b = message;
    }
}
