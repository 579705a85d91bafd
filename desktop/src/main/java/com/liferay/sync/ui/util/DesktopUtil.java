/*
 * Integrates the sync client with the Windows, macOS and Linux desktops. Folder icons are set
 * through a desktop.ini file on Windows and a bundled SetFileIcon tool on macOS. Both are located
 * through getApplicationPath, which finds the installation folder from this class's code source
 * and caches it. A lock file in the configuration directory reports whether another instance is
 * running. Files are opened or revealed with platform commands that fall back to java.awt.Desktop,
 * and portal URLs are filled from templates so the browser logs in and then goes to a document
 * library file or folder.
 */
package com.liferay.sync.ui.util;

import com.liferay.nativity.util.mac.AppleScriptUtil;

import java.awt.Desktop;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URI;
import java.net.URL;
import java.nio.channels.FileLock;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.attribute.DosFileAttributeView;
import java.security.ProtectionDomain;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DesktopUtil {

	/**
	 * type is one of the SYSTEM_ICON_ constants; a missing folder is ignored, and any error is
	 * only logged.
	 */
	public static void addSystemIcon(String folderPath, int type) {
		if (!Files.exists(Paths.get(folderPath))) {
			return;
		}

		try {
			if (OSDetector.isWindows()) {
				// On Windows only the main folder receives an icon; other types return without
				// changes.
				if (type != SYSTEM_ICON_MAIN_FOLDER) {
					return;
				}

				// The desktop.ini points IconResource at the first icon (index 0) of the named
				// file in the application's icons folder, and sets the hover text to the product
				// name followed by Folder.
				StringBuilder desktopIniContent = new StringBuilder();

				desktopIniContent.append("[.ShellClassInfo]\n");
				desktopIniContent.append("IconResource=");
				desktopIniContent.append(getApplicationPath());
				desktopIniContent.append("\\icons\\");
				desktopIniContent.append(
					PropsValues.SYNC_UI_FOLDER_WIN_MAIN_ICON_NAME);
				desktopIniContent.append(",0\n");
				desktopIniContent.append("InfoTip=");
				desktopIniContent.append(PropsValues.SYNC_UI_PRODUCT_NAME);
				desktopIniContent.append(" Folder");

				String desktopIniFilePath = folderPath + "\\desktop.ini";

				FileWriter fileWriter = new FileWriter(desktopIniFilePath);

				try {
					fileWriter.write(desktopIniContent.toString());

					DosFileAttributeView folderAttributeView =
						Files.getFileAttributeView(
							Paths.get(folderPath), DosFileAttributeView.class);

					// Explorer reads desktop.ini only in folders with the system or read-only
					// attribute, so the folder is marked system. The ini file itself is hidden and
					// marked system so it stays out of normal listings.
					folderAttributeView.setSystem(true);

					DosFileAttributeView desktopIniAttributeView =
						Files.getFileAttributeView(
							Paths.get(desktopIniFilePath),
							DosFileAttributeView.class);

					desktopIniAttributeView.setHidden(true);
					desktopIniAttributeView.setSystem(true);
				}
				catch (Exception e) {
					_logger.error(e.getMessage(), e);
				}
				finally {
					// The writer is closed even when setting the attributes fails.
					fileWriter.close();
				}
			}
			else if (OSDetector.isApple()) {
				String resourcesPath = getApplicationPath() +
					"/Contents/Resources/";

				String iconFileName = null;

				// macOS 10.10 and later, as judged by VersionUtil.compare, use the newer icon set
				// and earlier versions the 10.9 set; within each set the icon is chosen by type.
				if (VersionUtil.compare(OSDetector.getVersion(), "10.10") >= 0) {
					if (type == SYSTEM_ICON_GLOBAL_FOLDER) {
						iconFileName =
							PropsValues.SYNC_UI_FOLDER_MAC_10_10_GLOBAL_ICON;
					}
					else if (type == SYSTEM_ICON_MAIN_FOLDER) {
						iconFileName =
							PropsValues.SYNC_UI_FOLDER_MAC_10_10_MAIN_ICON;
					}
					else if (type == SYSTEM_ICON_MY_DOCUMENTS_FOLDER) {
						iconFileName =
							PropsValues.SYNC_UI_FOLDER_MAC_10_10_PERSONAL_ICON;
					}
					else if (type == SYSTEM_ICON_SITE_FOLDER) {
						iconFileName =
							PropsValues.SYNC_UI_FOLDER_MAC_10_10_SITE_ICON;
					}
				}
				else {
					if (type == SYSTEM_ICON_GLOBAL_FOLDER) {
						iconFileName =
							PropsValues.SYNC_UI_FOLDER_MAC_10_9_GLOBAL_ICON;
					}
					else if (type == SYSTEM_ICON_MAIN_FOLDER) {
						iconFileName =
							PropsValues.SYNC_UI_FOLDER_MAC_10_9_MAIN_ICON;
					}
					else if (type == SYSTEM_ICON_MY_DOCUMENTS_FOLDER) {
						iconFileName =
							PropsValues.SYNC_UI_FOLDER_MAC_10_9_PERSONAL_ICON;
					}
					else if (type == SYSTEM_ICON_SITE_FOLDER) {
						iconFileName =
							PropsValues.SYNC_UI_FOLDER_MAC_10_9_SITE_ICON;
					}
				}

				String[] cmdArray = {
					resourcesPath + "SetFileIcon", "-image",
					resourcesPath + iconFileName, "-file", folderPath
				};

				// The bundled SetFileIcon tool in the application's Contents/Resources is started
				// and not waited for, so only a failure to start it is logged.
				Runtime.getRuntime().exec(cmdArray);
			}
		}
		catch (Exception e) {
			_logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Derives the installation folder from where this class was loaded and caches it. An
	 * unsupported system, or a location without the installation folder, throws IOException on
	 * every call, since nothing is cached then.
	 */
	public static String getApplicationPath() throws Exception {
		if (_applicationPath == null) {
			ProtectionDomain protectionDomain =
				DesktopUtil.class.getProtectionDomain();

			URL location = protectionDomain.getCodeSource().getLocation();

			String classPath = location.getPath();

			// Only %20 is decoded, so that paths with spaces still match the installation folder
			// name.
			classPath = classPath.replaceAll("%20", " ");

			String installationFolder = null;

			if (OSDetector.isApple()) {
				installationFolder =
					PropsValues.SYNC_UI_INSTALLATION_MAC_FOLDER + "/";
			}
			else if (OSDetector.isWindows()) {
				installationFolder =
					PropsValues.SYNC_UI_INSTALLATION_WIN_FOLDER + "/";
			}
			else {
				throw new IOException("Unsupported operating system");
			}

			// The last match of the folder name plus slash is cut just after the name: with folder
			// App and path /opt/App/lib/x.jar the index is 5 and the result is /opt/App.
			int index = classPath.lastIndexOf(installationFolder);

			if (index == -1) {
				throw new IOException("Application path not found");
			}

			String applicationPath = classPath.substring(
				0, index + installationFolder.length() - 1);

			File file = new File(applicationPath);

			_applicationPath = file.getAbsolutePath();
		}

		return _applicationPath;
	}

	/**
	 * Returns true when this process obtains the lock on .lock in the configuration directory.
	 * Returns false when another process holds it or the file can't be opened or locked.
	 */
	public static boolean lockApplicationInstance() {
		String syncConfigurationDirectory = PropsValues.
			SYNC_CONFIGURATION_DIRECTORY;

		File configurationFolder = new File(syncConfigurationDirectory);

		configurationFolder.mkdirs();

		String lockPath = syncConfigurationDirectory + File.separator + ".lock";

		try {
			final File lockFile = new File(lockPath);

			// The file and its channel stay open after returning true, since closing them would
			// drop the lock.
			final RandomAccessFile raf = new RandomAccessFile(lockFile, "rw");

			final FileLock fileLock = raf.getChannel().tryLock();

			// tryLock returns null when another process holds the lock. A lock already held within
			// this JVM throws instead and ends in the catch below, which also returns false.
			if (fileLock == null) {
				raf.close();

				return false;
			}

			// Release the lock and delete the lock file when the JVM exits

			Thread thread = new Thread() {

				@Override
				public void run() {
					try {
						fileLock.release();

						raf.close();

						lockFile.delete();
					}
					catch (Exception e) {
						_logger.error("Unable to delete application lock file",
							e);
					}
				}

			};

			Runtime.getRuntime().addShutdownHook(thread);

			return true;
		}
		catch (Exception e) {
			_logger.error("Unable to create application lock file", e);
			return false;
		}
	}

	/**
	 * Shows the file selected in the system file browser; a path that doesn't exist is ignored.
	 */
	public static void openBrowserToFile(String path) {
		File file = new File(path);

		if (!file.exists()) {
			return;
		}

		// On Linux the parent folder is opened, since no selection step is used there.
		if (OSDetector.isLinux()) {
			openFile(file.getParent());

			return;
		}

		try {
			if (OSDetector.isApple()) {
				StringBuilder sb = new StringBuilder();

				sb.append("tell application \"Finder\"\n");
				sb.append("reveal {\"");
				// Backslashes are escaped before quotes so the added escape characters aren't
				// doubled, keeping the path a valid AppleScript string.
				sb.append(
					file.getPath().replace("\\", "\\\\").replace(
						"\"", "\\\""));
				sb.append("\" as POSIX file}\n");
				sb.append("activate\n");
				sb.append("end tell");

				AppleScriptUtil.executeScript(sb.toString());

				return;
			}
			else if (OSDetector.isWindows()) {
				Runtime.getRuntime().exec(
					new String[] {"explorer.exe", "/select,", file.getPath()});

				return;
			}
		}
		catch (Exception e) {
		}

		// Reached on other systems or when the platform command throws; opens the parent folder
		// without selecting the file.
		try {
			Desktop.getDesktop().open(file.getParentFile());
		}
		catch (IOException ioe) {
			_logger.error(ioe.getMessage(), ioe);
		}
	}

	/**
	 * Opens the file with its default application. Outside Linux a failure falls back to
	 * openBrowserToFile, which on those systems doesn't call back here, so there is no loop.
	 */
	public static void openFile(String path) {
		File file = new File(path);

		if (!file.exists()) {
			return;
		}

		if (!OSDetector.isLinux()) {
			try {
				Desktop.getDesktop().open(file);

				return;
			}
			catch (IOException ioe) {
			}

			openBrowserToFile(path);
		}
		else {
			String[] fileBrowsers = {"gnome-open", "kde-open", "xdg-open"};

			// Each opener is tried in turn; a non-zero exit or a failure to start moves on to the
			// next, and the error is logged only when none succeeds.
			for (String fileBrowser : fileBrowsers) {
				try {
					String[] cmdArray = {fileBrowser, path};

					Process process = Runtime.getRuntime().exec(cmdArray);

					if (process.waitFor() != 0) {
						continue;
					}

					return;
				}
				catch (Exception e) {
				}
			}

			_logger.error("Gnome, KDE, or xdg-open compatible file browser " +
				"not found.");
		}
	}

	public static void openWebsite(String url) {
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			url = "http://" + url;
		}

		try {
			Desktop.getDesktop().browse(new URI(url));
		}
		catch (Exception e) {
			_logger.error(e.getMessage(), e);
		}
	}

	public static void openWebsiteForFileEntry(
		String serverUrl, long fileEntryId) {

		String[] oldSubs = new String[] {_VAR_SERVER_URL, _VAR_FILE_ENTRY_ID};
		String[] newSubs = new String[] {
			serverUrl, String.valueOf(fileEntryId)};

		String url = StringUtils.replaceEach(
			_URL_LOGIN.concat(_URL_DL_FIND_FILE_ENTRY), oldSubs, newSubs);

		openWebsite(url.concat(PropsValues.SYNC_UI_HELP_URL));
	}

	public static void openWebsiteForFolder(
		String serverUrl, long groupId, long folderId) {

		// Folder id 0 is looked up together with the group id; any other folder is looked up by
		// folder id alone.
		if (folderId == 0) {
			String[] oldSubs = new String[] {
				_VAR_SERVER_URL, _VAR_GROUP_ID, _VAR_FOLDER_ID};
			String[] newSubs = new String[] {
				serverUrl, String.valueOf(groupId), String.valueOf(folderId)};

			String url = StringUtils.replaceEach(
				_URL_LOGIN.concat(_URL_DL_FIND_ROOT_FOLDER), oldSubs, newSubs);

			openWebsite(url.concat(PropsValues.SYNC_UI_HELP_URL));
		}
		else {
			String[] oldSubs = new String[] {_VAR_SERVER_URL, _VAR_FOLDER_ID};
			String[] newSubs = new String[] {
				serverUrl, String.valueOf(folderId)};

			String url = StringUtils.replaceEach(
				_URL_LOGIN.concat(_URL_DL_FIND_FOLDER), oldSubs, newSubs);

			openWebsite(url.concat(PropsValues.SYNC_UI_HELP_URL));
		}
	}

	/**
	 * On Windows only desktop.ini is deleted; on macOS SetFileIcon is asked to remove the custom
	 * icon.
	 */
	public static void removeSystemIcon(String folderPath) {
		if (!Files.exists(Paths.get(folderPath))) {
			return;
		}

		if (OSDetector.isWindows()) {
			String filePath = folderPath + "\\desktop.ini";

			File file = new File(filePath);

			file.delete();
		}
		else if (OSDetector.isApple()) {
			try {
				String resourcesPath = getApplicationPath() +
					"/Contents/Resources/";

				String[] cmdArray = {
					resourcesPath + "SetFileIcon", "-removeCustomIcon",
					"-file", folderPath
				};

				Runtime.getRuntime().exec(cmdArray);
			}
			catch (Exception e) {
				_logger.error(e.getMessage(), e);
			}
		}
	}

	/**
	 * Icon type codes passed to addSystemIcon; Windows acts only on the main folder code.
	 */
	public static final int SYSTEM_ICON_GLOBAL_FOLDER = 3;

	public static final int SYSTEM_ICON_MAIN_FOLDER = 0;

	public static final int SYSTEM_ICON_MY_DOCUMENTS_FOLDER = 1;

	public static final int SYSTEM_ICON_SITE_FOLDER = 2;

	private static Logger _logger = LoggerFactory.getLogger(
		DesktopUtil.class);

	private static String _applicationPath = null;

	/**
	 * Templates whose [$NAME$] placeholders are filled by StringUtils.replaceEach; each ends with
	 * noSuchEntryRedirect= so the help URL can be appended as its value.
	 */
	private static final String _URL_DL_FIND_FILE_ENTRY =
		"[$SERVER_URL$]/c/document_library/find_file_entry?" +
		"fileEntryId=[$FILE_ENTRY_ID$]&noSuchEntryRedirect=";

	private static final String _URL_DL_FIND_FOLDER =
		"[$SERVER_URL$]/c/document_library/find_folder?" +
		"folderId=[$FOLDER_ID$]&noSuchEntryRedirect=";

	private static final String _URL_DL_FIND_ROOT_FOLDER =
		"[$SERVER_URL$]/c/document_library/find_folder?groupId=[$GROUP_ID$]" +
		"&folderId=[$FOLDER_ID$]&noSuchEntryRedirect=";

	private static final String _URL_LOGIN =
		"[$SERVER_URL$]/c/portal/login?redirect=";

	private static final String _VAR_FILE_ENTRY_ID = "[$FILE_ENTRY_ID$]";

	private static final String _VAR_FOLDER_ID = "[$FOLDER_ID$]";

	private static final String _VAR_GROUP_ID = "[$GROUP_ID$]";

	private static final String _VAR_SERVER_URL = "[$SERVER_URL$]";

}
