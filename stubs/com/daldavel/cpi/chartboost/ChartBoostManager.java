/*
 * Stand-in for the interstitial ad service: a load succeeds (3) once installed with an app id and
 * signature, else fails (4); an enabled, loaded interstitial shows as a plain AlertDialog whose
 * Close button gives 5 and whose Open button (the ad's click) gives 6.
 */
package com.daldavel.cpi.chartboost;

import android.app.Activity;
import android.app.AlertDialog;

public class ChartBoostManager {
    private final Activity activity;
    private final ChartBoostManagerNotifier notifier;
    private boolean installed, enabled, loaded;

    public ChartBoostManager(Activity activity, Object delegate, ChartBoostManagerNotifier notifier) {
        this.activity = activity;
        this.notifier = notifier;
    }

    public void install(String appId, String signature) {
        installed = appId != null && !appId.isEmpty() && signature != null && !signature.isEmpty();
    }

    public void setEnable(boolean enable) {
        enabled = enable;
    }

    public void loadInterstitial() {
        loaded = installed;
        notifier.onChartboostResultInUi(loaded ? 3 : 4);
    }

    public void showInterstitial() {
        if (!enabled || !loaded) return;
        new AlertDialog.Builder(activity).setTitle("Ad")
                .setPositiveButton("Open", (d, w) -> notifier.onChartboostResultInUi(6))
                .setNegativeButton("Close", (d, w) -> notifier.onChartboostResultInUi(5))
                .show();
    }
}
