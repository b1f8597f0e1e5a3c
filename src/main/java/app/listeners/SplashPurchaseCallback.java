/*
 * Holds a SplashActivity and serves as a b_2 callback whose a(result) body is empty, so any result
 * it receives is dropped.
 */
package app.listeners;

import com.gallemex.secretchat.activitys.SplashActivity;

import d.a.a.a.b_2;
import d.a.a.a.h_2;

public class SplashPurchaseCallback implements b_2
{
    public SplashPurchaseCallback(SplashActivity act)
    {
        activity = act;
    }

    @Override
    public void a(h_2 ackBillingResult)
    {
    }

    public final SplashActivity activity;
}
