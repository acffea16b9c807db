package app.ui.callback;

import kotlin.Metadata;

/**
 * Single-method callback that delivers one result of type T.
 */
@Metadata
public interface ResultCallback<T> {
    public abstract void onResult(T result);
}
