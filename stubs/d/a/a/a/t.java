package d.a.a.a;

/**
 * Stands in for the billing library's fixed results.
 */
public final class t {
    public static final h_2 a = of(0, "");
    public static final h_2 l = of(-1, "The store is not connected.");

    static h_2 of(int code, String message) {
        h_2 result = new h_2();
        result.a = code;
        result.b = message;
        return result;
    }
}
