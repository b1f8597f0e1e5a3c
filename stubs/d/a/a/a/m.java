package d.a.a.a;

import java.util.List;

/**
 * Stands in for the billing library's SkuDetailsParams: a product type and the product ids asked
 * about.
 */
public final class m {
    public String a;
    public List<String> b;
}
