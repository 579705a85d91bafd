/**
 * Stand-in for the sync engine's SyncPropService: named values kept in props.json. A missing int
 * reads as 0 and a missing boolean as false unless the caller gives a default.
 */
package com.liferay.sync.engine.service;

import com.fasterxml.jackson.core.type.TypeReference;

import com.liferay.sync.engine.util.JSONUtil;

import java.io.IOException;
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

	public static synchronized void updateSyncProp(String key, Object value) {
		_getProps().put(key, String.valueOf(value));

		ModelStore.write(_filePath, _props);
	}

	private static Map<String, String> _getProps() {
		if (_props != null) {
			return _props;
		}

		_props = new TreeMap<>();

		String json = ModelStore.read(_filePath);

		if (json != null) {
			try {
				_props.putAll(
					JSONUtil.readValue(
						json, new TypeReference<Map<String, String>>() {
						}));
			}
			catch (IOException ioException) {
				throw new IllegalStateException(ioException);
			}
		}

		return _props;
	}

	private static final Path _filePath = ModelStore.getFilePath(
		"props.json");
	private static Map<String, String> _props;

}
