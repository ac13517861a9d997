package com.dratalix.union.lib.net.ws.dispatch.task;

import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Delay is measured in milliseconds from construction. Flagged tasks sort ahead of unflagged ones.
 */
public abstract class DelayedTask implements Delayed {
    private long createdAt;
    private long delay;
    private boolean cancelled;
    private static final AtomicLong made = new AtomicLong();
    private final long order = made.incrementAndGet();

    public DelayedTask() {
        createdAt = System.currentTimeMillis();
        cancelled = false;
    }

    @Override
    public int compareTo(Delayed obj) {
        // flagged tasks are ordered ahead of unflagged ones, the rest by when they are due
        if (obj instanceof DelayedTask) {
            DelayedTask another = (DelayedTask) obj;
            if (this.cancelled && !another.cancelled) {
                return -1;
            }
            if (!this.cancelled && another.cancelled) {
                return 1;
            }
            // by due time, which reads no clock; tasks due in the same millisecond keep the order
            // they were made in
            int byDue = Long.compare(createdAt + delay, another.createdAt + another.delay);
            return byDue != 0 ? byDue : Long.compare(order, another.order);
        }
        return Long.compare(
            this.getDelay(TimeUnit.MILLISECONDS),
            obj.getDelay(TimeUnit.MILLISECONDS)
        );
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    @Override
    public long getDelay(TimeUnit unit) {
        // Counts from createdAt, not from when setDelay ran. A task created at t=1000 with delay
        // 500 and read at t=1200 returns 300 ms, given in unit.
        return unit.convert(delay - (System.currentTimeMillis() - createdAt), TimeUnit.MILLISECONDS);
    }
}
