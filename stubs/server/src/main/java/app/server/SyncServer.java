// Stand-in for the portal's sync web services: serves, on the loopback address, the sync API, the OAuth 1.0a pages,
// the profile images and the client's update check from a data folder.

package app.server;

import com.fasterxml.jackson.databind.ObjectMapper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class SyncServer {

	public static void main(String[] args) throws Exception {
		String basicAuth = null;
		Path dataDir = null;
		boolean https = false;
		int port = Integer.getInteger("server.port", 8090);

		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("--basic-auth") && (i + 1 < args.length)) {
				basicAuth = args[++i];
			}
			else if (args[i].equals("--data") && (i + 1 < args.length)) {
				dataDir = Paths.get(args[++i]);
			}
			else if (args[i].equals("--https")) {
				https = true;
			}
			else if (args[i].equals("--port") && (i + 1 < args.length)) {
				port = Integer.parseInt(args[++i]);
			}
			else {
				dataDir = null;

				break;
			}
		}

		if ((dataDir == null) || !Files.isDirectory(dataDir)) {
			System.err.println(
				"Usage: SyncServer --data DIR [--port N] [--https] " +
					"[--basic-auth user:password]");

			System.exit(1);
		}

		SyncServer syncServer = start(dataDir, port, https, basicAuth);

		System.out.println(
			"Sync server stand-in listening on " + syncServer.getURL() +
				" with the data of " + dataDir.toAbsolutePath());
	}

	public static SyncServer start(Path dataDir, int port) throws Exception {
		return start(dataDir, port, false, null);
	}

	/**
	 * Starts the server on 127.0.0.1 (port 0 = a free port), with a
	 * self-signed certificate made at start when https is set, and HTTP basic
	 * auth ("user:password") in front of the OAuth pages when basicAuth is
	 * set.
	 */
	public static SyncServer start(
			Path dataDir, int port, boolean https, String basicAuth)
		throws Exception {

		return new SyncServer(dataDir, port, https, basicAuth);
	}

	public int getPort() {
		return _httpServer.getAddress().getPort();
	}

	public String getURL() {
		String scheme = "http";

		if (_httpServer instanceof HttpsServer) {
			scheme = "https";
		}

		return scheme + "://127.0.0.1:" + getPort();
	}

	public void stop() {
		_httpServer.stop(0);

		_executorService.shutdownNow();
	}

	public static class StatusException extends Exception {

		public StatusException(
			int status, String wwwAuthenticate, String message) {

			super(message);

			_status = status;
			_wwwAuthenticate = wwwAuthenticate;
		}

		private final int _status;
		private final String _wwwAuthenticate;

	}

	private static SSLContext _createSSLContext() throws Exception {
		Path keyStorePath = Files.createTempFile("sync-server", ".p12");

		char[] password = "sync-server".toCharArray();

		try {
			Files.delete(keyStorePath);

			Process process = new ProcessBuilder(
				Paths.get(
					System.getProperty("java.home"), "bin", "keytool"
				).toString(),
				"-genkeypair", "-alias", "server", "-keyalg", "RSA",
				"-keysize", "2048", "-validity", "365", "-dname",
				"CN=127.0.0.1", "-ext", "SAN=IP:127.0.0.1", "-storetype",
				"PKCS12", "-keystore", keyStorePath.toString(), "-storepass",
				new String(password)
			).inheritIO(
			).start();

			if (process.waitFor() != 0) {
				throw new IOException("keytool could not make a certificate");
			}

			KeyStore keyStore = KeyStore.getInstance("PKCS12");

			try (InputStream inputStream = Files.newInputStream(
					keyStorePath)) {

				keyStore.load(inputStream, password);
			}

			KeyManagerFactory keyManagerFactory =
				KeyManagerFactory.getInstance(
					KeyManagerFactory.getDefaultAlgorithm());

			keyManagerFactory.init(keyStore, password);

			SSLContext sslContext = SSLContext.getInstance("TLS");

			sslContext.init(keyManagerFactory.getKeyManagers(), null, null);

			return sslContext;
		}
		finally {
			Files.deleteIfExists(keyStorePath);
		}
	}

	private static Map<String, String> _getParameters(HttpExchange exchange)
		throws IOException {

		Map<String, String> params = new LinkedHashMap<>();

		String query = exchange.getRequestURI().getRawQuery();

		String contentType = exchange.getRequestHeaders().getFirst(
			"Content-Type");

		if ((contentType != null) &&
			contentType.startsWith("application/x-www-form-urlencoded")) {

			String body = new String(
				exchange.getRequestBody().readAllBytes(),
				StandardCharsets.UTF_8);

			if (query == null) {
				query = body;
			}
			else {
				query += "&" + body;
			}
		}

		if ((query == null) || query.isEmpty()) {
			return params;
		}

		for (String param : query.split("&")) {
			int index = param.indexOf('=');

			if (index < 0) {
				index = param.length();
				param += "=";
			}

			params.put(
				URLDecoder.decode(
					param.substring(0, index), StandardCharsets.UTF_8),
				URLDecoder.decode(
					param.substring(index + 1), StandardCharsets.UTF_8));
		}

		return params;
	}

	/**
	 * The namespace of the authorization form's id and token parameter,
	 * which the client picks by the plugin's major version.
	 */
	private static String _getPortletNamespace(Properties serverProperties) {
		String pluginVersion = serverProperties.getProperty(
			"plugin.version", "");

		try {
			if (Integer.parseInt(pluginVersion.split("\\.")[0]) >= 7) {
				return "_com_liferay_oauth_web_internal_portlet_" +
					"AuthorizePortlet_";
			}
		}
		catch (NumberFormatException nfe) {
		}

		return "_3_WAR_oauthportlet_";
	}

	private SyncServer(
			Path dataDir, int port, boolean https, String basicAuth)
		throws Exception {

		_basicAuth = basicAuth;

		_syncData = new SyncData(dataDir);

		// Listens on the loopback address only, so unlike a portal it can be reached from this
		// machine alone.
		InetSocketAddress inetSocketAddress = new InetSocketAddress(
			InetAddress.getLoopbackAddress(), port);

		if (https) {
			HttpsServer httpsServer = HttpsServer.create(inetSocketAddress, 0);

			httpsServer.setHttpsConfigurator(
				new HttpsConfigurator(_createSSLContext()));

			_httpServer = httpsServer;
		}
		else {
			_httpServer = HttpServer.create(inetSocketAddress, 0);
		}

		_httpServer.createContext("/", this::_handle);
		_httpServer.setExecutor(_executorService);

		_httpServer.start();
	}

	private void _checkBasicAuth(HttpExchange exchange)
		throws StatusException {

		if (_basicAuth == null) {
			return;
		}

		String authorization = "Basic " +
			Base64.getEncoder().encodeToString(
				_basicAuth.getBytes(StandardCharsets.UTF_8));

		if (!authorization.equals(
				exchange.getRequestHeaders().getFirst("Authorization"))) {

			throw new StatusException(
				401, "Basic realm=\"Sync\"", "Authentication required");
		}
	}

	private void _dispatch(HttpExchange exchange) throws Exception {
		String path = exchange.getRequestURI().getPath();

		if (path.startsWith("/o/sync-web/")) {
			path = path.substring(2);
		}

		Map<String, String> params = _getParameters(exchange);
		Properties serverProperties = _syncData.getServerProperties();

		if (path.startsWith(_IMAGE_PATH)) {
			_sendFile(
				exchange,
				_syncData.getImagePath(
					Long.parseLong(path.substring(_IMAGE_PATH.length()))),
				"image/png");

			return;
		}

		if (path.startsWith("/oauth/authorize")) {
			_checkBasicAuth(exchange);
		}

		String namespace = _getPortletNamespace(serverProperties);

		if (path.equals("/help")) {
			_sendPage(
				exchange, "Help",
				"<p>Add this server's address as an account in the " +
					"desktop client and sign in with your " +
					serverProperties.getProperty("authType") +
					" and password.</p>");
		}
		else if (path.equals("/oauth/access_token")) {
			_send(
				exchange, 200, "application/x-www-form-urlencoded",
				_oAuthService.getAccessToken(
					exchange, params, serverProperties));
		}
		else if (path.equals("/oauth/authorize") &&
				 exchange.getRequestMethod().equals("POST")) {

			String token = params.get("oauth_token");

			Properties user = null;

			if (!params.containsKey("deny")) {
				user = _syncData.fetchUser(
					params.get("login"), params.get("password"));
			}

			if (user == null) {
				_sendRedirect(
					exchange, _oAuthService.getCallbackURL(token, false));
			}
			else {
				_oAuthService.signIn(token, user.getProperty("screenName"));

				_sendRedirect(
					exchange,
					"/oauth/authorize/page?" + namespace + "oauth_token=" +
						token);
			}
		}
		else if (path.equals("/oauth/authorize")) {
			String token = params.get("oauth_token");

			_oAuthService.validateRequestToken(token);

			_sendPage(
				exchange, "Sign in",
				"<form id=\"fm\" method=\"post\" action=\"/oauth/authorize\">" +
					"<input type=\"hidden\" name=\"oauth_token\" value=\"" +
					token + "\"><p>Login (" +
					serverProperties.getProperty("authType") +
					") <input name=\"login\"></p><p>Password <input " +
					"name=\"password\" type=\"password\"></p><p><button>" +
					"Sign in</button> " + _DENY_BUTTON + " <a href=\"" +
					"/oauth/website\">Cancel</a></p></form>");
		}
		else if (path.equals("/oauth/authorize/page") &&
				 exchange.getRequestMethod().equals("POST")) {

			_sendRedirect(
				exchange,
				_oAuthService.getCallbackURL(
					params.get(namespace + "oauth_token"),
					!params.containsKey("deny")));
		}
		else if (path.equals("/oauth/authorize/page")) {
			String token = params.get(namespace + "oauth_token");

			_oAuthService.validateRequestToken(token);

			_sendPage(
				exchange, "Grant access",
				"<form id=\"" + namespace + "fm\" method=\"post\"><input " +
					"type=\"hidden\" name=\"" + namespace + "oauth_token\" " +
					"value=\"" + token + "\"><p>Let the desktop client " +
					"reach your files?</p><p><button>Grant access</button> " +
					_DENY_BUTTON + "</p></form>");
		}
		else if (path.equals("/oauth/request_token")) {
			_send(
				exchange, 200, "application/x-www-form-urlencoded",
				_oAuthService.getRequestToken(
					exchange, params, serverProperties));
		}
		else if (path.equals("/oauth/website")) {
			_sendPage(
				exchange, "OAuth",
				"<p>Applications reach this server through OAuth 1.0a.</p>");
		}
		else if (path.equals("/sync/context")) {
			_sendJSON(
				exchange,
				_syncData.getSyncContext(
					_getUser(exchange, params, serverProperties, false)));
		}
		else if (path.equals("/sync/download")) {
			long groupId = _getGroupId(exchange, params, serverProperties);

			_sendFile(
				exchange,
				_syncData.getFilePath(
					groupId, Long.parseLong(params.get("typePK"))),
				"application/octet-stream");
		}
		else if (path.equals("/sync/download-client")) {
			_sendPage(
				exchange, "Download the desktop client",
				"<p>The latest release is " +
					serverProperties.getProperty("latest.version") +
					" (build " + serverProperties.getProperty("latest.build") +
					").</p>");
		}
		else if (path.equals("/sync/files") || path.equals("/sync/folders")) {
			_sendJSON(
				exchange,
				_syncData.getSyncFiles(
					_getGroupId(exchange, params, serverProperties),
					path.equals("/sync/folders")));
		}
		else if (path.equals("/sync/sites")) {
			_sendJSON(
				exchange,
				_syncData.getSyncSites(
					_getUser(exchange, params, serverProperties, true)));
		}
		else if (path.equals("/sync/update-check")) {
			Map<String, Object> release = new LinkedHashMap<>();

			release.put(
				"version", serverProperties.getProperty("latest.version"));
			release.put(
				"buildNumber",
				Integer.valueOf(serverProperties.getProperty("latest.build")));
			release.put("url", getURL() + "/sync/download-client");

			_sendJSON(exchange, release);
		}
		else if (path.equals("/sync/user")) {
			_sendJSON(
				exchange,
				_syncData.getSyncUser(
					_getUser(exchange, params, serverProperties, true)));
		}
		else {
			throw new StatusException(404, null, "Not found");
		}
	}

	/**
	 * The groupId parameter, of a site the signed-in user belongs to.
	 */
	private long _getGroupId(
			HttpExchange exchange, Map<String, String> params,
			Properties serverProperties)
		throws Exception {

		long groupId = Long.parseLong(params.get("groupId"));

		Properties user = _getUser(exchange, params, serverProperties, true);

		if (!_syncData.isMember(user, groupId)) {
			throw new StatusException(403, null, "Not a member of the site");
		}

		return groupId;
	}

	/**
	 * The user the request signs in as, by HTTP basic auth or OAuth; null
	 * when it has no credentials and they are not required.
	 */
	private Properties _getUser(
			HttpExchange exchange, Map<String, String> params,
			Properties serverProperties, boolean required)
		throws Exception {

		String authorization = exchange.getRequestHeaders().getFirst(
			"Authorization");

		if ((authorization == null) && !required) {
			return null;
		}

		if ((authorization != null) &&
			authorization.regionMatches(true, 0, "OAuth ", 0, 6)) {

			Properties user = _syncData.fetchUserByScreenName(
				_oAuthService.getScreenName(
					exchange, params, serverProperties));

			if (user == null) {
				throw OAuthService.getProblem("token_rejected");
			}

			return user;
		}

		Properties user = null;

		if ((authorization != null) && authorization.startsWith("Basic ")) {
			String credentials = new String(
				Base64.getDecoder().decode(authorization.substring(6).trim()),
				StandardCharsets.UTF_8);

			int index = credentials.indexOf(':');

			if (index > 0) {
				user = _syncData.fetchUser(
					credentials.substring(0, index),
					credentials.substring(index + 1));
			}
		}

		if (user == null) {
			throw new StatusException(
				401, "Basic realm=\"Sync\"", "Wrong or missing credentials");
		}

		return user;
	}

	private void _handle(HttpExchange exchange) throws IOException {
		try {
			_dispatch(exchange);
		}
		catch (StatusException se) {
			if (se._wwwAuthenticate != null) {
				exchange.getResponseHeaders().set(
					"WWW-Authenticate", se._wwwAuthenticate);
			}

			_send(exchange, se._status, "text/plain", se.getMessage());
		}
		catch (IllegalArgumentException iae) {
			_send(exchange, 400, "text/plain", "Bad request");
		}
		catch (Exception e) {
			e.printStackTrace();

			_send(exchange, 500, "text/plain", String.valueOf(e));
		}
		finally {
			exchange.close();
		}
	}

	private void _send(
			HttpExchange exchange, int status, String contentType,
			byte[] bytes)
		throws IOException {

		exchange.getResponseHeaders().set("Content-Type", contentType);

		exchange.sendResponseHeaders(
			status, (bytes.length == 0) ? -1 : bytes.length);

		try (OutputStream outputStream = exchange.getResponseBody()) {
			outputStream.write(bytes);
		}
	}

	private void _send(
			HttpExchange exchange, int status, String contentType,
			String content)
		throws IOException {

		_send(
			exchange, status, contentType + "; charset=UTF-8",
			content.getBytes(StandardCharsets.UTF_8));
	}

	private void _sendFile(HttpExchange exchange, Path path, String contentType)
		throws Exception {

		if ((path == null) || !Files.isRegularFile(path)) {
			throw new StatusException(404, null, "Not found");
		}

		_send(exchange, 200, contentType, Files.readAllBytes(path));
	}

	private void _sendJSON(HttpExchange exchange, Object value)
		throws IOException {

		_send(
			exchange, 200, "application/json",
			_objectMapper.writeValueAsBytes(value));
	}

	private void _sendPage(HttpExchange exchange, String title, String body)
		throws IOException {

		_send(
			exchange, 200, "text/html",
			"<!DOCTYPE html>\n<html><head><title>" + title +
				"</title></head><body><h1>" + title + "</h1>" + body +
				"</body></html>\n");
	}

	private void _sendRedirect(HttpExchange exchange, String location)
		throws IOException {

		exchange.getResponseHeaders().set("Location", location);

		exchange.sendResponseHeaders(302, -1);
	}

	private static final String _DENY_BUTTON =
		"<button name=\"deny\" value=\"true\">Deny</button>";

	private static final String _IMAGE_PATH = "/sync-web/download/image/";

	private final String _basicAuth;
	private final ExecutorService _executorService =
		Executors.newCachedThreadPool();
	private final HttpServer _httpServer;
	private final ObjectMapper _objectMapper = new ObjectMapper();
	private final OAuthService _oAuthService = new OAuthService();
	private final SyncData _syncData;

}
