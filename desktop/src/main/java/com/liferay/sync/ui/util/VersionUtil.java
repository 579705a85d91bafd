package com.liferay.sync.ui.util;

/**
 * Compares dotted version numbers part by part as numbers, so 10.10 comes after 10.9. A missing
 * or non-numeric part counts as 0.
 */
public class VersionUtil {

	public static int compare(String version1, String version2) {
		String[] parts1 = version1.split("\\.");
		String[] parts2 = version2.split("\\.");

		for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
			int result = Integer.compare(_getPart(parts1, i), _getPart(parts2, i));

			if (result != 0) {
				return result;
			}
		}

		return 0;
	}

	private static int _getPart(String[] parts, int index) {
		if (index >= parts.length) {
			return 0;
		}

		String digits = parts[index].replaceAll("\\D.*", "");

		if (digits.isEmpty()) {
			return 0;
		}

		return Integer.parseInt(digits);
	}

}
