/*
 * Limits key input to the ten digits and an upper- or lower-case X, while reporting a plain text
 * input type.
 */
package com.lanvevan.listener;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * 身份证号输入：数字和X
 */
public class CustomIdCardInputFilterListener extends NumberKeyListener {

	private static final char[] ACCEPTED = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'X', 'x' };

	@Override
	protected char[] getAcceptedChars() {
		return ACCEPTED;
	}

	@Override
	public int getInputType() {
		// A text class, not a number class, so the soft keyboard still offers letter keys for the
		// X.
		return InputType.TYPE_CLASS_TEXT;
	}
}
