package com.lanvevan.entity;

/**
 * 下拉框选项：id为提交的值，text为显示的文字（即 SpinnerItem 的 value 与 displayValue）
 */
public class SpinnerItemUtil extends SpinnerItem {

	public SpinnerItemUtil(String id, String text) {
		super(id, text);
	}

	public String GetID() {
		return getValue();
	}
}
