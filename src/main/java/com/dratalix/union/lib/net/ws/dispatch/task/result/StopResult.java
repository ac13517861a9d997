/*
 * Result with type code 8, which ResultHandler turns into a call to onStop.
 */
package com.dratalix.union.lib.net.ws.dispatch.task.result;

public class StopResult extends ResultBase {
    public StopResult() {
        super(8);
    }
}
