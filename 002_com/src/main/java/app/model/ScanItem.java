/*
 * Holds one scan entry: an index, a title and a count, with state starting at 0; the constructor's
 * name argument becomes title.
 */
package app.model;

public class ScanItem {
    public int index;
    public String title;
    public int count;
    public int state;

    public ScanItem(int index, String name, int count) {
        this.index = index;
        this.count = count;
        this.title = name;
        this.state = 0;
    }

    public int getCount() {
        return count;
    }

    public int getIndex() {
        return index;
    }

    public String getTitle() {
        return title;
    }
}
