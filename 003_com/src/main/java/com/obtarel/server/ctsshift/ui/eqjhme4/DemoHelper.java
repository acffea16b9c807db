package com.obtarel.server.ctsshift.ui.eqjhme4;

import java.util.Date;

public class DemoHelper {
    // Compare the clock against a reading taken just before
    public void checkClockDirection() {
        long startMs = System.currentTimeMillis();
        // Later reads of the clock can differ from startMs, so either later branch may run.
        if (System.currentTimeMillis() < startMs) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == startMs) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    // Split every three-digit number into its hundreds, tens and ones digits.
    public void extractHundredsDigits() {
        for (int i = 100; i < 1000; ++i) {
            // 305 gives 3, 0 and 5; the middle zero survives because the remainder is taken after
            // dividing.
            int hundreds1 = i / 100;
            int hundreds2 = (i / 10) % 10;
            int hundreds3 = i % 10;
        }
    }

    // Always fails, wrapping the checked exception in a RuntimeException
    public void throwWrappedException() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            // The original exception is kept as the cause of the unchecked one.
            throw new RuntimeException(e);
        }
    }

    // The args parameter is not used
    public static void printHello(String[] args) {
        // Since args is never read, null is accepted.
        System.out.println("Hello");
    }

    // The args parameter is not used
    public static void printHelloWorld(String[] args) {
        System.out.println("Hello");
    }

    // Return today's date
    public Date currentDate() {
        return new Date();
    }

    // Search pairs whose remainder to 100 is divisible by three
    public void enumerateChangeFor100() {
        for (int n = 1; n < 21; n++) {
            for (int d = 1; d < 34; d++) {
                // n = 4 and d = 3 leave 93, giving q2 = 31.
                int q = 100 - n - d;
                if (q % 3 == 0) {
                    int q2 = q / 3;
                }
            }
        }
    }

    // Loop ten times without doing anything
    public void emptyLoop() {
        for (int i = 0; i < 10; ++i) {
        }
    }

    // Loop ten times without doing anything
    public void emptyLoopAlt() {
        for (int i = 0; i < 10; ++i) {
        }
    }

    // Fill an array with the first 20 Fibonacci numbers
    public void fibonacciArrayAlt() {
        int[] fibArray = new int[20];
        // The loop depends on both seeds being set first; index 19 ends at 6765.
        fibArray[0] = 1;
        fibArray[1] = 1;
        for (int i = 2; i < 20; ++i) {
            fibArray[i] = fibArray[i - 2] + fibArray[i - 1];
        }
    }

    // Compute the parity of 1 to 99
    public void parityScan() {
        for (int i = 1; i < 100; i++) {
            int r = i % 2;
        }
    }
}
