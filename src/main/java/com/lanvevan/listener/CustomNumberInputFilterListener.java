/*
 * Limits key input to the ten digits and asks for a number keyboard through the reported input
 * type.
 */
package com.lanvevan.listener;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * 只允许输入数字的按键监听
 */
public class CustomNumberInputFilterListener extends NumberKeyListener {

	private static final char[] NUMBER_CHARS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };

	@Override
	protected char[] getAcceptedChars() {
		return NUMBER_CHARS;
	}

	@Override
	public int getInputType() {
		// A number class with no signed or decimal flags, matching the digit-only accepted set.
		return InputType.TYPE_CLASS_NUMBER;
	}
}
