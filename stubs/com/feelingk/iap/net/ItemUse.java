/* Stand-in for the SKT billing library's item use answer. */
package com.feelingk.iap.net;

public class ItemUse {
    public String pId, pName;
    public int pCount;

    public ItemUse(String pId, String pName, int pCount) {
        this.pId = pId;
        this.pName = pName;
        this.pCount = pCount;
    }
}
