package k.a.a.f;

import android.graphics.drawable.Drawable;

/** Stand-in for the sticky timeline library's section info: title, sub-title and icon. */
public class b_2 {

    public final String title;
    public final String subTitle;
    public final Drawable drawable;

    public b_2(String title, String subTitle, Drawable drawable) {
        this.title = title;
        this.subTitle = subTitle;
        this.drawable = drawable;
    }
}
