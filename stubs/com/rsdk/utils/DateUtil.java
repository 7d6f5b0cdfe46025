/*
 * Stand-in for the SDK's date helper.
 */
package com.rsdk.utils;

import java.util.Calendar;

public class DateUtil {

    /**
     * Whether two epoch-millisecond strings fall on the same calendar day in the default time zone.
     */
    public static boolean isSameDay(String millis1, String millis2) {
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(Long.parseLong(millis1));
        Calendar second = Calendar.getInstance();
        second.setTimeInMillis(Long.parseLong(millis2));
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }
}
