// Stand-in for the ad service: showInterstitialAd shows no ad and only counts the requests.
package com.adControler;

public class FyAdControler {
    public static int interstitialRequests;

    public static void showInterstitialAd() {
        interstitialRequests++;
    }
}
