package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's AdListener: only the close of an ad is told.
 */
public class AdListener {
    public void onAdClosed() {
    }
}
