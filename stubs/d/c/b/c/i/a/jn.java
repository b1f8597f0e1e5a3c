package d.c.b.c.i.a;

/**
 * Stands in for an ads SDK flag: e() is its value, the default it was made with.
 */
public final class jn {
    public final Object b;

    public jn(Object defaultValue) {
        b = defaultValue;
    }

    public Object e() {
        return b;
    }
}
