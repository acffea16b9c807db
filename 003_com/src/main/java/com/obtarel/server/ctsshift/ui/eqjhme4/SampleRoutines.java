package com.obtarel.server.ctsshift.ui.eqjhme4;

public class SampleRoutines {
    // Visit 1 to 100, skipping multiples of seven and the seventies
    public void skipSevenMultiplesAlt() {
        for (int n = 1; n < 101; n++) {
            // Seventies fail on n / 10 == 7; 7, 14 and 77 are skipped, and 100 is kept with m = 0.
            if (n % 7 != 0 && n / 10 != 7) {
                int m = n % 10;
            }
        }
    }

    // Visit 1 to 100, skipping multiples of seven and the seventies
    public void skipSevenMultiples() {
        for (int n = 1; n < 101; n++) {
            // 49 is skipped as a multiple of seven; 71 is skipped through n / 10 == 7.
            if (n % 7 != 0 && n / 10 != 7) {
                int m = n % 10;
            }
        }
    }

    // Compute the parity of 1 to 99
    public void parityScanBoth() {
        for (int n = 1; n < 100; n++) {
            // r1 is 1 for odd n and 0 for even n.
            int r1 = n % 2;
        }
    }

    // Fill an array with the first 20 Fibonacci numbers
    public void fibonacciArray() {
        int[] fibArray = new int[20];
        // The loop reads back two entries from index 2, so both seeds are required; index 19 ends
        // at 6765.
        fibArray[0] = 1;
        fibArray[1] = 1;
        for (int i = 2; i < 20; ++i) {
            fibArray[i] = fibArray[i - 2] + fibArray[i - 1];
        }
    }

    // Always fails, wrapping the checked exception in a RuntimeException
    public void throwWrappedException() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            // The checked exception is kept as the cause of the unchecked one.
            throw new RuntimeException(e);
        }
    }

    // The args parameter is not used
    public static void printHello(String[] args) {
        System.out.println("Hello");
    }

    // The args parameter is not used
    public static void printHelloWorld(String[] args) {
        System.out.println("Hello");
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

    // Compare the clock against a reading taken just before
    public void checkClockDirectionAlt() {
        long startMs = System.currentTimeMillis();
        // The clock is read again in each test, so only a clock set back reaches this branch.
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
            // 908 gives 9, 0 and 8.
            int hundreds1 = i / 100;
            int hundreds2 = (i / 10) % 10;
            int hundreds3 = i % 10;
        }
    }
}
