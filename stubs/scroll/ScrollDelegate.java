// Stand-in for the scrollable library's vertical-scroll delegate (ru.noties:scrollable, not available), under the name the app uses.
package scroll;

/**
 * Tells ScrollableLayout whether its inner content can still scroll in a direction (negative: up,
 * positive: down), as View.canScrollVertically does.
 */
public interface ScrollDelegate {
    boolean canScrollVertically(int direction);
}
