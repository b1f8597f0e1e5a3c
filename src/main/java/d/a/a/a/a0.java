/*
 * Acknowledges a purchase on a worker thread through the client's remote service and reports the
 * outcome to the listener. call makes one remote call with the package name, params.a and extras
 * built from params and client.b, then turns the returned bundle into a response code and debug
 * message.
 */
package d.a.a.a;

import android.os.Bundle;

import d.c.b.c.i.h.i_2;

import java.util.concurrent.Callable;

public final class a0 implements Callable {
    public final d_2 n;
    public final a o;
    public final b_2 p;

    public a0(d_2 client, a params, b_2 listener) {
        this.n = client;
        this.o = params;
        this.p = listener;
    }

    @Override
    public final Object call() {
        d_2 client = this.n;
        a params = this.o;
        b_2 listener = this.p;

        if (client == null) {
            throw null;
        } else {
            Bundle result;
            try {
                // Any exception is logged and reported as the fixed result t.l instead of being
                // thrown, so call returns null on both paths.
                result = client.f.T4(9, client.e.getPackageName(), params.a, i_2.c(params, client.b));
            } catch (Exception e) {
                i_2.k("BillingClient", "Error acknowledge purchase!", e);
                listener.a(t.l);
                return null;
            }

            int responseCode = i_2.b(result, "BillingClient");
            String debugMessage = i_2.g(result, "BillingClient");
            h_2 response = new h_2();
            response.a = responseCode;
            response.b = debugMessage;
            listener.a(response);
            return null;
        }
    }
}
