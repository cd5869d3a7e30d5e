/*
 * Provides an X509TrustManager that fetches the platform default trust manager on each check and
 * hands the chain to it. A rejection from the default, or any failure to obtain it, reaches the
 * caller as a CertificateException, so no path here accepts a chain on its own.
 */
package kr.co.ixmenex.api;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Passes client and server checks to the system default X509TrustManager, so a chain is accepted
 * exactly when the platform would accept it.
 */
final class PlatformTrustManager implements X509TrustManager {
    @Override
	public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Client chains are judged by the same default trust store as server chains.
        defaultTrustManager().checkClientTrusted(chain, authType);
    }

    @Override
	public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        defaultTrustManager().checkServerTrusted(chain, authType);
    }

    @Override
	public final X509Certificate[] getAcceptedIssuers() {
        // An empty issuer list advertises no CAs; it affects only client-certificate requests.
        return new X509Certificate[0];
    }

    /** 시스템 기본 신뢰 저장소의 TrustManager */
    private static X509TrustManager defaultTrustManager() throws CertificateException {
        try {
            // A new factory is built on every check, and init(null) loads the platform's default
            // trust store.
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            // The first X509TrustManager the factory returns is used; other kinds of TrustManager
            // are skipped.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            // Wrapping the error as CertificateException makes a setup failure reject the
            // certificate rather than let it pass.
            throw new CertificateException(e);
        }
        // Reached only when the factory gives no X509TrustManager, so the check still fails
        // instead of passing.
        throw new CertificateException("No default X509TrustManager");
    }
}
