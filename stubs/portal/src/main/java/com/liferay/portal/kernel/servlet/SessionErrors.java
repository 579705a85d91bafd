// Stand-in for the portal's error list of a request: the keys (exception class names) of the
// errors to show, kept on the request that the host fills and the error tags read.

package com.liferay.portal.kernel.servlet;

import java.util.HashSet;
import java.util.Set;

import javax.servlet.ServletRequest;

public class SessionErrors {

	public static void add(ServletRequest request, String key) {
		_getErrors(request).add(key);
	}

	public static boolean contains(ServletRequest request, String key) {
		return _getErrors(request).contains(key);
	}

	public static boolean isEmpty(ServletRequest request) {
		return _getErrors(request).isEmpty();
	}

	@SuppressWarnings("unchecked")
	private static Set<String> _getErrors(ServletRequest request) {
		Set<String> errors = (Set<String>)request.getAttribute(
			SessionErrors.class.getName());

		if (errors == null) {
			errors = new HashSet<>();

			request.setAttribute(SessionErrors.class.getName(), errors);
		}

		return errors;
	}

}
