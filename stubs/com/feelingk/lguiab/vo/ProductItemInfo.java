/* Stand-in for the LG U+ billing library's product record. */
package com.feelingk.lguiab.vo;

public class ProductItemInfo {
    private String pid, productName, endDate;

    public String getPid() { return pid; }
    public String getProductName() { return productName; }
    public String getEndDate() { return endDate; }
}
