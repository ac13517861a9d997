/*
 * Command event carrying a timeout amount together with its TimeUnit. EventRouter passes both
 * unchanged to the writer, so callers can state the value in any unit without converting it first.
 */
package com.dratalix.union.lib.net.ws.dispatch.task.command;

import java.util.concurrent.TimeUnit;

public class TimeoutEvent extends TypedEvent {
    private long timeout;
    private TimeUnit unit;

    public long getTimeout() {
        return timeout;
    }

    public TimeUnit getUnit() {
        return unit;
    }

    public TimeoutEvent(long timeout, TimeUnit unit) {
        // Type code 4, which EventRouter passes to the writer's setTimeout.
        super(4);
        this.timeout = timeout;
        this.unit = unit;
    }
}
