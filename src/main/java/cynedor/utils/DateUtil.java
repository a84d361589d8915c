/*
 * Static date and time helpers. They format Timestamps and Dates into fixed patterns, do day, week
 * and month arithmetic, and build relative labels such as yesterday or the day before for display.
 * isYesterday, isBeforeYesterday, isVorgestern and getBlogTime measure against the server clock
 * from ServerTimeService, cut to local midnight. isToday, isFuture, isSameMonth, monthStart and
 * monthEnd use the device clock instead. Some SimpleDateFormat instances are shared static fields,
 * while others are created on each call.
 */
package cynedor.utils;

import android.annotation.SuppressLint;
import android.util.Log;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import cynedor.service.servertime.ServerTimeService;

@SuppressLint("SimpleDateFormat")
public class DateUtil {
	public static final int DAY_PER_YEAR = 365;
	/**
	 * 24 * 60 * 60 = 86,400 seconds.
	 */
	public static final int SECOND_PER_DAY = 24 * 60 * 60;
	public static final int DAY = 24 * 60 * 60;
	public static final int EPOCH_MODIFIED_JD = 2400001;
	
	private static final String TAG = DateUtil.class.getSimpleName();
	private static final DateFormat todayDf = new SimpleDateFormat("HH:mm");
	private static final DateFormat previousDf = new SimpleDateFormat("yyyy-MM-dd");
	private static final DateFormat monthDf = new SimpleDateFormat("MM月dd日 HH:mm");

	/**
	 * Appended to a yyyy-MM-dd string so that Timestamp.valueOf parses midnight of that day in
	 * local time.
	 */
	private static final String sZeroTimeStr = " 00:00:00";
	private static final int SECONDS_PER_HOUR = 3600;
	
	public static String getYearMonthString(Timestamp time) {
		SimpleDateFormat df = new SimpleDateFormat("yyyyMM");		
		return df.format(time);		
	}
	
	public static String getYearMonthString(Date date) {
		SimpleDateFormat df = new SimpleDateFormat("yyyyMM");		
		return df.format(date);		
	}
	
	public static int getCurrentYearMonthInt() {		
		return Integer.valueOf(getYearMonthString(new Date()));		
	}
	
	public static String getTimeString(Timestamp time){
		SimpleDateFormat df = new SimpleDateFormat("HH:mm");
		return df.format(time);
	}
	
	public static String getYearWeekString(Date date) {
		return yearWeek(date);
	}
	
	public static String getYearWeekString(Timestamp time) {
		return yearWeek(time);
	}

	private static String yearWeek(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		int week = c.get(Calendar.WEEK_OF_YEAR);
		int year = c.get(Calendar.YEAR);
		// Assigns weeks that straddle the turn of the year to the year the week belongs to. The
		// result is year*100+week, so week 7 of year Y is returned as Y*100+7.
		if (week == 1 && c.get(Calendar.MONTH) == Calendar.DECEMBER) {
			year++;
		} else if (week >= 52 && c.get(Calendar.MONTH) == Calendar.JANUARY) {
			year--;
		}
		return String.valueOf(year * 100 + week);
	}
	public static String getDateString(Timestamp time) {
		DateFormat df = new SimpleDateFormat("yyyyMMdd");
		return df.format(time);
	}
	public static String getDateStringWithLine(Timestamp time) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		return df.format(time);
	}
	public static String getDateHourString(Timestamp time)
	{
		DateFormat df = new SimpleDateFormat("yyyyMMddHH");
		return df.format( time );		
	}
	
	public static String getCurrentDateString() {
		DateFormat df = new SimpleDateFormat("yyyyMMdd");
		return df.format( getCurrentTime() );			
	}
	
	public static String getDateTimeString(Timestamp time) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return df.format(time);	
	}
	
	public static String getDateLineString(Timestamp time)	{
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		return df.format(time);			
	}
	
	public static String getDateTimeString(Date date) {
		return  dateFormat.format(date);
	}
	
	public static  int days(Date from, Date to) {
        // Whole days truncated toward zero: a gap of 1.9 days gives 1, and a to earlier than from
        // gives a negative count.
        return (int)((to.getTime()-from.getTime())/1000/SECOND_PER_DAY);
    }
	
	public static boolean isSameDay(Timestamp t1,Timestamp t2) {
		return getDateString(t1).equals(getDateString(t2));
	}
	
	public static boolean isSameMonth(Timestamp time){
		boolean result=false;
		if(time!=null){
			Calendar now = Calendar.getInstance();
			Calendar last = Calendar.getInstance();
			last.setTimeInMillis(time.getTime());
			result=((last.get(Calendar.MONTH)==now.get(Calendar.MONTH))&&(last.get(Calendar.YEAR)==now.get(Calendar.YEAR)));
		}
		return result;	
	}
	
	/**
	 * 本月1日零点
	 * @return
	 */
	public static long monthStart(){
		Calendar cal=Calendar.getInstance();
		cal.set(Calendar.DATE, 1);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		// MILLISECOND is not reset, so /1000*1000 drops the milliseconds carried over from the
		// current time.
		return cal.getTimeInMillis()/1000*1000;
	}
	
	/**
	 *   下月1日零点前2秒
	 * @return
	 */
	public static long monthEnd(){
		Calendar cal=Calendar.getInstance();
		// MONTH is 0-based, so 11 is December, which rolls over to January of the next year.
		if(cal.get(Calendar.MONTH)<11){
			cal.set(Calendar.MONTH, cal.get(Calendar.MONTH)+1);
		}else{
			cal.set(Calendar.MONTH, 0);
			cal.set(Calendar.YEAR, cal.get(Calendar.YEAR)+1);;
		}		
		cal.set(Calendar.DATE, 1);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		// The result is two seconds before the first midnight of next month, with milliseconds
		// dropped as in monthStart.
		return cal.getTimeInMillis()/1000*1000-1000*2;
	}

	public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public static Timestamp timeFromString(String time)
	{
		Timestamp timestamp=null;
		try{
		// Any parse failure, including null input, is caught and leaves the result null.
		Date date = dateFormat.parse(time);
		timestamp = new Timestamp(date.getTime());
		}catch(Exception e){
			
			
		}
		return timestamp;
	}
	
	public static Timestamp timestamp(String time)
	{
		// Timestamp.valueOf accepts only the yyyy-[m]m-[d]d hh:mm:ss[.f...] form and throws
		// IllegalArgumentException for anything else.
		return Timestamp.valueOf(time);
	}
	
	public static SimpleDateFormat dateFormatCHN = new SimpleDateFormat("yyyy年MM月dd日");
	/**
	 * yyyy年MM月dd日
	 * @return 字符串
	 */
	public static String todayCHN(Timestamp ts) {
		return dateFormatCHN.format(ts);		
	}
	
	public static int getNextYearMonthInt(){
		// monthEnd plus two days lands at 23:59:58 on the 2nd of next month, so formatting it
		// gives next month's yyyyMM as a number.
		Date date =new Date(monthEnd()+1000*60*60*24*2);
		SimpleDateFormat df = new SimpleDateFormat("yyyyMM");
		return Integer.valueOf(df.format(date));		
	}
	
	/**
	 * 取当前系统时间
	 * @return
	 */
	public static Timestamp getCurrentTime() {		 
		return  new Timestamp(System.currentTimeMillis());
	}

	public static int MiniteBetween(Date d1, Date d2) {
		
		// Positive when d1 is later than d2, truncated toward zero.
		return (int)((d1.getTime()-d2.getTime())/1000/60);

	}
	
	public static String getTimeStr(Date dt) {
		// Yesterday gives 昨天 and anything earlier gives the date; all other times, including
		// future ones, give HH:mm.
		if(isYesterday(dt)) {
			return "昨天";
			
		} else if(isBeforeYesterday(dt)) {
			return previousDf.format(dt);
			
		}

		return todayDf.format(dt);
	}
	
	public static String getTimeStr(Timestamp ts) {
		if(ts == null) {
			return "未知时间";
		}
		if(isYesterday(ts)) {
			return "昨天";
			
		} else if(isBeforeYesterday(ts)) {
			return previousDf.format(ts);
			
		}
		return todayDf.format(ts);
	}

	public static boolean isYesterday(Date dt) {
		Timestamp curServerTime = ServerTimeService.Ins().GetCurServerTime();
		String tsStr = previousDf.format(curServerTime);
		// Server midnight in local time, found by formatting the server date and parsing it back
		// with 00:00:00.
		long today = Timestamp.valueOf(tsStr+sZeroTimeStr).getTime();
		// 24 * SECONDS_PER_HOUR * 1000 = 86,400,000 ms, one day.
		long yesterday = today - 24 * SECONDS_PER_HOUR * 1000;
		
		Log.d(TAG, yesterday + ", " + dt.getTime() + ", " + today);
		
		// A half-open range from yesterday's midnight up to, but not including, today's midnight.
		return dt.getTime() >= yesterday && dt.getTime() < today;
	}

	public static boolean isBeforeYesterday(Date dt) {
		Timestamp curServerTime = ServerTimeService.Ins().GetCurServerTime();
		String tsStr = previousDf.format(curServerTime);
		long yesterday = Timestamp.valueOf(tsStr + sZeroTimeStr).getTime() - 24 * SECONDS_PER_HOUR * 1000;
		return dt.getTime() < yesterday;
	}

	public static boolean isToday(Date dt) {
		Calendar calendar = Calendar.getInstance();
		
		long now = calendar.getTimeInMillis();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		
		long today = calendar.getTimeInMillis();
		
		// Only times from local midnight up to this instant count, so a later time today returns
		// false.
		return dt.getTime() >= today && dt.getTime() <= now;
	}
	
	public static boolean isFuture(Date dt) {
		return dt.getTime() > System.currentTimeMillis();
	}

	public static String formatLeftTimeFromHours(int hours) {
		String leftTime = null;
		// Negative hours mean permanent and zero means about to expire; otherwise 50 hours, for
		// example, gives 2 days and 2 hours.
		if(hours < 0) {
			leftTime = "永久有效";
			
		} else if(hours == 0) {
			leftTime = "即将到期";
		
		} else {
			int leftDays = hours/24;
			int leftHours = hours%24;
			leftTime = "还剩" + leftDays + "天" + leftHours + "小时";
		}
		return leftTime;
	}
	
	public static String formatTimeDuration(long duration) {
		
		// Each unit is the remainder within the next larger unit: 90,061,000 ms gives 1 day, 1
		// hour and 1 minute. Durations under one minute, including zero and negative values, fall
		// through to null.
		long min = duration/1000/60%60;
		long hour = duration/1000/60/60%24;
		long day = duration/1000/60/60/24;

		if(day > 0) {
			return day + "天" + hour + "小时" + min + "分钟";
			
		} else if(hour > 0) {
			return hour + "小时" + min + "分钟";
			
		} else if(min > 0) {
			return min + "分钟";
		}

		return null; 
	}
	
	/**
	 * @param duration 时长，毫秒
	 * @return
	 */
	public static String formatLeftTimeToString(long duration) {
		String time = formatTimeDuration(duration);
		if(time == null) {
			return null;
			
		} else if(duration/1000/60 < 60) {
			return "即将到期";
			
		} else {
			return "还剩" + time;
		}
	}
	
	/**
	 * calculate the days between from and to; a partial day counts as a whole day.
	 * @param from
	 * @param to
	 * @return
	 */
	public static int daysApart(Timestamp from, Timestamp to) {
		long timespan = (to.getTime() - from.getTime());
		long millisecondOfDay = 1000 * SECOND_PER_DAY;
		int days = (int) (timespan / millisecondOfDay);
		// A partial day rounds up, so 25 hours gives 2 days. A negative span has a non-positive
		// remainder and is truncated toward zero instead.
		if (timespan % millisecondOfDay > 0) days++;
		return days;
	}
	
	/**
	 * use fmt format the date date, such as "yyyy-MM-dd"
	 * @param fmt
	 * @param date
	 * @return	the date string
	 */
	public static String getString4Date(String fmt, Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat(fmt);
		return sdf.format(date);
	}
	
	/**
	 * 是否前天
	 * @return
	 */
	public static boolean isVorgestern(Timestamp time)
	{
		Timestamp curServerTime = ServerTimeService.Ins().GetCurServerTime();
		String tsStr = previousDf.format(curServerTime);
		long today = Timestamp.valueOf(tsStr+sZeroTimeStr).getTime();
		long yesterday = today - 24 * SECONDS_PER_HOUR * 1000;
		// The day before yesterday is the half-open range from two days before today's server
		// midnight up to one day before it.
		long vorgestern=today - 24 * SECONDS_PER_HOUR*2 * 1000;
		return time.getTime() >= vorgestern && time.getTime() < yesterday;
	}
	
	
	
	/**
	 * 是否同一年
	 * @param t1
	 * @param t2
	 * @return
	 */
	public static boolean isSameYear(Timestamp t1,Timestamp t2)
	{
		
		Calendar now = Calendar.getInstance();
		Calendar last = Calendar.getInstance();
		now.setTimeInMillis(t2.getTime());
		last.setTimeInMillis(t1.getTime());
		return last.get(Calendar.YEAR) == now.get(Calendar.YEAR);
	}	
	
	
	
	public static String getBlogTime(Timestamp time)
	{
		Timestamp curServerTime = ServerTimeService.Ins().GetCurServerTime();
		// The checks run in order: the same day as server time gives HH:mm, then yesterday and the
		// day before add 昨天 or 前天 before the time, then the same year gives month, day and time,
		// and anything else gives the full Chinese date.
		return  isSameDay(time, curServerTime)?todayDf.format(time) :(isYesterday(time)?"昨天"+todayDf.format(time):(isVorgestern(time)?"前天"+todayDf.format(time):(isSameYear(time, curServerTime)?monthDf.format(time):dateFormatCHN.format(time))));		
	}
	
	/**
	 * 时间戳转换为几月
	 */
	public static int getMonth(long tempTime){
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(tempTime);
		// Calendar.MONTH is 0-based, so adding 1 gives 1 to 12.
		return c.get(Calendar.MONTH)+1;
		
	}
	
	/**
	 * 时间戳转换为几号
	 */
	public static int getDay(long tempTime){
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(tempTime);
		return c.get(Calendar.DAY_OF_MONTH);
		
	}
}
