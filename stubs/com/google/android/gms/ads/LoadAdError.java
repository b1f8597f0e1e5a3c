package com.google.android.gms.ads;

/**
 * Stands in for Google Mobile Ads' LoadAdError: why an ad did not load.
 */
public final class LoadAdError {
    public final int code;
    public final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
