/*
 * Lets the user step a year and a month with plus and minus buttons, and returns the pair to an
 * IEditDatePicker. The constructors only store the starting year and month as strings, taken
 * either from the current date or from the caller. onCreate inflates the layout, writes them into
 * the two fields with 年 and 月 suffixes, and wires the buttons. Every handler parses a field by
 * dropping its last character, so each field must hold digits followed by one suffix character. OK
 * passes both numbers to executor.setEditDate and dismisses, while Cancel dismisses without a
 * callback.
 */
package com.lanvevan.publicControl;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lanvevan.R;

public class YearMonthPickerDialog extends Dialog {
	private String initYear,initMonth;
	private Button btnYearAdd, btnYearSubtract, btnMonthAdd, btnMonthSubtract,
			btnOK, btnCancel;
	private EditText etYear, etMonth;

	/**
	 * This receives the chosen year and month on OK, so it must be non-null by then.
	 */
	public IEditDatePicker executor;

	public YearMonthPickerDialog(Context context,IEditDatePicker obj) {
		super(context, R.style.DYFW_DT_Dialog);
		executor=obj;
		Time t = new Time();
		t.setToNow();
		int year = t.year;
		// Time.month 从0开始
		int month = t.month + 1;
		initYear = Integer.toString(year);
		initMonth = Integer.toString(month);
	}
	
	public YearMonthPickerDialog(Context context,IEditDatePicker obj,String Year,String  Month) {
		super(context, R.style.DYFW_DT_Dialog);
		initYear =Year;
		initMonth = Month;
		executor=obj;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_datepicker_dialog);

		btnYearAdd = (Button) findViewById(R.id.btn_year_Add);
		btnYearSubtract = (Button) findViewById(R.id.btn_year_subtract);

		btnMonthAdd = (Button) findViewById(R.id.btn_month_Add);
		btnMonthSubtract = (Button) findViewById(R.id.btn_month_subtract);

		btnOK = (Button) findViewById(R.id.btn_ok);
		btnCancel = (Button) findViewById(R.id.btn_cancel);

		etYear = (EditText) findViewById(R.id.et_year);

		etMonth = (EditText) findViewById(R.id.et_month);

		setInitDate(initYear, initMonth);

		btnYearAdd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				etYear.setText(ChangeYear(
						etYear.getText().toString(), 0));
			}
		});
		btnYearSubtract.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				etYear.setText(ChangeYear(
						etYear.getText().toString(), 1));
			}
		});
		btnMonthAdd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				etMonth.setText(ChangeMonth(
						etMonth.getText().toString(), 0));
			}
		});
		btnMonthSubtract.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				etMonth.setText(ChangeMonth(
						etMonth.getText().toString(), 1));
			}
		});

		btnOK.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {								
				int year = ExchangeYearOrMonth(etYear.getText().toString());
				int month = ExchangeYearOrMonth(etMonth.getText().toString());				
				executor.setEditDate(year, month);
				YearMonthPickerDialog.this.dismiss();
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				YearMonthPickerDialog.this.dismiss();
			}
		});
	}

	/**
	 * 初始化年月
	 * @param year
	 * @param month
	 */
	public void setInitDate(String year, String month) {
		// The fields exist only after onCreate, so calling this earlier fails on a null field.
		String retYear = year + "年";
		String retMonth = month + "月";
		
		etYear.setText(retYear);
		etMonth.setText(retMonth);
	}
	
	/**
	 * 从TextView取得年（月）后转为数值
	 * @param etText
	 * @return
	 */
	private int ExchangeYearOrMonth(String etText){		
		// Drops the final suffix character and parses the rest, so "3月" gives 3. Empty text throws
		// StringIndexOutOfBoundsException, and non-digits before the suffix throw
		// NumberFormatException.
		int year = Integer.parseInt(etText.substring(0, etText.length()-1));
		return year;
		
	}
	
	/**
	 * 改变年
	 * @param etText
	 * @param type  0 Add   ;   1 Subtract
	 * @return
	 */
	private String ChangeYear(String etText,int type){
				
		int year = Integer.parseInt(etText.substring(0, etText.length()-1));
		Time t = new Time();
		t.setToNow();
		int sys_year = t.year;		
		
		// Adding stops at the current year and subtracting stops fifty years before it. If the
		// current year is N, a year that starts in range stays within N-50 to N.
		if(type==0){
			if(year<sys_year)
				year++;
		}else{
			if(year>sys_year-50)
				year--;
		}
		
		String retYear = year + "年";
		return retYear;
		
	}
	
	/**
	 * 改变月
	 * @param etText
	 * @param type  0 Add   ;   1 Subtract
	 * @return
	 */
	private String ChangeMonth(String etText,int type){
				
		int month = Integer.parseInt(etText.substring(0, etText.length()-1));
		Time t = new Time();
		t.setToNow();
		
		
		// Months wrap, so 12 plus one gives 1 and 1 minus one gives 12, without changing the year
		// field.
		if(type==0){
			if(month<12)
				month++;
			else
				month =1 ;
		}else{
			if(month>1)
				month--;
			else
				month =12;
		}
		
		String retMonth = month + "月";
		return retMonth;
		
	}
}
