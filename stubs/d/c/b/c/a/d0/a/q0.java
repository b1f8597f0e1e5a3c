package d.c.b.c.a.d0.a;

import android.os.RemoteException;

import d.c.b.c.i.a.zh;

/**
 * Stands in for the ads SDK's remote ad loader: D4 sets the listener, u4 sends the request.
 */
public interface q0 {
    void D4(zh listener) throws RemoteException;

    void u4(r2 request) throws RemoteException;
}
