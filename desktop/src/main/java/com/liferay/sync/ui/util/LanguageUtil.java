/*
 * Looks up localized strings from one shared resource bundle and shapes them for the UI: plain
 * lookups, MessageFormat substitution, menu-safe escaping, readable byte sizes and error text
 * chosen from numeric event codes. The bundle is loaded lazily for the default locale by
 * getResourceBundle, or replaced by setLocale, and every lookup goes through it.
 * _getStyledMessages splits a message at its {n} placeholders into text and argument segments, and
 * getStyledMessageLabels and getStyledMessageTexts turn those segments into styled JavaFX nodes.
 */
package com.liferay.sync.ui.util;

import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javafx.collections.ObservableList;
import javafx.collections.ObservableMap;
import javafx.scene.control.Label;
import javafx.scene.text.Text;

public class LanguageUtil {

	public static String format(String key, Object... arguments) {
		String value = get(key);

		return MessageFormat.format(value, arguments);
	}

	/**
	 * Throws MissingResourceException when the key is absent from the bundle; no fallback text is
	 * returned.
	 */
	public static String get(String key) {
		ResourceBundle resourceBundle = getResourceBundle();

		return resourceBundle.getString(key);
	}

	public static String get(String key, boolean escaped) {
		String value = get(key);

		if (escaped) {
			value = StringUtil.escapeSWTMenuItem(value);
		}

		return value;
	}

	/**
	 * Picks the largest power of 1024 not above the size. For 1536, log10(1536)/log10(1024) is
	 * about 1.06, giving one group; 1536/1024 = 1.5, so the result is "1.5 kB". Sizes under 1024
	 * stay in B with grouping, for example "1,023 B". Zero returns early because log10(0) is
	 * negative infinity.
	 */
	public static String getReadableFileSize(long fileSize) {
		if (fileSize == 0) {
			return "0";
		}

		int digitGroups = (int)(Math.log10(fileSize)/Math.log10(1024));

		return _decimalFormat.format(
			fileSize/Math.pow(1024, digitGroups)) + " " +
			_units[digitGroups];
	}

	/**
	 * The first call with no bundle loads the one for Locale.getDefault(); later calls return the
	 * cached bundle until setLocale replaces it.
	 */
	public static ResourceBundle getResourceBundle() {
		if (_resourceBundle == null) {
			setLocale(Locale.getDefault());
		}

		return _resourceBundle;
	}

	public static List<Label> getStyledMessageLabels(
		String key, String messageStyleClass, String[] arguments,
		String[] argumentsStyleClass) {

		List<Label> labels = new ArrayList<>();

		List<String[]> styledMessages = _getStyledMessages(
			key, messageStyleClass, arguments, argumentsStyleClass);

		for (String[] styledMessage : styledMessages) {
			Label label = new Label(styledMessage[0]);

			ObservableList<String> observableList = label.getStyleClass();

			observableList.add(styledMessage[1]);

			// Only argument segments carry a third element. Its index is stored as an Integer
			// under "argumentIndex" so handlers can tell which argument a label shows.
			if (styledMessage.length > 2) {
				ObservableMap<Object, Object> map = label.getProperties();

				map.put("argumentIndex", Integer.valueOf(styledMessage[2]));
			}

			labels.add(label);
		}

		return labels;
	}

	public static Text[] getStyledMessageTexts(
		String key, String messageStyleClass, String[] arguments,
		String[] argumentsStyleClass) {

		List<String[]> styledMessages = _getStyledMessages(
			key, messageStyleClass, arguments, argumentsStyleClass);

		Text[] textArray = new Text[styledMessages.size()];

		for (int i = 0; i < styledMessages.size(); i++) {
			String[] styledMessage = styledMessages.get(i);

			Text text = new Text(styledMessage[0]);

			ObservableList<String> observableList = text.getStyleClass();

			observableList.add(styledMessage[1]);

			if (styledMessage.length > 2) {
				ObservableMap<Object, Object> map = text.getProperties();

				map.put("argumentIndex", Integer.valueOf(styledMessage[2]));
			}

			textArray[i] = text;
		}

		return textArray;
	}

	/**
	 * Each listed code maps to its own bundle key; any other code falls back to the generic
	 * "error" key.
	 */
	public static String getSyncAccountErrorMessage(int uiEvent) {
		if (uiEvent == 1) {
			return get("access-denied");
		}

		if (uiEvent == 2) {
			return get("disconnected");
		}

		if (uiEvent == 7) {
			return get("sync-client-requires-upgrade");
		}

		if (uiEvent == 3) {
			return get("sync-folder-missing");
		}

		if (uiEvent == 8) {
			return get("account-disabled");
		}

		if (uiEvent == 6) {
			return get("sync-connector-disabled");
		}

		if (uiEvent == 4) {
			return get("sync-connector-unavailable");
		}

		if (uiEvent == 5) {
			return get("sync-connector-requires-upgrade");
		}

		return get("error");
	}

	/**
	 * File-level codes follow the same rule: an unlisted code gets the generic "error" key.
	 */
	public static String getSyncFileErrorMessage(int uiEvent) {
		if (uiEvent == 8) {
			return get("error-duplicate-lock");
		}

		if (uiEvent == 9) {
			return get("error-exceeded-size-limit");
		}

		if (uiEvent == 10) {
			return get("error-file-name-too-long");
		}

		if (uiEvent == 23) {
			return get("error-invalid-file-extension");
		}

		if (uiEvent == 11) {
			return get("error-invalid-file-name");
		}

		if (uiEvent == 12) {
			return get("error-invalid-permissions");
		}

		if (uiEvent == 28) {
			return get("error-access-denied-local");
		}

		return get("error");
	}

	public static void setLocale(Locale locale) {
		_resourceBundle = ResourceBundle.getBundle(
			_LANGUAGE_PROPERTIES_PATH, locale, new UTF8Control());
	}

	/**
	 * For "Sync {0} of {1}" this yields ["Sync ", style], [arguments[0], argumentsStyleClass[0],
	 * "0"], [" of ", style] and [arguments[1], argumentsStyleClass[1], "1"]. No trailing piece is
	 * added because index already equals the message length. A placeholder index must be valid for
	 * both arrays, or an ArrayIndexOutOfBoundsException is thrown.
	 */
	private static List<String[]> _getStyledMessages(
		String key, String messageStyleClass, String[] arguments,
		String[] argumentsStyleClass) {

		List<String[]> styledMessages = new ArrayList<>();

		String message = get(key);

		Matcher matcher = _argumentPattern.matcher(message);

		int index = 0;

		while (matcher.find()) {
			// Skips empty text pieces, as when two placeholders touch or the message starts with
			// one.
			if (index != matcher.start()) {
				styledMessages.add(
					new String[] {
						message.substring(index, matcher.start()),
						messageStyleClass
					});
			}

			String match = matcher.group();

			match = match.substring(1, match.length() - 1);

			int argumentIndex = Integer.parseInt(match);

			String[] styledMessage = {
				arguments[argumentIndex], argumentsStyleClass[argumentIndex],
				String.valueOf(argumentIndex)
			};

			styledMessages.add(styledMessage);

			index = matcher.end();
		}

		if (index != message.length()) {
			styledMessages.add(
				new String[] {
					message.substring(index, message.length()),
					messageStyleClass
				});
		}

		return styledMessages;
	}

	private static final String _LANGUAGE_PROPERTIES_PATH = "content/Language";

	/**
	 * Matches only bare {digits}, so forms such as {0,number} stay in the literal text.
	 */
	private static final Pattern _argumentPattern = Pattern.compile(
		"\\{\\d+\\}");
	private static final DecimalFormat _decimalFormat = new DecimalFormat(
		"#,##0.#");
	private static ResourceBundle _resourceBundle;
	private static final String[] _units = {
		"B", "kB", "MB", "GB", "TB", "PB", "EB", "ZB", "YB"
	};

}
