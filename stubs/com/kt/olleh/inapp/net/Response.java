/* Stand-in for the KT billing library's API answer. */
package com.kt.olleh.inapp.net;

public class Response {
    public String mCode;
}
