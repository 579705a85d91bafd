/*
 * Resolves each UI setting named in PropsKeys to a typed constant when the class is initialized.
 * Each value is read through PropsUtil.get or getArray, and numeric ones are converted with
 * Integer.parseInt. Because the class extends the engine's PropsValues, callers can reach engine
 * and UI settings through this one class name. Values are captured once, so later changes to the
 * underlying properties are not seen by these final fields. A value that is not a decimal integer
 * makes parseInt throw NumberFormatException during static initialization, which reaches the first
 * user of the class as ExceptionInInitializerError.
 */
package com.liferay.sync.ui.util;

import com.liferay.sync.engine.util.PropsUtil;

/**
 * The superclass is initialized before this one, so the engine settings are loaded before any
 * field below is computed.
 */
public class PropsValues extends com.liferay.sync.engine.util.PropsValues {

	/**
	 * A stored value of "300" becomes the int 300, while "300ms" fails parseInt and aborts class
	 * initialization.
	 */
	public static final int SYNC_UI_ANIMATION_CONTROL_FADE_DURATION =
		Integer.parseInt(
			PropsUtil.get(PropsKeys.SYNC_UI_ANIMATION_CONTROL_FADE_DURATION));

	public static final int SYNC_UI_ANIMATION_NODE_FADE_DURATION =
		Integer.parseInt(
			PropsUtil.get(PropsKeys.SYNC_UI_ANIMATION_NODE_FADE_DURATION));

	/**
	 * String settings are stored exactly as PropsUtil.get returns them, with no trimming or null
	 * check.
	 */
	public static final String SYNC_UI_DOWNLOAD_URL = PropsUtil.get(
		PropsKeys.SYNC_UI_DOWNLOAD_URL);

	public static final String SYNC_UI_FOLDER_MAC_10_9_GLOBAL_ICON =
		PropsUtil.get(PropsKeys.SYNC_UI_FOLDER_MAC_10_9_GLOBAL_ICON);

	public static final String SYNC_UI_FOLDER_MAC_10_9_MAIN_ICON =
		PropsUtil.get(PropsKeys.SYNC_UI_FOLDER_MAC_10_9_MAIN_ICON);

	public static final String SYNC_UI_FOLDER_MAC_10_9_PERSONAL_ICON =
		PropsUtil.get(PropsKeys.SYNC_UI_FOLDER_MAC_10_9_PERSONAL_ICON);

	public static final String SYNC_UI_FOLDER_MAC_10_9_SITE_ICON =
		PropsUtil.get(PropsKeys.SYNC_UI_FOLDER_MAC_10_9_SITE_ICON);

	public static final String SYNC_UI_FOLDER_MAC_10_10_GLOBAL_ICON =
		PropsUtil.get(PropsKeys.SYNC_UI_FOLDER_MAC_10_10_GLOBAL_ICON);

	public static final String SYNC_UI_FOLDER_MAC_10_10_MAIN_ICON =
		PropsUtil.get(PropsKeys.SYNC_UI_FOLDER_MAC_10_10_MAIN_ICON);

	public static final String SYNC_UI_FOLDER_MAC_10_10_PERSONAL_ICON =
		PropsUtil.get(PropsKeys.SYNC_UI_FOLDER_MAC_10_10_PERSONAL_ICON);

	public static final String SYNC_UI_FOLDER_MAC_10_10_SITE_ICON =
		PropsUtil.get(PropsKeys.SYNC_UI_FOLDER_MAC_10_10_SITE_ICON);

	/**
	 * The field adds a _NAME suffix that the key constant lacks, so searching by the key name
	 * alone will not find this field.
	 */
	public static final String SYNC_UI_FOLDER_WIN_MAIN_ICON_NAME =
		PropsUtil.get(PropsKeys.SYNC_UI_FOLDER_WIN_MAIN_ICON);

	public static final String SYNC_UI_HELP_URL = PropsUtil.get(
		PropsKeys.SYNC_UI_HELP_URL);

	public static final String SYNC_UI_INSTALLATION_MAC_FOLDER =
		PropsUtil.get(PropsKeys.SYNC_UI_INSTALLATION_MAC_FOLDER);

	public static final String SYNC_UI_INSTALLATION_WIN_EXECUTABLE =
		PropsUtil.get(PropsKeys.SYNC_UI_INSTALLATION_WIN_EXECUTABLE);

	public static final String SYNC_UI_INSTALLATION_WIN_FOLDER =
		PropsUtil.get(PropsKeys.SYNC_UI_INSTALLATION_WIN_FOLDER);

	/**
	 * Stored as the raw value; it is not combined with any directory here.
	 */
	public static final String SYNC_UI_LOGS_FILE_NAME = PropsUtil.get(
		PropsKeys.SYNC_UI_LOGS_FILE_NAME);

	public static final String SYNC_UI_NATIVITY_MAC_10_9_ERROR_ICON =
		PropsUtil.get(PropsKeys.SYNC_UI_NATIVITY_MAC_10_9_ERROR_ICON);

	public static final String SYNC_UI_NATIVITY_MAC_10_9_SYNCED_ICON =
		PropsUtil.get(PropsKeys.SYNC_UI_NATIVITY_MAC_10_9_SYNCED_ICON);

	public static final String SYNC_UI_NATIVITY_MAC_10_9_SYNCING_ICON =
		PropsUtil.get(PropsKeys.SYNC_UI_NATIVITY_MAC_10_9_SYNCING_ICON);

	public static final String SYNC_UI_NATIVITY_MAC_10_10_ERROR_ICON =
		PropsUtil.get(PropsKeys.SYNC_UI_NATIVITY_MAC_10_10_ERROR_ICON);

	public static final String SYNC_UI_NATIVITY_MAC_10_10_SYNCED_ICON =
		PropsUtil.get(PropsKeys.SYNC_UI_NATIVITY_MAC_10_10_SYNCED_ICON);

	public static final String SYNC_UI_NATIVITY_MAC_10_10_SYNCING_ICON =
		PropsUtil.get(PropsKeys.SYNC_UI_NATIVITY_MAC_10_10_SYNCING_ICON);

	public static final String SYNC_UI_NATIVITY_MAC_CONTEXT_MENU_ICON =
		PropsUtil.get(PropsKeys.SYNC_UI_NATIVITY_MAC_CONTEXT_MENU_ICON);

	/**
	 * This is the only array-valued setting. How the raw value is split into elements is decided
	 * by PropsUtil.getArray.
	 */
	public static final String[] SYNC_UI_NATIVITY_MAC_GREEDY_FS_PROCESS_NAMES =
		PropsUtil.getArray(
			PropsKeys.SYNC_UI_NATIVITY_MAC_GREEDY_FS_PROCESS_NAMES);

	public static final int SYNC_UI_NATIVITY_MAC_ICONS_REFRESH_INTERVAL =
		Integer.parseInt(
			PropsUtil.get(
				PropsKeys.SYNC_UI_NATIVITY_MAC_ICONS_REFRESH_INTERVAL));

	public static final String SYNC_UI_NATIVITY_MAC_OSAX_NAME = PropsUtil.get(
		PropsKeys.SYNC_UI_NATIVITY_MAC_OSAX_NAME);

	public static final int SYNC_UI_NATIVITY_MAC_RECONNECT_ATTEMPTS =
		Integer.parseInt(
			PropsUtil.get(PropsKeys.SYNC_UI_NATIVITY_MAC_RECONNECT_ATTEMPTS));

	public static final int SYNC_UI_NATIVITY_MAC_RECONNECT_INTERVAL =
		Integer.parseInt(
			PropsUtil.get(PropsKeys.SYNC_UI_NATIVITY_MAC_RECONNECT_INTERVAL));

	public static final String SYNC_UI_NATIVITY_WIN_CONTEXT_MENU_ICON =
		PropsUtil.get(PropsKeys.SYNC_UI_NATIVITY_WIN_CONTEXT_MENU_ICON);

	/**
	 * The three Windows icon ids are ints, while the macOS badge icons above are strings.
	 */
	public static final int SYNC_UI_NATIVITY_WIN_ERROR_ICON_ID =
		Integer.parseInt(
			PropsUtil.get(PropsKeys.SYNC_UI_NATIVITY_WIN_ERROR_ICON_ID));

	public static final int SYNC_UI_NATIVITY_WIN_SYNCED_ICON_ID =
		Integer.parseInt(
			PropsUtil.get(PropsKeys.SYNC_UI_NATIVITY_WIN_SYNCED_ICON_ID));

	public static final int SYNC_UI_NATIVITY_WIN_SYNCING_ICON_ID =
		Integer.parseInt(
			PropsUtil.get(PropsKeys.SYNC_UI_NATIVITY_WIN_SYNCING_ICON_ID));

	/**
	 * All notification timing values are plain ints, and nothing here converts their units.
	 */
	public static final int SYNC_UI_NOTIFICATION_DISCONNECT_BUFFER =
		Integer.parseInt(
			PropsUtil.get(PropsKeys.SYNC_UI_NOTIFICATION_DISCONNECT_BUFFER));

	public static final int SYNC_UI_NOTIFICATION_DISPLAY_DURATION =
		Integer.parseInt(
			PropsUtil.get(PropsKeys.SYNC_UI_NOTIFICATION_DISPLAY_DURATION));

	public static final int SYNC_UI_NOTIFICATION_FADE_IN_DURATION =
		Integer.parseInt(
			PropsUtil.get(PropsKeys.SYNC_UI_NOTIFICATION_FADE_IN_DURATION));

	public static final int SYNC_UI_NOTIFICATION_FADE_OUT_DURATION =
		Integer.parseInt(
			PropsUtil.get(PropsKeys.SYNC_UI_NOTIFICATION_FADE_OUT_DURATION));

	public static final int SYNC_UI_NOTIFICATION_QUEUE_DURATION =
		Integer.parseInt(
			PropsUtil.get(PropsKeys.SYNC_UI_NOTIFICATION_QUEUE_DURATION));

	public static final String SYNC_UI_PRODUCT_NAME = PropsUtil.get(
		PropsKeys.SYNC_UI_PRODUCT_NAME);

	public static final int SYNC_UI_TRAY_RECENT_FILES_MAX = Integer.parseInt(
		PropsUtil.get(PropsKeys.SYNC_UI_TRAY_RECENT_FILES_MAX));

	public static final int SYNC_UI_TRAY_TRANSFER_RATE_THRESHOLD =
		Integer.parseInt(
			PropsUtil.get(PropsKeys.SYNC_UI_TRAY_TRANSFER_RATE_THRESHOLD));

	/**
	 * Both update intervals are parsed as ints, so a value beyond Integer.MAX_VALUE fails at load
	 * time rather than being clamped.
	 */
	public static final int SYNC_UI_UPDATE_CHECK_INTERVAL = Integer.parseInt(
		PropsUtil.get(PropsKeys.SYNC_UI_UPDATE_CHECK_INTERVAL));

	public static final int SYNC_UI_UPDATE_CHECK_SNOOZE_INTERVAL =
		Integer.parseInt(
			PropsUtil.get(PropsKeys.SYNC_UI_UPDATE_CHECK_SNOOZE_INTERVAL));

	/**
	 * Read as a raw string; no URL validation happens here.
	 */
	public static final String SYNC_UI_UPDATE_CHECK_URL = PropsUtil.get(
		PropsKeys.SYNC_UI_UPDATE_CHECK_URL);

}
