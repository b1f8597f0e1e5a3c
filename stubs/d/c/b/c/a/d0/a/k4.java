package d.c.b.c.a.d0.a;

/**
 * Stands in for the ads SDK's internal ad size; h() is the app-open size.
 */
public final class k4 {
    public static k4 h() {
        return new k4();
    }
}
