/* Stand-in for the banner ad manager's ad types and result codes (see ADManager). */
package com.daldavel.ad.mopub;

public interface ADType {
    int AD_TYPE_BANNER = 0;
    int AD_TYPE_RECT = 1;
    int AD_TYPE_PAD = 2;

    int AD_LOADED = 1;
    int AD_FAILED = 2;
}
