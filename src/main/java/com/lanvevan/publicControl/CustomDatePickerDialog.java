package com.lanvevan.publicControl;

/**
 * Date picker dialog of the publicControl package. EditDatePicker registers itself as its
 * OnDateSetListener2; the chosen date reaches EditDatePicker through its own callbacks.
 */
public class CustomDatePickerDialog {

	public interface OnDateSetListener2 {
	}
}
