/*
 * Plain holder of a kind code, a label and an integer size; getters cover label and size, and
 * setSize updates the size.
 */
package app.model;

public class CleanItem {
    public int size;
    public String label;
    public int kind;

    public CleanItem(int kind, String label, int size) {
        this.label = label;
        this.size = size;
        this.kind = kind;
    }

    public String getLabel() {
        return label;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {this.size = size;}
}
