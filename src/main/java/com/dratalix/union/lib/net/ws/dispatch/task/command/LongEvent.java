/*
 * Command event with type code 3 holding a long, which EventRouter passes to the writer's
 * schedule.
 */
package com.dratalix.union.lib.net.ws.dispatch.task.command;

public class LongEvent extends TypedEvent {
    private long value;

    public LongEvent(long value) {
        super(3);
        this.value = value;
    }

    public long getValue() {
        return value;
    }
}
