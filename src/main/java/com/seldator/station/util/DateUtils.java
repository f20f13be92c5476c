/*
 * Converts epoch timestamps into display strings in many fixed patterns, turns second and minute
 * counts into Chinese duration text, maps day-of-week numbers to Chinese names, and parses a
 * string back to milliseconds. Most converters build a new SimpleDateFormat on each call, use the
 * device's default time zone, and return an empty string if formatting throws. timeString relies
 * on getDataArr to split a timestamp into year, month, day, hour, minute and second fields, which
 * it then compares with the same fields for the current time.
 */
package com.seldator.station.util;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期的格式转换
 */
public class DateUtils {
    public static final SimpleDateFormat sdfyyyymmddHHMMss = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
    public static final SimpleDateFormat yyyymmddHHMM = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()); //精确到分钟
    /**
     * Uppercase "MM" here means months, so this pattern prints year, month and day.
     */
    public static final SimpleDateFormat yymmdd = new SimpleDateFormat("yy/MM/dd/", Locale.getDefault());
    public static final SimpleDateFormat sdfHHMM = new SimpleDateFormat("HH:mm", Locale.getDefault()); //精确到分钟
    public static final SimpleDateFormat HHMM = new SimpleDateFormat("HH:mm", Locale.getDefault()); //精确到分钟
    public static final SimpleDateFormat YYYYMMDDHHMM = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()); //精确到分钟
    public static final SimpleDateFormat YYYYMMDDHHMMSS = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()); //精确到秒

    /**
     * 将秒级时间戳转换为相对当前时间的显示文本
     */
    public static final String timeString(long timeSeconed) {
        String timeStr;
        // The seconds argument is scaled to milliseconds because getDataArr passes its value
        // straight to Date; both arrays hold zero-padded year, month, day, hour, minute and second
        // strings in that order.
        String dataStr[] = getDataArr(timeSeconed * 1000);
        String curDataStr[] = getDataArr(System.currentTimeMillis());
        // Elapsed seconds; a timestamp later on the same day makes this negative, and that case
        // falls into the "刚刚" branch.
        long times = (System.currentTimeMillis() / 1000) - timeSeconed;//相差的
        // Comparing only the day field works as a same-day test because the year and month checks
        // come earlier in the chain below.
        boolean isToday = dataStr[2].equalsIgnoreCase(curDataStr[2]) ? true : false;
        boolean isThisMoth = (dataStr[1].equalsIgnoreCase(curDataStr[1])) ? true : false;
        boolean isThisYear = (dataStr[0].equalsIgnoreCase(curDataStr[0])) ? true : false;
        long mic = 60;
        long hous = mic * 60;
        long day = hous * 24;

        // This default is kept only when no branch matches, that is, on the same calendar day with
        // a gap of a day or more.
        timeStr = "1分钟前";
        // Branches run from coarsest to finest: another year prints yyyy-MM-dd, another month or
        // day prints MM-dd HH:mm, and gaps within the same day print relative text or HH:mm.
        if (!isThisYear) {
            timeStr = dataStr[0] + "-" + dataStr[1] + "-" + dataStr[2];
        } else if (!isThisMoth) {
            timeStr = dataStr[1] + "-" + dataStr[2] + " " + dataStr[3] + ":" + dataStr[4];

        } else if (!isToday) {
            timeStr = dataStr[1] + "-" + dataStr[2] + " " + dataStr[3] + ":" + dataStr[4];

        } else if (times < mic) {
            timeStr = "刚刚";
        } else if (times < hous) {
            // Whole minutes, rounded down: a gap of 150 seconds gives 2 and "2分钟前".
            long count = times / 60;
            timeStr = count + "分钟前";
        } else if (times < day) {
            // Gaps from one hour up to one day on the same date show only the clock time, e.g.
            // "09:05".
            timeStr = dataStr[3] + ":" + dataStr[4];
        }
        return timeStr;
    }

    /**
     * Despite the parameter name, the value is milliseconds since the epoch, as Date takes it; the
     * string is formatted in the default time zone and split on "-" into six fields, and the
     * method returns null only if formatting produced an empty string.
     */
    public static final String[] getDataArr(long timeSeconed) {
        String dataStr = "", dataArr[] = null;

        Date date = new Date(timeSeconed);
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
            dataStr = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(dataStr)) {
            dataArr = dataStr.split("-");
        }
        return dataArr;
    }

    /**
     * Formats milliseconds as yyyy/MM/dd HH:mm:ss in the default time zone and locale; the
     * converters below work the same way, differ only in their pattern, and return "" if
     * formatting throws.
     */
    public static final String converDataString(long time) {
        String dataStr = "";
        Date date = new Date(time);
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            dataStr = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataStr;
    }

    public static final String converDataString1(long time) {
        String dataStr = "";
        Date date = new Date(time);
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
            dataStr = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataStr;
    }

    public static final String converDataStringNum(long time) {
        String dataStr = "";
        Date date = new Date(time);
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            dataStr = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataStr;
    }

    public static final String converDataMMDD(long time) {
        String dataStr = "";
        Date date = new Date(time);
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd");
            dataStr = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataStr;
    }

    /**
     * Splits a minute count into hours and leftover minutes: 135 gives "2小时15分钟", 120 drops the
     * zero minutes to give "2小时", and 45 gives "45分钟".
     */
    public static String coverHour(int min) {
        int a = min / 60;
        int b = min % 60;

        if (a <= 0) {
            return b + "分钟";
        } else {
            return a + "小时" + (b == 0 ? "" : b + "分钟");
        }
    }

    public static final String converDataStringForChns(long time) {
        String dataStr = "";
        Date date = new Date(time);
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
            dataStr = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataStr;
    }

    public static final String converDataStringCenter(long time) {
        String dataStr = "";
        Date date = new Date(time);
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            dataStr = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataStr;
    }

    /**
     * Parses time with the given pattern, using Locale.CHINA for text fields and the default time
     * zone, and returns epoch milliseconds; an unparseable string is logged and yields 0, which a
     * caller cannot tell apart from the epoch itself.
     */
    public static long formatToLong(String time, String template) {
        long ti = 0;
        SimpleDateFormat sdf = new SimpleDateFormat(template, Locale.CHINA);
        try {
            Date d = sdf.parse(time);
            Calendar c = Calendar.getInstance();
            c.setTime(d);
            ti = c.getTimeInMillis();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ti;
    }

    /**
     * 将一个表示星期的数字转换成汉字
     *
     * @param week 1-7分别对应周日，周一至周六
     * @return 返回 周日，周一至周六
     */
    public static String getWeek(int week) {
        String amp[] = "周日,周一,周二,周三,周四,周五,周六".split(",");
        // Numbering follows Calendar.DAY_OF_WEEK, where Sunday is 1, so 3 maps to index 2, "周二";
        // any value outside 1 to 7 falls back to "周日".
        return amp[week < 1 ? 0 : (week > 7 ? 0 : week - 1)];
    }

    public static final String converDataStringMMdd(long time) {
        String dataStr = "";
        Date date = new Date(time);
        try {
            // Month and day are separated by a colon, e.g. "03:15", unlike the slash used by
            // converDataMMDD.
            SimpleDateFormat sdf = new SimpleDateFormat("MM:dd");
            dataStr = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataStr;
    }

    public static final String converDataStringHHmm(long time) {
        String dataStr = "";
        Date date = new Date(time);
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            dataStr = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataStr;
    }

    public static final String converDataStringOrder(long time) {
        String dataStr = "";
        Date date = new Date(time);
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd / HH:mm:ss");
            dataStr = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataStr;
    }

    public static final String converDataStringMM(long time) {
        String dataStr = "";
        Date date = new Date(time);
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("MM");
            dataStr = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataStr;
    }

    /**
     * Two-digit zero padding shared by formatTime; values of 100 or more still print in full.
     */
    private static DecimalFormat mFormat = new DecimalFormat("00");

    /**
     * 秒数转为 时/分/秒 格式字符串，不大于0时返回 00:00
     */
    public static  String formatTime(Long argsecond) {
        String s;
        // Because of unboxing, a null argument throws here instead of reaching the zero case.
        if (argsecond <= 0) {
            s = "00:00";
        } else {
            Integer ss = 1;
            Integer mi = ss * 60;
            Integer hh = mi * 60;
            // Example: 3725 seconds gives hour 1, minute 2 and second 5, printed as "01小时02分05秒".
            Long hour = (argsecond) / hh;
            Long minute = (argsecond - hour * hh) / mi;
            Long second = (argsecond - hour * hh - minute * mi) / ss;

            StringBuffer sb = new StringBuffer();
            // Zero parts are skipped, so 3600 prints only "01小时" and 60 prints only "01分".
            if (hour > 0) {
                sb.append(mFormat.format(hour) + "小时");
            }
            if (minute > 0) {
                sb.append(mFormat.format(minute) + "分");
            }
            if (second > 0) {
                sb.append(mFormat.format(second) + "秒");
            }
            s = sb.toString();
        }
        return s;
    }

}
