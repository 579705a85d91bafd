/*
 * Runs the server-and-sign-in page of an add-account wizard. The user enters a server URL and a
 * VerifyServerService checks it. The returned SyncContext picks the path: either the login and
 * password fields are unlocked for a basic sign-in, or an OAuth authorization URL is fetched and
 * loaded into the OAuth page's web view. A basic sign-in runs GetSyncUIContextService, wraps the
 * returned sites, and jumps two nodes ahead. Shared boolean properties for "connected" and
 * "signing in" decide which fields and buttons are enabled. Any SSL failure offers a certificate
 * dialog that retries the check with self-signed trust turned on.
 */
package com.liferay.sync.ui.window.addaccountwizard;

import com.liferay.sync.engine.document.library.model.SyncContext;
import com.liferay.sync.engine.model.SyncSite;
import com.liferay.sync.engine.session.Session;
import com.liferay.sync.engine.util.Validator;
import com.liferay.sync.ui.javafx.SyncDialog;
import com.liferay.sync.ui.model.PluginVersionException;
import com.liferay.sync.ui.model.SyncUIAccount;
import com.liferay.sync.ui.model.SyncUIContext;
import com.liferay.sync.ui.model.SyncUISite;
import com.liferay.sync.ui.oauth.SyncOAuthProvider;
import com.liferay.sync.ui.util.AnimationUtil;
import com.liferay.sync.ui.util.HttpUtil;
import com.liferay.sync.ui.util.LanguageUtil;
import com.liferay.sync.ui.util.PropsValues;
import com.liferay.sync.ui.validation.ValidationEvent;
import com.liferay.sync.ui.validation.ValidationUtil;
import com.liferay.sync.ui.window.addaccountwizard.service.GetAuthorizationUrlService;
import com.liferay.sync.ui.window.addaccountwizard.service.GetSyncUIContextService;
import com.liferay.sync.ui.window.addaccountwizard.service.VerifyServerService;

import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.application.Platform;
import javafx.beans.binding.Bindings;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.value.ChangeListener;
import javafx.concurrent.Worker;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TextField;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.shape.SVGPath;
import javafx.scene.text.Text;
import javafx.util.Duration;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.OAuthProvider;
import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;

import org.apache.http.impl.client.HttpClientBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BasicLoginNodeController extends NodeController {

	public BasicLoginNodeController(
		AddAccountWizardController addAccountWizardController,
		SyncUIAccount syncUIAccount) {

		super(addAccountWizardController, syncUIAccount);
	}

	public TextField getServerTextField() {
		return serverTextField;
	}

	/**
	 * Both services have to exist before bind() attaches handlers to them. Everything starts
	 * hidden or disabled; preLoad and the service callbacks reveal controls as the state changes.
	 * The two loading images spin with different durations.
	 */
	public void initialize(URL url, ResourceBundle resourceBundle) {
		_verifyServerService = new VerifyServerService(syncUIAccount);
		_getSyncUIContextService = new GetSyncUIContextService(syncUIAccount);

		loginTextField.setDisable(true);
		passwordField.setDisable(true);

		serverConnectButton.setVisible(false);
		serverConnectedHBox.setVisible(false);
		serverConnectingCancelButton.setVisible(false);
		serverConnectingHBox.setVisible(false);
		serverErrorLabel.setVisible(false);

		AnimationUtil.rotate(serverLoadingLeftImageView, 1000, false);
		AnimationUtil.rotate(serverLoadingRightImageView, 1667, true);

		getNextButton().setDisable(true);

		bind();
	}

	/**
	 * Escape acts as the cancel button, but only while a server check is running; at any other
	 * time the key is ignored.
	 */
	@Override
	public void onKeyPressed(KeyEvent keyEvent) {
		if (_verifyServerService.isRunning() &&
			(keyEvent.getCode() == KeyCode.ESCAPE)) {

			serverConnectingCancelButtonAction();
		}
	}

	/**
	 * Puts the page back into a disconnected state. It clears credentials, OAuth values and the
	 * profile image, and leaves login, password and Next disabled until a server check succeeds.
	 */
	@Override
	public void preLoad() {
		HttpUtil.reset();

		addAccountWizardController.getActionVBox().setVisible(true);
		addAccountWizardController.getCopyrightLabel().setVisible(true);

		// The sign-in success handler removes this listener, so it has to be re-added here. It is
		// created in bind(), so initialize must have run first.
		_nextButtonDisabledBooleanProperty.addListener(
			_nextButtonDisabledChangeListener);

		removeProfileImage();

		syncUIAccount.setProfileImage(null);

		_connectedBooleanProperty.set(false);
		_signingInBooleanProperty.set(false);

		// The connect button only appears when a URL is already filled in; typing a URL later
		// reveals it through the text listener.
		if (!Validator.isBlank(syncUIAccount.getUrl())) {
			serverConnectButton.setVisible(true);
		}

		loginTextField.setText("");
		passwordField.setText("");

		_resetOAuth();

		getNextButton().setText(LanguageUtil.get("sign-in"));

		disableBackButton(false);
		showBackButton(false);

		// Connected was just set to false, so login, password and Next all end up disabled here.
		loginTextField.setDisable(!_connectedBooleanProperty.get());

		passwordField.setDisable(!_connectedBooleanProperty.get());

		serverTextField.setDisable(false);

		getNextButton().setDisable(!_connectedBooleanProperty.get());

		serverTextField.requestFocus();
	}

	protected void bind() {
		loginTextField.textProperty().addListener(
			(observable, oldValue, newValue) -> {
				hideErrorMessage();

				ValidationUtil.setValidation(
					loginTextField, new ValidationEvent(ValidationEvent.NONE));

				ValidationUtil.setValidation(
					passwordField, new ValidationEvent(ValidationEvent.NONE));
			});

		loginTextField.textProperty().bindBidirectional(
			syncUIAccount.getLoginProperty());

		// A click on the pane around the login field acts as a connect request, unless a sign-in
		// is in progress. This lets the user start the server check by reaching for the
		// still-disabled credentials.
		loginPane.setOnMouseClicked(
			event -> {
				if (!_signingInBooleanProperty.get()) {
					serverTextFieldAction();
				}
			});

		passwordField.textProperty().addListener(
			(observable, oldValue, newValue) -> {
				hideErrorMessage();

				ValidationUtil.setValidation(
					loginTextField, new ValidationEvent(ValidationEvent.NONE));

				ValidationUtil.setValidation(
					passwordField, new ValidationEvent(ValidationEvent.NONE));
			});

		passwordField.textProperty().bindBidirectional(
			syncUIAccount.getPlainPasswordProperty());

		passwordPane.setOnMouseClicked(
			event -> {
				if (!_signingInBooleanProperty.get()) {
					serverTextFieldAction();
				}
			});

		// Hovering swaps the "connecting" label for the cancel button. Once the timeout flag is
		// set, the cancel button stays shown and hovering no longer changes anything.
		serverConnectingHBox.hoverProperty().addListener(
			(observable, oldValue, newValue) -> {
				if (!_serverConnectingTimingOut) {
					AnimationUtil.fade(
						serverConnectingCancelButton, newValue,
						PropsValues.
							SYNC_UI_ANIMATION_CONTROL_FADE_DURATION);
					AnimationUtil.fade(
						serverConnectingLabel, !newValue,
						PropsValues.
							SYNC_UI_ANIMATION_CONTROL_FADE_DURATION);
				}
			});

		// The handler is registered for every key event type, so it checks for KEY_PRESSED itself.
		// That way a Tab press starts a single check, and only while not yet connected.
		serverTextField.addEventHandler(
			KeyEvent.ANY,
			event -> {
				if ((event.getCode() == KeyCode.TAB) &&
					(event.getEventType() == KeyEvent.KEY_PRESSED) &&
					!_connectedBooleanProperty.get()) {

					serverTextFieldAction();
				}
			});

		// Locking the server field also locks the status checkmark, its label and both credential
		// panes, so pane clicks cannot start a second check while one is running.
		serverTextField.disableProperty().addListener(
			(observable, oldValue, newValue) -> {
				serverConnectedCheckboxSVGPath.setDisable(newValue);
				serverConnectedLabel.setDisable(newValue);

				loginPane.setDisable(newValue);
				passwordPane.setDisable(newValue);
			});

		// Any edit to the URL drops the earlier result. Self-signed trust is switched off, the
		// login prompt goes back to generic, and connected becomes false, which disables the
		// credentials. The connect button shows only for non-empty text.
		serverTextField.textProperty().addListener(
			(observable, oldValue, newValue) -> {
				if (_verifyServerService.isRunning()) {
					return;
				}

				syncUIAccount.setTrustSelfSigned(false);

				loginTextField.setPromptText(
					LanguageUtil.get("email-or-screen-name"));

				_connectedBooleanProperty.set(false);
				_serverConnectingTimingOut = false;

				AnimationUtil.fade(
					serverConnectButton, !newValue.isEmpty(),
					PropsValues.SYNC_UI_ANIMATION_CONTROL_FADE_DURATION);
				AnimationUtil.fade(
					serverErrorLabel, false,
					PropsValues.SYNC_UI_ANIMATION_CONTROL_FADE_DURATION);

				hideErrorMessage();

				ValidationUtil.setValidation(
					serverTextField, new ValidationEvent(ValidationEvent.NONE));

				ValidationUtil.setValidation(
					loginTextField, new ValidationEvent(ValidationEvent.NONE));

				ValidationUtil.setValidation(
					passwordField, new ValidationEvent(ValidationEvent.NONE));
			});

		serverTextField.textProperty().bindBidirectional(
			syncUIAccount.getUrlProperty());

		// Kept in a field so the sign-in success handler can remove it and preLoad can add it
		// again.
		_nextButtonDisabledChangeListener =
			(observable, oldValue, newValue) -> {
				getNextButton().setDisable(newValue);
			};

		// Next is disabled while signing in, while not connected, or while login or password is
		// empty. Example: connected, login "a", password "" makes isEmpty true, so Next stays
		// disabled.
		_nextButtonDisabledBooleanProperty.bind(
			Bindings.or(
				_signingInBooleanProperty,
				Bindings.or(
					Bindings.not(_connectedBooleanProperty),
					Bindings.or(
						Bindings.isEmpty(loginTextField.textProperty()),
						Bindings.isEmpty(passwordField.textProperty())))));

		// Connected drives the dependent controls. When false with a URL present, the connect
		// button shows; otherwise it hides. The credential fields are enabled only while
		// connected, and the connected box fades in step.
		_connectedBooleanProperty.addListener(
			(observable, oldValue, newValue) -> {
				if (!newValue && !serverTextField.getText().isEmpty()) {
					AnimationUtil.fade(
						serverConnectButton, true,
						PropsValues.SYNC_UI_ANIMATION_CONTROL_FADE_DURATION);
				}
				else {
					AnimationUtil.fade(
						serverConnectButton, false,
						PropsValues.SYNC_UI_ANIMATION_CONTROL_FADE_DURATION);
				}

				loginTextField.setDisable(!newValue);
				passwordField.setDisable(!newValue);

				AnimationUtil.fade(
					serverConnectedHBox, newValue,
					PropsValues.SYNC_UI_ANIMATION_CONTROL_FADE_DURATION);
			});

		_verifyServerService.setOnCancelled(
			event -> {
				_onVerifyServerCancelled();
			});

		// On SSL errors the certificate dialog opens. The normal failure handling still runs, so
		// the page shows the error state behind the dialog.
		_verifyServerService.setOnFailed(
			event -> {
				Throwable e = _verifyServerService.getException();

				if ((e instanceof SSLHandshakeException) ||
					(e instanceof SSLPeerUnverifiedException)) {

					showSecurityCertificateDialog();
				}

				_onVerifyServerFailed(_verifyServerService.getErrorMessage());
			});

		// At the start of a check, every status control except the connecting box is hidden and
		// the server field is locked. The cancel button appears after 10000 ms. If the timeout
		// flag is still set from an earlier run, it appears after 1 ms.
		_verifyServerService.setOnRunning(
			event -> {
				Node[] nodes = {
					serverConnectButton, serverConnectedHBox,
					serverConnectingCancelButton, serverErrorLabel
				};

				AnimationUtil.fade(
					nodes, false,
					PropsValues.SYNC_UI_ANIMATION_CONTROL_FADE_DURATION);

				Node[] fadeInNodes = {
					serverConnectingHBox, serverConnectingLabel
				};

				AnimationUtil.fade(
					fadeInNodes, true,
					PropsValues.SYNC_UI_ANIMATION_CONTROL_FADE_DURATION);

				serverTextField.setDisable(true);

				_connectedBooleanProperty.set(false);

				hideErrorMessage();

				int showCancelButtonDelay = 1;

				if (!_serverConnectingTimingOut) {
					showCancelButtonDelay = 10000;
				}

				// The timeline is kept in a field so the cancel, failure and verified handlers can
				// stop it. It is only created here, so those handlers rely on a run having
				// started.
				_showCancelButtonTimeline = new Timeline(
					new KeyFrame(
						Duration.millis(showCancelButtonDelay), actionEvent -> {
							AnimationUtil.fade(
								serverConnectingLabel, false,
								PropsValues.
									SYNC_UI_ANIMATION_CONTROL_FADE_DURATION);
							AnimationUtil.fade(
								serverConnectingCancelButton, true,
								PropsValues.
									SYNC_UI_ANIMATION_CONTROL_FADE_DURATION);

							_serverConnectingTimingOut = true;
						}));

				_showCancelButtonTimeline.playFromStart();
			});

		_verifyServerService.setOnSucceeded(
			event -> {
				// The context is stored on the account before branching, so both the OAuth and the
				// basic paths can read it from there.
				SyncContext syncContext = _verifyServerService.getValue();

				syncUIAccount.setSyncContext(syncContext);

				// OAuth path. A default java.net Authenticator is installed to answer credential
				// requests. The three endpoint URLs are built by appending configured paths to the
				// server URL. The provider and consumer are handed to the OAuth page, and then the
				// authorization URL is fetched.
				if (syncContext.isOAuthEnabled()) {
					_setAuthenticator();

					String url = syncUIAccount.getUrl();

					HttpClientBuilder httpClientBuilder =
						Session.createHttpClientBuilder(
							syncUIAccount.isTrustSelfSigned(), 1);

					OAuthProvider oAuthProvider = new SyncOAuthProvider(
						url + PropsValues.SYNC_OAUTH_REQUEST_TOKEN_URL,
						url + PropsValues.SYNC_OAUTH_ACCESS_TOKEN_URL,
						url + PropsValues.SYNC_OAUTH_AUTHORIZATION_URL,
						httpClientBuilder.build());

					_getOAuthLoginNodeController().setOAuthProvider(
						oAuthProvider);

					OAuthConsumer oAuthConsumer =
						new CommonsHttpOAuthConsumer(
							syncContext.getOAuthConsumerKey(),
							syncContext.getOAuthConsumerSecret());

					_getOAuthLoginNodeController().setOAuthConsumer(
						oAuthConsumer);

					// A new service is built for every successful check, so its handlers must be
					// bound again each time.
					_getAuthorizationUrlService = new GetAuthorizationUrlService(
						oAuthConsumer, oAuthProvider, url);

					_bindGetAuthorizationUrlServiceEvents();

					// A JavaFX Service can only start from the READY state, so reset() comes
					// first; the same applies to the other two services.
					_getAuthorizationUrlService.reset();
					_getAuthorizationUrlService.start();
				}
				else {
					HttpUtil.reset();

					// Basic path. The auth type picks the login prompt. A null or unrecognized
					// type keeps the generic prompt set by the URL text listener.
					String authType = syncContext.getAuthType();

					if (authType != null) {
						if (authType.equals("emailAddress")) {
							loginTextField.setPromptText(LanguageUtil.get("email"));
						}
						else if (authType.equals("screenName")) {
							loginTextField.setPromptText(
								LanguageUtil.get("screen-name"));
						}
						else if (authType.equals("userId")) {
							loginTextField.setPromptText(
								LanguageUtil.get("user-id"));
						}
					}

					// The server is marked as verified before the credentials are enabled.
					// Enabling sets connected to true, which unlocks the fields through the
					// listener.
					_updateUIServerVerified();
					_updateUIEnableCredentials();
				}
			});

		// A failed sign-in makes all fields editable again. A PluginVersionException is blamed on
		// the server field; any other error marks login and password and puts the focus on the
		// password.
		_getSyncUIContextService.setOnFailed(
			event -> {
				loginTextField.setDisable(false);
				passwordField.setDisable(false);
				serverTextField.setDisable(false);

				setNextButtonLoadingVisible(false);

				_signingInBooleanProperty.set(false);

				Throwable e = _getSyncUIContextService.getException();

				if (e instanceof PluginVersionException) {
					ValidationUtil.setValidation(
						serverTextField,
						new ValidationEvent(ValidationEvent.ERROR));

					serverTextField.requestFocus();
					serverTextField.end();
				}
				else {
					ValidationUtil.setValidation(
						loginTextField, new ValidationEvent(ValidationEvent.ERROR));
					ValidationUtil.setValidation(
						passwordField, new ValidationEvent(ValidationEvent.ERROR));
					passwordField.requestFocus();
					passwordField.end();
				}

				String errorMessage = _getSyncUIContextService.getErrorMessage();

				showErrorMessage(errorMessage);

				getNextButton().setText(LanguageUtil.get("sign-in"));
			});

		_getSyncUIContextService.setOnRunning(
			event -> {
				_updateUIVerifyingCredentials();
			});

		// Each site is wrapped for the UI, and personal sites start active. The Next listener is
		// detached before leaving, so later changes to this page's bindings do not toggle the
		// shared Next button.
		_getSyncUIContextService.setOnSucceeded(
			event -> {
				SyncUIContext syncUIContext =
					_getSyncUIContextService.getValue();

				List<SyncSite> syncSites = syncUIContext.getSyncSites();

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

				setNextButtonLoadingVisible(false);

				_signingInBooleanProperty.set(false);

				ValidationUtil.setValidation(
					loginTextField, new ValidationEvent(ValidationEvent.SUCCESS));
				ValidationUtil.setValidation(
					passwordField, new ValidationEvent(ValidationEvent.SUCCESS));
				ValidationUtil.setValidation(
					serverTextField, new ValidationEvent(ValidationEvent.SUCCESS));

				hideErrorMessage();

				if (syncUIAccount.getProfileImage() != null) {
					setProfileImage(syncUIAccount.getProfileImage());
				}

				_nextButtonDisabledBooleanProperty.removeListener(
					_nextButtonDisabledChangeListener);

				// Skips the following node. The OAuth page is fetched as node index 1, and the
				// basic sign-in path does not use it.
				goToNode(getCurrentNodeIndex() + 2);
			});
	}

	/**
	 * Trims the login before starting the sign-in, and clears earlier validation marks so a new
	 * result can be shown.
	 */
	@Override
	protected void nextButtonAction() {
		disableBackButton(true);

		String login = loginTextField.getText();

		loginTextField.setText(login.trim());

		ValidationUtil.setValidation(
			loginTextField, new ValidationEvent(ValidationEvent.NONE));
		ValidationUtil.setValidation(
			passwordField, new ValidationEvent(ValidationEvent.NONE));

		_getSyncUIContextService.reset();
		_getSyncUIContextService.start();
	}

	/**
	 * The authorization-URL service is null until a server has reported OAuth as enabled, hence
	 * the check.
	 */
	@FXML
	protected void serverConnectingCancelButtonAction() {
		_verifyServerService.cancel();

		if (_getAuthorizationUrlService != null) {
			_getAuthorizationUrlService.cancel();
		}
	}

	/**
	 * Setting the trimmed text fires the text listener when the text actually changes, which
	 * clears any earlier connected state before the new check starts.
	 */
	@FXML
	protected void serverTextFieldAction() {
		String server = serverTextField.getText();

		serverTextField.setText(server.trim());

		ValidationUtil.setValidation(
			serverTextField, new ValidationEvent(ValidationEvent.NONE));

		_verifyServerService.reset();
		_verifyServerService.start();
	}

	/**
	 * Confirming the dialog turns on self-signed trust for the account and runs the server check
	 * again.
	 */
	protected void showSecurityCertificateDialog() {
		String title = LanguageUtil.get(
			"the-security-certificate-could-not-be-verified");

		Text[] texts = LanguageUtil.getStyledMessageTexts(
			"the-certificate-for-x-could-not-be-verified", "darkGrayText",
			new String[] {syncUIAccount.getUrl()},
			new String[] {"blueText"});

		EventHandler<ActionEvent> eventHandler = event -> {
			syncUIAccount.setTrustSelfSigned(true);

			serverTextFieldAction();
		};

		showDialog(title, texts, eventHandler);
	}

	@FXML
	protected Button serverConnectButton;

	@FXML
	protected SVGPath serverConnectedCheckboxSVGPath;

	@FXML
	protected HBox serverConnectedHBox;

	@FXML
	protected Label serverConnectedLabel;

	@FXML
	protected Button serverConnectingCancelButton;

	@FXML
	protected HBox serverConnectingHBox;

	@FXML
	protected Label serverConnectingLabel;

	@FXML
	protected Label serverErrorLabel;

	@FXML
	protected ImageView serverLoadingLeftImageView;

	@FXML
	protected ImageView serverLoadingRightImageView;

	@FXML
	protected TextField serverTextField;

	/**
	 * Connects the authorization-URL service to this page. Cancel and failure reuse the
	 * server-check handlers. Success loads the URL into the OAuth page's web view and moves on
	 * once that load completes.
	 */
	private void _bindGetAuthorizationUrlServiceEvents() {
		_getAuthorizationUrlService.setOnCancelled(
			event -> {
				_onVerifyServerCancelled();
			});

		_getAuthorizationUrlService.setOnFailed(
			event -> {
				Throwable e = _getAuthorizationUrlService.getException();

				// An SSL error may arrive either directly or wrapped one level deep as the cause,
				// so both are checked before the dialog is offered.
				if ((e instanceof SSLHandshakeException) ||
					(e instanceof SSLPeerUnverifiedException)) {

					showSecurityCertificateDialog();
				}
				else {
					Throwable cause = e.getCause();

					if ((cause != null) &&
						((cause instanceof SSLHandshakeException) ||
						 (cause instanceof SSLPeerUnverifiedException))) {

						showSecurityCertificateDialog();
					}
				}

				_onVerifyServerFailed(_getAuthorizationUrlService.getErrorMessage());
			});

		_getAuthorizationUrlService.setOnSucceeded(
			event -> {
				Worker<Void> worker =
					_getOAuthLoginNodeController().getWebView().getEngine().
						getLoadWorker();

				// Only one load listener is kept at a time. A listener left from an earlier
				// attempt is removed so repeated checks do not stack handlers on the shared
				// worker.
				if (_workerChangeListener != null) {
					worker.stateProperty().removeListener(
						_workerChangeListener);
				}

				_workerChangeListener =
					(observableValue, oldValue, newValue) -> {
						// Each terminal state removes the listener. A failed load whose message
						// mentions an SSL handshake also gets the certificate dialog.
						if (newValue == Worker.State.FAILED) {
							String message = worker.getException().getMessage();

							if (message.contains("SSL handshake failed")) {
								showSecurityCertificateDialog();
							}

							_onVerifyServerFailed(message);

							worker.stateProperty().removeListener(
								_workerChangeListener);
						}
						else if (newValue == Worker.State.SUCCEEDED) {
							Node[] nodes = {
								serverConnectButton, serverConnectingHBox,
								serverErrorLabel
							};

							AnimationUtil.fade(
								nodes, false,
								PropsValues.
									SYNC_UI_ANIMATION_CONTROL_FADE_DURATION);

							next();

							worker.stateProperty().removeListener(
								_workerChangeListener);
						}
					};

				// The listener is attached before load() is called, so the first state changes of
				// that load are seen.
				worker.stateProperty().addListener(_workerChangeListener);

				_getOAuthLoginNodeController().load(
					_getAuthorizationUrlService.getValue());
			});
	}

	/**
	 * Node index 1 is expected to be the OAuth page; any other controller there makes this cast
	 * throw ClassCastException.
	 */
	private OAuthLoginNodeController _getOAuthLoginNodeController() {
		return (OAuthLoginNodeController)addAccountWizardController.
			getNodeController(1);
	}

	/**
	 * Shared by both services' cancel handlers. Every status control is hidden, and then only the
	 * connect button comes back, so the user can retry with the same URL.
	 */
	private void _onVerifyServerCancelled() {
		Node[] nodes = {
			serverConnectButton, serverConnectedHBox, serverConnectingHBox,
			serverErrorLabel
		};

		AnimationUtil.fade(
			nodes, false,
			PropsValues.SYNC_UI_ANIMATION_CONTROL_FADE_DURATION);

		serverTextField.setDisable(false);

		_connectedBooleanProperty.set(false);
		_serverConnectingTimingOut = false;

		_showCancelButtonTimeline.stop();

		AnimationUtil.fade(
			serverConnectButton, true,
			PropsValues.SYNC_UI_ANIMATION_CONTROL_FADE_DURATION);
	}

	/**
	 * Shared failure path for the server check, the authorization-URL fetch and the web view load.
	 * The error label shows, the server field is unlocked and marked as an error, and it takes the
	 * focus with the caret at the end.
	 */
	private void _onVerifyServerFailed(String errorMessage) {
		Node[] nodes = {
			serverConnectButton, serverConnectedHBox, serverConnectingHBox
		};

		AnimationUtil.fade(
			nodes, false,
			PropsValues.SYNC_UI_ANIMATION_CONTROL_FADE_DURATION);
		AnimationUtil.fade(
			serverErrorLabel, true,
			PropsValues.SYNC_UI_ANIMATION_CONTROL_FADE_DURATION);

		serverTextField.setDisable(false);

		ValidationUtil.setValidation(
			serverTextField, new ValidationEvent(ValidationEvent.ERROR));

		showErrorMessage(errorMessage);

		_connectedBooleanProperty.set(false);
		_serverConnectingTimingOut = false;

		_showCancelButtonTimeline.stop();

		serverTextField.requestFocus();
		serverTextField.end();
	}

	/**
	 * Clears any OAuth values left from an earlier attempt, so the basic path does not carry them
	 * over.
	 */
	private void _resetOAuth() {
		syncUIAccount.setOAuthEnabled(false);
		syncUIAccount.setOAuthConsumerKey("");
		syncUIAccount.setOAuthConsumerSecret("");
		syncUIAccount.setOAuthToken("");
		syncUIAccount.setPlainOAuthTokenSecret("");
	}

	private void _setAuthenticator() {
		Authenticator authenticator = new Authenticator() {

			@Override
			protected PasswordAuthentication getPasswordAuthentication() {
				Platform.runLater(
					() -> {
						SyncDialog<BasicAuthController> basicAuthDialog =
							new SyncDialog<>(
								addAccountWizardController.getParent(),
								"BasicAuth", BasicAuthController.class);

						BasicAuthController basicAuthController =
							basicAuthDialog.getSyncController();

						String portString = "";

						int port = getRequestingPort();

						if ((port != 80) && (port != 443)) {
							portString = ":" + String.valueOf(port);
						}

						String server =
							getRequestingProtocol() + "://" +
								getRequestingHost() + portString;

						Text[] messageTexts = LanguageUtil.getStyledMessageTexts(
							"please-enter-your-credentials-for-server-x",
							"subHeaderDarkGrayText", new String[] {server},
							new String[] {"subHeaderBlueText"});

						basicAuthController.setMessageTexts(messageTexts);

						// On confirm, the entered credentials go into the page's fields, and
						// through the bidirectional bindings onto the account.
						if (basicAuthDialog.show()) {
							loginTextField.setText(
								basicAuthController.getLogin());
							passwordField.setText(
								basicAuthController.getPassword());
						}

						// Wakes the waiting caller whether the dialog was confirmed or dismissed.
						synchronized (BasicLoginNodeController.class) {
							BasicLoginNodeController.class.notify();
						}
					});

				synchronized (BasicLoginNodeController.class) {
					try {
						BasicLoginNodeController.class.wait();
					}
					catch (InterruptedException ie) {
						_logger.error(ie.getMessage(), ie);
					}
				}

				// An empty login means no credentials. The caller gets null and the wizard returns
				// to node 0.
				if (!loginTextField.getText().isEmpty()) {
					return new PasswordAuthentication(
						loginTextField.getText(),
						passwordField.getText().toCharArray());
				}

				Platform.runLater(() -> goToNode(0));

				return null;
			}

		};

		Authenticator.setDefault(authenticator);
	}

	/**
	 * Shows the connected checkmark and label. It sets connected to true, which unlocks the
	 * credential fields through the listener. After 2000 ms only the label fades out, and the
	 * checkmark box stays.
	 */
	private void _updateUIEnableCredentials() {
		Node[] fadeInNodes = {serverConnectedHBox, serverConnectedLabel};

		AnimationUtil.fade(
			fadeInNodes, true,
			PropsValues.SYNC_UI_ANIMATION_CONTROL_FADE_DURATION);

		serverTextField.setDisable(false);

		_connectedBooleanProperty.set(true);

		loginTextField.requestFocus();

		Timeline timeline = new Timeline(
			new KeyFrame(
				Duration.millis(2000), event -> {
					AnimationUtil.fade(
						serverConnectedLabel, false,
						PropsValues.SYNC_UI_ANIMATION_CONTROL_FADE_DURATION);
				}));

		timeline.play();
	}

	/**
	 * Marks the server as valid and resets the credential marks. It clears the timeout flag and
	 * stops its timeline, so the cancel button cannot appear later.
	 */
	private void _updateUIServerVerified() {
		ValidationUtil.setValidation(
			serverTextField, new ValidationEvent(ValidationEvent.SUCCESS));
		ValidationUtil.setValidation(
			loginTextField, new ValidationEvent(ValidationEvent.NONE));
		ValidationUtil.setValidation(
			passwordField, new ValidationEvent(ValidationEvent.NONE));

		hideErrorMessage();

		_serverConnectingTimingOut = false;

		_showCancelButtonTimeline.stop();

		Node[] nodes = {
			serverConnectButton, serverConnectingHBox, serverErrorLabel
		};

		AnimationUtil.fade(
			nodes, false,
			PropsValues.SYNC_UI_ANIMATION_CONTROL_FADE_DURATION);
	}

	/**
	 * Locks every field and shows the Next loading state. Signing in then holds Next disabled
	 * through the binding until the sign-in finishes.
	 */
	private void _updateUIVerifyingCredentials() {
		loginTextField.setDisable(true);
		passwordField.setDisable(true);
		serverTextField.setDisable(true);

		setNextButtonLoadingVisible(true);

		_signingInBooleanProperty.set(true);

		hideErrorMessage();

		getNextButton().setText(LanguageUtil.get("signing-in-(ellipsis)"));
	}

	private static Logger _logger = LoggerFactory.getLogger(
		BasicLoginNodeController.class);

	@FXML
	protected Pane loginPane;

	@FXML
	protected TextField loginTextField;

	/**
	 * True only after a basic-path server check succeeds. Cleared by URL edits, new runs, cancel,
	 * failure and preLoad.
	 */
	private BooleanProperty _connectedBooleanProperty =
		new SimpleBooleanProperty(false);
	/**
	 * Null until a server check reports OAuth; it is replaced on each such check.
	 */
	private GetAuthorizationUrlService _getAuthorizationUrlService;
	private GetSyncUIContextService _getSyncUIContextService;
	private BooleanProperty _nextButtonDisabledBooleanProperty =
		new SimpleBooleanProperty(false);
	private ChangeListener<Boolean> _nextButtonDisabledChangeListener;
	/**
	 * Set when the cancel-button delay has elapsed during a run. While set, hovering no longer
	 * toggles the cancel button, and the next run shows it almost at once.
	 */
	private boolean _serverConnectingTimingOut = false;
	private Timeline _showCancelButtonTimeline;
	private BooleanProperty _signingInBooleanProperty =
		new SimpleBooleanProperty(false);
	private VerifyServerService _verifyServerService;
	/**
	 * Kept so a stale listener on the web view's load worker can be removed before a new one is
	 * added.
	 */
	private ChangeListener<Worker.State> _workerChangeListener;

	@FXML
	protected PasswordField passwordField;

	@FXML
	protected Pane passwordPane;

}
