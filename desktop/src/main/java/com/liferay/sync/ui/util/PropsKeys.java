/*
 * Declares the string names of the desktop UI settings. PropsValues reads each one through
 * PropsUtil once, when that class is initialized, so a key string here must exactly match the name
 * used in the properties source. Keys whose values PropsValues parses with Integer.parseInt must
 * hold decimal integers, and the greedy process names key is read as an array.
 */
package com.liferay.sync.ui.util;

public interface PropsKeys {

	/**
	 * PropsValues reads this as an int. The same holds for the node fade, notification, reconnect,
	 * icons refresh, Windows icon id, tray and update interval keys.
	 */
	public static final String SYNC_UI_ANIMATION_CONTROL_FADE_DURATION =
		"sync.ui.animation.control.fade.duration";

	public static final String SYNC_UI_ANIMATION_NODE_FADE_DURATION =
		"sync.ui.animation.node.fade.duration";

	public static final String SYNC_UI_DOWNLOAD_URL = "sync.ui.download.url";

	/**
	 * The macOS folder icon keys come in parallel 10.9 and 10.10 sets of global, main, personal
	 * and site. Each key has a matching field in PropsValues, so the two sets and those fields
	 * must be kept in step.
	 */
	public static final String SYNC_UI_FOLDER_MAC_10_9_GLOBAL_ICON =
		"sync.ui.folder.mac.10.9.global.icon";

	public static final String SYNC_UI_FOLDER_MAC_10_9_MAIN_ICON =
		"sync.ui.folder.mac.10.9.main.icon";

	public static final String SYNC_UI_FOLDER_MAC_10_9_PERSONAL_ICON =
		"sync.ui.folder.mac.10.9.personal.icon";

	public static final String SYNC_UI_FOLDER_MAC_10_9_SITE_ICON =
		"sync.ui.folder.mac.10.9.site.icon";

	public static final String SYNC_UI_FOLDER_MAC_10_10_GLOBAL_ICON =
		"sync.ui.folder.mac.10.10.global.icon";

	public static final String SYNC_UI_FOLDER_MAC_10_10_MAIN_ICON =
		"sync.ui.folder.mac.10.10.main.icon";

	public static final String SYNC_UI_FOLDER_MAC_10_10_PERSONAL_ICON =
		"sync.ui.folder.mac.10.10.personal.icon";

	public static final String SYNC_UI_FOLDER_MAC_10_10_SITE_ICON =
		"sync.ui.folder.mac.10.10.site.icon";

	/**
	 * PropsValues stores this key's value in a field named SYNC_UI_FOLDER_WIN_MAIN_ICON_NAME
	 * rather than under this constant's own name.
	 */
	public static final String SYNC_UI_FOLDER_WIN_MAIN_ICON =
		"sync.ui.folder.win.main.icon";

	public static final String SYNC_UI_HELP_URL = "sync.ui.help.url";

	public static final String SYNC_UI_INSTALLATION_MAC_FOLDER =
		"sync.ui.installation.mac.folder";

	public static final String SYNC_UI_INSTALLATION_WIN_EXECUTABLE =
		"sync.ui.installation.win.executable";

	public static final String SYNC_UI_INSTALLATION_WIN_FOLDER =
		"sync.ui.installation.win.folder";

	public static final String SYNC_UI_LOGS_FILE_NAME = "sync.ui.logs.file.name";

	/**
	 * The macOS nativity badge icon keys also come in parallel 10.9 and 10.10 sets of error,
	 * synced and syncing.
	 */
	public static final String SYNC_UI_NATIVITY_MAC_10_9_ERROR_ICON =
		"sync.ui.nativity.mac.10.9.error.icon";

	public static final String SYNC_UI_NATIVITY_MAC_10_9_SYNCED_ICON =
		"sync.ui.nativity.mac.10.9.synced.icon";

	public static final String SYNC_UI_NATIVITY_MAC_10_9_SYNCING_ICON =
		"sync.ui.nativity.mac.10.9.syncing.icon";

	public static final String SYNC_UI_NATIVITY_MAC_10_10_ERROR_ICON =
		"sync.ui.nativity.mac.10.10.error.icon";

	public static final String SYNC_UI_NATIVITY_MAC_10_10_SYNCED_ICON =
		"sync.ui.nativity.mac.10.10.synced.icon";

	public static final String SYNC_UI_NATIVITY_MAC_10_10_SYNCING_ICON =
		"sync.ui.nativity.mac.10.10.syncing.icon";

	public static final String SYNC_UI_NATIVITY_MAC_CONTEXT_MENU_ICON =
		"sync.ui.nativity.mac.context.menu.icon";

	/**
	 * Unlike the other keys, this one is read with PropsUtil.getArray, which gives a String array
	 * rather than a single value.
	 */
	public static final String SYNC_UI_NATIVITY_MAC_GREEDY_FS_PROCESS_NAMES =
		"sync.ui.nativity.mac.greedy.fs.process.names";

	public static final String SYNC_UI_NATIVITY_MAC_ICONS_REFRESH_INTERVAL =
		"sync.ui.nativity.mac.icons.refresh.interval";

	public static final String SYNC_UI_NATIVITY_MAC_OSAX_NAME =
		"sync.ui.nativity.mac.osax.name";

	public static final String SYNC_UI_NATIVITY_MAC_RECONNECT_ATTEMPTS =
		"sync.ui.nativity.mac.reconnect.attempts";

	public static final String SYNC_UI_NATIVITY_MAC_RECONNECT_INTERVAL =
		"sync.ui.nativity.mac.reconnect.interval";

	public static final String SYNC_UI_NATIVITY_WIN_CONTEXT_MENU_ICON =
		"sync.ui.nativity.win.context.menu.icon";

	/**
	 * Windows badge icons are referenced by integer ids, while the macOS ones are read as strings.
	 */
	public static final String SYNC_UI_NATIVITY_WIN_ERROR_ICON_ID =
		"sync.ui.nativity.win.error.icon.id";

	public static final String SYNC_UI_NATIVITY_WIN_SYNCED_ICON_ID =
		"sync.ui.nativity.win.synced.icon.id";

	public static final String SYNC_UI_NATIVITY_WIN_SYNCING_ICON_ID =
		"sync.ui.nativity.win.syncing.icon.id";

	/**
	 * PropsValues parses all five notification keys as ints.
	 */
	public static final String SYNC_UI_NOTIFICATION_DISCONNECT_BUFFER =
		"sync.ui.notification.disconnect.buffer";

	public static final String SYNC_UI_NOTIFICATION_DISPLAY_DURATION =
		"sync.ui.notification.display.duration";

	public static final String SYNC_UI_NOTIFICATION_FADE_IN_DURATION =
		"sync.ui.notification.fade.in.duration";

	public static final String SYNC_UI_NOTIFICATION_FADE_OUT_DURATION =
		"sync.ui.notification.fade.out.duration";

	public static final String SYNC_UI_NOTIFICATION_QUEUE_DURATION =
		"sync.ui.notification.queue.duration";

	public static final String SYNC_UI_PRODUCT_NAME = "sync.ui.product.name";

	public static final String SYNC_UI_TRAY_RECENT_FILES_MAX =
		"sync.ui.tray.recent.files.max";

	public static final String SYNC_UI_TRAY_TRANSFER_RATE_THRESHOLD =
		"sync.ui.tray.transfer.rate.threshold";

	public static final String SYNC_UI_UPDATE_CHECK_INTERVAL =
		"sync.ui.update.check.interval";

	public static final String SYNC_UI_UPDATE_CHECK_SNOOZE_INTERVAL =
		"sync.ui.update.check.snooze.interval";

	/**
	 * Read as a plain string, like the download and help URL keys.
	 */
	public static final String SYNC_UI_UPDATE_CHECK_URL =
		"sync.ui.update.check.url";

}
