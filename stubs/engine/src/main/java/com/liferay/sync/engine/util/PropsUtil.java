/**
 * Stand-in for the sync engine's PropsUtil: a system property of the key's name wins, then the
 * configurations added with addConfiguration (the latest first), then the engine's own
 * sync-engine.properties.
 */
package com.liferay.sync.engine.util;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.lang.StringUtils;

public class PropsUtil {

	public static void addConfiguration(
		PropertiesConfiguration propertiesConfiguration) {

		_configurations.add(0, propertiesConfiguration);
	}

	/**
	 * A list value (commons-configuration splits values at commas) is joined again, so the whole
	 * value is returned.
	 */
	public static String get(String key) {
		String value = System.getProperty(key);

		if (value != null) {
			return value;
		}

		for (Configuration configuration : _configurations) {
			if (configuration.containsKey(key)) {
				return StringUtils.join(configuration.getStringArray(key), ",");
			}
		}

		return null;
	}

	public static String[] getArray(String key) {
		return StringUtils.stripAll(
			StringUtils.split(StringUtils.defaultString(get(key)), ","));
	}

	private static final List<Configuration> _configurations =
		new CopyOnWriteArrayList<>();

	static {
		try {
			_configurations.add(
				new PropertiesConfiguration("sync-engine.properties"));
		}
		catch (ConfigurationException configurationException) {
			throw new ExceptionInInitializerError(configurationException);
		}
	}

}
