/*
 * Formats timestamps, durations and elapsed times as English-locale strings and builds per-day
 * keys; a new SimpleDateFormat is made on every call, using the default time zone.
 */
package app.ads;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static String formatDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date(time));
    }

    public static String formatDateWithPattern(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date(time));
    }

    /**
     * Splits milliseconds into hours, minutes and seconds; hours wrap at 24, so 90,061,000 ms (25h
     * 1m 1s) gives "01:01:01".
     */
    public static String formatDuration(long diff) {
        long second = (diff / 1000) % 60;
        long minute = (diff / (1000 * 60)) % 60;
        long hour = (diff / (1000 * 60 * 60)) % 24;

        return String.format("%02d:%02d:%02d", hour, minute, second);
    }

    /**
     * Hours are dropped and minutes wrap at 60, so 3,725,000 ms (1h 2m 5s) gives "02:05".
     */
    public static String formatShortDuration(long diff) {
        long second = (diff / 1000) % 60;
        long minute = (diff / (1000 * 60)) % 60;

        return String.format("%02d:%02d", minute, second);
    }

    /**
     * Every moment of the same calendar day yields the same key, so one check-in per day can be
     * recorded under it.
     */
    public static String dailyCheckInKey(Date date){
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(date) + "DailyCheckIn";
    }

    public static Date yesterday(Date currentDate) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(currentDate);
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            currentDate = calendar.getTime();
            System.out.println(currentDate);
        } catch (Exception e) {
            currentDate = Calendar.getInstance().getTime();
        }
        return currentDate;
    }

    public static String timeAgo(long oldestTime) {
        long now = System.currentTimeMillis();
        long seconds = (now - oldestTime) / 1000;
        long minute = seconds / 60;
        long hour = minute / 60;
        long day = hour / 24;

        // More than ten whole days back, an absolute month/day/year date is shown instead of a
        // relative phrase.
        if(day > 10){
            return new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH).format(new Date(oldestTime));
        }

        String text;
        long ago;
        // The largest nonzero unit wins: 150 seconds gives minute = 2 and "2 minutes ago"; 90
        // minutes gives hour = 1 and "1 hour ago".
        if (day > 0) {
            ago = day;
            text = day + " day";
        } else if (hour > 0) {
            ago = hour;
            text = hour + " hour";
        } else if (minute > 0) {
            ago = minute;
            text = minute + " minute";
        } else {
            ago = seconds;
            text = seconds + " second";
        }

        // The plural "s" is added only for counts above one, so 1 and 0 stay singular.
        if (ago > 1) {
            text += "s";
        }

        return text + " ago";
    }
}
