package d.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the billing library's BillingClientImpl. d binds the store (field f); each call
 * then asks it, and the listeners hear the answers on the main thread. A call before the store is
 * bound gets the "not connected" result (t.l).
 */
public final class d_2 extends c_2 {
    static final String TAG = "BillingClient";

    /** The library version sent to the store with an acknowledgement. */
    public final String b = "3.0.3";
    public final Handler c = new Handler(Looper.getMainLooper());
    public final Broadcasts d_4;
    public final Context e;
    public StoreService f;

    /** Pending purchases are never listed by this store, so the first argument changes nothing. */
    public d_2(boolean enablePendingPurchases, Context context, k_2 listener) {
        e = context.getApplicationContext();
        d_4 = new Broadcasts(new Receiver(listener));
    }

    @Override
    public void d(e_2 listener) {
        c.post(() -> {
            f = new StoreService();
            listener.a(t.a);
        });
    }

    @Override
    public void a(a params, b_2 listener) {
        c.post(() -> new a0(this, params, listener).call());
    }

    @Override
    public void c(m params, n listener) {
        c.post(() -> {
            h_2 result;
            List<l> details = null;
            try {
                Bundle answer = f.skuDetails(params.a, params.b);
                result = result(answer);
                if (result.a == 0) {
                    details = new ArrayList<>();
                    for (String description : answer.getStringArrayList("DETAILS_LIST")) {
                        details.add(new l(description));
                    }
                }
            } catch (Exception ex) {
                d.c.b.c.i.h.i_2.k(TAG, "Error querying product details!", ex);
                result = t.l;
            }
            listener.a(result, details);
        });
    }

    /**
     * Runs the store's purchase flow for the first product. Its end reaches the purchases listener
     * (c0); the caller hears whether the flow could start.
     */
    @Override
    public h_2 b(Activity activity, f_2 params) {
        l product = params.b.get(0);
        Log.i(TAG, "Launching the purchase flow for " + product.a() + ", type " + product.b());
        h_2 end;
        try {
            end = result(f.buy(product.a(), product.b()));
        } catch (Exception ex) {
            d.c.b.c.i.h.i_2.k(TAG, "Error launching the purchase flow!", ex);
            end = t.l;
        }
        c.post(new c0(this, end));
        return end.a == 1 ? t.a : end;
    }

    /** The purchases the store holds of products of this type, or null when it cannot say. */
    public List<i_2> g(String type) {
        try {
            Bundle answer = (Bundle) new b0(this, type, null).call();
            if (d.c.b.c.i.h.i_2.b(answer, TAG) != 0) {
                return null;
            }
            List<i_2> purchases = new ArrayList<>();
            for (String record : answer.getStringArrayList("INAPP_PURCHASE_DATA_LIST")) {
                purchases.add(new i_2(record));
            }
            return purchases;
        } catch (Exception ex) {
            d.c.b.c.i.h.i_2.k(TAG, "Error querying purchases!", ex);
            return null;
        }
    }

    static h_2 result(Bundle answer) {
        h_2 result = new h_2();
        result.a = d.c.b.c.i.h.i_2.b(answer, TAG);
        result.b = d.c.b.c.i.h.i_2.g(answer, TAG);
        return result;
    }

    /** Where the library keeps the listener a purchase flow's end goes to. */
    public static final class Broadcasts {
        public final Receiver b;

        Broadcasts(Receiver receiver) {
            b = receiver;
        }
    }

    public static final class Receiver {
        public final k_2 a;
        public u b;

        Receiver(k_2 listener) {
            a = listener;
        }
    }
}
