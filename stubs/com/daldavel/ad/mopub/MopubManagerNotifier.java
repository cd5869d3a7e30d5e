/* Stand-in for the banner ad manager's result notifier (see ADManager). */
package com.daldavel.ad.mopub;

public interface MopubManagerNotifier {
    void onMopubResultInUi(int msg);
}
