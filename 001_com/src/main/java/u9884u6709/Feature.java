/*
 * Holds a type id, title and level; status starts at 0 and has no accessor.
 */
package u9884u6709;

public class Feature {

    public int typeId;
    public int level;
    public String title;
    public int status;

    /**
     * The parameter order is typeId, title, level, unlike the field order.
     */
    public Feature(int typeId, String title, int level) {
        this.typeId = typeId;
        this.level = level;
        this.title = title;
        this.status = 0;
    }

    public int getLevel() {
        return this.level;
    }

    public int getTypeId() {
        return this.typeId;
    }

    public String getTitle() {
        return this.title;
    }
}
