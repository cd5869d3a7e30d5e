/* Stand-in for the LG U+ billing library's settings (see LguIAPLib). */
package com.feelingk.lguiab.vo;

import android.app.Activity;

import com.feelingk.lguiab.LguIAPLib;

public class IAPLibSetting {
    public final String appId, bpIp, bpPort;
    public final boolean serverType;
    public final LguIAPLib.OnClientListener listener;

    public IAPLibSetting(Activity activity, String appId, String bpIp, String bpPort, boolean serverType,
            LguIAPLib.OnClientListener listener) {
        this.appId = appId;
        this.bpIp = bpIp;
        this.bpPort = bpPort;
        this.serverType = serverType;
        this.listener = listener;
    }
}
