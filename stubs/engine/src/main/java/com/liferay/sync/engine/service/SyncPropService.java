/**
 * Stand-in for the sync engine's SyncPropService: named values kept in props.json. A missing int
 * reads as 0 and a missing boolean as false unless the caller gives a default.
 */
package com.liferay.sync.engine.service;

import com.fasterxml.jackson.core.type.TypeReference;

import com.liferay.sync.engine.util.FileUtil;
import com.liferay.sync.engine.util.JSONUtil;
import com.liferay.sync.engine.util.PropsValues;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;

public class SyncPropService {

	public static boolean getBoolean(String key) {
		return getBoolean(key, false);
	}

	public static boolean getBoolean(String key, boolean defaultValue) {
		String value = getValue(key);

		return (value == null) ? defaultValue : Boolean.parseBoolean(value);
	}

	public static int getInteger(String key) {
		return getInteger(key, 0);
	}

	public static int getInteger(String key, int defaultValue) {
		String value = getValue(key);

		return (value == null) ? defaultValue : Integer.parseInt(value);
	}

	public static synchronized String getValue(String key) {
		return _getProps().get(key);
	}

	public static synchronized void updateSyncProp(String key, Object value)
		throws IOException {

		Map<String, String> props = _getProps();

		props.put(key, String.valueOf(value));

		Files.createDirectories(_filePath.getParent());

		Files.write(
			_filePath,
			JSONUtil.writeValueAsString(
				props
			).getBytes(
				StandardCharsets.UTF_8
			));
	}

	private static Map<String, String> _getProps() {
		if (_props != null) {
			return _props;
		}

		_props = new TreeMap<>();

		try {
			if (Files.exists(_filePath)) {
				_props.putAll(
					JSONUtil.readValue(
						new String(
							Files.readAllBytes(_filePath),
							StandardCharsets.UTF_8),
						new TypeReference<Map<String, String>>() {
						}));
			}
		}
		catch (IOException ioException) {
			throw new UncheckedIOException(ioException);
		}

		return _props;
	}

	private static final Path _filePath = FileUtil.getFilePath(
		PropsValues.SYNC_CONFIGURATION_DIRECTORY, "props.json");
	private static Map<String, String> _props;

}
