package app.listeners;

import com.gallemex.secretchat.activitys.SplashActivity;

import billing.a;
import billing.b_2;
import billing.h_2;
import billing.i_2;
import billing.k_2;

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
				if (purchaseToken == null) {
					throw new IllegalArgumentException("Purchase token must be set");
				}
				a params = new a();
				params.a = purchaseToken;
				activity.permissionHelper.a(params, callback);
			}
		}
	}

}
