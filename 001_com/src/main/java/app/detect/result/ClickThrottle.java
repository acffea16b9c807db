/*
 * Debounces clicks with one process-wide timestamp shared by all callers, so an accepted click
 * anywhere blocks every caller until the interval has passed.
 */
package app.detect.result;

public final class ClickThrottle {

    public static long lastClickTime = 0;

    public static final ClickThrottle INSTANCE = new ClickThrottle();

    public static final boolean tryAcquire(long interval) {
        long now = System.currentTimeMillis();
        // The absolute difference lets a clock moved backwards by more than the interval still
        // pass; the timestamp only moves when a click is accepted.
        long dur = Math.abs(now - lastClickTime);
        if (dur > interval) {
            lastClickTime = now;
            return true;
        }
        return false;
    }

    public static final boolean allowClick() {
        return tryAcquire(500);
    }
}
