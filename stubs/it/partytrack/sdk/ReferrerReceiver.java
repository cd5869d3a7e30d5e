/* Stand-in for the install-referrer receiver: keeps the referrer in preferences and logs it. */
package it.partytrack.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ReferrerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent.getStringExtra("referrer");
        context.getSharedPreferences("partytrack", Context.MODE_PRIVATE).edit().putString("referrer", referrer).commit();
        Log.i("partytrack", "referrer " + referrer);
    }
}
