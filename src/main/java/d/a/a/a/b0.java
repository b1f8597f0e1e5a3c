/*
 * Calls k4 on the client's service with 3, the app's package name, the type, the token and null,
 * and returns its result unchanged to whoever submits this Callable.
 */
package d.a.a.a;

import java.util.concurrent.Callable;

public final class b0 implements Callable {
    public final d_2 n;
    public final String o;
    public final String p;

    public b0(d_2 client, String type, String token) {
        this.n = client;
        this.o = type;
        this.p = token;
    }

    @Override
    public final Object call() {
        final d_2 client = this.n;
        String type = this.o;
        String token = this.p;
        return client.f.k4(3, client.e.getPackageName(), type, token, null);
    }
}
