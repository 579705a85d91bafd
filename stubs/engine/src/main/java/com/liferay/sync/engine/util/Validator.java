/**
 * Stand-in for the sync engine's Validator.
 */
package com.liferay.sync.engine.util;

public class Validator {

	public static boolean isBlank(String s) {
		return (s == null) || s.trim().isEmpty();
	}

}
