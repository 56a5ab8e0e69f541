/*
 * Converts between epoch milliseconds, calendar fields and display strings in the device's default
 * time zone, plus two ISO-style UTC helpers. Most date math builds a Calendar, reads year, month
 * and day, then clears it and sets only those fields, which lands on local midnight; end-of-period
 * methods take the next boundary and subtract one millisecond. The many formatting helpers pass
 * cached SimpleDateFormat instances through formatWithFormat, which locks on the class, and the
 * parsers that use cached instances lock the same monitor, while methods that take a pattern build
 * a fresh formatter on each call. Int month arguments are 1-based, while getMonthOfYear returns
 * Calendar's 0-based month. Parse failures are printed and turned into a fallback value (0, null
 * or the current time, depending on the method) instead of being thrown.
 */
package com.pelbevik.common.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.jetbrains.annotations.Nullable;

/**
 * Static-only helper; every method reads and writes local wall time through Calendar.getInstance()
 * or SimpleDateFormat, except formatUtc and parseUtc, which set their zone explicitly.
 */
@SuppressWarnings("unused")
public class DateUtils {

    /**
     * Cached formatters, one per output pattern. Each SimpleDateFormat takes the default locale
     * and time zone when the class loads, and because instances keep internal parse state they are
     * shared only through the class-level lock in formatWithFormat and the parse methods.
     */
    private static final SimpleDateFormat monthCn = new SimpleDateFormat("M月");
    private static final SimpleDateFormat monthNumber = new SimpleDateFormat("MM");
    private static final SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
    private static final SimpleDateFormat yearMonthCn = new SimpleDateFormat("yyyy年MM月");
    private static final SimpleDateFormat yearMonth = new SimpleDateFormat("yyyy-MM");
    private static final SimpleDateFormat yearMonthDot = new SimpleDateFormat("yyyy.MM");
    private static final SimpleDateFormat monthDay = new SimpleDateFormat("MM-dd");
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private static final SimpleDateFormat monthDotDay = new SimpleDateFormat("MM.dd");
    private static final SimpleDateFormat ymdDotFormat = new SimpleDateFormat("yyyy.MM.dd");
    private static final SimpleDateFormat ymdSlashFormat = new SimpleDateFormat("yyyy/MM/dd");
    private static final SimpleDateFormat compactDate = new SimpleDateFormat("yyyyMMdd");
    private static final SimpleDateFormat shortYmdSlash = new SimpleDateFormat("yy/MM/dd");
    private static final SimpleDateFormat shortYmdDash = new SimpleDateFormat("yy-MM-dd");
    private static final SimpleDateFormat slashDateMinute = new SimpleDateFormat("yyyy/MM/dd HH:mm");
    private static final SimpleDateFormat dateHour = new SimpleDateFormat("yyyy-MM-dd-HH");
    private static final SimpleDateFormat ymdCn = new SimpleDateFormat("yyyy年MM月dd日");
    private static final SimpleDateFormat monthDayCn = new SimpleDateFormat("MM月dd日");
    /**
     * The public formatters can also be reached from outside this class; inside it they are used
     * only under the DateUtils.class lock.
     */
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat dateMinuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public static final SimpleDateFormat dateHourMinute = new SimpleDateFormat("yyyy-MM-dd-HH-mm");
    private static final SimpleDateFormat ymdhmsCn = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒");
    private static final SimpleDateFormat monthDayTimeCn = new SimpleDateFormat("MM月dd日 HH:mm:ss");
    private static final SimpleDateFormat shortCnDateTime = new SimpleDateFormat("yy年MM月dd日 HH:mm:ss");
    private static final SimpleDateFormat monthDayMinuteCn = new SimpleDateFormat("MM月dd日 HH:mm");
    private static final SimpleDateFormat ymdhmCn = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分");
    private static final SimpleDateFormat timeHourMinute = new SimpleDateFormat("HH:mm");
    private static final SimpleDateFormat hourMinuteCn = new SimpleDateFormat("HH点mm分");
    private static final SimpleDateFormat hourMinuteLongCn = new SimpleDateFormat("HH小时mm分钟");
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    private static final SimpleDateFormat minuteSecond = new SimpleDateFormat("mm:ss");
    private static final SimpleDateFormat hmsCn = new SimpleDateFormat("HH小时 mm分 ss秒");
    private static final SimpleDateFormat monthDayHmsCn = new SimpleDateFormat("MM月dd日 HH小时 mm分 ss秒");
    private static final SimpleDateFormat monthDayTime = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * Twelve digits, two per field, so parseCompactDateTime rejects any input whose length is not
     * 12.
     */
    public static final SimpleDateFormat compactDateTime = new SimpleDateFormat("yyMMddHHmmss");
    public static final SimpleDateFormat shortDateTime = new SimpleDateFormat("yy-MM-dd HH:mm");
    public static final SimpleDateFormat monthSlashDay = new SimpleDateFormat("MM/dd");
    private static final SimpleDateFormat underscoreMillis = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SSS");
    private static final SimpleDateFormat fileTimestamp = new SimpleDateFormat("yyyyMMdd_HHmmss");

    /**
     * Pattern strings, not formatters, so each caller builds its own instance and sets the zone
     * itself.
     */
    public static final String UTC_PATTERN = "yyyy-MM-dd'T'HH:mm:ss'Z'"; // 2017-02-22T07:43:27Z
    public static final String UTC_MILLIS_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.S'Z'"; // 2017-02-22T07:43:27.3Z

    // 2015/1/1 00:00:00
    public static final long epochStart = startOfDay(2015, 1, 1);

    /**
     * Separate instance with the same pattern as dateTimeFormat, used only by parseDateTime under
     * the class lock.
     */
    private static final SimpleDateFormat dateTimeParser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Seconds since local midnight of 2015-01-01; the int cast holds for about 68 years after that
     * start, since Integer.MAX_VALUE is 2,147,483,647 seconds.
     */
    public static int secondsSinceEpoch() {
        return (int) ((System.currentTimeMillis() - epochStart) / 1000);
    }

    public static long toMillis(final long timestamp) {
        final Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTimeInMillis(timestamp);
        calendar.add(Calendar.MONTH, 0);
        return calendar.getTime().getTime();
    }

    /**
     * True for any instant later than now or earlier than epochStart; both bounds are exclusive,
     * so epochStart itself is in range.
     */
    public static boolean isOutOfRange(final long time) {
        final long now = System.currentTimeMillis();
        return time > now || time < epochStart;
    }

    @Nullable
    public static String formatRelativeTime(@Nullable final Long value) {
        if (value == null) {
            return null;
        }
        // A value in the future gives a negative duration and so falls into the first branch.
        final long now = System.currentTimeMillis();
        final long duration = now - value;
        // Thresholds are in milliseconds: under 60,000 reads "just now", under 3,600,000 gives
        // whole minutes (150,000 ms gives "2分钟前"), and under one day gives whole hours (5,400,000
        // ms gives "1小时前").
        if (duration < 60 * 1000) {
            return "刚刚";
        }
        if (duration < 60 * 60 * 1000) {
            return (duration / 60 / 1000) + "分钟前";
        }
        if (duration < dayMillis()) {
            return ((int) (duration / (60 * 60 * 1000))) + "小时前";
        }
        // The Long is unboxed here, so the long overload runs and prints yyyy-MM-dd.
        return formatDate(value);
    }

    public static String formatDate(final Date date) {
        return formatDate(date.getTime());
    }

    public static String formatDate(final Date date, final String pattern) {
        return date != null ? new SimpleDateFormat(pattern).format(date) : "";
    }

    /**
     * On a parse failure the preset new Date() survives, so the result is the current time, not 0.
     */
    public static long parseMillis(final String dateTime, final String pattern) {
        final SimpleDateFormat format = new SimpleDateFormat(pattern);
        Date date = new Date();
        try {
            date = format.parse(dateTime);
        } catch (final ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * A fresh formatter per call needs no lock; DateParts.fromMillis depends on this method.
     */
    public static String formatWithPattern(final long date, final String pattern, final String DEFAULT) {
        return new SimpleDateFormat(pattern).format(new Date(date));
    }

    /**
     * 获取date是星期几，星期日返回7
     */
    public static int getDayOfWeek(final long date) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        // Calendar numbers Sunday as 1 through Saturday as 7; subtracting one makes Monday 1, and
        // Sunday's 0 is remapped to 7.
        final int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        return (dayOfWeek == 0) ? 7 : dayOfWeek;
    }

    public static int getHourOfDay(final long date) {
        final Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTimeInMillis(date);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public static long getWeekStartMonday(final long date) {
        final Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTimeInMillis(date);
        final int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // Sunday is stepped back to Saturday so that set(MONDAY) stays in the week ending on that
        // Sunday; a Sunday maps to the Monday six days earlier whichever day the calendar's week
        // starts on, and Monday to Saturday map to the Monday of their own week.
        if (dayOfWeek == 1) {
            calendar.add(Calendar.DAY_OF_MONTH, -1);
        }
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        final int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH);
        final int day = calendar.get(Calendar.DATE);
        // Clearing and re-setting only year, month and day drops the time of day, giving local
        // midnight of that Monday.
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTime().getTime();
    }

    public static long getWeekStartWednesday(final long date) {
        final Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTimeInMillis(date);
        final int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // Same Sunday step-back as in getWeekStartMonday: a Sunday maps to the Wednesday four days
        // before it, while a Monday or Tuesday maps forward to the Wednesday of the same week.
        if (dayOfWeek == 1) {
            calendar.add(Calendar.DAY_OF_MONTH, -1);
        }
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
        final int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH);
        final int day = calendar.get(Calendar.DATE);
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTime().getTime();
    }

    /**
     * These field readers each return one Calendar field of the instant in the default zone;
     * setTimeInMillis after clear recomputes every field, so the clear has no effect on the
     * result.
     */
    public static int getDayOfYear(final long timestamp) {
        final Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTimeInMillis(timestamp);
        return calendar.get(Calendar.DAY_OF_YEAR);
    }

    public static int getWeekOfYear(final long timestamp) {
        final Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTimeInMillis(timestamp);
        return calendar.get(Calendar.WEEK_OF_YEAR);
    }

    public static int getMonthOfYear(final long timestamp) {
        final Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTimeInMillis(timestamp);
        // 0-based, January is 0, unlike DateParts.month and the int month parameters elsewhere,
        // which are 1-based.
        return calendar.get(Calendar.MONTH);
    }

    public static int getDayOfMonth(final long timestamp) {
        final Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTimeInMillis(timestamp);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public static int getYear(final long timestamp) {
        final Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTimeInMillis(timestamp);
        return calendar.get(Calendar.YEAR);
    }

    public static DateParts toDateParts(final long timestamp) {
        return DateParts.fromMillis(timestamp);
    }

    /**
     * month is 1-based and converted for Calendar; clear() leaves seconds and milliseconds at
     * zero.
     */
    public static long dateTimeToMillis(final int year, final int month, final int day, final int hour, final int minute) {
        final Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute);
        return calendar.getTime().getTime();
    }

    public static long startOfMonth(final int year, final int month) {
        final Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getTime().getTime();
    }

    public static long startOfMonth(final long timestamp) {
        final Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTimeInMillis(timestamp);
        final int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH);
        calendar.clear();
        calendar.set(year, month, 1);
        return calendar.getTime().getTime();
    }

    /**
     * Start of the following month minus one millisecond; for 2023 and 12 the Calendar rolls to
     * 2024-01-01 00:00 and the result is 2023-12-31 23:59:59.999.
     */
    public static long endOfMonth(final int year, final int month) {
        final Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        calendar.add(Calendar.MONTH, 1);
        return calendar.getTime().getTime() - 1;
    }

    public static long endOfMonth(final long timestamp) {
        final Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTimeInMillis(timestamp);
        final int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH);
        calendar.clear();
        calendar.set(year, month, 1);
        calendar.add(Calendar.MONTH, 1);
        return calendar.getTime().getTime() - 1;
    }

    /**
     * Counts months inclusively by year and month only, ignoring the day: Jan to Mar of one year
     * gives 3, Nov 2022 to Feb 2023 gives 12 + 2 - 11 + 1 = 4, and the same month gives 1.
     */
    public static int monthsBetween(final long time1, final long time2) {
        final DateParts dateParts1 = toDateParts(time1);
        final DateParts dateParts2 = toDateParts(time2);
        return (dateParts2.year - dateParts1.year) * 12 + dateParts2.month - dateParts1.month + 1;
    }

    /**
     * Day count times 86,400,000, so it differs from the real wall-clock span of a month that
     * contains a daylight-saving change.
     */
    public static long monthLengthMillis(final long time) {
        return getMonthLength(time) * dayMillis();
    }

    public static int getMonthLength(final long time) {
        final Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTimeInMillis(time);
        return getDaysInMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
    }

    /**
     * 7 × 86,400,000 = 604,800,000 ms.
     */
    public static long weekMillis() {
        return dayMillis() * 7;
    }

    public static long minusWeek(final long timestamp) {
        return timestamp - weekMillis();
    }

    public static long plusWeek(final long timestamp) {
        return timestamp + weekMillis();
    }

    /**
     * Calendar.add clamps to the last valid day, so Mar 31 minus one month gives Feb 28 or Feb 29.
     */
    public static long minusMonth(final long timestamp) {
        final Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTimeInMillis(timestamp);
        calendar.add(Calendar.MONTH, -1);
        return calendar.getTime().getTime();
    }

    public static long plusMonth(final long timestamp) {
        final Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTimeInMillis(timestamp);
        calendar.add(Calendar.MONTH, 1);
        return calendar.getTime().getTime();
    }

    /**
     * 86,400,000 is computed in int arithmetic and fits easily before widening to long.
     */
    public static long dayMillis() {
        return 24 * 60 * 60 * 1000;
    }

    /**
     * Fixed-length day arithmetic: across a daylight-saving change the local clock time of the
     * result shifts by the size of that change.
     */
    public static long minusDay(final long timestamp) {
        return timestamp - dayMillis();
    }

    public static long plusDay(final long timestamp) {
        return timestamp + dayMillis();
    }

    public static Calendar todayCalendar() {
        return toMidnightCalendar(System.currentTimeMillis());
    }

    /**
     * Returns a new Calendar set to local midnight of the given day, so callers can keep adjusting
     * it without affecting other callers.
     */
    public static Calendar toMidnightCalendar(final long timestamp) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * Static synchronized locks DateUtils.class, the same monitor the parse methods use, so no
     * cached formatter is used by two threads at once through these paths.
     */
    public static synchronized String formatWithFormat(final long time, final SimpleDateFormat format, final String DEFAULT) {
        return format.format(new Date(time));
    }

    public static long startOfYear(final int year) {
        final Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // After clear() every other field is at its default, so only the year is set and the
        // result is Jan 1 00:00 local.
        calendar.set(Calendar.YEAR, year);
        return calendar.getTimeInMillis();
    }

    public static long startOfYear(final long timestamp) {
        final Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTimeInMillis(timestamp);
        final int year = calendar.get(Calendar.YEAR);
        calendar.clear();
        calendar.set(year, 0, 1);
        return calendar.getTime().getTime();
    }

    public static long endOfYear(final int year) {
        final Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Start of the following year minus one millisecond, i.e. Dec 31 23:59:59.999 of the given
        // year.
        calendar.set(Calendar.YEAR, year + 1);
        return calendar.getTimeInMillis() - 1;
    }

    public static long endOfYear(final long timestamp) {
        final Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTimeInMillis(timestamp);
        final int year = calendar.get(Calendar.YEAR);
        calendar.clear();
        calendar.set(year + 1, 0, 1);
        return (calendar.getTime().getTime()) - 1;
    }

    public static long startOfDay(final int year, final int month, final int day) {
        final Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        return (calendar.getTime().getTime());
    }

    public static int daysBetween(final long date1, final long date2) {
        // Whole 24-hour periods, rounded down: a 36-hour gap gives 1, and a reversed pair gives 0
        // instead of a negative number.
        if (date1 > date2) return 0;
        return (int) ((date2 - date1) / dayMillis());
    }

    /**
     * @param time1 时间戳
     * @param time2 时间戳
     * @return time1 time2为同一天，返回1
     */
    public static int daysInclusive(final long time1, final long time2) {
        // Both ends are moved to local midnight first, so the time of day is ignored, the order of
        // arguments does not matter, and the same day gives 1.
        final long time1StartOfDay = DateUtils.startOfDay(time1);
        final long time2StartOfDay = DateUtils.startOfDay(time2);
        return (int) (Math.abs(time2StartOfDay - time1StartOfDay) / dayMillis() + 1);
    }

    public static int weeksBetween(final long date1, final long date2) {
        // Both dates are anchored to their week's Wednesday and the gap is counted inclusively, so
        // two dates in the same week give 1 and dates in adjacent weeks give 2.
        final long date1Monday = DateUtils.getWeekStartWednesday(date1);
        final long date2Monday = DateUtils.getWeekStartWednesday(date2);
        return (int) (Math.abs(date2Monday - date1Monday) / weekMillis() + 1);
    }

    public static long endOfWeek(final long timestamp) {
        final Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTimeInMillis(timestamp);
        final int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // Any day other than Sunday is pushed a week ahead before snapping to Sunday; in a week
        // that starts on Sunday, a Wednesday moves to next Wednesday and then back to the Sunday
        // four days after the original, and a Sunday stays on itself.
        if (dayOfWeek != 1) {
            calendar.add(Calendar.DAY_OF_MONTH, 7);
        }
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        final int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH);
        final int day = calendar.get(Calendar.DATE);
        calendar.clear();
        calendar.set(year, month, day);
        // Midnight of that Sunday plus a day minus one millisecond, the last millisecond of the
        // Sunday.
        return calendar.getTime().getTime() + dayMillis() - 1;
    }

    public static long endOfDay(final int year, final int month, final int day) {
        final Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        // Calendar.add rolls over month and year ends, so Dec 31 becomes Jan 1 before the
        // millisecond is subtracted.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTime().getTime() - 1;
    }

    public static long endOfDay(final long date) {
        final Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTimeInMillis(date);
        final int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH);
        final int day = calendar.get(Calendar.DATE);
        calendar.clear();
        calendar.set(year, month, day);
        calendar.add(Calendar.DATE, 1);
        return calendar.getTime().getTime() - 1;
    }

    public static long startOfDay(final long timestamp) {
        final Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTimeInMillis(timestamp);
        final int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH);
        final int day = calendar.get(Calendar.DATE);
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTime().getTime();
    }

    /**
     * month is 1-based. The first day of the next month minus one hour falls on the last day of
     * the requested month: for 2024 and 2 that is Mar 1 00:00 back to Feb 29 23:00, giving 29.
     */
    public static int getDaysInMonth(final int year, final int month) {
        final Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1, 0, 0, 0);
        calendar.add(Calendar.MONTH, 1);
        calendar.add(Calendar.HOUR_OF_DAY, -1);
        return (calendar.get(Calendar.DAY_OF_MONTH));
    }

    public static long daysBefore(final int year, final int month, final int day, final int days) {
        final Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        // Negative days move forward, which daysAfter relies on; Calendar.add crosses month ends,
        // so 2024-03-01 with days 1 gives Feb 29.
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return (calendar.getTime().getTime());
    }

    public static long daysAfter(final int year, final int month, final int day, final int days) {
        return daysBefore(year, month, day, -days);
    }

    public static long parseMillis(final String dateTime, @Nullable final SimpleDateFormat format) {
        // Stays 0 when parsing fails, and the lock is the same class monitor as formatWithFormat.
        long millis = 0;
        try {
            final Date date;
            synchronized (DateUtils.class) {
                // A null format falls back to the shared yyyy-MM-dd formatter.
                date = format == null ?
                        dateFormat.parse(dateTime)
                        : format.parse(dateTime);
            }
            millis = date.getTime();
        } catch (final ParseException e) {
            e.printStackTrace();
        }
        return millis;
    }

    public static Date parseDate(final String dateTime, final String pattern) {

        // Null or empty input returns null, and any exception during parsing also leaves null.
        if (TextUtils.isEmpty(dateTime)) {
            return null;
        }
        Date date = null;
        try {
            final SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
            date = dateFormat.parse(dateTime);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Expects yyMMddHHmmss, e.g. "170222074327"; null, any other length or a parse failure gives
     * 0.
     */
    public static long parseCompactDateTime(final String dateTime) {
        if (dateTime == null) {
            return 0;
        }
        if (dateTime.length() != 12) {
            return 0;
        }
        try {
            synchronized (DateUtils.class) {
                return compactDateTime.parse(dateTime).getTime();
            }
        } catch (final ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Days in the month, with the Gregorian leap rule for February (1900 gives 28, 2000 gives 29),
     * minus (dateStop - dateStart); an unknown month returns defaultValue.
     */
    private static int dayOffset(final int year, final int month, final int dateStart, final int dateStop, final int defaultValue) {
        int bar = 0;
        switch (month) {
            case 12:
            case 10:
            case 8:
            case 7:
            case 5:
            case 3:
            case 1:
                bar = 31;
                break;
            case 11:
            case 9:
            case 6:
            case 4:
                bar = 30;
                break;
            case 2:
                if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
                    bar = 29;
                } else {
                    bar = 28;
                }
                break;
            default:
                return defaultValue;
        }
        // getRelativeDayLabel passes now's day as dateStart and the earlier day as dateStop: Jan
        // 31 against now Feb 1 gives 31 - (31 - 1) = 1, the one-day case.
        return bar - (dateStop - dateStart);
    }

    /**
     * 间隔较大时返回now的月日，相隔一天时返回(次日)，否则返回空串
     */
    public static String getRelativeDayLabel(final long timestamp, final long now) {
        final Date date = new Date(timestamp);
        final Date nowDate = new Date(now);

        final Calendar nowCal = Calendar.getInstance();
        nowCal.setTime(nowDate);
        final int nowYear = nowCal.get(Calendar.YEAR);
        final int nowMonth = nowCal.get(Calendar.MONTH) + 1;
        final int nowDay = nowCal.get(Calendar.DAY_OF_MONTH);

        final Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        final int year = cal.get(Calendar.YEAR);
        final int month = cal.get(Calendar.MONTH) + 1;
        final int day = cal.get(Calendar.DAY_OF_MONTH);

        // Any earlier year, a gap of two or more months, or two or more days within the same month
        // all produce now's date label, e.g. "(3月5日)".
        if (nowYear - year >= 1 ||
                (nowYear == year && nowMonth - month > 1) ||
                (nowYear == year && nowMonth == month && nowDay - day > 1)) {
            return "(" + nowMonth + "月" +
                    nowDay + "日)";
        }
        // 相差一天，包括跨月的情况
        if ((year == nowYear && month == nowMonth && nowDay - day == 1)
                || (year == nowYear && nowMonth - month == 1 && dayOffset(year, month, nowDay, day, 0) == 1)) {
            return "(次日)";
        }
        // Previous month but not exactly one day back, e.g. Jan 20 against now Feb 10, still shows
        // now's date.
        if (year == nowYear && nowMonth - month == 1) {
            return "(" + nowMonth + "月" +
                    nowDay + "日)";
        }
        // Reached for the same day and for timestamps later than now.
        return "";
    }

    public static String getWeekdayName(final long timestamp, final boolean isShort) {
        String[] weekDay = {
                "周日", "周一", "周二", "周三", "周四", "周五", "周六"
        };
        String[] weekDayLong = {
                "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"
        };
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timestamp);
        // Sunday maps to index 0 in both tables; the guard keeps the index non-negative.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0) {
            w = 0;
        }
        return isShort ? weekDay[w] : weekDayLong[w];
    }

    public static String getCancelOrderHint(final long startTimestamp, final long orderDuration) {
        final String str = "";
        // Whole days until the start; daysBetween returns 0 once the start has passed, which lands
        // in the strictest tier.
        final int daysRemain = DateUtils.daysBetween(System.currentTimeMillis(), startTimestamp);

        // Orders of up to 2 get a plain confirmation when more than 3 days remain, and orders of 3
        // or more when more than 5 remain.
        if ((orderDuration <= 2 && daysRemain > 3) || (orderDuration >= 3 && daysRemain > 5)) {
            return "确认取消订单吗？";
        } else if ((orderDuration <= 2 && daysRemain <= 3 && daysRemain > 1) || (orderDuration >= 3 && daysRemain <= 5 && daysRemain > 3)) {
            return "取消订单将扣除50%的报名费作为违约金，是否继续？";
        } else if ((orderDuration <= 2 && daysRemain <= 1) || (orderDuration >= 3 && daysRemain <= 3)) {
            return "取消订单将扣除100%的报名费作为违约金，是否继续？";
        }
        return str;
    }

    /**
     * DateParts.month is already 1-based, which is what the int overload expects.
     */
    public static int getDaysInMonth(final long milliTimestamp) {
        final DateParts dateParts = toDateParts(milliTimestamp);
        return DateUtils.getDaysInMonth(dateParts.year, dateParts.month);
    }

    /**
     * Local calendar fields of one instant; month is 1-based (January is 1) and year has four
     * digits.
     */
    public static class DateParts {
        public int year;
        public int month;
        public int day;
        public int hour;
        public int minute;
        public int second;

        public DateParts(final int year, final int month, final int day, final int hour, final int minute, final int second) {
            this.year = year;
            this.month = month;
            this.day = day;
            this.hour = hour;
            this.minute = minute;
            this.second = second;
        }

        public static DateParts fromMillis(final long timestamp) {
            // The six fields come from one formatted string, so they all describe the same instant
            // in the default zone; e.g. "2024_03_05_14_07_09" splits into 2024, 3, 5, 14, 7, 9.
            final String underDateTime = formatWithPattern(timestamp, "yyyy_MM_dd_HH_mm_ss", "");
            if ("".equals(underDateTime)) {
                return new DateParts(0, 0, 0, 0, 0, 0);
            }
            final String[] dateTimePartsArray = underDateTime.split("_");
            return new DateParts(Integer.parseInt(dateTimePartsArray[0]),
                    Integer.parseInt(dateTimePartsArray[1]),
                    Integer.parseInt(dateTimePartsArray[2]),
                    Integer.parseInt(dateTimePartsArray[3]),
                    Integer.parseInt(dateTimePartsArray[4]),
                    Integer.parseInt(dateTimePartsArray[5]));
        }
    }

    /**
     * The formatter's zone is set to UTC, so 0 becomes "1970-01-01T00:00:00Z" on any device.
     */
    public static String formatUtc(final long time) {
        final SimpleDateFormat format = new SimpleDateFormat(UTC_PATTERN);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(time);
    }

    /**
     * Null or empty input returns 0, and a parse failure also returns 0. Every 'Z' is removed and
     * a '+hh:mm' or '-hh:mm' offset after the 'T' is cut off and read as the zone; without one the
     * rest is read as UTC wall time. parse(String) ignores text after the seconds, so ".3"
     * fractions are dropped without an error.
     */
    public static long parseUtc(final String timeStr) {
        if (timeStr == null || timeStr.isEmpty()) {
            return 0;
        }
        String target = timeStr.replace("Z", "");
        String zone = "UTC";
        // Date hyphens sit before the 'T', so only a '+' or '-' after it counts as an offset:
        // "2017-02-22T07:43:27+08:00" splits into zone "GMT+08:00" and "2017-02-22T07:43:27",
        // while without an offset the last '-' is the date's and the zone stays UTC.
        final int charOffset = Math.max(target.indexOf("+"), target.lastIndexOf("-"));
        if (charOffset > target.indexOf("T")) {
            zone = "GMT" + target.substring(charOffset); // '+08:00'之类的时区后缀
            target = target.substring(0, charOffset);
        }

        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");// 2017-02-22T07:43:27Z
        // The zone id is built from the cut-off suffix, so the wall time is read in that offset
        // rather than in the device zone.
        final TimeZone timeZone = TimeZone.getTimeZone(zone);
        format.setTimeZone(timeZone);
        try {
            return format.parse(target).getTime();
        } catch (final ParseException e) {
            e.printStackTrace();
            return 0L;
        }
    }

    public static String formatYmdhmsCn(final long date) {
        return formatWithFormat(date, ymdhmsCn, "");
    }

    public static String formatUnderscoreMillis(final long date) {
        return formatWithFormat(date, underscoreMillis, "");
    }

    public static String formatFileTimestamp(final long date) {
        return formatWithFormat(date, fileTimestamp, "");
    }

    public static long parseDateTime(final String dateTime) {
        // Preset to now, so empty input or a parse failure returns the current time.
        long timestamp = System.currentTimeMillis();
        if (!TextUtils.isEmpty(dateTime)) {
            try {
                synchronized (DateUtils.class) {
                    timestamp = dateTimeParser.parse(dateTime).getTime();
                }
            } catch (final ParseException e) {
                e.printStackTrace();
            }
        }
        return timestamp;
    }

    /**
     * "M月" has no leading zero (March gives "3月"), while formatMonthNumber's "MM" gives "03".
     */
    public static String formatMonthCn(final long date) {
        return formatWithFormat(date, monthCn, "");
    }

    public static String formatMonthNumber(final long date) {
        return formatWithFormat(date, monthNumber, "");
    }

    public static String formatYear(final long date) {
        return formatWithFormat(date, yearFormat, "");
    }

    public static String formatYearMonthCn(final long date) {
        return formatWithFormat(date, yearMonthCn, "");
    }

    public static String formatYearMonth(final long date) {
        return formatWithFormat(date, yearMonth, "");
    }

    public static String formatYearMonthDot(final long date) {
        return formatWithFormat(date, yearMonthDot, "");
    }

    public static String formatMonthDay(final long date) {
        return formatWithFormat(date, monthDay, "");
    }

    public static String formatMonthDotDay(final long date) {
        return formatWithFormat(date, monthDotDay, "");
    }

    public static String formatMonthDayCn(final long date) {
        return formatWithFormat(date, monthDayCn, "");
    }

    public static String formatMonthDayMinuteCn(final long date) {
        return formatWithFormat(date, monthDayMinuteCn, "");
    }

    public static String formatDate(final long date) {
        return formatWithFormat(date, dateFormat, "");
    }

    public static String formatDateDot(final long date) {
        return formatWithFormat(date, ymdDotFormat, "");
    }

    public static String formatDateSlash(final long date) {
        return formatWithFormat(date, ymdSlashFormat, "");
    }

    public static String formatCompactDate(final long date) {
        return formatWithFormat(date, compactDate, "");
    }

    public static String formatShortDateSlash(final long date) {
        return formatWithFormat(date, shortYmdSlash, "");
    }

    public static String formatShortDateDash(final long date) {
        return formatWithFormat(date, shortYmdDash, "");
    }

    public static String formatMonthSlashDay(final long date) {
        return formatWithFormat(date, monthSlashDay, "");
    }

    public static String formatDateTimeSlashMinute(final long date) {
        return formatWithFormat(date, slashDateMinute, "");
    }

    public static String formatDateCn(final long date) {
        return formatWithFormat(date, ymdCn, "");
    }

    public static String formatDateTime(final long date) {
        return formatWithFormat(date, dateTimeFormat, "");
    }

    public static String formatDateHour(final long date) {
        return formatWithFormat(date, dateHour, "");
    }

    public static String formatDateMinute(final long date) {
        return formatWithFormat(date, dateMinuteFormat, "");
    }

    public static String formatShortDateTime(final long date) {
        return formatWithFormat(date, shortDateTime, "");
    }

    public static String formatDateHourMinute(final long date) {
        return formatWithFormat(date, dateHourMinute, "");
    }

    public static String formatShortDateTimeCn(final long date) {
        return formatWithFormat(date, shortCnDateTime, "");
    }

    public static String formatMonthDayTimeCn(final long date) {
        return formatWithFormat(date, monthDayTimeCn, "");
    }

    public static String formatMonthDayTime(final long date) {
        return formatWithFormat(date, monthDayTime, "");
    }

    public static String formatDateTimeCnMinute(final long date) {
        return formatWithFormat(date, ymdhmCn, "");
    }

    public static String formatTime(final long date) {
        return formatWithFormat(date, timeFormat, "");
    }

    public static String formatHmsCn(final long date) {
        return formatWithFormat(date, hmsCn, "");
    }

    public static String formatMonthDayHmsCn(final long date) {
        return formatWithFormat(date, monthDayHmsCn, "");
    }

    public static String formatHourMinuteCn(final long date) {
        return formatWithFormat(date, hourMinuteCn, "");
    }

    public static String formatHourMinuteLongCn(final long date) {
        return formatWithFormat(date, hourMinuteLongCn, "");
    }

    public static String formatMinuteSecond(final long date) {
        return formatWithFormat(date, minuteSecond, "");
    }

    public static String formatTimeHourMinute(final long date) {
        return formatWithFormat(date, timeHourMinute, "");
    }

    public static String formatClock(final long timestamp) {
        return formatWithFormat(timestamp, timeFormat, "");
    }

    public static String formatLocalTime(final long timestamp) {
        // Subtracting the default zone's raw offset before formatting in that zone shows the clock
        // time the instant has in UTC, ignoring daylight saving; in UTC+8 an input of 3,600,000
        // gives "01:00:00".
        return formatWithFormat(timestamp - TimeZone.getDefault().getRawOffset(), timeFormat, "");
    }

    public static String formatRange(final long timestamp, final long timestampEnd) {
        // Either timestamp at zero or below gives an empty string.
        if (timestamp <= 0 || timestampEnd <= 0) {
            return "";
        }
        final DateParts dateParts1 = toDateParts(timestamp);
        final DateParts dateParts2 = toDateParts(timestampEnd);
        // Same calendar day: end shown as time only, e.g. "2024-03-05 09:00 至 17:30".
        if (dateParts1.year == dateParts2.year && dateParts1.month == dateParts2.month && dateParts1.day == dateParts2.day) {
            return formatDateMinute(timestamp) + " 至 " + formatTimeHourMinute(timestampEnd);
        }
        // Same year but a different day: end drops its year and shows "MM-dd HH:mm".
        if (dateParts1.year == dateParts2.year) {
            return formatDateMinute(timestamp) + " 至 " + formatMonthDayTime(timestampEnd);
        }
        return formatDateMinute(timestamp) + " 至 " + formatDateMinute(timestampEnd);
    }

    public static String formatDateRange(final long timestamp, final long timestampEnd) {
        final long minusTime = timestampEnd - timestamp;
        final Date date = new Date(timestamp);
        final Date endDate = new Date(timestampEnd);
        final Calendar endCal = Calendar.getInstance();
        endCal.setTime(endDate);
        final int endYear = endCal.get(Calendar.YEAR);
        final int endMonth = endCal.get(Calendar.MONTH) + 1;
        final int endDay = endCal.get(Calendar.DAY_OF_MONTH);
        final Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        final int year = cal.get(Calendar.YEAR);
        final int month = cal.get(Calendar.MONTH) + 1;
        final int day = cal.get(Calendar.DAY_OF_MONTH);
        // True when the end is at least one calendar year after the start by year, month and day,
        // e.g. 2023-03-10 to 2024-03-10; both ends are then shown in full.
        if (endYear - year > 1 || (endYear - year > 0 && endMonth - month > 0) ||
                (endYear - year > 0 && endMonth - month == 0 && endDay - day >= 0)) {
            return formatDateMinute(timestamp) + " — " + formatDateMinute(timestampEnd); //相隔一年及以上，显示完整的开始和结束时间
        }
        // Same date and under 86,400,000 ms apart, so only the end's clock time is shown.
        if (endYear == year && endMonth == month && endDay - day < 1 && minusTime < 24 * 60 * 60 * 1000) { //同一天
            return formatDateMinute(timestamp) + " — " + formatTimeHourMinute(timestampEnd);
        }
        // Every other case, including ranges that cross into the next year but span less than a
        // year, shows the end as "MM-dd HH:mm" without a year.
        return formatDateMinute(timestamp) + " — " + formatMonthDayTime(timestampEnd);
    }
}
