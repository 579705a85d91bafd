package com.liferay.nativity.util.mac;

import java.io.IOException;

/**
 * Stand-in for the native file-manager integration library: runs an AppleScript with the
 * system's osascript command (only found on a Mac; elsewhere this throws).
 */
public class AppleScriptUtil {

	public static void executeScript(String script)
		throws InterruptedException, IOException {

		Process process = new ProcessBuilder(
			"osascript", "-e", script).inheritIO().start();

		if (process.waitFor() != 0) {
			throw new IOException(
				"osascript ended with " + process.exitValue());
		}
	}

}
