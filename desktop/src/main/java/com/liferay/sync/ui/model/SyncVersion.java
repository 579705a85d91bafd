package com.liferay.sync.ui.model;

/**
 * A release of the client as the update-check feed names it.
 */
public class SyncVersion {

	public int getBuildNumber() {
		return _buildNumber;
	}

	public String getVersion() {
		return _version;
	}

	public void setBuildNumber(int buildNumber) {
		_buildNumber = buildNumber;
	}

	public void setVersion(String version) {
		_version = version;
	}

	private int _buildNumber;
	private String _version;

}
