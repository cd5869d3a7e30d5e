/*
 * Reports the device model and the Wi-Fi MAC address as text bytes. macAddress reads the address
 * straight from WifiManager when it can; otherwise it turns Wi-Fi on if needed, waits for the
 * address, and turns Wi-Fi off again only if it switched it on.
 */
package com.daldavel.peppermint.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;

public class PeppermintUtil {
    private static String logTag = "PeppermintUtil";

    /**
     * Returns the model string from Build.MODEL, with no lookup or caching.
     */
    public static String deviceName()
    {
        return Build.MODEL;
    }

    /**
     * Returns the bytes of the MAC address as text, not six raw bytes: "00:11:22:33:44:55" gives
     * 17 bytes. Wi-Fi may be switched on temporarily to obtain it. Without a Wi-Fi service, or when
     * Wi-Fi cannot be switched on, it returns no bytes.
     */
    public static byte[] macAddress(Context context)
    {
        L.i(logTag, "PeppermintUtil 1");
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        L.i(logTag, "PeppermintUtil 2");

        // When Wi-Fi already reports an address, nothing is switched and nothing waits.
        if(wifiManager != null && wifiManager.getConnectionInfo() != null &&
           wifiManager.getConnectionInfo().getMacAddress() != null)
        {
            L.i(logTag,
                "PeppermintUtil 3 " + wifiManager.getConnectionInfo().getMacAddress());
            return wifiManager.getConnectionInfo().getMacAddress().getBytes();
        }
        else
        {
            L.i(logTag, "PeppermintUtil 4");
            if (wifiManager == null) {
                return new byte[0];
            }

            // Enable Wifi if needed
            boolean isEnabled = wifiManager.isWifiEnabled();
            if (!isEnabled) {
                L.i(logTag, "PeppermintUtil 5");
                // Retries every 500 ms, ten times at most: newer platforms always refuse.
                int tries = 0;
                // tries counts refusals; the tenth refusal returns before sleeping, so at most 10
                // calls and 9 sleeps, about 4.5 seconds.
                while (!wifiManager.setWifiEnabled(true)) {
                    L.i(logTag, "PeppermintUtil 6");
                    if (++tries == 10) {
                        return new byte[0];
                    }
                    try { Thread.sleep(500); } catch (Exception e) {
                        L.i(logTag, "PeppermintUtil 7");
                    }
                }

                L.i(logTag, "PeppermintUtil 8");
                isEnabled = true;
            }
            else {
                // From here isEnabled means this method turned Wi-Fi on; Wi-Fi already on stays
                // on.
                isEnabled = false;
            }

            L.i(logTag, "PeppermintUtil 9");

            // Polls every 500 ms until both connection info and address appear; an interrupted
            // sleep logs and polls again.
            while (wifiManager.getConnectionInfo() == null ||
                   wifiManager.getConnectionInfo().getMacAddress() == null)
            {
                L.i(logTag, "PeppermintUtil 10");
                try {
                    Thread.sleep(500);
                } catch (Exception e) {
                    L.i(logTag, "PeppermintUtil 11");
                }
            }

            L.i(logTag, "PeppermintUtil 12");

            byte[] macAddress =
                wifiManager.getConnectionInfo().getMacAddress().getBytes();

            // Switches Wi-Fi back off only after the address bytes have been taken.
            if (isEnabled == true) {
                L.i(logTag, "PeppermintUtil 13");
                wifiManager.setWifiEnabled(false);
            }

            L.i(logTag, "PeppermintUtil 14");

            return macAddress;
        }
    }
}
