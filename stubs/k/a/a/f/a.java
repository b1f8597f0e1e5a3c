package k.a.a.f;

/**
 * Stand-in for the sticky timeline library's section config. l is the section layout:
 * 0 a title band above each section's first row (k.a.a.e.b_2), 1 a title column beside the rows
 * (k.a.a.e.a).
 */
public class a {

    public int l;
}
