/* Stand-in for the KT billing library's listener (see KTInAppActivity). */
package com.kt.olleh.inapp;

import com.kt.olleh.inapp.net.Response;

public interface OnInAppListener {
    void OnResultPurchase(String code);
    void OnError(String code, String msg);
    void OnResultAPI(String apiName, Response resultData);
    void OnResultOLDAPI(String apiName, String resultData);
    void OnResultFileURL(String apiName, String fileUrl);
}
