/*
 * Callback for reporting a row moved between positions or selected.
 */
package app.cleanup.ui;

public interface RubbishActionListener {
    void onMoved(int from, int to);
    void onSelected(int position);
}
