/* Stand-in for the SKT billing library's owned-item record. */
package com.feelingk.iap.net;

public class ItemAuth {
    public String pId, pName;

    public ItemAuth(String pId, String pName) {
        this.pId = pId;
        this.pName = pName;
    }
}
