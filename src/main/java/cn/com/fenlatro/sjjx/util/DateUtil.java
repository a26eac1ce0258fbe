package cn.com.fenlatro.sjjx.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts as the back end and the database keep them (yyyyMMdd, yyyyMMddHHmmss).
 */
public class DateUtil {

    /** Now as yyyyMMddHHmmss. */
    public static String getSysDateSecond() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
    }

    /** A yyyyMMdd date shown with the separator, e.g. "20240305" and "-" give "2024-03-05". */
    public static String changeDisplayDate(String date, String separator) {
        if (date == null || date.length() < 8) {
            return date;
        }
        return date.substring(0, 4) + separator + date.substring(4, 6) + separator + date.substring(6, 8);
    }
}
