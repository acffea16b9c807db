/*
 * Pairs an int code with a text label; the fields stay public and mutable beside their getters.
 */
package u9884u6709;

public class Category {

    public int code;
    public String text;

    public Category(int code, String text) {
        this.code = code;
        this.text = text;
    }

    public int getCode() {
        return code;
    }

    public String getText() {
        return text;
    }
}
