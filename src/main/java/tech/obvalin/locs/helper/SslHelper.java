/*
 * Builds a TLS socket factory that trusts a single X.509 certificate, read by Base64-decoding the
 * string the native library returns. The certificate goes into an empty in-memory key store. The
 * default trust manager factory turns that store into trust managers, and wrapTrustManagers
 * narrows them to the first one before the TLS context is initialised with it.
 */
package tech.obvalin.locs.helper;

import android.util.Base64;


import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SslHelper {

    static {
        // Loading native-lib when the class is first used must happen before stringFromJNI can be
        // called.
        System.loadLibrary("native-lib");
    }

    public static SSLSocketFactory createSslSocketFactory() {
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            InputStream inputStream = new ByteArrayInputStream(Base64.decode(stringFromJNI(), Base64.DEFAULT));
            Certificate ca;
            try {
                ca = cf.generateCertificate(inputStream);
            } finally {
                inputStream.close();
            }

            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream creates an empty key store, so the certificate set on the
            // next line is its only entry.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);

            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);
            TrustManager[] wrappedTrustManagers = wrapTrustManagers(tmf.getTrustManagers());
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers means no client certificate is offered, and a null random source
            // selects the default one.
            sslContext.init(null, wrappedTrustManagers, null);

            return sslContext.getSocketFactory();

        } catch (IOException | KeyManagementException | KeyStoreException | NoSuchAlgorithmException | CertificateException e) {
            // Any failure is printed and the method falls through to return null, so callers must
            // handle a null factory.
            e.printStackTrace();
        }
        return null;
    }

    public static TrustManager[] wrapTrustManagers(TrustManager[] trustManagers) {
        // Keeps only the first entry and casts it to X509TrustManager; an empty array, or a first
        // entry of another type, throws here.
        final X509TrustManager originalTrustManager =
                (X509TrustManager) trustManagers[0];
        return new TrustManager[]{
                originalTrustManager
        };
    }


    public native static String stringFromJNI();
}
