/*
 * Wizard step that runs an OAuth sign-in inside an embedded WebView. load applies the account's
 * self-signed-certificate setting, installs a fresh cookie manager and opens the URL, and after
 * that, location changes drive the flow. Reaching the configured OAuth website URL steps back, and
 * the authorization page fades the view behind a spinner. Once that page has loaded, its
 * grant-access form is submitted automatically when one is found. A redirect carrying
 * oauth_verifier starts GetSyncUIContextService. On success the consumer's key, secret and token
 * plus the fetched sites are stored on the account and the wizard advances; on failure the wizard
 * steps back and shows the service's message.
 */
package com.liferay.sync.ui.window.addaccountwizard;

import com.liferay.sync.engine.model.SyncSite;
import com.liferay.sync.ui.javafx.node.RoundedRectangle;
import com.liferay.sync.ui.model.SyncUIAccount;
import com.liferay.sync.ui.model.SyncUIContext;
import com.liferay.sync.ui.model.SyncUISite;
import com.liferay.sync.ui.util.AnimationUtil;
import com.liferay.sync.ui.util.HttpUtil;
import com.liferay.sync.ui.util.LanguageUtil;
import com.liferay.sync.ui.util.PropsValues;
import com.liferay.sync.ui.window.addaccountwizard.service.GetSyncUIContextService;
import com.sun.webkit.network.CookieManager;

import java.net.CookieHandler;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javafx.concurrent.Worker;
import javafx.fxml.FXML;
import javafx.scene.image.ImageView;
import javafx.scene.image.WritableImage;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.StackPane;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.OAuthProvider;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URIBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.html.HTMLFormElement;

public class OAuthLoginNodeController extends NodeController {

	public OAuthLoginNodeController(
		AddAccountWizardController addAccountWizardController,
		SyncUIAccount syncUIAccount) {

		super(addAccountWizardController, syncUIAccount);

		// The web view's HTTP/2 stack would bypass the authenticator, the cookie handler and the
		// certificate trust that these pages are loaded with.
		System.setProperty("com.sun.webkit.useHTTP2Loader", "false");
	}

	public WebView getWebView() {
		return webView;
	}

	@Override
	public void initialize(URL url, ResourceBundle resourceBundle) {
		AnimationUtil.rotate(loadingLeftImageView, 1000, false);
		AnimationUtil.rotate(loadingRightImageView, 1667, true);

		WebEngine webEngine = webView.getEngine();

		Class<?> clazz = this.getClass();

		URL resource = clazz.getResource("/css/custom-webview.css");

		// The stylesheet must be on the classpath; if it is missing, getResource returns null and
		// this line throws.
		webEngine.setUserStyleSheetLocation(resource.toString());

		bind();
	}

	public void load(String url) {
		HttpUtil.trustSelfSigned(syncUIAccount.getTrustSelfSigned());

		// Installs a new JVM-wide default cookie handler on each load, so no cookies from an
		// earlier attempt carry over.
		CookieHandler.setDefault(new CookieManager());

		WebEngine webEngine = webView.getEngine();

		webEngine.load(url);
	}

	@Override
	public void preLoad() {
		// Reset on each visit so an auto-submit from an earlier pass does not skip the fade in
		// _locationChanged.
		_autoSubmitted = false;

		GridPane.setRowSpan(addAccountWizardController.getWizardStackPane(), 3);

		addAccountWizardController.getActionVBox().setVisible(false);
		addAccountWizardController.getCopyrightLabel().setVisible(false);

		loadingStackPane.setVisible(false);
		snapshotImageView.setVisible(false);
		webView.setVisible(true);

		disableBackButton(false);

		showBackButton(true);

		webView.requestFocus();
	}

	public void setOAuthConsumer(OAuthConsumer oAuthConsumer) {
		_oAuthConsumer = oAuthConsumer;
	}

	public void setOAuthProvider(OAuthProvider oAuthProvider) {
		_oAuthProvider = oAuthProvider;
	}

	@FXML
	protected ImageView loadingLeftImageView;

	@FXML
	protected ImageView loadingRightImageView;

	@FXML
	protected StackPane loadingStackPane;

	@FXML
	protected ImageView snapshotImageView;

	@FXML
	protected WebView webView;

	protected void bind() {
		webView.layoutBoundsProperty().addListener(
			(observable, oldValue, newValue) -> {
				// The clip is rebuilt at the new size whenever the layout bounds change, so its
				// rounded shape follows the view.
				RoundedRectangle multiRoundRectangle = new RoundedRectangle(
					webView.getWidth(), webView.getHeight(), 0, 0, 6, 6);

				webView.setClip(multiRoundRectangle);
			});

		WebEngine webEngine = webView.getEngine();

		// Pop-up windows are not opened

		webEngine.setCreatePopupHandler(
			param -> {
				return null;
		});

		webEngine.locationProperty().addListener(
			(observable, oldValue, newValue) -> _locationChanged(newValue));
		webEngine.getLoadWorker().stateProperty().addListener(
			(observable, oldValue, newValue) -> {
				String pluginVersion = syncUIAccount.getPluginVersion();

				// Acts only once a page has fully loaded and it is the authorization page for this
				// plugin version.
				if (newValue == Worker.State.SUCCEEDED &&
					HttpUtil.isOAuthAuthorizationPage(
						pluginVersion, webEngine.getLocation())) {

					HTMLFormElement grantAccessFormElement =
						HttpUtil.getOAuthGrantAccessHTMLFormElement(
							webEngine.getDocument(), pluginVersion);

					if (grantAccessFormElement != null) {
						grantAccessFormElement.submit();

						_autoSubmitted = true;
					}
					else {
						// With no grant-access form to submit, the view is shown again so the user
						// can act on the page.
						_fadeWebView(false);
					}

					return;
				}
			});
	}

	@Override
	protected boolean next() {
		// Self-signed trust, which load may have turned on, is switched off when leaving this step
		// in either direction.
		HttpUtil.trustSelfSigned(false);

		GridPane.setRowSpan(addAccountWizardController.getWizardStackPane(), 1);

		loadingStackPane.setVisible(false);

		snapshotImageView.setImage(null);

		return super.next();
	}

	@Override
	protected void nextButtonAction() {
		// Only Back is disabled here; the wizard advances from the service's success handler in
		// _locationChanged.
		disableBackButton(true);
	}

	@Override
	protected boolean previous() {
		HttpUtil.trustSelfSigned(false);

		GridPane.setRowSpan(addAccountWizardController.getWizardStackPane(), 1);

		snapshotImageView.setImage(null);

		return super.previous();
	}

	private void _fadeWebView(boolean fade) {
		// The snapshot is taken while the web view is still visible, so the image shows the last
		// rendered page.
		WritableImage writableImage = webView.snapshot(null, null);

		snapshotImageView.setImage(writableImage);

		loadingStackPane.setVisible(fade);
		snapshotImageView.setVisible(fade);
		webView.setVisible(!fade);

		if (fade) {
			// Fading in shows the frozen page at 0.2 opacity behind the spinner; fading out
			// returns the image to full opacity while the live view is shown.
			AnimationUtil.fade(snapshotImageView, 0.2, 200);
		}
		else {
			AnimationUtil.fade(snapshotImageView, 1, 200);
		}
	}

	private void _locationChanged(String url) {
		// An exact string match on the configured URL sends the user back to the previous step.
		if (url.equals(PropsValues.SYNC_OAUTH_WEBSITE_URL)) {
			previous();

			return;
		}

		if (HttpUtil.isOAuthAuthorizationPage(
				syncUIAccount.getPluginVersion(), url)) {

			_fadeWebView(true);

			return;
		}

		URIBuilder uriBuilder = null;

		try {
			uriBuilder = new URIBuilder(url);
		}
		catch (URISyntaxException urise) {
			// A location that cannot be parsed is logged and otherwise ignored.
			_logger.error(urise.getMessage(), urise);

			return;
		}

		List<NameValuePair> params = uriBuilder.getQueryParams();

		String oAuthVerifier = null;

		// The scan stops at oauth_verifier. For oauth_problem, the wizard steps back, and
		// token_expired is reported as a timeout, any other value as-is.
		for (NameValuePair param : params) {
			if (param.getName().equals("oauth_verifier")) {
				oAuthVerifier = param.getValue();

				break;
			}
			else if (param.getName().equals("oauth_problem")) {
				// The loop goes on after a problem, so a verifier later in the same query would
				// still start the service below.
				previous();

				if (param.getValue().equals("token_expired")) {
					showErrorMessage(
						LanguageUtil.get("the-connection-has-timed-out"));
				}
				else {
					showErrorMessage(
						LanguageUtil.format(
							"authorization-failed", param.getValue()));
				}
			}
		}

		if (oAuthVerifier == null) {
			return;
		}

		GetSyncUIContextService getSyncUIContextService =
			new GetSyncUIContextService(
				syncUIAccount, _oAuthProvider, _oAuthConsumer, oAuthVerifier,
				true);

		getSyncUIContextService.setOnFailed(
			workerStateEvent -> {
				previous();

				showErrorMessage(getSyncUIContextService.getErrorMessage());
			});

		getSyncUIContextService.setOnSucceeded(
			workerStateEvent -> {
				HttpUtil.reset();

				syncUIAccount.setOAuthEnabled(true);
				syncUIAccount.setOAuthConsumerKey(
					_oAuthConsumer.getConsumerKey());
				syncUIAccount.setOAuthConsumerSecret(
					_oAuthConsumer.getConsumerSecret());
				syncUIAccount.setOAuthToken(_oAuthConsumer.getToken());
				syncUIAccount.setPlainOAuthTokenSecret(
					_oAuthConsumer.getTokenSecret());

				SyncUIContext syncUIContext = getSyncUIContextService.getValue();

				List<SyncSite> syncSites = syncUIContext.getSyncSites();

				// Only personal sites are switched on here; every other site keeps the default
				// state of SyncUISite.
				List<SyncUISite> syncUISites = new ArrayList<>(
					syncSites.size());

				for (SyncSite syncSite : syncSites) {
					SyncUISite syncUISite = new SyncUISite(syncSite);

					if (syncUISite.isPersonalSite()) {
						syncUISite.setActive(true);
					}

					syncUISites.add(syncUISite);
				}

				syncUIAccount.setSyncContext(syncUIContext);
				syncUIAccount.setSyncUISites(syncUISites);

				if (syncUIAccount.getProfileImage() != null) {
					setProfileImage(syncUIAccount.getProfileImage());
				}

				setNextButtonLoadingVisible(false);

				next();
			});

		getSyncUIContextService.restart();

		// After an auto-submit the view is already faded from the authorization page, so it is
		// faded only when the user submitted by hand and the view is showing.
		if (!_autoSubmitted) {
			_fadeWebView(true);
		}
	}

	private static Logger _logger = LoggerFactory.getLogger(
		OAuthLoginNodeController.class);

	/**
	 * Set once the grant-access form has been submitted automatically on this visit.
	 */
	private boolean _autoSubmitted;
	private OAuthConsumer _oAuthConsumer;
	private OAuthProvider _oAuthProvider;

}
