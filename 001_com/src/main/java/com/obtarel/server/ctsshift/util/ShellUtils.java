/*
 * Starts a shell command with Runtime.exec and returns the Process without waiting for it to
 * finish, or returns null when exec throws an IOException. clearAppData runs "pm clear" followed
 * by the given package name.
 */
package com.obtarel.server.ctsshift.util;

import java.io.IOException;

public class ShellUtils {
    
    public static Process execCommand(String command) {
        Process process = null;
        try {
            // exec(String) splits the command on whitespace, so arguments cannot contain spaces.
            process = Runtime.getRuntime().exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return process;
    }
    
    public static Process clearAppData(String packageName) {
        return execCommand("pm clear " + packageName);
    }
}
