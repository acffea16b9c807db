/*
 * All three flags resolve to TRUE. Logging copies tracking and analytics copies logging, so the
 * textual declaration order matters for static initialisation.
 */
package app.init;

public final class Flags {

    public static final Boolean enableTracking = Boolean.TRUE;

    public static final Boolean enableLogging = Flags.enableTracking;

    public static final Boolean enableAnalytics = Flags.enableLogging;

}
