/*
 * Formats dates, durations and relative "time ago" strings. The formatters use an English locale
 * and the device's default time zone. Each call creates its own SimpleDateFormat.
 */
package ads;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public abstract class TimeUtils {
    public static String formatDate(long utcMillis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date(utcMillis));
    }

    public static String formatDateWithPattern(long utcMillis, String format) {
        return new SimpleDateFormat(format, Locale.ENGLISH).format(new Date(utcMillis));
    }

    public static String formatDuration(long millis) {
        // Hours do not wrap: 3725000 ms gives "01:02:05" and 90000000 ms gives "25:00:00".
        return String.format("%02d:%02d:%02d", millis / (1000 * 60 * 60), (millis / (1000 * 60)) % 60, (millis / 1000) % 60);
    }

    public static String formatMinutesSeconds(long milliseconds) {
        // Minutes wrap at 60 and hours are dropped, so 3725000 ms gives "02:05".
        return String.format("%02d:%02d", (milliseconds / (1000 * 60)) % 60, (milliseconds / 1000) % 60);
    }

    public static String dailyCheckInKey(Date date) {
        String strCurrentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(date);
        // Produces one key per calendar day in the default time zone, for example the formatted
        // day followed by "DailyCheckIn".
        return strCurrentDate + "DailyCheckIn";

    }

    public static Date getPreviousDay(Date currentDate) {
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(currentDate);
            cal.add(Calendar.DAY_OF_MONTH, -1);
            Date previousDate = cal.getTime();
            System.out.println(previousDate);
            return previousDate;
        } catch (Exception e) {
            // Any failure, such as a null date making setTime throw, returns the current time
            // instead of the previous day.
            return Calendar.getInstance().getTime();
        }
    }

    public static String formatTimeAgo(long timeStamp) {
        long milliSecondsAgo = System.currentTimeMillis() - timeStamp;
        long secondsAgo = (milliSecondsAgo / 1000);
        long minutesAgo = secondsAgo / 60;
        long hoursAgo = minutesAgo / 60;
        long daysAgo = hoursAgo / 24;
        // Anything older than 10 whole days is shown as a numeric month/day/year date instead of a
        // relative phrase.
        if (daysAgo > 10) {
            return new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH).format(new Date(timeStamp));
        }
        String result;
        long delta;
        if (daysAgo > 0) {
            result = daysAgo + " day";
            delta = daysAgo;
        } else if (hoursAgo > 0) {
            result = hoursAgo + " hour";
            delta = hoursAgo;
        } else if (minutesAgo > 0) {
            result = minutesAgo + " minute";
            delta = minutesAgo;
        } else {
            result = secondsAgo + " second";
            delta = secondsAgo;
        }
        // Only the largest non-zero unit is used, with "s" added only above 1. For example, 90
        // minutes ago gives "1 hour ago", and less than a second gives "0 second ago".
        if (delta > 1) {
            result = result + "s";
        }
        result = result + " ago";
        return result;
    }
}
