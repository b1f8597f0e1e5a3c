package d.c.b.c.a.d0.a;

import android.content.Context;

/**
 * Stands in for the ads SDK's request factory (j4.a): it turns request data into what a loader is
 * sent; with no data set that is the data itself.
 */
public final class j4 {
    public static final j4 a = new j4();

    public r2 a(Context context, r2 requestData) {
        return requestData;
    }
}
