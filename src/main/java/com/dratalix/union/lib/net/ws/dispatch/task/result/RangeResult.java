/*
 * Result with type code 6. ResultHandler reports start and end to onRange, then reuses end as the
 * millisecond delay for a LongEvent built from start.
 */
package com.dratalix.union.lib.net.ws.dispatch.task.result;

public class RangeResult extends ResultBase {
    private long start, end;

    public RangeResult(long start, long end) {
        super(6);
        this.start = start;
        this.end = end;
    }

    public long getEnd() {
        return end;
    }

    public long getStart() {
        return start;
    }
}
