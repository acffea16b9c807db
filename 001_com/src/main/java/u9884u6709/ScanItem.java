package u9884u6709;

/**
 * Holds an item's id, display name and an int count value, all set by the constructor.
 */
public class ScanItem {

    public String name;
    public int id;
    public int icon;

    public ScanItem(int id, String name, int icon) {
        this.name = name;
        this.icon = icon;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return icon;
    }

    public void setCount(int icon) {
        this.icon = icon;
    }
}
