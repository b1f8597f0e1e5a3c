package d.a.a.a;

/**
 * Stands in for the billing library's BillingResult: a response code (0 OK, 1 cancelled by the
 * user, 4 not on sale, 6 error, 8 not owned, -1 store disconnected) and a debug message.
 */
public final class h_2 {
    public int a;
    public String b;
}
