/*
 * Callback contract from the cleanup list views to their host, for group and item taps.
 */
package app.clean.ui;

public interface CheckListener {
    void onGroupCheck(int i);

    void onChildRemove(int i, int i2);
}
