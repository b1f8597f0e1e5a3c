package d.a.a.a;

/**
 * Stands in for the billing library's second purchases listener, which its broadcast receiver may
 * hold beside the PurchasesUpdatedListener; this app never sets one.
 */
public interface u {
}
