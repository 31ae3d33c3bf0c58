/*
 * Pairs a text field with an icon for entering a year and month. The two-argument constructor
 * inflates edit_datepicker and reads typing permission, background, icon and customDateFormat from
 * the styleable attributes. It then wires the field so a click or gaining focus opens a fresh
 * YearMonthPickerDialog seeded from the current text. The dialog hands the choice back through
 * setEditDate, which formats it into the field, while onDateSet serves a standard DatePickerDialog
 * and honours customDateFormat. The one-argument constructor inflates nothing, so et stays null
 * there.
 */
package com.lanvevan.publicControl;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.lanvevan.R;
import com.lanvevan.util.DateUtil;
import com.lanvevan.util.StringUtil;

/**
 * Shows a date and opens YearMonthPickerDialog on click or focus. The chosen value comes back
 * through setEditDate.
 */
public class EditDatePicker extends LinearLayout implements
		DatePickerDialog.OnDateSetListener, CustomDatePickerDialog.OnDateSetListener2,IEditDatePicker {
	private EditText et;
	private ImageView iv;

	/**
	 * This is replaced with a new dialog every time the picker opens.
	 */
	private YearMonthPickerDialog cdpdDialog;

	private String customDateFormat;

	public EditDatePicker(Context context) {
		super(context);
	}

	public EditDatePicker(Context context, AttributeSet attr) {
		super(context, attr);
		TypedArray typedArray = context.obtainStyledAttributes(attr,
				R.styleable.EditDatePicker);

		LayoutInflater.from(context).inflate(R.layout.edit_datepicker, this,
				true);

		iv = (ImageView) findViewById(R.id.iv);
		et = (EditText) findViewById(R.id.myEditText);

		initEdit(typedArray);
		initImgView(typedArray);
		init();

		typedArray.recycle();
	}

	public String getText() {
		return StringUtil.toString(et.getText());
	}

	public void setTime(String time) {
		et.setText(time);
	}

	private void initEdit(TypedArray typedArray) {
		// Typing is not allowed by default.
		boolean showInput = typedArray.getBoolean(R.styleable.EditDatePicker_showInput, false);
		Drawable background = typedArray.getDrawable(R.styleable.EditDatePicker_background);
		customDateFormat = typedArray.getString(R.styleable.EditDatePicker_customDateFormat);// 自定义日期格式

		if (!showInput) {
			// TYPE_NULL keeps the soft keyboard from opening, leaving the picker or setTime as the
			// way to enter a value.
			et.setInputType(InputType.TYPE_NULL);
		}
		if (background != null) {
			et.setBackgroundDrawable(background);
		}

		et.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	private void initImgView(TypedArray typedArray) {
		Drawable icon = typedArray.getDrawable(R.styleable.EditDatePicker_icon);

		Drawable defaultIcon = getContext().getResources().getDrawable(
				R.drawable.editdate);

		if (icon == null) {
			icon = defaultIcon;// 使用默认图标
		}

		iv.setImageDrawable(icon);
	}

	private void init() {
		et.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				openDatePickerDialog();
			}
		});

		et.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					openDatePickerDialog();
				}
			}
		});

	}

	private void openDatePickerDialog() {
		String date = et.getText().toString();
		// The text needs a year at 0-3 and a two-digit month at 5-6, as in the yyyy-MM text from
		// setEditDate. Shorter text is replaced by the current yyyy-MM. The parse strips a leading
		// zero, so "03" becomes "3".
		if (date.length() < 7) {
			date = new SimpleDateFormat("yyyy-MM", Locale.US).format(new Date());
		}
		String year = date.substring(0, 4);
		String month = date.substring(5, 7);
		int imonth = Integer.parseInt(month);
		month = Integer.toString(imonth);
			
		// Passing the strings lets the dialog open on the value shown. The dialog appends its own
		// year and month suffixes.
		cdpdDialog = new YearMonthPickerDialog(getContext(), this,year,month);

		cdpdDialog.show();
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// DatePicker months count from 0, hence the +1. With format "1", the text goes through
		// DateUtil with the yyyy-MM pattern and the day is dropped. Otherwise it is written
		// unpadded as year-month-day, so month index 2 and day 7 give Y-3-7.
		if ("1".equals(customDateFormat)) {
			et.setText(DateUtil.parseToDateString(year + "-"
					+ (monthOfYear + 1), "yyyy-MM"));
		} else {
			et.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
		}
	}

	@Override
	public void setEditDate(int year, int month) {
		// The month already counts from 1 here, so unlike onDateSet nothing is added.
		et.setText(DateUtil.parseToDateString(year + "-" + month, "yyyy-MM"));
	}
}
