package d.a.a.a;

import java.util.List;

/**
 * Stands in for the billing library's SkuDetailsResponseListener.
 */
public interface n {
    void a(h_2 result, List<l> details);
}
