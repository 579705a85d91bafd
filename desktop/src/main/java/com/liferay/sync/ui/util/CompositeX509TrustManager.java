/*
 * Combines several X.509 trust managers into one. Client and server checks both go through _check,
 * which tries the managers in list order and accepts the chain at the first one that does not
 * throw. getAcceptedIssuers joins the issuers of every manager and keeps duplicates. The list is
 * held as given, so its order decides which failure gets reported.
 */
package com.liferay.sync.ui.util;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.X509TrustManager;

/**
 * Trusts a certificate chain when any of its trust managers trusts it.
 */
public class CompositeX509TrustManager implements X509TrustManager {

	public CompositeX509TrustManager(List<X509TrustManager> x509TrustManagers) {
		_x509TrustManagers = x509TrustManagers;
	}

	@Override
	public void checkClientTrusted(
			X509Certificate[] x509Certificates, String authType)
		throws CertificateException {

		_check(x509Certificates, authType, false);
	}

	@Override
	public void checkServerTrusted(
			X509Certificate[] x509Certificates, String authType)
		throws CertificateException {

		_check(x509Certificates, authType, true);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		List<X509Certificate> x509Certificates = new ArrayList<>();

		for (X509TrustManager x509TrustManager : _x509TrustManagers) {
			for (X509Certificate x509Certificate :
					x509TrustManager.getAcceptedIssuers()) {

				x509Certificates.add(x509Certificate);
			}
		}

		return x509Certificates.toArray(new X509Certificate[0]);
	}

	private void _check(
			X509Certificate[] x509Certificates, String authType,
			boolean server)
		throws CertificateException {

		// With an empty list this default is what gets thrown; otherwise each failing manager
		// replaces it, so the caller sees the last manager's reason.
		CertificateException certificateException = new CertificateException(
			"No trust manager trusts this certificate chain");

		for (X509TrustManager x509TrustManager : _x509TrustManagers) {
			try {
				if (server) {
					x509TrustManager.checkServerTrusted(
						x509Certificates, authType);
				}
				else {
					x509TrustManager.checkClientTrusted(
						x509Certificates, authType);
				}

				// One manager's success ends the check, and later managers are not asked.
				return;
			}
			catch (CertificateException ce) {
				certificateException = ce;
			}
		}

		throw certificateException;
	}

	private final List<X509TrustManager> _x509TrustManagers;

}
