package com.lanvevan.publicControl;

/**
 * Callback from YearMonthPickerDialog. The month counts from 1, as shown in the dialog.
 */
public interface IEditDatePicker {
	public void setEditDate(int year, int month);
}
