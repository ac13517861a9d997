/*
 * Result with type code 4 carrying a code and a message, which ResultHandler forwards together to
 * the listener's onStatus.
 */
package com.dratalix.union.lib.net.ws.dispatch.task.result;

public class PairResult extends ResultBase {
    private int code;
    private String message;

    public PairResult(int code, String message) {
        super(4);
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() { return message; }
}
