/*
 * Callback for MainActivity's interstitial ad: a() clears the held ad, asks the activity to load
 * another and resets the shared tab counter; b(error) does nothing.
 */
package app.listeners;

import com.gallemex.secretchat.activitys.MainActivity;

import d.c.b.c.a.a;
import d.c.b.c.a.l;

public class MainAdCloseCallback extends l
{
    public final MainActivity activity;

    public MainAdCloseCallback(MainActivity act)
    {
        activity = act;
    }

    @Override
    public void a()
    {
        activity.interstitialAd = null;
        activity.loadInterstitialAd();
        activity.tabCount = 0;
    }

    @Override
    public void b(a error)
    {

    }
}
