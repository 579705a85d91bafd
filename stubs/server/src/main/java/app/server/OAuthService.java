// Stand-in for the portal's sync web services: OAuth 1.0a request and access tokens (kept in memory) and the
// HMAC-SHA1 signature check of signed requests.

package app.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsExchange;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringJoiner;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keeps request and access tokens only in this object's maps, so a server restart forgets every
 * token and the client must authorize again; the portal's OAuth app keeps its access tokens in its
 * database.
 */
public class OAuthService {

	public static SyncServer.StatusException getProblem(String problem) {
		return new SyncServer.StatusException(
			401, "OAuth realm=\"\", oauth_problem=\"" + problem + "\"",
			"oauth_problem=" + problem);
	}

	public String getAccessToken(
			HttpExchange exchange, Map<String, String> params,
			Properties serverProperties)
		throws Exception {

		Map<String, String> oAuthParams = _getOAuthParameters(exchange);

		OAuthToken requestToken = _verify(
			exchange, params, oAuthParams, serverProperties, _requestTokens);

		if ((requestToken._verifier == null) ||
			!requestToken._verifier.equals(
				oAuthParams.get("oauth_verifier"))) {

			throw getProblem("permission_denied");
		}

		_requestTokens.remove(requestToken._token);

		OAuthToken accessToken = _addToken(_accessTokens);

		accessToken._screenName = requestToken._screenName;

		return "oauth_token=" + accessToken._token + "&oauth_token_secret=" +
			accessToken._secret;
	}

	/**
	 * Where the authorization ends: the request token's callback with the
	 * verifier, or with oauth_problem=user_refused when refused.
	 */
	public String getCallbackURL(String token, boolean granted)
		throws SyncServer.StatusException {

		OAuthToken requestToken = _getRequestToken(token);

		String callbackURL = requestToken._callback;

		if (callbackURL.contains("?")) {
			callbackURL += "&";
		}
		else {
			callbackURL += "?";
		}

		if (!granted) {
			_requestTokens.remove(token);

			return callbackURL + "oauth_problem=user_refused";
		}

		if (requestToken._screenName == null) {
			throw new SyncServer.StatusException(403, null, "Not signed in");
		}

		requestToken._verifier = _getRandomString();

		return callbackURL + "oauth_token=" + token + "&oauth_verifier=" +
			requestToken._verifier;
	}

	public String getRequestToken(
			HttpExchange exchange, Map<String, String> params,
			Properties serverProperties)
		throws Exception {

		Map<String, String> oAuthParams = _getOAuthParameters(exchange);

		_verify(exchange, params, oAuthParams, serverProperties, null);

		String callbackURL = oAuthParams.get("oauth_callback");

		if (callbackURL == null) {
			throw getProblem("parameter_absent");
		}

		OAuthToken requestToken = _addToken(_requestTokens);

		requestToken._callback = callbackURL;

		return "oauth_token=" + requestToken._token + "&oauth_token_secret=" +
			requestToken._secret + "&oauth_callback_confirmed=true";
	}

	/**
	 * The screen name of the user an OAuth-signed request acts for.
	 */
	public String getScreenName(
			HttpExchange exchange, Map<String, String> params,
			Properties serverProperties)
		throws Exception {

		OAuthToken accessToken = _verify(
			exchange, params, _getOAuthParameters(exchange), serverProperties,
			_accessTokens);

		return accessToken._screenName;
	}

	public void signIn(String token, String screenName)
		throws SyncServer.StatusException {

		_getRequestToken(token)._screenName = screenName;
	}

	public void validateRequestToken(String token)
		throws SyncServer.StatusException {

		_getRequestToken(token);
	}

	private static String _encode(String s) {
		return URLEncoder.encode(
			s, StandardCharsets.UTF_8
		).replace(
			"+", "%20"
		).replace(
			"*", "%2A"
		).replace(
			"%7E", "~"
		);
	}

	private static Map<String, String> _getOAuthParameters(
		HttpExchange exchange) {

		Map<String, String> oAuthParams = new HashMap<>();

		String authorization = exchange.getRequestHeaders().getFirst(
			"Authorization");

		if ((authorization == null) ||
			!authorization.regionMatches(true, 0, "OAuth ", 0, 6)) {

			return oAuthParams;
		}

		for (String param : authorization.substring(6).split(",")) {
			int index = param.indexOf('=');

			if (index < 0) {
				continue;
			}

			String value = param.substring(index + 1).trim();

			if ((value.length() > 1) && value.startsWith("\"") &&
				value.endsWith("\"")) {

				value = value.substring(1, value.length() - 1);
			}

			oAuthParams.put(
				URLDecoder.decode(
					param.substring(0, index).trim(), StandardCharsets.UTF_8),
				URLDecoder.decode(value, StandardCharsets.UTF_8));
		}

		return oAuthParams;
	}

	/**
	 * The signature base string of RFC 5849 section 3.4.1: method, base URL
	 * and the sorted, encoded query, form and oauth_* parameters.
	 */
	private static String _getSignatureBaseString(
		HttpExchange exchange, Map<String, String> params,
		Map<String, String> oAuthParams) {

		Map<String, String> encodedParams = new TreeMap<>();

		for (Map<String, String> map : List.of(params, oAuthParams)) {
			map.forEach(
				(name, value) -> encodedParams.put(
					_encode(name), _encode(value)));
		}

		encodedParams.remove("oauth_signature");
		encodedParams.remove("realm");

		StringJoiner stringJoiner = new StringJoiner("&");

		encodedParams.forEach(
			(name, value) -> stringJoiner.add(name + "=" + value));

		String scheme = "http";

		if (exchange instanceof HttpsExchange) {
			scheme = "https";
		}

		String host = exchange.getRequestHeaders().getFirst("Host");

		if (host == null) {
			host = "127.0.0.1:" + exchange.getLocalAddress().getPort();
		}

		host = host.toLowerCase();

		if ((scheme.equals("http") && host.endsWith(":80")) ||
			(scheme.equals("https") && host.endsWith(":443"))) {

			host = host.substring(0, host.lastIndexOf(':'));
		}

		String url =
			scheme + "://" + host + exchange.getRequestURI().getRawPath();

		return exchange.getRequestMethod().toUpperCase() + "&" + _encode(url) +
			"&" + _encode(stringJoiner.toString());
	}

	private OAuthToken _addToken(Map<String, OAuthToken> oAuthTokens) {
		OAuthToken oAuthToken = new OAuthToken();

		oAuthToken._secret = _getRandomString();
		oAuthToken._token = _getRandomString();

		oAuthTokens.put(oAuthToken._token, oAuthToken);

		return oAuthToken;
	}

	private String _getRandomString() {
		byte[] bytes = new byte[16];

		_secureRandom.nextBytes(bytes);

		return HexFormat.of().formatHex(bytes);
	}

	private OAuthToken _getRequestToken(String token)
		throws SyncServer.StatusException {

		OAuthToken requestToken = null;

		if (token != null) {
			requestToken = _requestTokens.get(token);
		}

		if (requestToken == null) {
			throw new SyncServer.StatusException(
				404, null, "Unknown request token");
		}

		return requestToken;
	}

	/**
	 * Checks the consumer key and the HMAC-SHA1 signature (with the token
	 * secret of the token from oAuthTokens, unless oAuthTokens is null) and
	 * returns the token.
	 */
	private OAuthToken _verify(
			HttpExchange exchange, Map<String, String> params,
			Map<String, String> oAuthParams, Properties serverProperties,
			Map<String, OAuthToken> oAuthTokens)
		throws Exception {

		String consumerKey = serverProperties.getProperty(
			"oauth.consumer.key");

		if (!Boolean.parseBoolean(
				serverProperties.getProperty("oauth.enabled")) ||
			(consumerKey == null) ||
			!consumerKey.equals(oAuthParams.get("oauth_consumer_key"))) {

			throw getProblem("consumer_key_rejected");
		}

		OAuthToken oAuthToken = null;
		String tokenSecret = "";

		if (oAuthTokens != null) {
			oAuthToken = oAuthTokens.get(
				oAuthParams.getOrDefault("oauth_token", ""));

			if (oAuthToken == null) {
				throw getProblem("token_rejected");
			}

			tokenSecret = oAuthToken._secret;
		}

		if (!"HMAC-SHA1".equals(oAuthParams.get("oauth_signature_method"))) {
			throw getProblem("signature_method_rejected");
		}

		Mac mac = Mac.getInstance("HmacSHA1");

		String key =
			_encode(serverProperties.getProperty("oauth.consumer.secret", "")) +
				"&" + _encode(tokenSecret);

		mac.init(
			new SecretKeySpec(
				key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));

		byte[] signature = mac.doFinal(
			_getSignatureBaseString(
				exchange, params, oAuthParams
			).getBytes(
				StandardCharsets.UTF_8
			));

		String expectedSignature = Base64.getEncoder().encodeToString(
			signature);

		if (!MessageDigest.isEqual(
				expectedSignature.getBytes(StandardCharsets.UTF_8),
				oAuthParams.getOrDefault(
					"oauth_signature", ""
				).getBytes(
					StandardCharsets.UTF_8
				))) {

			throw getProblem("signature_invalid");
		}

		return oAuthToken;
	}

	private final Map<String, OAuthToken> _accessTokens =
		new ConcurrentHashMap<>();
	private final Map<String, OAuthToken> _requestTokens =
		new ConcurrentHashMap<>();
	private final SecureRandom _secureRandom = new SecureRandom();

	private static class OAuthToken {

		private String _callback;
		private String _screenName;
		private String _secret;
		private String _token;
		private String _verifier;

	}

}
