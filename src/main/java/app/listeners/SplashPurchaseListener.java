/*
 * For a list delivered with result field a equal to 0, sends each non-null purchase's token,
 * wrapped in a new a object, to activity.billingClient.a along with the stored callback.
 */
package app.listeners;

import com.gallemex.secretchat.activitys.SplashActivity;

import d.a.a.a.a;
import d.a.a.a.b_2;
import d.a.a.a.h_2;
import d.a.a.a.i_2;
import d.a.a.a.k_2;

import java.util.List;

public class SplashPurchaseListener implements k_2 {
    public final SplashActivity activity;
    public final b_2 callback;

	public SplashPurchaseListener(SplashActivity act, b_2 cb) {
		activity = act;
		callback = cb;
	}

	@Override
	public void a(h_2 billingResult1, List<i_2> list) {
		if (billingResult1.a == 0 && list != null) {
			for (i_2 purchase : list) {
				if (purchase == null) {
					continue;
				}

				String purchaseToken = purchase.a();
				// A null token throws IllegalArgumentException, which ends the loop, so any
				// purchases after it in the list are not sent.
				if (purchaseToken == null) {
					throw new IllegalArgumentException("Purchase token must be set");
				}
				a params = new a();
				params.a = purchaseToken;
				activity.billingClient.a(params, callback);
			}
		}
	}

}
