/*
 * Pairs an integer code with a message, set in the constructor and read through the two getters.
 */
package app.model;

public class ResultInfo {
    public int code;
    public String message;

    public ResultInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
