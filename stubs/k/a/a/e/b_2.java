package k.a.a.e;

import android.content.Context;

/**
 * Stand-in for the sticky timeline library's other section decoration: each section's icon and
 * title in a band above its first row, the top one sticking to the top (drawing as in a).
 */
public class b_2 extends a {

    public b_2(Context context, k.a.a.d.a callback, k.a.a.f.a config) {
        super(context, callback, config);
        above = true;
    }
}
