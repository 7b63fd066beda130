/*
 * Stand-in for PersianDate (com.github.samanzamani:PersianDate), written for this build; not the
 * library's code. Holds a Gregorian date and its Solar Hijri (Jalali) equivalent.
 */
package saman.zamani.persiandate;

import java.util.Calendar;

public class PersianDate {
    /** Years (Jalali) at which the leap-year cycle pattern changes. */
    private static final int[] BREAKS = {-61, 9, 38, 199, 426, 686, 756, 818, 1111, 1181, 1210,
            1635, 2060, 2097, 2192, 2262, 2324, 2394, 2456, 3178};

    private int grgYear;
    private int grgMonth;
    private int grgDay;
    private int shYear;
    private int shMonth;
    private int shDay;

    /** Today's date. */
    public PersianDate() {
        Calendar now = Calendar.getInstance();
        grgYear = now.get(Calendar.YEAR);
        grgMonth = now.get(Calendar.MONTH) + 1;
        grgDay = now.get(Calendar.DAY_OF_MONTH);
        convert();
    }

    public PersianDate setGrgYear(int year) {
        grgYear = year;
        convert();
        return this;
    }

    /** Month 1-12. */
    public PersianDate setGrgMonth(int month) {
        grgMonth = month;
        convert();
        return this;
    }

    public PersianDate setGrgDay(int day) {
        grgDay = day;
        convert();
        return this;
    }

    public int getShYear() {
        return shYear;
    }

    public int getShMonth() {
        return shMonth;
    }

    public int getShDay() {
        return shDay;
    }

    /** Day number of a Gregorian date (Julian day number). */
    private static int dayNumber(int gy, int gm, int gd) {
        int d = (gy + (gm - 8) / 6 + 100100) * 1461 / 4 + (153 * ((gm + 9) % 12) + 2) / 5 + gd - 34840408;
        return d - (gy + 100100 + (gm - 8) / 6) / 100 * 3 / 4 + 752;
    }

    /**
     * For Jalali year jy: {years since the last leap year (0 when jy is leap), the March day of
     * Farvardin 1 in Gregorian year jy + 621}.
     */
    private static int[] yearInfo(int jy) {
        int gy = jy + 621;
        int leapJ = -14;
        int jp = BREAKS[0];
        int jump = 0;
        for (int i = 1; i < BREAKS.length; i++) {
            int jm = BREAKS[i];
            jump = jm - jp;
            if (jy < jm) {
                break;
            }
            leapJ += jump / 33 * 8 + (jump % 33) / 4;
            jp = jm;
        }
        int n = jy - jp;
        leapJ += n / 33 * 8 + ((n % 33) + 3) / 4;
        if (jump % 33 == 4 && jump - n == 4) {
            leapJ++;
        }
        int leapG = gy / 4 - (gy / 100 + 1) * 3 / 4 - 150;
        int march = 20 + leapJ - leapG;
        if (jump - n < 6) {
            n = n - jump + (jump + 4) / 33 * 33;
        }
        int leap = (((n + 1) % 33) - 1) % 4;
        if (leap == -1) {
            leap = 4;
        }
        return new int[]{leap, march};
    }

    private void convert() {
        int jdn = dayNumber(grgYear, grgMonth, grgDay);
        int jy = grgYear - 621;
        int[] info = yearInfo(jy);
        int k = jdn - dayNumber(grgYear, 3, info[1]);
        if (k >= 0) {
            if (k <= 185) {
                shYear = jy;
                shMonth = 1 + k / 31;
                shDay = k % 31 + 1;
                return;
            }
            k -= 186;
        } else {
            jy--;
            k += 179;
            if (info[0] == 1) { // the year before was a leap year
                k++;
            }
        }
        shYear = jy;
        shMonth = 7 + k / 30;
        shDay = k % 30 + 1;
    }
}
