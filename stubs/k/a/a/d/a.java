package k.a.a.d;

import k.a.a.f.b_2;

/**
 * Stand-in for the sticky timeline library's section callback: a(position) gives the section of a
 * row, b(position) tells whether a row after the first starts a new section.
 */
public interface a {

    b_2 a(int position);

    boolean b(int position);
}
