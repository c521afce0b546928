/*
 * Static helpers that convert between formatted date strings, Date objects and epoch timestamps,
 * and that format the current time. Each method builds its own SimpleDateFormat, so no formatter
 * is shared between calls. Parsing and formatting use the device's default time zone and locale.
 * Timestamps are in seconds for getTime, getTime1, getTime3, timeToStr and the getStrTime methods,
 * and in milliseconds for getTime2 and getTime4. Parse failures are printed rather than thrown,
 * and become null or 0 depending on the method.
 */
package com.elronor.lawyerApp.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeRender {
    public TimeRender() {
    }
    /**
     * Returns null when the text does not match yyyy/MM/dd HH:mm:ss; SimpleDateFormat is lenient
     * by default, so out-of-range fields such as month 13 roll over instead of failing.
     */
    public static String getTime(String time) { //将时间转换成时间戳（秒）
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Date date;
        String times = null;
        try {
            date = sdr.parse(time);
            long l = date.getTime();
            // Whole seconds: 1500000000123 ms becomes "1500000000".
            times = String.valueOf(l / 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return times;
    }
    /**
     * Same as getTime but expects dashes between the date fields; null on mismatch.
     */
    public static String getTime1(String time) { //将时间转换成时间戳（秒）
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date;
        String times = null;
        try {
            date = sdr.parse(time);
            long l = date.getTime();
            times = String.valueOf(l / 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return times;
    }
    public static String dateToStr(Date date){
        SimpleDateFormat fm = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return fm.format(date);
    }

    /**
     * Returns milliseconds, not seconds, and 0 when parsing fails, so a failure looks the same as
     * the epoch instant.
     */
    public static long getTime2(String time) { //将时间转换成毫秒时间戳
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long times = 0;
        try {
            Date date = sdr.parse(time);
            times = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return times;
    }
    /**
     * Parses the same minute-precision pattern as getTime2 but returns the Date itself, or null on
     * failure, so callers must check for null.
     */
    public static Date getTime5(String time) { //将时间字符串转换成Date
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = null;
        try {
            date = sdr.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Parses a date without a time, so the result is local midnight of that day.
     */
    public static long getTime4(String time) { //将日期转换成毫秒时间戳
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = sdr.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // 0 when parsing fails, as getTime2 returns
        return date == null ? 0 : date.getTime();
    }

    /**
     * Takes seconds: the value is multiplied by 1000 because Date expects milliseconds, and the
     * pattern drops the time of day.
     */
    public static String timeToStr(long timestamp){
        SimpleDateFormat fm = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(timestamp*1000);
        String times = fm.format(date);
        return times;
    }
    /**
     * Date-only version of getTime with slashes; the seconds are those of local midnight on that
     * day.
     */
    public static String getTime3(String time) { //将日期转换成时间戳（秒）
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy/MM/dd");
        Date date;
        String times = null;
        try {
            date = sdr.parse(time);
            long l = date.getTime();
            times = String.valueOf(l / 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return times;
    }

    /**
     *   时间戳转换成字符窜
     * @param time
     * @return
     */
    public static String getStrTime(String time) {
        SimpleDateFormat cc = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Long.valueOf throws NumberFormatException for null or non-numeric text, and nothing here
        // catches it; the seconds are scaled to milliseconds and passed as a Long, which
        // DateFormat.format accepts as a Number.
        long lcc = Long.valueOf(time);
        return cc.format(lcc*1000);
    }
    /**
     *   时间戳转换成字符窜
     * @param time
     * @return
     */
    public static String getStrTime4(String time) {
        // Same seconds-to-text conversion, keeping the seconds in the output.
        SimpleDateFormat cc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long lcc = Long.valueOf(time);
        return cc.format(lcc*1000);
    }

    public static String getStrTime3(String time) {
        // Gives the same output as getStrTime.
        SimpleDateFormat cc = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long lcc = Long.valueOf(time);
        return cc.format(lcc*1000);
    }
    public static String getStrTime2(String time) {
        // Same conversion to a slash-separated date only.
        SimpleDateFormat cc = new SimpleDateFormat("yyyy/MM/dd");
        long lcc = Long.valueOf(time);
        return cc.format(lcc*1000);
    }
    /**
     *   时间戳转换成字符窜
     * @param time
     * @return
     */
    public static String getStrTime1(String time) {
        // Same conversion to a dash-separated date only.
        SimpleDateFormat cc = new SimpleDateFormat("yyyy-MM-dd");
        long lcc = Long.valueOf(time);
        return cc.format(lcc*1000);
    }

    /**
     * Formats the current moment; the methods below differ only in pattern and in any offset added
     * to now.
     */
    public static String getFullDateString() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        return format.format(new Date(System. currentTimeMillis()));
    }
    public static String getFullDateString2() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd HH:mm");
        return format.format(new Date(System. currentTimeMillis()));
    }
    public static String getFullDateString1() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        // 24*60*60*1000 is 86,400,000 ms, which still fits in an int, so this shows the same clock
        // time one day ahead, down to the second.
        return format.format(new Date(System.currentTimeMillis()+24*60*60*1000));
    }

    public static String getFullDateStr() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        return format.format(new Date(System. currentTimeMillis()));
    }

    public static String getFullDateStr3(){
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        // Same one-day-ahead time as getFullDateString1, with dots between the date fields.
        return format.format(new Date(System.currentTimeMillis()+24*60*60*1000));
    }
    public static String getFullDateStr1() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(new Date(System.currentTimeMillis()));
    }
    /**
     * Takes the time two hours from now and rounds its minute to a ten-minute step, working on the
     * formatted text.
     */
    public static String getFullDateStr2() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String str = format.format(new Date(System.currentTimeMillis()+2*60*60*1000));
        // For text ending in " 14:37", strMmss keeps everything up to and including the last
        // colon, strMm is "37", strHH is "14" and strYyyy is the date part with its trailing
        // space.
        String strMmss = str.substring(0,str.lastIndexOf(":")+1);
        String strMm = str.substring(str.lastIndexOf(":")+1,str.length());
        String strHH = str.substring(str.lastIndexOf(" ")+1,str.lastIndexOf(":"));
        String strYyyy = str.substring(0,str.lastIndexOf(" ")+1);
        Integer intMm = Integer.valueOf(strMm);
        // Minutes 0-4 become 00, 5-15 become 10, 16-25 become 20 and so on, so 37 gives 14:40;
        // 56-59 move to the next full hour, so 14:57 gives 15:00, with the hour zero-padded to two
        // digits.
        if (intMm<5&&intMm>=0){
            str = strMmss+"00";
        }else if (intMm<=15&&intMm>=5){
            str = strMmss+"10";
        }else if (intMm<=25&&intMm>15){
            str = strMmss+"20";
        }else if (intMm<=35&&intMm>25){
            str = strMmss+"30";
        }else if (intMm<=45&&intMm>35){
            str = strMmss+"40";
        }else if (intMm<=55&&intMm>45){
            str = strMmss+"50";
        }else if (intMm<=60&&intMm>55){
            Integer intHH = Integer.valueOf(strHH)+1;
            String strH = String.valueOf(intHH);
            if (intHH<10){
                strH="0"+strH;
            }
            str = strYyyy+strH+":00";
        }

        return str;
    }
    /**
     * Whole hours from start to end, truncated toward zero: 10:00 to 12:59 on the same day gives
     * 2, and an end before the start gives a negative count; 0 when either string fails to parse.
     */
    public static long  compareTime(String start,String end){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long min=0;
        long hour=0;
        try {
            Date start_date = format.parse(start);
            Date end_date = format.parse(end);
            long l=end_date.getTime()-start_date.getTime();
            min=l/(60*1000);
            hour=l/(60*60*1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return hour;
    }
    /**
     * Same as compareTime for date-only strings, so each day between the two adds 24 hours, apart
     * from daylight-saving changes.
     */
    public static long  compareTime1(String start,String end){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        long min=0;
        long hour=0;
        try {
            Date start_date = format.parse(start);
            Date end_date = format.parse(end);
            long l=end_date.getTime()-start_date.getTime();
            min=l/(60*1000);
            hour=l/(60*60*1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return hour;
    }
}
