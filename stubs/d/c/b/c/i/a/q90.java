package d.c.b.c.i.a;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Stands in for the ads SDK's background executor (q90.b).
 */
public final class q90 {
    public static final Executor b = Executors.newCachedThreadPool();
}
