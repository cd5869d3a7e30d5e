/* Stand-in for the SKT billing library's item authorisation answer. */
package com.feelingk.iap.net;

public class ItemAuthInfo {
    public int pCount;
    public byte[] pExpireDate, pToken;

    public ItemAuthInfo(int pCount, byte[] pExpireDate, byte[] pToken) {
        this.pCount = pCount;
        this.pExpireDate = pExpireDate;
        this.pToken = pToken;
    }
}
