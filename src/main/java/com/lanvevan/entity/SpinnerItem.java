/*
 * Pairs a submitted value with its shown text; only the value can change after construction, and a
 * null displayValue makes toString return null.
 */
package com.lanvevan.entity;

/**
 * 下拉框选项：value为提交的值，displayValue为显示的文字
 */
public class SpinnerItem {
	private String value;
	private String displayValue;

	public SpinnerItem(String value, String displayValue) {
		this.value = value;
		this.displayValue = displayValue;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getDisplayValue() {
		return displayValue;
	}

	/** 下拉框显示的文字 */
	@Override
	public String toString() {
		return displayValue;
	}
}
