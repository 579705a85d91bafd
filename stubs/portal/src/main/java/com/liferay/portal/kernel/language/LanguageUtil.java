// Stand-in for the portal's language utility: looks a key up in the stand-in's small language
// file (Language.properties beside this class); a key that the file lacks is its own text.

package com.liferay.portal.kernel.language;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import java.nio.charset.StandardCharsets;

import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

public class LanguageUtil {

	public static String get(HttpServletRequest request, String key) {
		return _messages.getProperty(key, key);
	}

	private static final Properties _messages = new Properties();

	static {
		try (InputStream inputStream = LanguageUtil.class.getResourceAsStream(
				"Language.properties")) {

			_messages.load(
				new InputStreamReader(inputStream, StandardCharsets.UTF_8));
		}
		catch (IOException ioe) {
			throw new ExceptionInInitializerError(ioe);
		}
	}

}
