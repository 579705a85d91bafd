/*
 * Background service that asks the OAuth provider for a request token and yields the authorization
 * URL the user must visit, turning known OAuth failures into readable error messages.
 */
package com.liferay.sync.ui.window.addaccountwizard.service;

import com.liferay.sync.ui.util.LanguageUtil;
import com.liferay.sync.ui.window.service.BaseService;

import javafx.concurrent.Task;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.OAuthProvider;
import oauth.signpost.exception.OAuthCommunicationException;
import oauth.signpost.exception.OAuthExpectationFailedException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GetAuthorizationUrlService extends BaseService<String> {

	public GetAuthorizationUrlService(
		OAuthConsumer oAuthConsumer, OAuthProvider oAuthProvider, String url) {

		_oAuthConsumer = oAuthConsumer;
		_oAuthProvider = oAuthProvider;
		_url = url;
	}

	@Override
	protected Task<String> createTask() {
		return new GetAuthorizationUrlTask();
	}

	/**
	 * Communication failures are sorted by cause first: an SSL handshake or unverified-peer cause
	 * means a bad certificate, a message mentioning GZIP means authentication failed, and anything
	 * else means the connection failed. Other exception types go to the base handler and return
	 * without the trace log.
	 */
	@Override
	protected void handleException(Exception e) {
		if (e instanceof OAuthCommunicationException) {
			Throwable cause = e.getCause();

			if ((cause != null) &&
				((cause instanceof SSLHandshakeException) ||
				 (cause instanceof SSLPeerUnverifiedException))) {

				errorMessage = LanguageUtil.get(
					"invalid-security-certificate");
			}
			else if (e.getMessage(
				).contains(
					"Not in GZIP format"
				)) {

				errorMessage = LanguageUtil.get(
					"there-was-a-problem-authenticating-your-account");
			}
			else {
				errorMessage = LanguageUtil.get(
					"connection-to-the-server-failed");
			}
		}
		else if (e instanceof OAuthExpectationFailedException) {
			errorMessage = LanguageUtil.format(
				"connection-to-the-server-failed-error-x", e.getMessage());
		}
		else {
			super.handleException(e);

			return;
		}

		_logger.trace(e.getMessage(), e);
	}

	private static Logger _logger = LoggerFactory.getLogger(
		GetAuthorizationUrlService.class);

	private OAuthConsumer _oAuthConsumer;
	private OAuthProvider _oAuthProvider;
	private String _url;

	private class GetAuthorizationUrlTask extends BaseTask<String> {

		@Override
		protected String doCall() throws Exception {
			// Signpost's retrieveRequestToken stores the request token on the consumer and returns
			// the URL for authorizing it; the empty array adds no extra parameters.
			return _oAuthProvider.retrieveRequestToken(
				_oAuthConsumer, _url, new String[0]);
		}

	}

}
