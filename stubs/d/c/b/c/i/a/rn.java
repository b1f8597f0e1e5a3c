package d.c.b.c.i.a;

import android.content.Context;

/**
 * Stands in for the ads SDK's flag store. c(context) would fetch this app's flag values; this host
 * has none to fetch, so every flag keeps its default, which a(flag) reads.
 */
public final class rn {
    /** Background loading of app-open ads (off). */
    public static final jn G8 = new jn(false);

    public static void c(Context context) {
    }

    public Object a(jn flag) {
        return flag.e();
    }
}
