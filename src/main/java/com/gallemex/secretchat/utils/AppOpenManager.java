/*
 * Shows a cached full-screen ad when the app process comes to the foreground, and otherwise calls
 * loadAd to fetch one. The constructor registers the instance for per-activity callbacks, which
 * keep currentActivity pointing at the latest started or resumed activity, and as a process
 * lifecycle observer, whose onStart chooses between showing and loading. loadAd's callback stores
 * the loaded ad and its arrival time. isAdAvailable treats that ad as usable only while it is
 * non-null and younger than four hours.
 */
package com.gallemex.secretchat.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.RemoteException;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.gallemex.secretchat.activitys.AppClass;
import com.gallemex.secretchat.activitys.SplashActivity;

import app.helpers.AppOpenListener;

import d.c.b.c.a.d0.a.j4;
import d.c.b.c.a.d0.a.j_2;
import d.c.b.c.a.d0.a.k4;
import d.c.b.c.a.d0.a.q0;
import d.c.b.c.a.d0.a.r2;
import d.c.b.c.a.d0.a.t;
import d.c.b.c.a.d0.a.v;
import d.c.b.c.a.f_2;
import d.c.b.c.a.m;
import d.c.b.c.a.y.a;
import d.c.b.c.g.b_2;
import d.c.b.c.i.a.ai;
import d.c.b.c.i.a.ba0;
import d.c.b.c.i.a.ep;
import d.c.b.c.i.a.ez;
import d.c.b.c.i.a.jn;
import d.c.b.c.i.a.q90;
import d.c.b.c.i.a.rn;
import d.c.b.c.i.a.zh;

import java.util.Date;

/**
 * Keeps at most one cached ad with the time it arrived, and tracks the started or resumed activity
 * so onStart can show the ad there.
 */
public class AppOpenManager implements DefaultLifecycleObserver, Application.ActivityLifecycleCallbacks {
    /**
     * Null until a load succeeds; onStart casts it to ai to attach the listener and to show it.
     */
    public a appOpenAd = null;
    public a.a_2 loadCallback;
    /**
     * Milliseconds since the epoch of the last successful load; 0 before any load, when appOpenAd
     * is also null.
     */
    public long loadTime = 0L;
    /**
     * Static, so every instance shares it; while true, onStart neither shows nor loads.
     */
    public static boolean isShowingAd = false;
    /**
     * onStart reads this activity's class name, so it must be non-null whenever a cached ad is
     * about to be shown.
     */
    public Activity currentActivity;
    public final AppClass application;

    public AppOpenManager(AppClass application) {
        this.application = application;
        this.application.registerActivityLifecycleCallbacks(this);
        // Registered only after the lifecycle callbacks, so currentActivity can be set before onStart
        // runs.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        // When the splash sets this flag, onStart does nothing at all: no show and no load.
        if(!SplashActivity.skipAppOpenAd) {
            if (!isShowingAd && isAdAvailable()) {
                // A new listener is attached to the ad's inner object before the splash check, so
                // it is set even when the ad is not shown this time.
                AppOpenListener listener =
                        new AppOpenListener(this);
                ai appOpenAd = (ai) this.appOpenAd;
                appOpenAd.b.n = listener;
                // Matched by simple class name only; when the splash is in front, the ad stays
                // cached for the next onStart.
                if (!currentActivity.getClass().getSimpleName().equals("SplashActivity")) {
                    a appOpenAd1 = this.appOpenAd;
                    Activity activity=currentActivity;
                    ai ai_appOpenAd = (ai) appOpenAd1;
                if (ai_appOpenAd == null) {
                    throw null;
                }
                try {
                    // Shows the ad over the captured activity, passing the same inner object that
                    // now carries the listener; a RemoteException is only logged and the ad stays
                    // cached.
                    ai_appOpenAd.a.F4(new b_2<>(activity), ai_appOpenAd.b);
                } catch (RemoteException e) {
                    ba0.i("#007 Could not call remote method.", e);
                }
            }
            } else {
                loadAd();
            }
        }
    }

    public void loadAd() {
        // Returns without a request while a cached ad is under four hours old, so repeated onStart
        // calls do not start new loads.
        if (isAdAvailable()) {
            return;
        }
        loadCallback =
                new a.a_2() {
                    // A failed load is ignored, so appOpenAd keeps its previous value and a later
                    // onStart calls loadAd again.
                    @Override
                    public void a(m error) {
                    }

                    @Override
                    public void b(Object loadedAd) {
                        a appOpenAd = (a) loadedAd;
                        AppOpenManager.this.appOpenAd = appOpenAd;
                        // Stamps the arrival time read by isAdAvailable: for an ad loaded at time
                        // T, an onStart at T+3h shows it, while one at T+5h calls loadAd instead.
                        AppOpenManager.this.loadTime = (new Date()).getTime();
                    }

                };
        f_2.a BuildRequestBuilder = new f_2.a();
        f_2 request = new f_2(BuildRequestBuilder);
        AppClass context = this.application;
        a.a_2 callback = this.loadCallback;
        c.b0.a.k(context, "Context cannot be null.");
        c.b0.a.k("YOUR_AD_UNIT_ID", "adUnitId cannot be null.");
        c.b0.a.k(request, "AdRequest cannot be null.");
        c.b0.a.g("#008 Must be called on the main UI thread.");
        rn.c(context);
        // load on a background executor when the flags allow it
        if ((Boolean) ep.d_4.e()) {
            jn flag = rn.G8;
            if ((Boolean) d.c.b.c.a.d0.a.x.d.c.a(flag)) {
                q90.b.execute(new d.c.b.c.a.y.b_2(context, "YOUR_AD_UNIT_ID", request, callback));
                return;
            }
        }
        // Direct path: builds a loader and sends it the request; when the loader is null, nothing
        // is sent from here and the callback is never reached.
        r2 requestData = request.a;
        ez adapterCreator = new ez();
        j4 requestFactory = j4.a;
        try {
            k4 adSize = k4.h();
            t clientApi = v.f.b;
            if (clientApi == null) {
                throw null;
            }
            q0 adLoader = (q0) new j_2(clientApi, context, adSize, "YOUR_AD_UNIT_ID", adapterCreator).d(context, false);
            if (adLoader != null) {
                adLoader.D4(new zh(callback, "YOUR_AD_UNIT_ID"));
                adLoader.u4(requestFactory.a(context, requestData));
            }
        } catch (RemoteException e) {
            ba0.i("#007 Could not call remote method.", e);
        }
    }

    /**
     * The comparison is strict, so an ad that is exactly 14,400,000 ms old already counts as
     * expired.
     */
    public boolean isAdAvailable() {
        // 14400000 ms = 4 hours
        return appOpenAd != null && (new Date()).getTime()-this.loadTime < (long)14400000L ;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        this.currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        this.currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared whichever activity is destroyed, so currentActivity stays null until the next
        // start or resume.
        currentActivity = null;
    }

}
