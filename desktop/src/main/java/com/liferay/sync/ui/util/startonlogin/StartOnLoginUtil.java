/*
 * Adds, removes and checks the login item under one name, the product name with its non-word
 * characters removed. On Windows all three run the reg tool through _runRegistryCommand against
 * that value. Elsewhere they write, delete or test the file that _getFilePath names, and
 * _getContent builds that file's text.
 */
package com.liferay.sync.ui.util.startonlogin;

import com.liferay.sync.ui.util.DesktopUtil;
import com.liferay.sync.ui.util.OSDetector;
import com.liferay.sync.ui.util.PropsValues;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

/**
 * Starts the client when the user logs in: on Windows through the user's Run registry key, on a
 * Mac through a launch agent, elsewhere through an autostart entry in the user's config folder.
 */
public class StartOnLoginUtil {

	public static void addStartOnLogin() throws Exception {
		if (OSDetector.isWindows()) {
			// Runs reg add HKCU\...\Run /v name /t REG_SZ /d executable-path /f, where /f
			// overwrites an existing value without asking.
			_runRegistryCommand(
				"add", "/t", "REG_SZ", "/d",
				DesktopUtil.getApplicationPath() + "\\" +
					PropsValues.SYNC_UI_INSTALLATION_WIN_EXECUTABLE,
				"/f");

			return;
		}

		Path filePath = _getFilePath();

		// The LaunchAgents or autostart folder may not exist yet.
		Files.createDirectories(filePath.getParent());

		Files.write(filePath, _getContent().getBytes(StandardCharsets.UTF_8));
	}

	public static void removeStartOnLogin() throws Exception {
		if (OSDetector.isWindows()) {
			_runRegistryCommand("delete", "/f");
		}
		else {
			Files.deleteIfExists(_getFilePath());
		}
	}

	public static boolean startOnLoginExists() throws Exception {
		if (OSDetector.isWindows()) {
			// A query exit code other than zero means the value is absent; _runRegistryCommand
			// throws on non-zero exits for the other commands only.
			return _runRegistryCommand("query") == 0;
		}

		return Files.exists(_getFilePath());
	}

	private static String _getContent() throws Exception {
		if (OSDetector.isApple()) {
			return String.join(
				"\n", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>",
				"<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" " +
					"\"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">",
				"<plist version=\"1.0\">", "<dict>", "<key>Label</key>",
				"<string>" + _getName() + "</string>",
				"<key>ProgramArguments</key>", "<array>",
				"<string>/usr/bin/open</string>", "<string>-a</string>",
				"<string>" + DesktopUtil.getApplicationPath() + "</string>",
				"</array>", "<key>RunAtLoad</key>", "<true/>", "</dict>",
				"</plist>", "");
		}

		// The entry starts the client the way this process was started

		ProcessHandle.Info info = ProcessHandle.current().info();

		// This throws NoSuchElementException when the platform cannot report this process's
		// command.
		StringBuilder sb = new StringBuilder(_quote(info.command().get()));

		for (String argument : info.arguments().orElse(new String[0])) {
			sb.append(" ");
			sb.append(_quote(argument));
		}

		return String.join(
			"\n", "[Desktop Entry]", "Type=Application",
			"Name=" + PropsValues.SYNC_UI_PRODUCT_NAME, "Exec=" + sb,
			"X-GNOME-Autostart-enabled=true", "");
	}

	private static Path _getFilePath() {
		String userHome = System.getProperty("user.home");

		if (OSDetector.isApple()) {
			return Paths.get(
				userHome, "Library", "LaunchAgents", _getName() + ".plist");
		}

		return Paths.get(
			userHome, ".config", "autostart", _getName() + ".desktop");
	}

	private static String _getName() {
		// For a product name "My App 2" this gives MyApp2.
		return PropsValues.SYNC_UI_PRODUCT_NAME.replaceAll("\\W", "");
	}

	private static String _quote(String argument) {
		// Arguments without whitespace, quotes, backslashes, dollars or backticks stay as they
		// are. Other arguments are wrapped in double quotes with ", \, $ and ` escaped, so /opt/my
		// app becomes "/opt/my app".
		if (!argument.matches(".*[\\s\"'\\\\$`].*")) {
			return argument;
		}

		return "\"" + argument.replaceAll("([\"\\\\$`])", "\\\\$1") + "\"";
	}

	private static int _runRegistryCommand(String command, String... options)
		throws Exception {

		String[] arguments = {
			"reg", command,
			"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Run", "/v",
			_getName()
		};

		ProcessBuilder processBuilder = new ProcessBuilder(arguments);

		processBuilder.command().addAll(Arrays.asList(options));
		processBuilder.redirectErrorStream(true);
		// The merged output is discarded, so reg cannot block on a full pipe while waitFor waits
		// for it to exit.
		processBuilder.redirectOutput(ProcessBuilder.Redirect.DISCARD);

		Process process = processBuilder.start();

		int exitValue = process.waitFor();

		if ((exitValue != 0) && !command.equals("query")) {
			throw new Exception("reg " + command + " ended with " + exitValue);
		}

		return exitValue;
	}

}
