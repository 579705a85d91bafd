/**
 * Stand-in for the sync engine's Session: an HTTP client for one account's server. Each request
 * carries the account's credentials, as HTTP basic authentication or signed with OAuth 1.0a.
 */
package com.liferay.sync.engine.session;

import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;

import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ssl.NoopHostnameVerifier;
import org.apache.http.conn.ssl.TrustAllStrategy;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.ssl.SSLContexts;
import org.apache.http.util.EntityUtils;

public class Session {

	/**
	 * Returns a builder of clients with a pool of maxConnections connections that trust any
	 * certificate and host name if trustSelfSigned, else the certificates the trust managers given
	 * to setTrustManagers accept (the JDK's when none were given).
	 */
	public static HttpClientBuilder createHttpClientBuilder(
		boolean trustSelfSigned, int maxConnections) {

		try {
			HttpClientBuilder httpClientBuilder = HttpClients.custom(
			).setMaxConnPerRoute(
				maxConnections
			).setMaxConnTotal(
				maxConnections
			);

			if (trustSelfSigned) {
				return httpClientBuilder.setSSLContext(
					SSLContexts.custom(
					).loadTrustMaterial(
						TrustAllStrategy.INSTANCE
					).build()
				).setSSLHostnameVerifier(
					NoopHostnameVerifier.INSTANCE
				);
			}

			SSLContext sslContext = SSLContext.getInstance("TLS");

			sslContext.init(null, _trustManagers, null);

			return httpClientBuilder.setSSLContext(sslContext);
		}
		catch (Exception exception) {
			throw new IllegalStateException(exception);
		}
	}

	public static void setTrustManagers(TrustManager[] trustManagers) {
		_trustManagers = trustManagers;
	}

	public Session(
		URL url, String login, String password, boolean trustSelfSigned,
		int maxConnections) {

		this(url, trustSelfSigned, maxConnections);

		if (login == null) {
			return;
		}

		String credentials = login + ":" + password;

		_authorization =
			"Basic " +
				Base64.getEncoder(
				).encodeToString(
					credentials.getBytes(StandardCharsets.UTF_8)
				);
	}

	public Session(
		URL url, String oAuthConsumerKey, String oAuthConsumerSecret,
		String oAuthToken, String oAuthTokenSecret, boolean trustSelfSigned,
		int maxConnections) {

		this(url, trustSelfSigned, maxConnections);

		_oAuthConsumer = new CommonsHttpOAuthConsumer(
			oAuthConsumerKey, oAuthConsumerSecret);

		_oAuthConsumer.setTokenWithSecret(oAuthToken, oAuthTokenSecret);
	}

	/**
	 * A relative request URI (a path) is appended to the account URL. A session without login
	 * sends no credentials. The caller reads (or consumes) the answer's entity.
	 */
	public HttpResponse execute(HttpGet httpGet) throws Exception {
		URI uri = httpGet.getURI();

		if (!uri.isAbsolute()) {
			httpGet.setURI(URI.create(_url + uri));
		}

		if (_oAuthConsumer != null) {
			synchronized (_oAuthConsumer) {
				_oAuthConsumer.sign(httpGet);
			}
		}
		else if (_authorization != null) {
			httpGet.setHeader("Authorization", _authorization);
		}

		return _httpClient.execute(httpGet);
	}

	/**
	 * Returns the body of a GET of the path (relative to the account URL), or throws an
	 * HttpResponseException with the status when the answer is not 200.
	 */
	public String executeGet(String urlPath) throws Exception {
		HttpResponse httpResponse = execute(new HttpGet(urlPath));

		try {
			int statusCode = httpResponse.getStatusLine(
			).getStatusCode();

			if (statusCode != 200) {
				throw new HttpResponseException(
					statusCode,
					httpResponse.getStatusLine(
					).getReasonPhrase());
			}

			return EntityUtils.toString(
				httpResponse.getEntity(), StandardCharsets.UTF_8);
		}
		finally {
			EntityUtils.consumeQuietly(httpResponse.getEntity());
		}
	}

	private Session(URL url, boolean trustSelfSigned, int maxConnections) {
		_url = StringUtils.removeEnd(url.toString(), "/");

		_httpClient = createHttpClientBuilder(
			trustSelfSigned, Math.max(1, maxConnections)
		).build();
	}

	private static TrustManager[] _trustManagers;

	private String _authorization;
	private final HttpClient _httpClient;
	private OAuthConsumer _oAuthConsumer;
	private final String _url;

}
