/*
 * Hands the result to the listener stored at client.d_4.b.a, with null as the second argument;
 * when that listener is null, it only logs and the result is dropped.
 */
package d.a.a.a;

import d.c.b.c.i.h.i_2;

public final class c0 implements Runnable {
    public final d_2 n;
    public final h_2 o;

    public c0(d_2 client, h_2 result) {
        this.n = client;
        this.o = result;
    }

    @Override
    public final void run() {
        d_2 client = this.n;
        h_2 result = this.o;
        if(client.d_4.b.a != null) {
            client.d_4.b.a.a(result, null);
        } else {
            u listener = client.d_4.b.b;
            i_2.j("BillingClient", "No valid listener is set in BroadcastManager");
        }

    }
}
