package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

import d.c.b.c.a.l;

/**
 * Stands in for Google Mobile Ads' InterstitialAd: c(activity) shows it, b(callback) sets its
 * full-screen callback. No ad ever fills here: load logs the request and tells the callback, on the
 * main thread, that nothing filled it (code 3), so no InterstitialAd is ever made.
 */
public abstract class InterstitialAd {
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        LoadAdError error = new LoadAdError(3, "No fill.");
        Log.i("Ads", "Interstitial ad " + adUnitId + " failed to load: " + error.message);
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(error));
    }

    public abstract void c(Activity activity);

    public abstract void b(l callback);
}
