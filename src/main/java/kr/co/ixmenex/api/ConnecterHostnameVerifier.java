/*
 * Hostname check for HTTPS connections that hands every verify call to the platform's default
 * HttpsURLConnection hostname verifier, so its answers match those of a plain HttpsURLConnection.
 */
package kr.co.ixmenex.api;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class ConnecterHostnameVerifier implements HostnameVerifier {

	final HttpsURLConnecter connecter;

	ConnecterHostnameVerifier(HttpsURLConnecter connecter) {
		this.connecter = connecter;
	}

	@Override
	public final boolean verify(String hostname, SSLSession session) {
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
	}

}
