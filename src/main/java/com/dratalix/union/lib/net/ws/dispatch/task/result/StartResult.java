/*
 * Result with type code 1, which ResultHandler turns into a call to onStart.
 */
package com.dratalix.union.lib.net.ws.dispatch.task.result;

public class StartResult extends ResultBase {
    public StartResult() {
        super(1);
    }
}
