package com.liferay.sync.ui.window.service;

import com.liferay.sync.ui.util.LanguageUtil;

import java.io.IOException;

import javafx.concurrent.Service;
import javafx.concurrent.Task;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.http.HttpStatus;
import org.apache.http.client.HttpResponseException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A background service whose failure carries a message for the user. Each run starts without a
 * message; a task may set one before it throws, otherwise handleException derives it.
 */
public abstract class BaseService<T> extends Service<T> {

	public String getErrorMessage() {
		return errorMessage;
	}

	/**
	 * Certificate, sign-in and connection failures get their own message. Any other exception
	 * keeps a message set before it was thrown, or else gives its own.
	 */
	protected void handleException(Exception e) {
		_logger.error(e.getMessage(), e);

		if ((e instanceof SSLHandshakeException) ||
			(e instanceof SSLPeerUnverifiedException)) {

			errorMessage = LanguageUtil.get("invalid-security-certificate");
		}
		else if ((e instanceof HttpResponseException) &&
				 (((HttpResponseException)e).getStatusCode() ==
					 HttpStatus.SC_UNAUTHORIZED)) {

			errorMessage = LanguageUtil.get(
				"there-was-a-problem-authenticating-your-account");
		}
		else if (e instanceof IOException) {
			errorMessage = LanguageUtil.get("connection-to-the-server-failed");
		}
		else if (errorMessage == null) {
			errorMessage = e.getMessage();
		}
	}

	protected volatile String errorMessage;

	protected abstract class BaseTask<V> extends Task<V> {

		@Override
		protected V call() throws Exception {
			errorMessage = null;

			try {
				return doCall();
			}
			catch (Exception e) {
				handleException(e);

				throw e;
			}
		}

		protected abstract V doCall() throws Exception;

	}

	private static Logger _logger = LoggerFactory.getLogger(BaseService.class);

}
