/*
 * Single-method back-press hook whose boolean result goes back to its caller.
 */
package com.obtarel.server.ctsshift.function.cleanup;


public interface BackPressedListener {
    boolean onBackPressed();
}
