package com.lanvevan.entity;

/**
 * 下拉框选项：id为提交的值，text为显示的文字
 */
public class SpinnerItemUtil {
	private String id;
	private String text;

	public SpinnerItemUtil(String id, String text) {
		this.id = id;
		this.text = text;
	}

	public String GetID() {
		return id;
	}

	/** 下拉框显示的文字 */
	@Override
	public String toString() {
		return text;
	}
}
