package com.liferay.sync.ui.window.addaccountwizard.service;

import com.liferay.sync.engine.session.Session;
import com.liferay.sync.engine.util.JSONUtil;
import com.liferay.sync.ui.model.PluginVersionException;
import com.liferay.sync.ui.model.SyncUIAccount;
import com.liferay.sync.ui.model.SyncUIContext;
import com.liferay.sync.ui.util.ImageUtil;
import com.liferay.sync.ui.util.LanguageUtil;
import com.liferay.sync.ui.util.VersionUtil;
import com.liferay.sync.ui.window.service.BaseService;

import java.net.URL;

import javafx.concurrent.Task;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.OAuthProvider;

/**
 * Signs in and reads the user's sync context with the user's sites. Basic sign-in uses the
 * account's login and password; OAuth sign-in uses the consumer's token, which is first traded
 * for an access token with the verifier when retrieveAccessToken is set. The account takes the
 * server's plugin version and the user's profile image.
 */
public class GetSyncUIContextService extends BaseService<SyncUIContext> {

	public GetSyncUIContextService(SyncUIAccount syncUIAccount) {
		this(syncUIAccount, null, null, null, false);
	}

	public GetSyncUIContextService(
		SyncUIAccount syncUIAccount, OAuthProvider oAuthProvider,
		OAuthConsumer oAuthConsumer, String oAuthVerifier,
		boolean retrieveAccessToken) {

		_syncUIAccount = syncUIAccount;
		_oAuthProvider = oAuthProvider;
		_oAuthConsumer = oAuthConsumer;
		_oAuthVerifier = oAuthVerifier;
		_retrieveAccessToken = retrieveAccessToken;
	}

	@Override
	protected Task<SyncUIContext> createTask() {
		return new GetSyncUIContextTask();
	}

	/**
	 * The oldest sync connector version whose services this client calls.
	 */
	private static final String _MINIMUM_PLUGIN_VERSION = "6.2.0.1";

	private OAuthConsumer _oAuthConsumer;
	private OAuthProvider _oAuthProvider;
	private String _oAuthVerifier;
	private boolean _retrieveAccessToken;
	private SyncUIAccount _syncUIAccount;

	private class GetSyncUIContextTask extends BaseTask<SyncUIContext> {

		@Override
		protected SyncUIContext doCall() throws Exception {
			String url = _syncUIAccount.getUrl();

			Session session = null;

			if (_oAuthConsumer == null) {
				session = new Session(
					new URL(url), _syncUIAccount.getLogin(),
					_syncUIAccount.getPlainPassword(),
					_syncUIAccount.isTrustSelfSigned(), 1);
			}
			else {
				if (_retrieveAccessToken) {
					_oAuthProvider.retrieveAccessToken(
						_oAuthConsumer, _oAuthVerifier);
				}

				session = new Session(
					new URL(url), _oAuthConsumer.getConsumerKey(),
					_oAuthConsumer.getConsumerSecret(),
					_oAuthConsumer.getToken(), _oAuthConsumer.getTokenSecret(),
					_syncUIAccount.isTrustSelfSigned(), 1);
			}

			SyncUIContext syncUIContext = JSONUtil.readValue(
				session.executeGet("/sync/context"), SyncUIContext.class);

			String pluginVersion = syncUIContext.getPluginVersion();

			if ((pluginVersion == null) ||
				(VersionUtil.compare(pluginVersion, _MINIMUM_PLUGIN_VERSION) <
					0)) {

				throw new PluginVersionException(
					LanguageUtil.get("sync-connector-requires-upgrade"));
			}

			_syncUIAccount.setPluginVersion(pluginVersion);

			long portraitId = syncUIContext.getSyncUser().getPortraitId();

			if (portraitId > 0) {
				_syncUIAccount.setProfileImage(
					ImageUtil.downloadProfileImage(
						session, url, pluginVersion, portraitId));
			}

			return syncUIContext;
		}

	}

}
