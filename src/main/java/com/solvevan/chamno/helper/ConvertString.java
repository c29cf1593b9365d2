/*
 * Strips diacritics by NFD decomposition and removing every combining mark; đ and Đ are base
 * letters there, so they are mapped by hand.
 */
package com.solvevan.chamno.helper;

import java.text.Normalizer;

public class ConvertString {

	/**
	 * Vietnamese text without its accents ("Đà Nẵng" gives "Da Nang"), keeping the case. Null
	 * gives "".
	 */
	public static String convertUnicodeToEngString(String str) {
		if (str == null) {
			return "";
		}
		String noMarks = Normalizer.normalize(str, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
		return noMarks.replace('đ', 'd').replace('Đ', 'D');
	}
}
