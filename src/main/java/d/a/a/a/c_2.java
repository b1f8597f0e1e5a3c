/*
 * Declares four abstract operations; only b takes an Activity and returns its result directly,
 * while the other three take a listener.
 */
package d.a.a.a;

import android.app.Activity;

public abstract class c_2 {
    public abstract void a(a params, b_2 listener);
    public abstract h_2 b(Activity activity, f_2 params);
    public abstract void c(m params, n listener);
    public abstract void d(e_2 listener);
}
