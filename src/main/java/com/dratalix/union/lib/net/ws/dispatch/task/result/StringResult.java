/*
 * Result with type code 5 carrying text, which ResultHandler passes to the listener's onText.
 */
package com.dratalix.union.lib.net.ws.dispatch.task.result;

public class StringResult extends ResultBase {
    private String text;

    public StringResult(String text) {
        super(5);
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
