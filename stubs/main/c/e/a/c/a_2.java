// Stand-in for the Persian date picker library's Persian (Jalali) calendar (not served), with the members the app calls: new a_2() for today, a(year, month, day), fields b_4 (month) and c_4 (day).
package c.e.a.c;

import java.time.LocalDate;

public class a_2 {

    /** 1 Farvardin 1400 fell on 21 March 2021. */
    private static final long FARVARDIN_1_1400 = LocalDate.of(2021, 3, 21).toEpochDay();

    /** Persian year */
    public int a_4;
    /** Persian month, 0 = Farvardin .. 11 = Esfand */
    public int b_4;
    /** day of the month, from 1 */
    public int c_4;

    /** Today's Persian date. */
    public a_2() {
        this(LocalDate.now());
    }

    /** The Persian date of a Gregorian day. */
    public a_2(LocalDate gregorian) {
        long day = gregorian.toEpochDay();
        int year = 1400 + (int) Math.floor((day - FARVARDIN_1_1400) / 365.2422);
        while (yearStart(year) > day) {
            year--;
        }
        while (yearStart(year + 1) <= day) {
            year++;
        }
        int dayOfYear = (int) (day - yearStart(year));
        a_4 = year;
        if (dayOfYear < 186) {
            b_4 = dayOfYear / 31;
            c_4 = dayOfYear % 31 + 1;
        } else {
            b_4 = 6 + (dayOfYear - 186) / 30;
            c_4 = (dayOfYear - 186) % 30 + 1;
        }
    }

    /** Sets the Persian date (month from 0). */
    public void a(int year, int month, int day) {
        a_4 = year;
        b_4 = month;
        c_4 = day;
    }

    /** Leap years by the 33-year cycle (8 leap years in each 33). */
    public static boolean isLeapYear(int year) {
        return Math.floorMod(25 * year + 11, 33) < 8;
    }

    /** Days in a Persian month (month from 0). */
    public static int monthLength(int year, int month) {
        if (month < 6) {
            return 31;
        }
        if (month < 11) {
            return 30;
        }
        return isLeapYear(year) ? 30 : 29;
    }

    /** Epoch day of 1 Farvardin of the year. */
    private static long yearStart(int year) {
        long day = FARVARDIN_1_1400;
        for (int y = 1400; y < year; y++) {
            day += isLeapYear(y) ? 366 : 365;
        }
        for (int y = year; y < 1400; y++) {
            day -= isLeapYear(y) ? 366 : 365;
        }
        return day;
    }
}
