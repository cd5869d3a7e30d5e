/* Stand-in for the hub sign-in SDK's reply callback (see Peppermint). */
package com.daldavel.peppermint;

import org.json.JSONObject;

public interface PeppermintCallback {
    void run(JSONObject reply);
}
