package d.a.a.a;

import java.util.ArrayList;

/**
 * Stands in for the billing library's BillingFlowParams (with its Builder, f_2.a): the products to
 * buy, as the store described them.
 */
public final class f_2 {
    public final ArrayList<l> b;

    f_2(ArrayList<l> skuDetails) {
        b = skuDetails;
    }

    public static final class a {
        public ArrayList<l> b;

        public f_2 a() {
            return new f_2(b);
        }
    }
}
