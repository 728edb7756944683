/*
 * Filters text for the native game one char at a time, keeping every char that is not a UTF-16
 * surrogate.
 */
package com.nortator.jniutil;

/**
 * Makes text fit for the native game, which takes only characters of the Basic Multilingual Plane.
 */
public class FilterUtil {
	/**
	 * Drops every character outside the Basic Multilingual Plane (emoji); null gives "".
	 */
	public static String getFilteredText(String text) {
		if (text == null) {
			return "";
		}
		StringBuilder filtered = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// Both halves of a pair are surrogates, so "a😀b" gives "ab"; an unpaired surrogate is
			// dropped too.
			if (!Character.isSurrogate(c)) {
				filtered.append(c);
			}
		}
		return filtered.toString();
	}
}
