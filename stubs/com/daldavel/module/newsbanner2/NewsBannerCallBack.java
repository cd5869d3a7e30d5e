/* Stand-in for the news banner module's callback interface (see NewsBanner). */
package com.daldavel.module.newsbanner2;

public interface NewsBannerCallBack {
    void POST_NEWSBANNER_SUCCESS_READY();
    void POST_NEWSBANNER_FAIL_HTTP_ERROR();
    void POST_NEWSBANNER_FAIL_CONNECT_ERROR();
    void POST_NEWSBANNER_FAIL_BACKOFFICE();
    void POST_NEWSBANNER_FAIL_NO_BANNER();
    void POST_NEWSBANNER_OPEN();
    void POST_NEWSBANNER_CLOSE();
    void POST_NEWSBANNER_FAIL_NO_HUBUID();
    void POST_NEWSBANNER_SUCCESS_CPI(int count);
    void POST_NEWSBANNER_FAIL_IMAGE_DATA();
}
