package com.games.JewelsNinja.Game;

import com.adControler.FyAdControler;
import com.games.JewelsNinja.Function.CCPUB;

public class CCExec_AdsInterface {
    public static int elapsed = 0;
    public static boolean shown = false;
    public static int adCount = 0;
    public static int adCycle;

    public static void Init() {
        elapsed = 0;
        shown = false;
    }

    // Shows an interstitial right away, except on the last call of each cycle
    public static void Show_A() {
        // adCycle is only set here, so until Show_A has run it is 0 and Show_B never shows an ad.
        adCycle = 2;
        if (adCount >= adCycle) {
            adCount = 0;
        }
        // With adCycle 2, count 0 shows and becomes 1. The next call sees 1 + 1 == 2 and leaves
        // that ad to Show_B.
        if (adCount + 1 == adCycle) {
            return;
        }
        FyAdControler.showInterstitialAd();
        adCount++;
        shown = true;
    }

    // On the last call of a cycle, shows the interstitial once the delay has passed
    public static void Show_B(int delay) {
        if (shown) {
            return;
        }
        if (adCount + 1 != adCycle) {
            return;
        }
        elapsed += CCPUB.getDeltaTime_H(1);
        if (elapsed >= delay) {
            FyAdControler.showInterstitialAd();
            adCount++;
            shown = true;
        }
    }
}
