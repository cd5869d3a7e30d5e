/*
 * Stand-in for the hub sign-in service. It keeps the device's account, its guests and the current
 * session in the app's preferences and answers each call at once through the callback, with error_code (0 ok)
 * and, when not 0, error_msg; every reply carries "type". Calls return 0 when taken and -1 when
 * refused (initialize with an empty group or game, or any call before initialize).
 */
package com.daldavel.peppermint;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.daldavel.peppermint.util.PeppermintUtil;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Peppermint {
    /** The notification counts the hub keeps for the account. */
    public static int newMessages = 0, newFriends = 0, friendRequests = 0;

    private final Activity activity;
    private final SharedPreferences prefs;
    private boolean initialized = false;

    public Peppermint(Activity activity) {
        this.activity = activity;
        this.prefs = activity.getSharedPreferences("peppermint", Context.MODE_PRIVATE);
    }

    public int initialize(String group, String game, boolean isPrivate) {
        if (group == null || group.isEmpty() || game == null || game.isEmpty()) return -1;
        initialized = true;
        return 0;
    }

    public int uninitialize() {
        initialized = false;
        return 0;
    }

    public int auth(PeppermintCallback cb) {
        if (!initialized) return -1;
        cb.run(signIn("auth"));
        return 0;
    }

    public int logout(PeppermintCallback cb) {
        if (!initialized) return -1;
        if (sessionKey() == null) {
            cb.run(error("logout", 401, "not signed in"));
        } else {
            prefs.edit().remove("sessionkey").commit();
            cb.run(reply("logout"));
        }
        return 0;
    }

    public int guestAcquireUid(PeppermintCallback cb) {
        if (!initialized) return -1;
        cb.run(put(reply("guest/acquire"), "uid", newGuest(), "did", did()));
        return 0;
    }

    public int guestBind(String uid, String key, PeppermintCallback cb) {
        if (!initialized) return -1;
        if (!guests().contains(uid) || sessionKey() == null || !sessionKey().equals(key)) {
            cb.run(error("guest/bind", 403, "guest or session key not valid"));
        } else {
            cb.run(put(reply("guest/bind"), "uid", uid, "did", did(), "sessionkey", sessionKey()));
        }
        return 0;
    }

    public int asyncRequest(String path, JSONObject body, PeppermintCallback cb) {
        if (!initialized) return -1;
        JSONObject reply = reply(path);
        try {
            if (path.equals("device/registered")) {
                reply.put("is_registered", prefs.getBoolean("registered", false));
            } else if (path.equals("guest/create")) {
                put(reply, "guest_uid", newGuest(), "did", did());
            } else if (path.equals("guest/auth")) {
                reply.put("is_auth", body != null && guests().contains(body.optString("guest_uid")));
            } else if (path.equals("user/me") && sessionKey() != null) {
                put(reply, "uid", accountUid(), "id", did(), "country", Locale.getDefault().getCountry(),
                        "email", accountUid() + "@hub.example");
            } else if (path.equals("user/me")) {
                reply = error(path, 401, "not signed in");
            } else if (path.equals("user/me/notifications")) {
                reply.put("new_messages", newMessages);
                reply.put("new_friend_count", newFriends);
                reply.put("new_friends_request", friendRequests);
            } else {
                reply = error(path, 404, "unknown path " + path);
            }
        } catch (JSONException e) {
            reply = error(path, 500, e.getMessage());
        }
        cb.run(reply);
        return 0;
    }

    public int showDialog(String name, final PeppermintCallback cb) {
        if (!initialized) return -1;
        new AlertDialog.Builder(activity).setTitle(name)
                .setPositiveButton("OK", (dialog, which) -> cb.run(signIn("dialog")))
                .setNegativeButton("Cancel", (dialog, which) -> cb.run(error("dialog", 1, "cancelled")))
                .show();
        return 0;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("Peppermint", "onActivityResult " + requestCode + " " + resultCode);
    }

    private JSONObject signIn(String type) {
        prefs.edit().putBoolean("registered", true).putString("sessionkey", UUID.randomUUID().toString()).commit();
        return put(reply(type), "uid", accountUid(), "did", did(), "sessionkey", sessionKey());
    }

    private String sessionKey() {
        return prefs.getString("sessionkey", null);
    }

    private Set<String> guests() {
        return prefs.getStringSet("guests", new HashSet<String>());
    }

    private String did() {
        return PeppermintUtil.deviceName() + "-" + new String(PeppermintUtil.macAddress(activity));
    }

    private String accountUid() {
        return "U" + Integer.toHexString(did().hashCode());
    }

    private String newGuest() {
        String uid = "G" + UUID.randomUUID().toString().substring(0, 8);
        Set<String> guests = new HashSet<String>(guests());
        guests.add(uid);
        prefs.edit().putStringSet("guests", guests).commit();
        return uid;
    }

    private static JSONObject reply(String type) {
        return put(new JSONObject(), "type", type, "error_code", 0);
    }

    private static JSONObject error(String type, int code, String msg) {
        return put(reply(type), "error_code", code, "error_msg", msg);
    }

    private static JSONObject put(JSONObject json, Object... pairs) {
        try {
            for (int i = 0; i < pairs.length; i += 2) json.put((String) pairs[i], pairs[i + 1]);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
