/* Stand-in for the interstitial ad manager's result notifier (see ChartBoostManager). */
package com.daldavel.cpi.chartboost;

public interface ChartBoostManagerNotifier {
    void onChartboostResultInUi(int msg);
}
