package com.obtarel.server.ctsshift.ui.eqjhme4;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Date;

public class StubService extends Service {
    // Binding is not supported
    @Override
    public IBinder onBind(Intent intent) {
        // With a null binder, bind requests get no interface; the service can still be started.
        return null;
    }

    // Always fails, wrapping the checked exception in a RuntimeException
    public void throwWrappedExceptionAlt() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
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

    // Compare the clock against a reading taken just before
    public void checkClockDirection() {
        long startMs = System.currentTimeMillis();
        // The clock is re-read for each test, so the branches can disagree with one another.
        if (System.currentTimeMillis() < startMs) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == startMs) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    // The args parameter is not used
    public static void printHello(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Prints only "Hello"; args is never read, so null is accepted.
     */
    public static void printHelloWorld(String[] args) {
        System.out.println("Hello");
    }

    // Visit 1 to 100, skipping multiples of seven and the seventies
    public void skipSevenMultiples() {
        for (int n = 1; n < 101; n++) {
            // n / 10 is 7 only for 70 to 79; 100 gives 10 and is kept. 14 and 75 are skipped, and
            // 15 is kept with m = 5.
            if (n % 7 != 0 && n / 10 != 7) {
                int m = n % 10;
            }
        }
    }

    // Return today's date
    public Date currentDate() {
        return new Date();
    }

    // Return the current date and time
    public Date currentDateTime() {
        return new Date();
    }

    // Compute the parity of 1 to 99
    public void parityScan() {
        for (int i = 1; i < 100; i++) {
            int r = i % 2;
        }
    }

    // Fill an array with the first 20 Fibonacci numbers
    public void fibonacciArray() {
        int[] fibArray = new int[20];
        // Seeding both entries is required because the loop starts at 2; the values end at 6765.
        fibArray[0] = 1;
        fibArray[1] = 1;
        for (int i = 2; i < 20; ++i) {
            fibArray[i] = fibArray[i - 2] + fibArray[i - 1];
        }
    }

    // Search pairs whose remainder to 100 is divisible by three
    public void enumerateChangeSums() {
        for (int n = 1; n < 21; n++) {
            for (int d = 1; d < 34; d++) {
                // n = 1 and d = 2 leave 97, which fails the test; n = 1 and d = 3 leave 96, so q2
                // = 32.
                int q = 100 - n - d;
                if (q % 3 == 0) {
                    int q2 = q / 3;
                }
            }
        }
    }
}
