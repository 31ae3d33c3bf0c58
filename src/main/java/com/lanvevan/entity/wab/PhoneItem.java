/*
 * Holds one phone number with its label and translates phone type codes 0 to 20 into display
 * string resources and back. getTypeLabelResource picks a resource ID for a code, and
 * getTypeByString compares the given text with the named resources one by one, resolved through a
 * Context, so passing a code's resolved label back returns the same code. Code 0 is the catch-all:
 * unknown codes display as the custom label and unknown text parses as 0.
 */
package com.lanvevan.entity.wab;

import android.content.Context;

import com.lanvevan.R;

/**
 * 电话号码条目
 */
public class PhoneItem {

	/* 标签 */
	private String label;

	/* 电话号码 */
	private String telNum;

	/* 电话类型 */
	public final int TYPE_CUSTOM = 0; /* 自定义 */
	/**
	 * Codes run without gaps from 0 to 20; adding one needs a new constant, a case in
	 * getTypeLabelResource and a branch in getTypeByString, or it will show and parse as custom.
	 */
	public static final int TYPE_HOME = 1; /* 住宅 */
	public static final int TYPE_MOBILE = 2; /* 移动电话 */
	public static final int TYPE_WORK = 3; /* 单位 */
	public static final int TYPE_FAX_WORK = 4; /* 单位传真 */
	public static final int TYPE_FAX_HOME = 5; /* 住宅传真 */
	public static final int TYPE_PAGER = 6; /* 寻呼 */
	public static final int TYPE_OTHER = 7; /* 其他 */
	public static final int TYPE_CALLBACK = 8; /* 回拨 */
	public static final int TYPE_CAR = 9; /* 车载电话 */
	public static final int TYPE_COMPANY_MAIN = 10; /* 公司总机 */
	public static final int TYPE_ISDN = 11; /* ISDN */
	public static final int TYPE_MAIN = 12; /* 总机 */
	public static final int TYPE_OTHER_FAX = 13; /* 其它传真 */
	public static final int TYPE_RADIO = 14; /* 无线电 */
	public static final int TYPE_TELEX = 15; /* 电传 */
	public static final int TYPE_TTY_TDD = 16; /* TTY/TDD */
	public static final int TYPE_WORK_MOBILE = 17; /* 单位移动电话 */
	public static final int TYPE_WORK_PAGER = 18; /* 单位寻呼机 */
	public static final int TYPE_ASSISTANT = 19; /* 助理 */
	public static final int TYPE_MMS = 20; /* 彩信 */

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getTelNum() {
		return telNum;
	}

	public void setTelNum(String telNum) {
		this.telNum = telNum;
	}

	public void setLabelTo(String iLabel) {
		int label = Integer.valueOf(iLabel);
		switch (label) {
		default:
			return;
		}
	}

	/**
	 * 将integer类型转换成显示字符串的资源ID
	 */
	public final int getTypeLabelResource(int type) {
		int resId;

		// Example: 4 gives phoneTypeFaxWork and 17 gives phoneTypeWorkMobile; 0, negatives and
		// anything above 20 give phoneTypeCustom. Round trip: 9 maps to phoneTypeCar, and that
		// resource's text passed to getTypeByString returns 9.
		switch (type) {
		case TYPE_HOME:
			resId = R.string.phoneTypeHome;
			break;
		case TYPE_MOBILE:
			resId = R.string.phoneTypeMobile;
			break;
		case TYPE_WORK:
			resId = R.string.phoneTypeWork;
			break;
		case TYPE_FAX_WORK:
			resId = R.string.phoneTypeFaxWork;
			break;
		case TYPE_FAX_HOME:
			resId = R.string.phoneTypeFaxHome;
			break;
		case TYPE_PAGER:
			resId = R.string.phoneTypePager;
			break;
		case TYPE_OTHER:
			resId = R.string.phoneTypeOther;
			break;
		case TYPE_CALLBACK:
			resId = R.string.phoneTypeCallback;
			break;
		case TYPE_CAR:
			resId = R.string.phoneTypeCar;
			break;
		case TYPE_COMPANY_MAIN:
			resId = R.string.phoneTypeCompanyMain;
			break;
		case TYPE_ISDN:
			resId = R.string.phoneTypeIsdn;
			break;
		case TYPE_MAIN:
			resId = R.string.phoneTypeMain;
			break;
		case TYPE_OTHER_FAX:
			resId = R.string.phoneTypeOtherFax;
			break;
		case TYPE_RADIO:
			resId = R.string.phoneTypeRadio;
			break;
		case TYPE_TELEX:
			resId = R.string.phoneTypeTelex;
			break;
		case TYPE_TTY_TDD:
			resId = R.string.phoneTypeTtyTdd;
			break;
		case TYPE_WORK_MOBILE:
			resId = R.string.phoneTypeWorkMobile;
			break;
		case TYPE_WORK_PAGER:
			resId = R.string.phoneTypeWorkPager;
			break;
		case TYPE_ASSISTANT:
			resId = R.string.phoneTypeAssistant;
			break;
		case TYPE_MMS:
			resId = R.string.phoneTypeMms;
			break;
		default:
			resId = R.string.phoneTypeCustom;
			break;
		}
		return resId;
	}

	/**
	 * 将显示的字符串转换成integer类型
	 */
	public final int getTypeByString(String s, Context context) {
		// The chain checks resources in code order and returns the first exact match, so if two
		// resources resolved to the same text the later code could not be reached; a null s
		// matches nothing and yields 0. A call fetches up to 20 strings from the Context.
		int type = TYPE_CUSTOM;

		// Requires a non-null Context, since getString is called on it before any comparison.
		if (context.getString(R.string.phoneTypeHome).equals(s))
			type = TYPE_HOME;
		else if (context.getString(R.string.phoneTypeMobile).equals(s))
			type = TYPE_MOBILE;
		else if (context.getString(R.string.phoneTypeWork).equals(s))
			type = TYPE_WORK;
		else if (context.getString(R.string.phoneTypeFaxWork).equals(s))
			type = TYPE_FAX_WORK;
		else if (context.getString(R.string.phoneTypeFaxHome).equals(s))
			type = TYPE_FAX_HOME;
		else if (context.getString(R.string.phoneTypePager).equals(s))
			type = TYPE_PAGER;
		else if (context.getString(R.string.phoneTypeOther).equals(s))
			type = TYPE_OTHER;
		else if (context.getString(R.string.phoneTypeCallback).equals(s))
			type = TYPE_CALLBACK;
		else if (context.getString(R.string.phoneTypeCar).equals(s))
			type = TYPE_CAR;
		else if (context.getString(R.string.phoneTypeCompanyMain).equals(s))
			type = TYPE_COMPANY_MAIN;
		else if (context.getString(R.string.phoneTypeIsdn).equals(s))
			type = TYPE_ISDN;
		else if (context.getString(R.string.phoneTypeMain).equals(s))
			type = TYPE_MAIN;
		else if (context.getString(R.string.phoneTypeOtherFax).equals(s))
			type = TYPE_OTHER_FAX;
		else if (context.getString(R.string.phoneTypeRadio).equals(s))
			type = TYPE_RADIO;
		else if (context.getString(R.string.phoneTypeTelex).equals(s))
			type = TYPE_TELEX;
		else if (context.getString(R.string.phoneTypeTtyTdd).equals(s))
			type = TYPE_TTY_TDD;
		else if (context.getString(R.string.phoneTypeWorkMobile).equals(s))
			type = TYPE_WORK_MOBILE;
		else if (context.getString(R.string.phoneTypeWorkPager).equals(s))
			type = TYPE_WORK_PAGER;
		else if (context.getString(R.string.phoneTypeAssistant).equals(s))
			type = TYPE_ASSISTANT;
		else if (context.getString(R.string.phoneTypeMms).equals(s))
			type = TYPE_MMS;
		// Reached with TYPE_CUSTOM when no branch matched, including for the custom label's own
		// text, which has no branch of its own.
		return type;
	}
}
