package d.c.b.c.g;

/**
 * Stands in for Play services' ObjectWrapper: a value handed to a remote call.
 */
public final class b_2<T> {
    public final T a;

    public b_2(T value) {
        a = value;
    }
}
