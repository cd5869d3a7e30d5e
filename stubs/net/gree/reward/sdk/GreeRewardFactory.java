/* Stand-in for the reward SDK: the action instance logs each action with its values. */
package net.gree.reward.sdk;

import android.content.Context;
import android.util.Log;

public class GreeRewardFactory {
    private final Context context;

    private GreeRewardFactory(Context context) {
        this.context = context;
    }

    public static GreeRewardFactory getActionInstance(Context context) {
        return new GreeRewardFactory(context);
    }

    public void sendAction(int actionId, String actionName, int itemId, String extra) {
        Log.i("GreeReward", "action " + actionId + " " + actionName + " item " + itemId + " " + extra
                + " from " + context.getPackageName());
    }
}
