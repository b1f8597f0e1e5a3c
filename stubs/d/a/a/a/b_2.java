package d.a.a.a;

/**
 * Stands in for the billing library's AcknowledgePurchaseResponseListener.
 */
public interface b_2 {
    void a(h_2 result);
}
