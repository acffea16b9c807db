/*
 * Single-method callback for back presses that answers with a boolean.
 */
package com.obtarel.server.ctsshift.function.cleanup;

@kotlin.f
public interface BackPressListener {
    boolean onBackPressed();
}
