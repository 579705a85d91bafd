/*
 * Each builder fills a key store, or leaves it null, and passes it to _getTrustManager. That
 * method asks a TrustManagerFactory of the default algorithm for its first X.509 trust manager. A
 * null store makes the factory fall back to the JDK's default trusted certificates.
 */
package com.liferay.sync.ui.util;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Builds X.509 trust managers: the JDK's default one, one trusting the certificates of a
 * certificate file, and one trusting the entries of a key store file.
 */
public class TrustManagerUtil {

	public static X509TrustManager getDefaultTrustManager() throws Exception {
		return _getTrustManager(null);
	}

	public static X509TrustManager getTrustManagerByCertificateFilePath(
			Path filePath)
		throws Exception {

		CertificateFactory certificateFactory = CertificateFactory.getInstance(
			"X.509");

		KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());

		// Loading from null creates an empty store, ready to receive the file's certificates.
		keyStore.load(null, null);

		try (InputStream inputStream = Files.newInputStream(filePath)) {
			for (Certificate certificate :
					certificateFactory.generateCertificates(inputStream)) {

				// The alias uses the count so far, so entries become certificate0, certificate1
				// and so on without clashing.
				keyStore.setCertificateEntry(
					"certificate" + keyStore.size(), certificate);
			}
		}

		// A file that yields no certificate is rejected, rather than returning a trust manager
		// that trusts nothing.
		if (keyStore.size() == 0) {
			throw new CertificateException(
				"No certificate in " + filePath);
		}

		return _getTrustManager(keyStore);
	}

	public static X509TrustManager getTrustManagerByKeyStoreFilePath(
			Path filePath)
		throws Exception {

		KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());

		try (InputStream inputStream = Files.newInputStream(filePath)) {
			// No password is given, so the store is read without an integrity check; the file must
			// be of the JDK's default key store type.
			keyStore.load(inputStream, null);
		}

		return _getTrustManager(keyStore);
	}

	private static X509TrustManager _getTrustManager(KeyStore keyStore)
		throws Exception {

		TrustManagerFactory trustManagerFactory =
			TrustManagerFactory.getInstance(
				TrustManagerFactory.getDefaultAlgorithm());

		trustManagerFactory.init(keyStore);

		for (TrustManager trustManager :
				trustManagerFactory.getTrustManagers()) {

			if (trustManager instanceof X509TrustManager) {
				return (X509TrustManager)trustManager;
			}
		}

		throw new IllegalStateException("No X.509 trust manager");
	}

}
