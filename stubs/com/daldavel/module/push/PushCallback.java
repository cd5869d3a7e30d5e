/* Stand-in for the push module's callback interface (see Push). */
package com.daldavel.module.push;

public interface PushCallback {
    void onReceivedGCMPush(int userdata, int remain);
    void onReceivedLocalPush(int userdata, int remain);
}
