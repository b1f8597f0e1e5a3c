package d.a.a.a;

/**
 * Stands in for the billing library's BillingClientStateListener: a is the outcome of connecting,
 * b a lost connection.
 */
public interface e_2 {
    void a(h_2 result);

    void b();
}
