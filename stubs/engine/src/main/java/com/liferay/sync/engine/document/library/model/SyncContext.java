/**
 * Stand-in for the sync engine's SyncContext: what a server tells about itself (and its signed-in
 * user) at /sync/context.
 */
package com.liferay.sync.engine.document.library.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.liferay.sync.engine.model.SyncUser;

import java.util.Map;

public class SyncContext {

	public String getAuthType() {
		return _authType;
	}

	@JsonProperty("oAuthConsumerKey")
	public String getOAuthConsumerKey() {
		return _oAuthConsumerKey;
	}

	@JsonProperty("oAuthConsumerSecret")
	public String getOAuthConsumerSecret() {
		return _oAuthConsumerSecret;
	}

	public String getPluginVersion() {
		return _pluginVersion;
	}

	public Map<String, String> getPortletPreferencesMap() {
		return _portletPreferencesMap;
	}

	public SyncUser getSyncUser() {
		return _syncUser;
	}

	@JsonProperty("oAuthEnabled")
	public boolean isOAuthEnabled() {
		return _oAuthEnabled;
	}

	public void setAuthType(String authType) {
		_authType = authType;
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

	public void setPluginVersion(String pluginVersion) {
		_pluginVersion = pluginVersion;
	}

	public void setPortletPreferencesMap(Map<String, String> portletPreferencesMap) {
		_portletPreferencesMap = portletPreferencesMap;
	}

	public void setSyncUser(SyncUser syncUser) {
		_syncUser = syncUser;
	}

	private String _authType;
	private String _oAuthConsumerKey;
	private String _oAuthConsumerSecret;
	private boolean _oAuthEnabled;
	private String _pluginVersion;
	private Map<String, String> _portletPreferencesMap;
	private SyncUser _syncUser;

}
