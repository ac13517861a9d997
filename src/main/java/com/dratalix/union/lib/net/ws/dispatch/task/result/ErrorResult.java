/*
 * Result with type code 2 carrying a Throwable, which ResultHandler passes to the listener's
 * onError.
 */
package com.dratalix.union.lib.net.ws.dispatch.task.result;

public class ErrorResult extends ResultBase {
    Throwable error;

    public ErrorResult(Throwable error) {
        super(2);
        this.error = error;
    }

    public Throwable getError() {
        return error;
    }
}
