package com.liferay.sync.ui.oauth;

import oauth.signpost.commonshttp.CommonsHttpOAuthProvider;

import org.apache.http.client.HttpClient;

/**
 * Talks OAuth 1.0a to the server's token endpoints through the given client, which carries the
 * account's certificate trust.
 */
public class SyncOAuthProvider extends CommonsHttpOAuthProvider {

	public SyncOAuthProvider(
		String requestTokenEndpointUrl, String accessTokenEndpointUrl,
		String authorizationWebsiteUrl, HttpClient httpClient) {

		super(
			requestTokenEndpointUrl, accessTokenEndpointUrl,
			authorizationWebsiteUrl, httpClient);
	}

}
