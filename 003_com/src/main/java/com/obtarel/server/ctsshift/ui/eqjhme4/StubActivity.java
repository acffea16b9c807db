package com.obtarel.server.ctsshift.ui.eqjhme4;

import android.app.Activity;
import android.os.Bundle;

import com.obtarel.server.ctsshift.R;

import java.util.Date;

public class StubActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate must be called, or the framework throws SuperNotCalledException.
        super.onCreate(savedInstanceState);
        // The layout is set after the base setup has run.
        setContentView(R.layout.xadcyfrwre_com_obtarel_server_ctsshift_ui_eqjhme4_activity_eesvbb1);
    }

    // Split every three-digit number into its hundreds, tens and ones digits.
    public void extractHundredsDigitsAlt() {
        for (int i = 100; i < 1000; ++i) {
            // 610 gives 6, 1 and 0; i stays below 1000, so every number has three digits.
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
            // Wrapping avoids a throws clause and keeps the original exception as the cause.
            throw new RuntimeException(e);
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
        // Each branch reads the clock again instead of reusing one reading.
        if (System.currentTimeMillis() < startMs) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == startMs) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    // The args parameter is not used
    public static void printHello(String[] args) {
        System.out.println("Hello");
    }

    // The args parameter is not used
    public static void printHelloAlt(String[] args) {
        System.out.println("Hello");
    }

    // The args parameter is not used
    public static void printHelloAgain(String[] args) {
        System.out.println("Hello");
    }

    // Compute the parity of 1 to 99
    public void parityScan() {
        for (int i = 1; i < 100; i++) {
            int mod = i % 2;
        }
    }

    // Return today's date
    public Date currentDate() {
        return new Date();
    }

    // Compute the parity of 1 to 99
    public void parityScanAlt() {
        for (int i = 1; i < 100; i++) {
            // mod is 1 for odd i and 0 for even i.
            int mod = i % 2;
        }
    }

    // Fill an array with the first 20 Fibonacci numbers
    public void fibonacciArray() {
        int[] fibArray = new int[20];
        // The loop starts at index 2 and reads two entries back, so both seeds are needed; index
        // 19 ends at 6765.
        fibArray[0] = 1;
        fibArray[1] = 1;
        for (int i = 2; i < 20; ++i) {
            fibArray[i] = fibArray[i - 2] + fibArray[i - 1];
        }
    }
}
