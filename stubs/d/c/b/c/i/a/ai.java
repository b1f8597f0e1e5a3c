package d.c.b.c.i.a;

import android.os.RemoteException;

import d.c.b.c.a.l;
import d.c.b.c.a.y.a;
import d.c.b.c.g.b_2;

/**
 * Stands in for the ads SDK's app-open ad: a is the remote ad, which F4 shows in an activity, b
 * holds its full-screen callback (b.n). No ad ever fills here, so none is made.
 */
public abstract class ai extends a {
    public Remote a;
    public Content b;

    public interface Remote {
        void F4(b_2<?> activity, Content content) throws RemoteException;
    }

    public static final class Content {
        public l n;
    }
}
