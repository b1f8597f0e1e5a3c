package com.google.android.gms.ads;

/**
 * Stands in for Google Mobile Ads' AdRequest: an ad request, made by its Builder (nothing to set
 * here).
 */
public final class AdRequest {
    AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
