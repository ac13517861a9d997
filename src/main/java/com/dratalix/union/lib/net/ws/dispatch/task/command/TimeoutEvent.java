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

    protected TimeoutEvent() {
        // Type code 0. The constructor is protected, so only subclasses and this package can
        // create one.
        super(0);
    }
}
