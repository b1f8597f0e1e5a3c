package app.listeners;

import android.content.Context;

import com.gallemex.secretchat.activitys.SplashActivity;

import d.a.a.a.a;
import d.a.a.a.b_2;
import d.a.a.a.d_2;
import d.a.a.a.e_2;
import d.a.a.a.h_2;
import d.a.a.a.i_2;

import java.util.List;

/**
 * SplashActivity's billing connection listener. On a good connection it reads the user's
 * subscriptions, acknowledges each one not yet acknowledged, and stores the pro state: true while a
 * subscription is held, false when none is. A pro user gets no app-open ad.
 */
public class SplashConnectionListener implements e_2 {
    public final SplashActivity activity;
    public final b_2 callback;

    public SplashConnectionListener(SplashActivity act, b_2 cb) {
        activity = act;
        callback = cb;
    }

    @Override
    public void a(h_2 billingResult) {
        if (billingResult.a == 0) {
            List<i_2> purchases = ((d_2) activity.billingClient).g("subs");
            // The store could not say: the stored state stays.
            if (purchases == null) {
                return;
            }
            for (i_2 purchase : purchases) {
                if (!purchase.b()) {
                    a params = new a();
                    params.a = purchase.a();
                    activity.billingClient.a(params, callback);
                }
            }
            SplashActivity.isProUser = !purchases.isEmpty();
            SplashActivity.skipAppOpenAd = SplashActivity.isProUser;
            activity.getSharedPreferences("prefpro", Context.MODE_PRIVATE).edit()
                    .putBoolean("prefprobool", SplashActivity.isProUser).apply();
        }
    }

    @Override
    public void b() {
    }
}
