/*
 * Result with type code 7 holding a flag and text. The constructor takes the flag first, while
 * ResultHandler calls onFlag with the text first.
 */
package com.dratalix.union.lib.net.ws.dispatch.task.result;

public class FlagResult extends ResultBase {
    private boolean flag;
    private String text;

    public FlagResult(boolean flag, String text) {
        super(7);
        this.flag = flag;
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public boolean getFlag() {
        return flag;
    }
}
