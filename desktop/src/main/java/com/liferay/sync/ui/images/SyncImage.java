/*
 * Holds the client's shared images as constants, each built from a classpath path under /images
 * when the class is first used, so the class must not load before the JavaFX toolkit runs;
 * ICON_PATH stays public as a string for code outside JavaFX.
 */
package com.liferay.sync.ui.images;

import javafx.scene.image.Image;

/**
 * The client's images, loaded from /images once the JavaFX toolkit runs.
 */
public class SyncImage {

	public static final Image ACCOUNTS_ICON_ALERT = _getImage(
		"accounts-icon-alert.png");

	public static final Image AVATAR_NO_PROFILE = _getImage(
		"avatar-no-profile.png");

	public static final Image GENERIC_FOLDER = _getImage("generic-folder.png");

	public static final String ICON_PATH = "/images/icon.png";

	public static final Image ICON = new Image(ICON_PATH);

	/**
	 * Static fields initialize in declaration order, so this array must stay below ICON or it
	 * would hold null.
	 */
	public static final Image[] APP_ICONS = {ICON};

	public static final Image SYNC_FOLDER = _getImage("sync-folder.png");

	private static Image _getImage(String fileName) {
		return new Image("/images/" + fileName);
	}

}
