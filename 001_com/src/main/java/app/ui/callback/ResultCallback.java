/*
 * Single-method callback that delivers a result of type T to the implementer.
 */
package app.ui.callback;


public interface ResultCallback<T> {
    public abstract void onResult(T result);
}
