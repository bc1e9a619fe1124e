/*
 * Builds an SSLSocketFactory together with the X509TrustManager it was set up with. The two
 * shorter overloads call the three-argument one with nulls. Without certificates the trust manager
 * is initialized with a null KeyStore, which selects the platform's default trust store; with
 * certificates only those are trusted. A BKS file adds a client key, and any failure surfaces as
 * an IllegalStateException.
 */
package com.http.lib.ssl;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Https 证书配置
 */
public class SSLUtils {

    /**
     * Result pair; the factory's SSLContext was initialized with exactly this trust manager, so
     * the two belong together.
     */
    public static class SSLParams {
        public SSLSocketFactory sSLSocketFactory;
        public X509TrustManager trustManager;
    }

    /**
     * 系统默认证书
     */
    public static SSLParams getSslSocketFactory() {
        return getSslSocketFactory(null, null, null);
    }

    /**
     * 只信任给定的证书
     */
    public static SSLParams getSslSocketFactory(InputStream[] certificates) {
        return getSslSocketFactory(null, null, certificates);
    }

    /**
     * bks 证书作为客户端证书，certificates 为信任的证书（为空时用系统默认）
     */
    public static SSLParams getSslSocketFactory(InputStream bksFile, String password, InputStream[] certificates) {
        try {
            KeyStore trustStore = null;
            if (certificates != null) {
                trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // load(null) creates an empty keystore that can then take entries.
                trustStore.load(null);
                CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
                for (int i = 0; i < certificates.length; i++) {
                    // Each certificate gets its array index as alias, e.g. "0" and "1", so aliases
                    // never collide; a stream that is not a valid X.509 certificate throws and
                    // ends in IllegalStateException.
                    trustStore.setCertificateEntry(String.valueOf(i), certificateFactory.generateCertificate(certificates[i]));
                }
            }
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(trustStore);

            KeyManager[] keyManagers = null;
            if (bksFile != null) {
                KeyStore keyStore = KeyStore.getInstance("BKS");
                // The same password opens the BKS store and unlocks the keys inside it.
                keyStore.load(bksFile, password.toCharArray());
                KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keyManagerFactory.init(keyStore, password.toCharArray());
                keyManagers = keyManagerFactory.getKeyManagers();
            }

            SSLParams sslParams = new SSLParams();
            // The first trust manager of the default algorithm is the one cast to X509TrustManager
            // and handed to the context.
            sslParams.trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(keyManagers, new TrustManager[]{sslParams.trustManager}, null);
            sslParams.sSLSocketFactory = sslContext.getSocketFactory();
            return sslParams;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
