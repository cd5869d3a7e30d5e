/* Stand-in for the LG U+ billing library's item use record. */
package com.feelingk.lguiab.vo;

public class UseItemInfo {
    private String pid, productName;
    private int cnt;

    public String getPid() { return pid; }
    public String getProductName() { return productName; }
    public int getCnt() { return cnt; }
}
