/*
 * Gives ResourceBundle.getBundle a loader that reads the bundle's properties file through a UTF-8
 * reader, whatever format is asked for.
 */
package com.liferay.sync.ui.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * Loads resource bundles from properties files read as UTF-8.
 */
public class UTF8Control extends ResourceBundle.Control {

	@Override
	public ResourceBundle newBundle(
			String baseName, Locale locale, String format,
			ClassLoader classLoader, boolean reload)
		throws IOException {

		// For base name lang.Language and locale fr_FR this looks up
		// lang/Language_fr_FR.properties on the class loader; returning null lets getBundle move
		// on to the next candidate locale.
		URL url = classLoader.getResource(
			toResourceName(toBundleName(baseName, locale), "properties"));

		if (url == null) {
			return null;
		}

		URLConnection urlConnection = url.openConnection();

		urlConnection.setUseCaches(!reload);

		try (InputStream inputStream = urlConnection.getInputStream()) {
			return new PropertyResourceBundle(
				new InputStreamReader(inputStream, StandardCharsets.UTF_8));
		}
	}

}
