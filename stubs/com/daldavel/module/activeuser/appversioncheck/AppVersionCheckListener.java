/* Stand-in for the active-user module's version-check listener (see ActiveUser). */
package com.daldavel.module.activeuser.appversioncheck;

public interface AppVersionCheckListener {
    void receivedResponse(String text, String btnOK, String btnCancel, String url);
}
