package d.a.a.a;

import java.util.List;

/**
 * Stands in for the billing library's PurchasesUpdatedListener: how a purchase flow ended.
 */
public interface k_2 {
    void a(h_2 result, List<i_2> purchases);
}
