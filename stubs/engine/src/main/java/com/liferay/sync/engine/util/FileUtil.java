/**
 * Stand-in for the sync engine's FileUtil.
 */
package com.liferay.sync.engine.util;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class FileUtil {

	public static boolean exists(Path filePath) {
		return Files.exists(filePath);
	}

	public static Path getFilePath(String first, String... more) {
		return Paths.get(first, more);
	}

	/**
	 * A valid name is one that every desktop file system takes: not blank, not "." or "..", at
	 * most 255 bytes, no control characters or any of \ / : * ? " < > |, and no trailing dot or
	 * space.
	 */
	public static boolean isValidFileName(String fileName) {
		if (Validator.isBlank(fileName) || fileName.equals(".") ||
			fileName.equals("..") || fileName.endsWith(".") ||
			fileName.endsWith(" ") ||
			(fileName.getBytes(StandardCharsets.UTF_8).length > 255)) {

			return false;
		}

		for (char c : fileName.toCharArray()) {
			if ((c < 32) || ("\\/:*?\"<>|".indexOf(c) >= 0)) {
				return false;
			}
		}

		return true;
	}

	public static boolean notExists(Path filePath) {
		return Files.notExists(filePath);
	}

}
