package com.lanvevan.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
	/**
	 * 比较两日期大小
	 * @param beforeDate
	 * @param afterDate
	 * @param format
	 * @return false: beforeDate >= afterDate,true: beforeDate < afterDate
	 */
	public static boolean compare(String beforeDate, String afterDate,String format) {
		// 注意要加上HH:mm:ss，要不会以00:00:00计算
		SimpleDateFormat sdf = new SimpleDateFormat(StringUtil.isBlank(format)?"yyyy-MM-dd":format,Locale.CHINA);
		Date d1;
		Date d2;
		// Either string failing to parse returns false, the same result as beforeDate >=
		// afterDate. A blank format means "yyyy-MM-dd", so any time of day is ignored.
		try {
			d1 = sdf.parse(beforeDate);
			d2 = sdf.parse(afterDate);
		} catch (ParseException e) {
			e.printStackTrace();
			return false;
		}
		return d1.before(d2);
	}
	/**
	 * 比较大小
	 * @param date1
	 * @param date2
	 * @param format
	 * @return true: date1 > date2,false: date1 <= date2
	 */
    public static boolean isAfter(String date1,String date2,String format){

        SimpleDateFormat sdf = new SimpleDateFormat(StringUtil.isBlank(format)?"yyyy-MM-dd":format, Locale.CHINA);

        Date d1 = null;
        Date d2 = null;

        try {
            d1 = sdf.parse(date1);
            d2 = sdf.parse(date2);
            // Equal instants return false, as does a parse failure.
            if(d1.equals(d2)){
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }

        return d1.after(d2);

    }
	/**
	 * 根据format格式把日期字符串重新格式化
	 * @param date
	 * @param format
	 * @return
	 */
	public static String parseToDateString(String date,String format) {
		// Returns "" when the date does not parse. Parsing and re-formatting with one pattern
		// normalises the text, e.g. "2020-1-5" with yyyy-MM-dd gives "2020-01-05".
		String str="";
		SimpleDateFormat sdf = new SimpleDateFormat(StringUtil.isBlank(format)?"yyyy-MM-dd":format,Locale.CHINA);
		try {
			Date d1 = sdf.parse(date);
			str =sdf.format(d1);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 根据format格式把字符串转换为date
	 * @param date
	 * @param format
	 * @return
	 */
	public static Date parseStringToDate(String date,String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(StringUtil.isBlank(format)?"yyyy-MM-dd":format,Locale.CHINA);
		// Stays null when parsing fails, so callers must handle a null result.
		Date d1 = null;
		try {
			d1 = sdf.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return d1;
	}
	
	/**
	 * 根据format格式把date转换为字符串
	 * @param date
	 * @param format
	 * @return
	 */
	public static String parseDateToString(Date date,String format) {
		String result="";
		// Unlike the parsing helpers, this uses the default locale. A null date makes format
		// throw; that is caught and "" is returned.
		SimpleDateFormat formater = new SimpleDateFormat(StringUtil.isBlank(format)?"yyyy-MM-dd":format);
		try {
			result = formater.format(date);
		} catch (Exception ex) {
		}
		return result;
	}
	
	/**
	 * 获得当前时间
	 * @return yyyy-MM-dd HH:mm:ss
	 */
	public static String getNowTime() {
		Calendar now = Calendar.getInstance();
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
		return formatter.format(now.getTime());
	}
	/**
	 * 获得当前月度
	 * @return yyyy-MM
	 */
	public static String getNowMonth() {
		Calendar now = Calendar.getInstance();
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM");
		return formatter.format(now.getTime());
	}
	/**
	 * 获得上个月度
	 * @return yyyy-MM
	 */
	public static String getLastMonth() {
		Calendar now = Calendar.getInstance();
		// The day goes to the 1st first, so the 29th-31st can't roll past the month. Calendar is
		// lenient, so month -1 rolls into the previous year, e.g. January 2021 gives "2020-12".
		now.set(Calendar.DAY_OF_MONTH, 1);
		now.set(Calendar.MONTH, now.get(Calendar.MONTH) - 1);
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM");
		return formatter.format(now.getTime());
	}
	/**
	 * 获得多少月前的月度
	 * @return yyyy-MM
	 */
	public static String getBeforeMonth(int iMonth) {
		Calendar now = Calendar.getInstance();
		// From the 1st, as in getLastMonth. A negative iMonth moves forward instead; year boundaries
		// roll over as in getLastMonth.
		now.set(Calendar.DAY_OF_MONTH, 1);
		now.set(Calendar.MONTH, now.get(Calendar.MONTH) - iMonth);
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM");
		return formatter.format(now.getTime());
	}
	/**
	 * 获得两个月份之间的月的数量
	 */
	public static int getMonthNumBetweenBeginAndEndDate(String beginDateStr, String endDateStr) {
        // Both strings must parse as yyyy-MM. A null Date passed to setTime throws.
        Date beginDate = parseStringToDate(beginDateStr, "yyyy-MM");
        Calendar beginCalendar = Calendar.getInstance();
        beginCalendar.setTime(beginDate);

        Date endDate = parseStringToDate(endDateStr, "yyyy-MM");
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(endDate);

        // MONTH is zero-based, but only the difference matters. "2020-11" to "2021-02" gives 12 +
        // (1 - 10) = 3; the result is negative when end precedes begin.
        int num = ((endCalendar.get(Calendar.YEAR) - beginCalendar.get(Calendar.YEAR)) * 12)
                + (endCalendar.get(Calendar.MONTH) - beginCalendar.get(Calendar.MONTH));

        return num;
	}
	/**
	 * 根据给定月份返回相隔months个月的月份
	 * @param dateStr
	 * @param months
	 * @return yyyy-MM
	 */
	public static String nextMonth (String dateStr,int months) {
		Date date = parseStringToDate(dateStr, "yyyy-MM");
		Calendar cal = Calendar.getInstance();
	    // An unparseable dateStr falls back to the current month as the base.
	    if(date != null){
	    cal.setTime(date);
	    }
	    cal.add(Calendar.MONTH, months);
	    SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM");
		return formatter.format(cal.getTime());
	 }
	

	public static String getWeekDay () {
		Calendar c = Calendar.getInstance();
		// DAY_OF_WEEK counts from Sunday = 1, so 2 is Monday.
		String weekDay = 2==c.get(Calendar.DAY_OF_WEEK)?"星期一"
				:3==c.get(Calendar.DAY_OF_WEEK)?"星期二"
				:4==c.get(Calendar.DAY_OF_WEEK)?"星期三"
				:5==c.get(Calendar.DAY_OF_WEEK)?"星期四"
				:6==c.get(Calendar.DAY_OF_WEEK)?"星期五"
				:7==c.get(Calendar.DAY_OF_WEEK)?"星期六"
				:1==c.get(Calendar.DAY_OF_WEEK)?"星期日":"";
		return weekDay;
	}
}
