/*
 * Supports the desktop client's HTTP and OAuth login flow. It finds the OAuth grant form and token
 * parameters by server plugin version, and reads the OAuth problem code and the final redirect
 * target from responses. It also configures process-wide TLS trust and resets cached credentials
 * and cookies. init builds a composite trust manager and shares it with Session and the default
 * HTTPS socket factory. trustSelfSigned later swaps that factory, and its trusting manager reads
 * the first entry stored by init, so init has to run first.
 */
package com.liferay.sync.ui.util;

import com.liferay.sync.engine.session.Session;
import com.liferay.sync.engine.util.ServerInfo;
import com.sun.webkit.network.CookieManager;

import java.io.IOException;
import java.net.Authenticator;
import java.net.CookieHandler;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.security.GeneralSecurityException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.html.HTMLFormElement;

import sun.net.www.protocol.http.AuthCacheImpl;
import sun.net.www.protocol.http.AuthCacheValue;

public class HttpUtil {

	/**
	 * Returns the OAuth authorize form by its version-specific element id, or null when the page
	 * has no element with that id.
	 */
	public static HTMLFormElement getOAuthGrantAccessHTMLFormElement(
		Document document, String pluginVersion) {

		String elementId = null;

		// Servers reporting module framework support use the module portlet's namespace, and older
		// ones use the plugin portlet's namespace.
		if (ServerInfo.supportsModuleFramework(pluginVersion)) {
			elementId =
				"_com_liferay_oauth_web_internal_portlet_AuthorizePortlet_fm";
		}
		else {
			elementId = "_3_WAR_oauthportlet_fm";
		}

		return (HTMLFormElement)document.getElementById(elementId);
	}

	/**
	 * Returns the oauth_problem value parsed from the first WWW-Authenticate header, or an empty
	 * string when that header or element is absent.
	 */
	public static String getOAuthProblem(HttpResponse httpResponse) {
		Header header = httpResponse.getFirstHeader("WWW-Authenticate");

		if (header == null) {
			return "";
		}

		for (HeaderElement headerElement : header.getElements()) {
			if (headerElement.getName().equals("oauth_problem")) {
				return headerElement.getValue();
			}
		}

		return "";
	}

	/**
	 * Runs the request with a fresh context so that the client records redirects, and returns the
	 * last redirect location, or the request URI when nothing redirected.
	 */
	public static URL getRedirectedUrl(
			HttpClient httpClient, HttpGet httpGet)
		throws Exception {

		HttpClientContext httpClientContext = HttpClientContext.create();

		HttpResponse httpResponse = httpClient.execute(
			httpGet, httpClientContext);

		// The body is consumed only to release the connection, since just the URL is needed.
		EntityUtils.consumeQuietly(httpResponse.getEntity());

		URI uri = httpGet.getURI();

		List<URI> redirectLocations =
			httpClientContext.getRedirectLocations();

		if ((redirectLocations != null) && !redirectLocations.isEmpty()) {
			uri = redirectLocations.get(redirectLocations.size() - 1);
		}

		return uri.toURL();
	}

	/**
	 * Builds the trust chain from the platform default manager, every file under the configuration
	 * certificates folder, and each JSSE store path that exists. An unreadable entry is logged and
	 * skipped. Any other failure is logged and leaves the previous trust settings in place.
	 */
	public static void init() {
		try {
			final List<X509TrustManager> x509TrustManagers = new ArrayList<>();

			x509TrustManagers.add(TrustManagerUtil.getDefaultTrustManager());

			Path certificatesFilePath =
				com.liferay.sync.engine.util.FileUtil.getFilePath(
					PropsValues.SYNC_CONFIGURATION_DIRECTORY, "certificates");

			if (com.liferay.sync.engine.util.FileUtil.exists(
					certificatesFilePath)) {

				Files.walkFileTree(
					certificatesFilePath,
					new SimpleFileVisitor<Path>() {

						@Override
						public FileVisitResult visitFile(
								Path filePath,
								BasicFileAttributes basicFileAttributes)
							throws IOException {

							// Each file is read first as a single certificate and then as a key
							// store. It is logged only when both attempts fail, and the walk
							// always continues.
							try {
								x509TrustManagers.add(
									TrustManagerUtil.
										getTrustManagerByCertificateFilePath(
											filePath));

								return FileVisitResult.CONTINUE;
							}
							catch (Exception e1) {
								try {
									x509TrustManagers.add(
										TrustManagerUtil.
											getTrustManagerByKeyStoreFilePath(
												filePath));
								}
								catch (Exception e2) {
									_logger.error(e2.getMessage(), e2);
								}

								return FileVisitResult.CONTINUE;
							}
						}

					});
			}

			Path[] certificateStoreFilePaths = {
				Paths.get(DeploymentUtil.getJSSECACerts()),
				Paths.get(DeploymentUtil.getCerts()),
				Paths.get(DeploymentUtil.getJSSECerts())
			};

			for (Path certificateStoreFilePath : certificateStoreFilePaths) {
				if (com.liferay.sync.engine.util.FileUtil.notExists(
						certificateStoreFilePath)) {

					continue;
				}

				try {
					x509TrustManagers.add(
						TrustManagerUtil.getTrustManagerByKeyStoreFilePath(
							certificateStoreFilePath));
				}
				catch (Exception e) {
					_logger.error(e.getMessage(), e);
				}
			}

			// Wrapping all managers in one composite keeps index 0 pointing at that composite,
			// which the trusting manager relies on.
			_trustManagers = new TrustManager[] {
				new CompositeX509TrustManager(x509TrustManagers)
			};

			Session.setTrustManagers(_trustManagers);

			HttpsURLConnection.setDefaultSSLSocketFactory(
				new SSLSocketFactoryWrapper(_trustManagers));
		}
		catch (Exception e) {
			_logger.error(e.getMessage(), e);
		}
	}

	public static boolean isOAuthAuthorizationPage(
		String pluginVersion, String url) {

		URIBuilder uriBuilder = null;

		try {
			uriBuilder = new URIBuilder(url);
		}
		catch (URISyntaxException urise) {
			return false;
		}

		List<String> queryParamNames = new ArrayList<>();

		// Module-framework servers may use either the internal or the non-internal portlet
		// namespace, so both names are accepted.
		if (ServerInfo.supportsModuleFramework(pluginVersion)) {
			queryParamNames.add(
				"_com_liferay_oauth_web_internal_portlet_AuthorizePortlet_" +
					"oauth_token");
			queryParamNames.add(
				"_com_liferay_oauth_web_portlet_AuthorizePortlet_oauth_token");
		}
		else {
			queryParamNames.add("_3_WAR_oauthportlet_oauth_token");
		}

		List<NameValuePair> queryParams = uriBuilder.getQueryParams();

		for (NameValuePair queryParam : queryParams) {
			String name = queryParam.getName();

			if (queryParamNames.contains(name)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Drops cached HTTP authentication, removes the default Authenticator and installs a new
	 * WebKit cookie store, so the next login starts with no credentials or cookies.
	 */
	public static void reset() {
		AuthCacheValue.setAuthCache(new AuthCacheImpl());

		Authenticator.setDefault(null);

		CookieHandler.setDefault(new CookieManager());
	}

	public static String trimProtocol(String url) {
		if (url.startsWith("http://")) {
			url = url.substring(7);
		}
		else if (url.startsWith("https://")) {
			url = url.substring(8);
		}

		return url;
	}

	public static void trustSelfSigned(boolean trustSelfSigned) {
		// A repeated call with the same value returns early and does not rebuild the socket
		// factory.
		if (_trustSelfSigned == trustSelfSigned) {
			return;
		}

		_trustSelfSigned = trustSelfSigned;

		try {
			// Both branches restore the hostname verifier captured at class load, and only the
			// trust managers behind the socket factory differ.
			if (_trustSelfSigned) {
				HttpsURLConnection.setDefaultHostnameVerifier(
					_defaultHostnameVerifier);

				HttpsURLConnection.setDefaultSSLSocketFactory(
					new SSLSocketFactoryWrapper(_getTrustingTrustManagers()));
			}
			else {
				HttpsURLConnection.setDefaultHostnameVerifier(
					_defaultHostnameVerifier);

				HttpsURLConnection.setDefaultSSLSocketFactory(
					new SSLSocketFactoryWrapper(_trustManagers));
			}
		}
		catch (Exception e) {
			_logger.error(e.getMessage(), e);
		}
	}

	private static TrustManager[] _getTrustingTrustManagers() {
		return new TrustManager[] {
			new X509TrustManager() {

				@Override
				public void checkClientTrusted(
					X509Certificate[] certs, String authType) {
				}

				/**
				 * Trusts what the client's trust managers trust, and besides a lone certificate
				 * that is signed by its own key.
				 */
				@Override
				public void checkServerTrusted(
						X509Certificate[] certs, String authType)
					throws CertificateException {

					try {
						((X509TrustManager)_trustManagers[0]).checkServerTrusted(
							certs, authType);
					}
					catch (CertificateException ce) {
						// Only a one-element chain whose subject equals its issuer is considered.
						// It must also be within its validity dates and verify against its own
						// public key, and otherwise the original failure is rethrown.
						if ((certs.length != 1) ||
							!certs[0].getSubjectX500Principal().equals(
								certs[0].getIssuerX500Principal())) {

							throw ce;
						}

						certs[0].checkValidity();

						try {
							certs[0].verify(certs[0].getPublicKey());
						}
						catch (GeneralSecurityException gse) {
							throw new CertificateException(gse);
						}
					}
				}

				@Override
				public X509Certificate[] getAcceptedIssuers() {
					return null;
				}

			}
		};
	}

	private static Logger _logger = LoggerFactory.getLogger(HttpUtil.class);

	/**
	 * Captured once when the class loads, before this class replaces anything, so trustSelfSigned
	 * can always put it back.
	 */
	private static HostnameVerifier _defaultHostnameVerifier =
		HttpsURLConnection.getDefaultHostnameVerifier();
	private static TrustManager[] _trustManagers;
	/**
	 * Matches the socket factory installed by init, which lets the first trustSelfSigned(false)
	 * call return early.
	 */
	private static boolean _trustSelfSigned = false;

}
