package d.a.a.a;

/**
 * Stands in for the billing library's AcknowledgePurchaseParams: the token of the purchase to
 * acknowledge.
 */
public final class a {
    public String a;
}
