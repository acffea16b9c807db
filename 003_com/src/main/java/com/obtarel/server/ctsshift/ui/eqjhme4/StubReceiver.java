package com.obtarel.server.ctsshift.ui.eqjhme4;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Date;

public class StubReceiver extends BroadcastReceiver {
    // Compare the clock against a reading taken just before
    public void checkClockDirection() {
        long startMs = System.currentTimeMillis();
        // The clock is read again for each comparison, so only a clock set back makes the first
        // test true.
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
            // The checked exception becomes the cause, so callers see an unchecked failure.
            throw new RuntimeException(e);
        }
    }

    // Split every three-digit number into its hundreds, tens and ones digits.
    public void extractHundredsDigits() {
        for (int i = 100; i < 1000; ++i) {
            int hundreds1 = i / 100;
            int hundreds2 = (i / 10) % 10;
            int hundreds3 = i % 10;
        }
    }

    // Search pairs whose remainder to 100 is divisible by three
    public void enumerateChangeFor100() {
        for (int n = 1; n < 21; n++) {
            for (int d = 1; d < 34; d++) {
                // n = 2 and d = 2 leave 96, so q2 = 32. A remainder of 97 fails the test.
                int q = 100 - n - d;
                if (q % 3 == 0) {
                    int q2 = q / 3;
                }
            }
        }
    }

    // Compute the parity of 1 to 99
    public void parityScan() {
        for (int i = 1; i < 100; i++) {
            int mod = i % 2;
        }
    }

    // Compute the parity of 1 to 99
    public void parityScanAlt() {
        for (int i = 1; i < 100; i++) {
            int mod = i % 2;
        }
    }

    // Loop ten times without doing anything
    public void emptyLoop() {
        for (int i = 0; i < 10; ++i) {
        }
    }

    /**
     * Nothing is done with the broadcast.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    // Compute the parity of 1 to 99
    public void parityProbe() {
        for (int n = 1; n < 100; ++n) {
            // r is 1 for odd n and 0 for even n.
            int r = n % 2;
        }
    }

    // Fill an array with the first 20 Fibonacci numbers
    public void fibonacciArray() {
        int[] fibArray = new int[20];
        // Both seeds are needed because the loop starts at index 2 and reads the two entries
        // before it.
        fibArray[0] = 1;
        fibArray[1] = 1;
        for (int i = 2; i < 20; ++i) {
            // fibArray[19] ends at 6765, well within int range.
            fibArray[i] = fibArray[i - 2] + fibArray[i - 1];
        }
    }

    // Return today's date
    public Date currentDate() {
        return new Date();
    }

    // Search pairs whose remainder to 100 is divisible by three
    public void enumerateChangeSums() {
        for (int n = 1; n < 21; n++) {
            for (int d = 1; d < 34; d++) {
                int q = 100 - n - d;
                if (q % 3 == 0) {
                    int q2 = q / 3;
                }
            }
        }
    }
}
