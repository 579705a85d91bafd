package com.liferay.sync.ui.model;

/**
 * The server's sync connector is older than this client works with.
 */
public class PluginVersionException extends Exception {

	public PluginVersionException(String message) {
		super(message);
	}

}
