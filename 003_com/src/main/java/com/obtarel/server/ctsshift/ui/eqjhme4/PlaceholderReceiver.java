package com.obtarel.server.ctsshift.ui.eqjhme4;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Date;

public class PlaceholderReceiver extends BroadcastReceiver {
    // Split every three-digit number into its hundreds, tens and ones digits.
    public void extractHundredsDigits() {
        // Covers 100 to 999 only, so each number has exactly three digits; 472 gives 4, 7 and 2.
        for (int i = 100; i < 1000; ++i) {
            int hundreds1 = i / 100;
            // Dividing by 10 first drops the ones digit, so the remainder is the middle digit.
            int hundreds2 = (i / 10) % 10;
            int hundreds3 = i % 10;
        }
    }

    // Split every three-digit number into its hundreds, tens and ones digits.
    public void extractTensDigits() {
        for (int i = 100; i < 1000; ++i) {
            int tens1 = i / 100;
            int tens2 = (i / 10) % 10;
            int tens3 = i % 10;
        }
    }

    // Compare the clock against a reading taken just before
    public void checkClockDirection() {
        long startMs = System.currentTimeMillis();
        // Each test reads the clock again, so the branches may see different times. The first
        // branch fires only if the wall clock is set back.
        if (System.currentTimeMillis() < startMs) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == startMs) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    // Always fails, wrapping the checked exception in a RuntimeException
    public void throwWrappedException() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            // Wrapping means no throws clause is needed, and the original exception stays as the
            // cause.
            throw new RuntimeException(e);
        }
    }

    // Search pairs whose remainder to 100 is divisible by three
    public void enumerateChangeFor100() {
        for (int q = 1; q < 21; q++) {
            for (int d = 1; d < 34; d++) {
                // q runs 1 to 20 and d 1 to 33. For example, q = 1 and d = 3 leave 96, so n = 32.
                int n2 = 100 - q - d;
                if (n2 % 3 == 0) {
                    int n = n2 / 3;
                }
            }
        }
    }

    // Search pairs whose remainder to 100 is divisible by three
    public void enumerateChangeAlt() {
        for (int d = 1; d < 21; d++) {
            for (int n = 1; n < 34; n++) {
                // d = 1 and n = 3 leave 96, giving q = 32; d = 1 and n = 1 leave 98, which is
                // skipped.
                int q2 = 100 - d - n;
                if (q2 % 3 == 0) {
                    int q = q2 / 3;
                }
            }
        }
    }

    // Search pairs whose remainder to 100 is divisible by three
    public void enumerateChangeSums() {
        for (int n = 1; n < 21; n++) {
            for (int d = 1; d < 34; d++) {
                int q2 = 100 - n - d;
                if (q2 % 3 == 0) {
                    int q = q2 / 3;
                }
            }
        }
    }

    // Return today's date
    public Date currentDate() {
        return new Date();
    }

    /**
     * Broadcasts are accepted and ignored.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    // Search pairs whose remainder to 100 is divisible by three
    public void enumerateChangeCombos() {
        for (int d = 1; d < 21; d++) {
            for (int n = 1; n < 34; n++) {
                int q3 = 100 - d - n;
                if (q3 % 3 == 0) {
                    int q = q3 / 3;
                }
            }
        }
    }

    // Return the current date and time
    public Date currentDateTime() {
        return new Date();
    }

    // Compute the parity of 1 to 99
    public void parityLoop() {
        // p is 1 for odd ii and 0 for even ii.
        for (int ii = 1; ii < 100; ii++) {
            int p = ii % 2;
        }
    }
}
