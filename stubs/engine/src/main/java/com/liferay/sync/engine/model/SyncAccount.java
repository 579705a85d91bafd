/**
 * Stand-in for the sync engine's SyncAccount: an account, its server, credentials and local folder.
 */
package com.liferay.sync.engine.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SyncAccount {

	public String getFilePathName() {
		return _filePathName;
	}

	public String getLanCertificate() {
		return _lanCertificate;
	}

	public String getLanKey() {
		return _lanKey;
	}

	public String getLanServerUuid() {
		return _lanServerUuid;
	}

	public String getLogin() {
		return _login;
	}

	public int getMaxConnections() {
		return _maxConnections;
	}

	public int getMaxDownloadRate() {
		return _maxDownloadRate;
	}

	public int getMaxUploadRate() {
		return _maxUploadRate;
	}

	@JsonProperty("oAuthConsumerKey")
	public String getOAuthConsumerKey() {
		return _oAuthConsumerKey;
	}

	@JsonProperty("oAuthConsumerSecret")
	public String getOAuthConsumerSecret() {
		return _oAuthConsumerSecret;
	}

	@JsonProperty("oAuthToken")
	public String getOAuthToken() {
		return _oAuthToken;
	}

	@JsonProperty("oAuthTokenSecret")
	public String getOAuthTokenSecret() {
		return _oAuthTokenSecret;
	}

	public String getPassword() {
		return _password;
	}

	public String getPluginVersion() {
		return _pluginVersion;
	}

	public int getPollInterval() {
		return _pollInterval;
	}

	public int getState() {
		return _state;
	}

	public long getSyncAccountId() {
		return _syncAccountId;
	}

	public int getUiEvent() {
		return _uiEvent;
	}

	public String getUrl() {
		return _url;
	}

	public boolean isActive() {
		return _active;
	}

	public boolean isLanEnabled() {
		return _lanEnabled;
	}

	@JsonProperty("oAuthEnabled")
	public boolean isOAuthEnabled() {
		return _oAuthEnabled;
	}

	public boolean isTrustSelfSigned() {
		return _trustSelfSigned;
	}

	public void setActive(boolean active) {
		_active = active;
	}

	public void setFilePathName(String filePathName) {
		_filePathName = filePathName;
	}

	public void setLanCertificate(String lanCertificate) {
		_lanCertificate = lanCertificate;
	}

	public void setLanEnabled(boolean lanEnabled) {
		_lanEnabled = lanEnabled;
	}

	public void setLanKey(String lanKey) {
		_lanKey = lanKey;
	}

	public void setLanServerUuid(String lanServerUuid) {
		_lanServerUuid = lanServerUuid;
	}

	public void setLogin(String login) {
		_login = login;
	}

	public void setMaxConnections(int maxConnections) {
		_maxConnections = maxConnections;
	}

	public void setMaxDownloadRate(int maxDownloadRate) {
		_maxDownloadRate = maxDownloadRate;
	}

	public void setMaxUploadRate(int maxUploadRate) {
		_maxUploadRate = maxUploadRate;
	}

	public void setOAuthConsumerKey(String oAuthConsumerKey) {
		_oAuthConsumerKey = oAuthConsumerKey;
	}

	public void setOAuthConsumerSecret(String oAuthConsumerSecret) {
		_oAuthConsumerSecret = oAuthConsumerSecret;
	}

	public void setOAuthEnabled(boolean oAuthEnabled) {
		_oAuthEnabled = oAuthEnabled;
	}

	public void setOAuthToken(String oAuthToken) {
		_oAuthToken = oAuthToken;
	}

	public void setOAuthTokenSecret(String oAuthTokenSecret) {
		_oAuthTokenSecret = oAuthTokenSecret;
	}

	public void setPassword(String password) {
		_password = password;
	}

	public void setPluginVersion(String pluginVersion) {
		_pluginVersion = pluginVersion;
	}

	public void setPollInterval(int pollInterval) {
		_pollInterval = pollInterval;
	}

	public void setState(int state) {
		_state = state;
	}

	public void setSyncAccountId(long syncAccountId) {
		_syncAccountId = syncAccountId;
	}

	public void setTrustSelfSigned(boolean trustSelfSigned) {
		_trustSelfSigned = trustSelfSigned;
	}

	public void setUiEvent(int uiEvent) {
		_uiEvent = uiEvent;
	}

	public void setUrl(String url) {
		_url = url;
	}

	private boolean _active;
	private String _filePathName;
	private String _lanCertificate;
	private boolean _lanEnabled;
	private String _lanKey;
	private String _lanServerUuid;
	private String _login;
	private int _maxConnections;
	private int _maxDownloadRate;
	private int _maxUploadRate;
	private String _oAuthConsumerKey;
	private String _oAuthConsumerSecret;
	private boolean _oAuthEnabled;
	private String _oAuthToken;
	private String _oAuthTokenSecret;
	private String _password;
	private String _pluginVersion;
	private int _pollInterval;
	private int _state;
	private long _syncAccountId;
	private boolean _trustSelfSigned;
	private int _uiEvent;
	private String _url;

}
