/*
 * Stand-in for the active-user module: start() counts the session in the app's preferences,
 * shows the terms when the agree UI is enabled and not yet agreed, and answers the version check
 * with the installed version and the store page of the package. The terms and the version check
 * are plain AlertDialogs.
 */
package com.daldavel.module.activeuser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.daldavel.module.activeuser.appversioncheck.AppVersionCheckListener;

public class ActiveUser {
    private final Activity activity;
    private final SharedPreferences prefs;
    private AppVersionCheckListener listener;
    private boolean agreeUI = false;
    private String[] answer;

    public ActiveUser(Activity activity) {
        this.activity = activity;
        this.prefs = activity.getSharedPreferences("activeuser", Context.MODE_PRIVATE);
    }

    public String getVersion() {
        return "activeuser-standin-1.0";
    }

    public void setLogged(boolean logged) {
        Log.i("ActiveUser", "logged " + logged);
    }

    public void setEnableUserAgreeUI() {
        agreeUI = true;
    }

    public void setAppVersionCheckListener(AppVersionCheckListener listener) {
        this.listener = listener;
    }

    public void start() {
        prefs.edit().putInt("sessions", prefs.getInt("sessions", 0) + 1).commit();
        if (agreeUI && !prefs.getBoolean("agreed", false)) showUserAgreeTerms();
        if (listener == null) return;
        String version;
        try {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (Exception e) {
            version = "unknown";
        }
        answer = new String[] { "Installed version " + version, "Update", "Later",
                "market://details?id=" + activity.getPackageName() };
        listener.receivedResponse(answer[0], answer[1], answer[2], answer[3]);
    }

    public void showUserAgreeTerms() {
        new AlertDialog.Builder(activity).setTitle("Terms of use")
                .setMessage("Agree to the terms of use?")
                .setPositiveButton("Agree", (d, w) -> prefs.edit().putBoolean("agreed", true).commit())
                .setNegativeButton("Disagree", null)
                .show();
    }

    public void showAppVersionCheckDialog() {
        if (answer == null) return;
        new AlertDialog.Builder(activity).setMessage(answer[0])
                .setPositiveButton(answer[1], (d, w) -> open(answer[3]))
                .setNegativeButton(answer[2], null)
                .show();
    }

    public void destroy() {
        listener = null;
    }

    private void open(String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Log.i("ActiveUser", "no store for " + url);
        }
    }
}
