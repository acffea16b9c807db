/*
 * Broadcast receiver that ignores broadcasts and carries independent helpers for dates, filtered
 * number loops, Fibonacci arrays and a clock comparison; with no fields, nothing is shared between
 * calls.
 */
package com.obtarel.server.ctsshift.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Date;

public class NoOpReceiver extends BroadcastReceiver {
    // Ignores every broadcast.
    @Override
    public void onReceive(Context context, Intent intent) {

    }

    public void computeFibonacci() {
        int[] arr = new int[20];
        arr[0] = 1;
        arr[1] = 1;
        // Starting from 1, 1, the array fills as 1, 1, 2, 3, 5 and so on until arr[19] is 6765.
        for (int i = 2; i < 20; i++) {
            arr[i] = arr[i - 2] + arr[i - 1];
        }
    }

    public static void printHelloWorld(String[] args) {
        System.out.println("Hello");
    }

    public Date getCurrentDate() {
        return new Date();
    }

    public void printFilteredNumbers() {
        for (int i = 1; i < 101; i++) {
            // The test i / 10 != 7 drops 70 through 79 and i % 7 != 0 drops multiples of 7, so
            // both 35 and 71 are skipped.
            if (i % 7 != 0 && i / 10 != 7) {
                int unit = i % 10;
            }
        }
    }

    public static void printGreeting(String[] args) {
        System.out.println("Hello");
    }

    public Date getNowDate() {
        return new Date();
    }

    public void buildFibonacciSequence() {
        int[] arr = new int[20];
        arr[0] = 1;
        arr[1] = 1;
        for (int i = 2; i < 20; i++) {
            arr[i] = arr[i - 2] + arr[i - 1];
        }
    }

    public void checkClockDrift() {
        // Each branch reads the clock again, so the equality test uses a later reading than the
        // first test did, and it holds only when both reads fall in the same millisecond.
        long currentTimeMillis = System.currentTimeMillis();
        if (System.currentTimeMillis() < currentTimeMillis) {
            System.out.println("Time travelling, woo hoo!");
        }
        else if (System.currentTimeMillis() == currentTimeMillis) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void runEmptyLoop() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void countFilteredNumbers() {
        for (int i = 1; i < 101; i++) {
            if (i % 7 != 0 && i / 10 != 7) {
                int unit = i % 10;
            }
        }
    }

    public Date getTodayDate() {
        return new Date();
    }
}
