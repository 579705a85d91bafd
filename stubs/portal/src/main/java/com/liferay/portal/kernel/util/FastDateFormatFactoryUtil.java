// Stand-in for the portal's date format factory: the JDK's short date and time format.

package com.liferay.portal.kernel.util;

import java.text.DateFormat;
import java.text.Format;

import java.util.Locale;
import java.util.TimeZone;

public class FastDateFormatFactoryUtil {

	public static Format getDateTime(Locale locale, TimeZone timeZone) {
		DateFormat dateFormat = DateFormat.getDateTimeInstance(
			DateFormat.SHORT, DateFormat.SHORT, locale);

		dateFormat.setTimeZone(timeZone);

		return dateFormat;
	}

}
