/*
 * Stand-in for the store's app look-up: flush answers each appended request from the packages
 * this device knows. A package whose name is the query is the app (its label and versionName);
 * no match gives an empty answer.
 */
package com.gc.android.market.api;

import android.app.ActivityThread;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.gc.android.market.api.model.Market;

import java.util.ArrayList;
import java.util.List;

public class MarketSession {
    public interface Callback<T> {
        void onResult(Market.ResponseContext context, T response);
    }

    private final List<Object[]> requests = new ArrayList<Object[]>();

    /**
     * The password is ignored and no sign-in takes place, unlike the real client, which signs in
     * to the store with these credentials.
     */
    public void login(String email, String password) {
        Log.i("MarketSession", "login " + email);
    }

    public void append(Market.AppsRequest request, Callback<Market.AppsResponse> callback) {
        requests.add(new Object[] { request, callback });
    }

    @SuppressWarnings("unchecked")
    public void flush() {
        Context context = ActivityThread.currentApplication();
        for (Object[] r : requests) {
            List<Market.App> apps = new ArrayList<Market.App>();
            String query = ((Market.AppsRequest) r[0]).query;
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(query, 0);
                String label = String.valueOf(info.applicationInfo == null ? query
                        : context.getPackageManager().getApplicationLabel(info.applicationInfo));
                // The package name is passed as creator, where the store would give the
                // developer's name.
                apps.add(new Market.App(label, query, info.versionName));
            } catch (Exception e) {
                Log.i("MarketSession", "no app " + query);
            }
            ((Callback<Market.AppsResponse>) r[1]).onResult(new Market.ResponseContext(), new Market.AppsResponse(apps));
        }
        requests.clear();
    }
}
