/*
 * Starts a command with Runtime.exec and returns its Process without waiting for it; on
 * IOException the stack trace is printed and null is returned. clearAppData runs "pm clear" on the
 * given package name.
 */
package com.obtarel.server.ctsshift.util;

import java.io.IOException;

public class ShellUtils {
    public static Process exec2(String cmd) {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(cmd);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return process;
    }

    public static Process clearAppData(String packageName) {
        return exec2("pm clear " + packageName);
    }
}
