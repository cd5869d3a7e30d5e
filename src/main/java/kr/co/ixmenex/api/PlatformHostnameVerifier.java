/*
 * Defers every hostname check to the verifier that HttpsURLConnection reports as its default at
 * the time of that call, so a later change to that default takes effect here too.
 */
package kr.co.ixmenex.api;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Returns the platform default hostname verifier's result for the same hostname and session.
 */
final class PlatformHostnameVerifier implements HostnameVerifier {
    @Override
    public final boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
