/*
 * Broadcast receiver whose callback does nothing, bundled with self-contained helpers that return
 * the current time, run fixed loops, fill a Fibonacci array or throw; the class holds no fields,
 * so the helpers share nothing and can be called in any order.
 */
package com.obtarel.server.ctsshift.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Date;

public class EmptyReceiver extends BroadcastReceiver {
    // Ignores every broadcast.
    @Override
    public void onReceive(Context context, Intent intent) {

    }

    /**
     * Each call builds a fresh Date holding the time of that call.
     */
    public Date getNowDate() {
        return new Date();
    }

    public void spinEmptyLoop() {
        for (int i = 0; i < 10; i++) {
        }
    }

    /**
     * Wrapping the checked Exception in a RuntimeException lets the method throw without a throws
     * clause, and the cause keeps the message "Failed".
     */
    public void throwWrappedFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void throwWrappedError() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void scanFilteredNumbers() {
        for (int i = 1; i < 101; i++) {
            // Skips multiples of 7 and the seventies, so 14 and 73 are skipped while 23 gives a
            // unit of 3.
            if (i % 7 != 0 && i / 10 != 7) {
                int unit = i % 10;
            }
        }
    }

    public static void main(String[] args) {
        System.out.println("Hello");
    }

    public void computeFibonacci() {
        int[] arr = new int[20];
        arr[0] = 1;
        arr[1] = 1;
        // Each term is the sum of the two before it, so the array ends with arr[19] equal to 6765.
        for (int i = 2; i < 20; i++) {
            arr[i] = arr[i - 2] + arr[i - 1];
        }
    }

    public void printFilteredNumbers() {
        for (int i = 1; i < 101; i++) {
            if (i % 7 != 0 && i / 10 != 7) {
                int unit = i % 10;
            }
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

    public Date getCurrentDate() {
        return new Date();
    }
}
