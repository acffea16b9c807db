/*
 * Generic listener that receives an item with an int argument when it is selected, and the item
 * alone when it is dismissed.
 */
package app.media.viewer;

public interface Callback<T> {

    void onSelected(T t, int i);

    void onDismissed(T t);
}
