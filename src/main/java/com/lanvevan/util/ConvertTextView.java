/*
 * Converts full-width forms and the ideographic space to half-width ASCII.
 */
package com.lanvevan.util;

/**
 * 全角转半角
 */
public class ConvertTextView {

	public static String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
				// 65248 is 0xFEE0, so U+FF21 becomes A.
				c[i] = (char) (c[i] - 65248);
			}
		}
		return new String(c);
	}
}
