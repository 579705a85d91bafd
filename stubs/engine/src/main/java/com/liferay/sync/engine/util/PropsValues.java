/**
 * Stand-in for the sync engine's PropsValues: the engine settings, read once.
 */
package com.liferay.sync.engine.util;

/**
 * Holds only the configuration directory and the OAuth settings, far fewer than the engine's own
 * PropsValues.
 */
public class PropsValues {

	public static final String SYNC_CONFIGURATION_DIRECTORY = PropsUtil.get(
		"sync.configuration.directory");

	public static final String SYNC_OAUTH_ACCESS_TOKEN_URL = PropsUtil.get(
		"sync.oauth.access.token.url");

	public static final String SYNC_OAUTH_AUTHORIZATION_URL = PropsUtil.get(
		"sync.oauth.authorization.url");

	public static final String SYNC_OAUTH_REQUEST_TOKEN_URL = PropsUtil.get(
		"sync.oauth.request.token.url");

	public static final String SYNC_OAUTH_WEBSITE_URL = PropsUtil.get(
		"sync.oauth.website.url");

}
